package rennetec.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.RectF;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rennetec.chart.core.base.LabelDrawable;
import rennetec.chart.core.item.Label;
import rennetec.chart.core.item.SceneNode;

/**
 * Renders a text node's value, optionally outlined and optionally with every
 * character masked by an asterisk.
 */
public class MaskedTextRenderer extends LabelDrawable {
    public MaskedTextRenderer() {
    }

    @Override
    public void update(Label shape) {
    }

    @Override
    public void draw(Canvas g, SceneNode node) {
        // Nodes that aren't Labels draw nothing. Text bounds, when set, take precedence over the
        // draw bounds.
        if(node instanceof Label) {
            Label archNode = (Label) node;
            if(archNode.getTextBounds() != null) {
                drawText(g, archNode, archNode.getTextBounds(), archNode.getText());
            }
            else {
                drawText(g, archNode, node.getDrawBounds(),
                        archNode.getText());
            }            
        }
    }

    public void drawText(Canvas g, Label node, RectF innerBounds, String value) {
        Align aln = node.getAlign();
        Align twv = node.getVerticalAlign();
        float w = innerBounds.width();
        float x = innerBounds.left;
        float lx = innerBounds.right;
        float cx = innerBounds.centerX();
        float cy = innerBounds.centerY();
        // Non-centered text is inset by 2% of the width from its edge. Bounds 100..300 put a
        // right-aligned anchor at 296 and a left-aligned one at 104.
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
        // align vertically center
        if(twv.equals(Align.CENTER)) {
            // Moves the baseline down by 35% of the node's text size so the glyphs straddle the
            // center. Size 20 gives 7 px.
            cy += .35f * node.getTextSize();
        }
        // LEFT stands for top alignment
        else if(twv.equals(Align.LEFT)) {
            cy = innerBounds.top;
        }
        else {
            // Any other value, RIGHT included, puts the baseline on the bottom edge.
            cy = innerBounds.bottom;
        }
       
        paint.setTextAlign(node.getAlign());
        paint.setTextSize(node.getTextSize());
        // The outline is stroked first so the fill pass below covers its inner half. Stroke width
        // is 10% of the text size, so 2 px at size 20.
        if(node.isOutlined()) {
            paint.setColor(node.getOutlineColors()[node.getState()]);
            paint.setStrokeWidth(.1f * paint.getTextSize());
            paint.setStyle(Paint.Style.STROKE);
            
            if(node.isMasked()) {
                // "." matches every character except line terminators, so each one becomes a
                // single asterisk and the character count stays the same.
                Pattern pattern = Pattern.compile(".");
                Matcher matcher = pattern.matcher(value);
                String newString = matcher.replaceAll("\\*"); 
                g.drawText(newString,cx,cy,paint);
            }
            else {
                g.drawText(value,cx,cy,paint);
            }
        }
        // The fill pass always runs. Both color arrays are indexed by the node state and need an
        // entry for it.
        paint.setColor(node.getTextColors()[node.getState()]);
        paint.setStyle(Paint.Style.FILL);

        if(node.isMasked()) {
            Pattern pattern = Pattern.compile(".");
            Matcher matcher = pattern.matcher(value);
            String newString = matcher.replaceAll("\\*"); 
            g.drawText(newString,cx,cy,paint);
        }
        else {
            g.drawText(value,cx,cy,paint);
        }
    }
}
