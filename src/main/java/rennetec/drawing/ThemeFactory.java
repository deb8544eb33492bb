/*
 * Visits each kind of scene item and attaches renderers to it, mostly shared instances held in
 * fields, so every item of a kind draws through the same object and shares any state that object
 * keeps. Animated labels, progress-bar buttons, border items and text-node decorators get fresh
 * instances instead. The constructor retunes three of the four ShapeRenderer fields, while
 * normalShape keeps the defaults. The class also supplies the sound player and the data model for
 * a backdrop.
 */
package rennetec.drawing;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import rennetec.chart.Ether;
import rennetec.chart.core.BaseSoundPlayer;
import rennetec.chart.core.animation.AnimatedItem;
import rennetec.chart.core.base.BaseDrawable;
import rennetec.chart.core.base.DrawableVisitor;
import rennetec.chart.core.base.LabelDrawable;
import rennetec.chart.core.item.ActionItem;
import rennetec.chart.core.item.Arc;
import rennetec.chart.core.item.BarElement;
import rennetec.chart.core.item.BarItem;
import rennetec.chart.core.item.ButtonWidget;
import rennetec.chart.core.item.CheckBoxWidget;
import rennetec.chart.core.item.ElementGroup;
import rennetec.chart.core.item.Group;
import rennetec.chart.core.item.LineItem;
import rennetec.chart.core.item.MarkVariant;
import rennetec.chart.core.item.Label;
import rennetec.chart.core.item.SceneNode;
import rennetec.chart.core.item.TextNode;
import rennetec.chart.core.item.ToggleNode;
import rennetec.chart.core.data.Backdrop;
import rennetec.chart.core.data.DataNode;

/**
 * Assigns the default renderers and colors to each kind of scene item.
 */
public class ThemeFactory extends DrawableVisitor {
    protected ShapeRenderer normalShape = new ShapeRenderer();

    /**
     * Used only for check boxes; its colors are replaced and it skips inner bitmap drawing.
     */
    protected ShapeRenderer pressedShape = new ShapeRenderer();

    /**
     * Used for polygons that are not MarkVariant.
     */
    protected ShapeRenderer selectedShape = new ShapeRenderer();

    protected ShapeRenderer disabledShape = new ShapeRenderer();

    /**
     * MaskedTextRenderer declares no fields of its own and reads everything from the node on each
     * draw, so one instance serves many items.
     */
    protected LabelDrawable textRenderer = new MaskedTextRenderer();

    protected BaseDrawable labelRenderer = new GradientRenderer();

    protected BaseDrawable iconRenderer = new GreyscaleRenderer();

    protected BaseDrawable barRenderer = new RadialProgressRenderer();

    protected BaseDrawable sliderRenderer = new DividerRenderer();

    protected TimerBarRenderer gaugeRenderer = new TimerBarRenderer();

    protected BaseDrawable overlayRenderer = new SelectionOverlayRenderer();

    protected BitmapRenderer rippleRenderer = new BitmapRenderer();

    public ThemeFactory() {
        // Arguments follow state indexes 0 to 3.
        pressedShape.setFillColors(0x111111, 0x111111,
                0x99FFFF00, 0x99FF9900);
        pressedShape.setStrokeColors(0xffffff, 0xffffff,
                0xffffff00, 0xffff9900);
        disabledShape.setFillColors(0x662222, 0x664444,
                0xcc006666, 0xcc006666);
        disabledShape.setStrokeColors(0x99999999, 0x9900ffff,
                0xff00ffff, 0xff00ffff);
        // Release transitions for polygons then start from each state's own HSV.
        selectedShape.useHsv = false;
        // Check boxes draw their content through iconRenderer, set in visitCircle, so this
        // background does not call drawAt.
        pressedShape.drawInner = false;
    }

    @Override
    public BaseSoundPlayer createConfig(Context context) {
        return new ThemeSoundPlayer(context);
    }

    @Override
    public DataNode createModel(Backdrop view) {
        return new SwipeDragHandler(view);
    }

    @Override
    protected void visitBorder(AnimatedItem lab) {
        PulseRenderer rend = new PulseRenderer();
        GradientDrawable back = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xff330022,
                        0xff003333 });
        // The gradient is sized to the scene's width and height at the moment of the visit.
        back.setBounds(0, 0, 
        		Ether.instance.getScene().getW(), 
        		Ether.instance.getScene().getH());
        lab.setBackground(back);
        lab.setForeground(rend);
    }

    @Override
    protected void visitNode(SceneNode shape) {
        if(shape instanceof ActionItem) {
            shape.setBackground(rippleRenderer);
        }
        else {
            shape.setBackground(normalShape);
        }
    }

    @Override
    protected void visitLine(ElementGroup lineShape) {
        if(lineShape instanceof Group) {
            Group lineCollection = (Group) lineShape;
            ((Group) lineShape).setGaugeRenderer(gaugeRenderer);
        }
    }

    @Override
    protected void visitRoundRect(ButtonWidget shape) {
        // Each bar item gets its own ProgressBarRenderer and no text renderer.
        if(shape instanceof BarItem) {
            shape.setBackground(new ProgressBarRenderer());
        }
        else {
            shape.setBackground(normalShape);
            shape.setTextRenderer(textRenderer);
        }
    }

    @Override
    protected void visitCircle(CheckBoxWidget shape) {
        shape.setBackground(pressedShape);
        shape.setContentRenderer(iconRenderer);
        shape.setTextRenderer(textRenderer);
    }

    @Override
    protected void visitArc(Arc shape) {
        shape.setBackground(normalShape);
    }

    @Override
    protected void visitPolygon(LineItem shape) {
        if(shape instanceof MarkVariant) {
            shape.setBackground(disabledShape);
        }
        else {
            shape.setBackground(selectedShape);
        }

        shape.setContentRenderer(labelRenderer);
    }

    @Override
    protected void visitGroup(BarElement defaultItem) {
        defaultItem.setContentRenderer(barRenderer);
        defaultItem.setBackground(sliderRenderer);
    }

    @Override
    protected void visitLabel(Label pathShape) {
        // Toggle nodes are tested first, so an animated toggle still gets the shared masked
        // renderer. Other animated labels each get a fresh BoundedTextRenderer, because that
        // renderer keeps its own layout and last bounds.
        if(pathShape instanceof ToggleNode) {
            ToggleNode toggleShape = (ToggleNode) pathShape;
            toggleShape.setBackground(overlayRenderer);
            toggleShape.setTextRenderer(textRenderer);
        }
        else if(pathShape.isAnimated()) {
            pathShape.setTextRenderer(new BoundedTextRenderer());
        }        
        else {
            pathShape.setTextRenderer(textRenderer);
        }

        // Runs after the choice above and overrides the overlay background of a TextNode that is
        // also a ToggleNode.
        if(pathShape instanceof TextNode) {
            ((TextNode) pathShape).setDecorator(new DebugRenderer());
            pathShape.setBackground(normalShape);
        }
    }
}
