package rennetec.chart.core.base;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import rennetec.chart.core.item.SceneNode;

/**
 * Base Drawable that renders the SceneNode bound to it, using that node's paint.
 */
public abstract class BaseDrawable extends Drawable {

  private int alpha = 255;

  private ColorFilter colorFilter;

  /**
   * The item bound to this representation.
   */
  private SceneNode shape;
  protected Paint paint;

  public SceneNode getShape() {
    return shape;
  }

  /**
   * Draws /repaints the graphics element of the BaseDrawable subclass.
   * 
   * @param canvas - graphics canvas.
   * @param shape - the shape to be drawn.
   */
  public abstract void draw(Canvas canvas, SceneNode shape);

  public void setShape(SceneNode shape) {
    this.shape = shape;
    // Subclasses draw with the paint taken from the node. The shape must be non-null here.
    paint = shape.getPaint();
  }

  @Override
  public void draw(Canvas canvas) {
    // Nothing is drawn until setShape has been called.
    if (shape != null) {
      draw(canvas, shape);
    }
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  @Override
  public void setAlpha(int alpha) {
    this.alpha = alpha;
  }

  @Override
  public void setColorFilter(ColorFilter filter) {
    colorFilter = filter;
  }
}
