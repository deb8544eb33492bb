/*
 * Draws a Label's text through an owned TypewriterText layout fitted to the label's text bounds,
 * or to its draw bounds when those are null. Styling is pushed on every drawText call. The text is
 * set instantly on the first call and after that is laid out again on any change of width or
 * height, with no pixel tolerance. refreshOnChange is false by default and can be changed only by
 * subclasses; it chooses setTextInstant over setText in update and over setTextAndRestart on
 * resize. The node's mask flag is not forwarded to the layout.
 */
package rennetec.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import rennetec.chart.ScreenMetrics;
import rennetec.chart.core.base.LabelDrawable;
import rennetec.chart.core.base.TypewriterText;
import rennetec.chart.core.item.Label;
import rennetec.chart.core.item.SceneNode;

/**
 * Text renderer that lays the text out through a {@link TypewriterText} fitted
 * into the node's bounds and lays it out again on every change of the bounds.
 */
public class BoundedTextRendererLite extends LabelDrawable {

    protected boolean initialized = false;

    /**
     * Guards the first layout; lastBounds is only assigned when this flag flips.
     */
    protected boolean laidOut = false;

    protected RectF lastBounds;

    protected TypewriterText layout = new TypewriterText();

    protected boolean refreshOnChange = false;
    
    public BoundedTextRendererLite() {
    }

    @Override
    public void update(Label item) {

        if(item.isAnimated()
                && item.equals(getShape())) {
            if(refreshOnChange) {
                layout.setTextInstant(item.getText());
            }
            else {
                layout.setText(item.getText());
            }
        }
    }

    @Override
    public void draw(Canvas g, SceneNode node) {
        if(node instanceof Label) {
            Label item = (Label) node;
            if(item.getTextBounds() != null) {
                drawText(g, item, item.getTextBounds(), item.getText());
            }
            else {
                drawText(g, item, node.getDrawBounds(), item.getText());
            }
        }
    }

    public void drawText(Canvas g, Label node, RectF bounds, String value) {
        layout.setColor(node.getTextColors()[node.getState()]);
        layout.setAlign(node.getAlign());
        layout.setTextSize(node.getTextSize());
        layout.setBounds(ScreenMetrics.toRect(bounds));
        layout.setAlpha(255);
        if(node.getVerticalAlign().equals(Paint.Align.CENTER)) {
            layout.setOffsetEnabled(true);
        }
        else {
            layout.setOffsetEnabled(false);
        }
        layout.setCursorEnabled(node.isDirty());
        // The first call always lays the text out instantly, whatever refreshOnChange says, and
        // records the bounds for later comparison.
        if(!laidOut) {
            lastBounds = new RectF(bounds);
            layout.setTextInstant(value);                
            laidOut = true;
        }
        else if(lastBounds.width() != bounds.width()
                || lastBounds.height() != bounds.height()) {
            // The floats are compared exactly, so a width change from 100 to 100.5 already
            // triggers a new layout; storing the new bounds afterwards stops the same size from
            // triggering again on the next frame.
            if(refreshOnChange) {
                layout.setTextInstant(value);
            }
            else {
                layout.setTextAndRestart(value,false);
            }
            lastBounds = new RectF(bounds);
        }
        layout.draw(g);
    }
}
