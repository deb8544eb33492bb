/*
 * Draws a Label's text through a TypewriterText layout owned by this renderer, fitted to the
 * label's text bounds or, when those are null, to its draw bounds. Each drawText call pushes
 * color, alignment, size, bounds, cursor and mask settings into the layout before drawing. The
 * text itself is pushed on the first call, and after that only when the width or height differs
 * from lastBounds by more than 5 pixels. update also pushes new text, but only for animated labels
 * equal to getShape(). useCache chooses setTextInstant over setText in both places.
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
 * into the node's bounds. The text is laid out again only when the bounds change
 * by more than a few pixels.
 */

public class BoundedTextRenderer extends LabelDrawable {

    protected boolean initialized = false;

    /**
     * Set by the first drawText call, and lastBounds is assigned at the same time, so the resize
     * comparison never reads a null lastBounds.
     */
    protected boolean laidOut = false;

    /**
     * A copy of the bounds, so later changes to the node's own RectF do not shift the comparison.
     */
    protected RectF lastBounds;

    public boolean useCache = true;

    public TypewriterText layout = new TypewriterText();
    
    public BoundedTextRenderer() {
    }

    @Override
    public void update(Label shape) {
        if(shape.isAnimated()
                && shape.equals(getShape())) {
            if(useCache) {
                layout.setTextInstant(shape.getText());
            }
            else {
                layout.setText(shape.getText());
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
        // The node's state indexes the text color array, so that array needs an entry for every
        // state the node can report.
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
        layout.setMasked(node.isMasked());
        if(!laidOut) {
            lastBounds = new RectF(bounds);
            if(useCache) {
                layout.setTextInstant(value);
            }
            else {
                layout.setText(value);
            }
            laidOut = true;
        }
        else if(lastBounds.width() != bounds.width()
                || lastBounds.height() != bounds.height()) {
            // Example: a stored width of 100 and a new width of 103 give xDif -3, which stays
            // under the threshold, so nothing is laid out again and lastBounds keeps 100; a new
            // width of 110 lays the text out again and stores the new bounds.
            float xDif = lastBounds.width() - bounds.width();
            float yDif = lastBounds.height() - bounds.height();
            // ignore resizes of a few pixels
            if(Math.abs(xDif) > 5 
                    || Math.abs(yDif) > 5) {
                layout.setTextAndRestart(value,false);
                lastBounds = new RectF(bounds);
            }
        }
        layout.draw(g);
    }
}
