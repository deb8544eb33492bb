/*
 * Draws a Label's text on a single baseline directly on the canvas with the inherited paint,
 * inside the label's text bounds or, when those are null, its draw bounds. Horizontally the anchor
 * is the center, or a point 2% of the width in from the right or left edge. Vertically the text is
 * always centered, and the label's vertical alignment is ignored. update does nothing, so every
 * frame reads the label's current text.
 */
package rennetec.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.RectF;

import rennetec.chart.core.base.LabelDrawable;
import rennetec.chart.core.item.Label;
import rennetec.chart.core.item.SceneNode;

/**
 * Renders a text node's value vertically centered in its bounds.
 */
public class CenteredTextRenderer extends LabelDrawable {
    public CenteredTextRenderer() {
    }

    @Override
    public void update(Label shape) {
    }

    @Override
    public void draw(Canvas g, SceneNode node) {

        if(node instanceof Label) {
        Label item = (Label) node;
        if(item.getTextBounds() != null) {
            drawText(g, item, item.getTextBounds(), item.getText());
        }
        else {
            drawText(g, item, node.getDrawBounds(),
                    item.getText());
        }
        }
    }

    public void drawText(Canvas g, Label node, RectF innerBounds, String value) {
        paint.setColor(0xff008888);

        Align aln = node.getAlign();
        paint.setColor(node.getTextColors()[node.getState()]);
        paint.setTextAlign(node.getAlign());
        paint.setTextSize(node.getTextSize());
        paint.setStyle(Paint.Style.FILL);

        float w = innerBounds.width();
        float x = innerBounds.left;
        float lx = innerBounds.right;
        float cx = innerBounds.centerX();
        float cy = innerBounds.centerY();

        // Any alignment other than CENTER or RIGHT takes the left branch. Example: bounds from 0
        // to 200 with RIGHT give x = 200 - 4 = 196, and the paint's RIGHT text align makes that
        // the right end of the text.
        if(!aln.equals(Align.CENTER)) {
            if(aln.equals(Align.RIGHT)) {
                // right align
                cx = lx - .02f * w;
            }
            // left align
            else {
                cx = x + .02f * w;
            }
        }

        // offset because actual text y is relative to baseline...
        cy += .35f * paint.getTextSize();

        g.drawText(value, cx, cy, paint);
    }

}
