/*
 * Routes each SceneNode to one visit method, chosen by its runtime type, and leaves the drawing
 * work to subclasses, along with building the sound-player config and the data model. register is
 * the single dispatch point: it never renders anything itself.
 */
package rennetec.chart.core.base;

import android.content.Context;

import rennetec.chart.core.BaseSoundPlayer;
import rennetec.chart.core.animation.AnimatedItem;
import rennetec.chart.core.data.Backdrop;
import rennetec.chart.core.data.DataNode;
import rennetec.chart.core.item.Arc;
import rennetec.chart.core.item.BarElement;
import rennetec.chart.core.item.ButtonWidget;
import rennetec.chart.core.item.CheckBoxWidget;
import rennetec.chart.core.item.ElementGroup;
import rennetec.chart.core.item.LineItem;
import rennetec.chart.core.item.Label;
import rennetec.chart.core.item.SceneNode;

public abstract class DrawableVisitor {
  public BaseSoundPlayer config;
  /**
   * Neither factory is called from register, so building the config and the model is a separate
   * step from visiting nodes.
   */
  public abstract BaseSoundPlayer createConfig(Context context);

  public abstract DataNode createModel(Backdrop backdrop);

  protected abstract void visitBorder(AnimatedItem item);
  protected abstract void visitNode(SceneNode item);
  protected abstract void visitLine(ElementGroup element);
  protected abstract void visitRoundRect(ButtonWidget button);
  protected abstract void visitCircle(CheckBoxWidget checkbox);
  protected abstract void visitArc(Arc arc);
  protected abstract void visitPolygon(LineItem polygon);
  protected abstract void visitGroup(BarElement group);
  protected abstract void visitLabel(Label shape);

  public void register(SceneNode item) {
    // Checks run in a fixed order and the first match wins, so a subtype must be tested before its
    // supertype. A null item fails every instanceof test and lands in visitNode.
    if (item instanceof ButtonWidget) this.visitRoundRect((ButtonWidget)item);
    else if (item instanceof CheckBoxWidget) this.visitCircle((CheckBoxWidget)item);
    else if (item instanceof Label) this.visitLabel((Label)item);
    else if (item instanceof AnimatedItem) this.visitBorder((AnimatedItem)item);
    else if (item instanceof ElementGroup) this.visitLine((ElementGroup)item);
    else if (item instanceof LineItem) this.visitPolygon((LineItem)item);
    else if (item instanceof Arc) this.visitArc((Arc)item);    
    else if (item instanceof BarElement) this.visitGroup((BarElement)item);
    else this.visitNode(item); 
  }

}
