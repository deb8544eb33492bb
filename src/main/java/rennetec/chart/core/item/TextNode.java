package rennetec.chart.core.item;

import android.graphics.Canvas;

import rennetec.chart.core.GameEngine;
import rennetec.chart.core.TouchEvent;
import rennetec.chart.core.base.BaseDrawable;

/**
 * Scene node that holds text lines and draws through an optional painter; every instance registers
 * itself with the director on construction.
 */
public class TextNode extends Label {
    protected String[] lines = null;
    protected BaseDrawable painter;

    public TextNode() {
        // GameEngine.instance and its director must already exist, or construction fails here.
        GameEngine.instance.director.register(this);
        hasOnTap = true;
    }

    /**
     * Sets the node's lines to the three line-break sequences themselves.
     */
    public static void applyLineBreaks(TextNode node) {
        node.setLines("\n", "\r", "\r\n");
    }

    @Override
    public void clearDirty() {
        // Paired with markDirty: the edit started there ends here, and typed keys no longer reach
        // this node, before the base state is cleared.
        getScene().getTouchController().hideSoftInput();
        super.clearDirty();
    }

    public void drawContent(Canvas canvas) {
        // With no painter set, the node draws nothing.
        if (painter != null) {
            painter.draw(canvas, this);
        }
    }

    @Override
    public void markDirty() {
        // Shows the soft keyboard and records this node's stage as the one that typed keys go to,
        // for as long as the node stays dirty; clearDirty ends the edit.
        getScene().getTouchController().showSoftInput();
        super.markDirty();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onDrag(TouchEvent touchEvent) {
        super.onDrag(touchEvent);
    }

    @Override
    public void onPress(TouchEvent touchEvent) {
        super.onPress(touchEvent);
    }

    @Override
    public void onRelease(TouchEvent touchEvent) {
        super.onRelease(touchEvent);
    }

    @Override
    public void onReset() {
        super.onReset();
    }

    @Override
    public void onTap(TouchEvent touchEvent) {
        super.onTap(touchEvent);
    }

    public void setLines(String... lines) {
        this.lines = lines;
    }

    public void setDecorator(BaseDrawable painter) {
        this.painter = painter;
    }

}
