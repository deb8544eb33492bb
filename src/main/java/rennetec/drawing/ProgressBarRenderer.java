/*
 * Draws a bar item: first a shape-rendered background, then an inset track split at the item's
 * ratio into a filled part and a rest. An icon or bitmap goes in one part and text labels in the
 * other. draw resets and sets tint before super.draw, and drawShape reads tint. Text goes through
 * one of three marker renderers chosen by isCentered. When secondary text exists it gets a second
 * line at reduced text scale.
 */
package rennetec.drawing;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import rennetec.chart.core.item.BarItem;
import rennetec.chart.core.item.SceneNode;
import rennetec.chart.ScreenMetrics;

public class ProgressBarRenderer extends ShapeRenderer {

	/**
	 * When true, drawShape fills with a gradient from black at the box center to the paint color
	 * at the right edge. MIRROR tiling also puts the color at the left edge.
	 */
	protected boolean gradientFill = false;

    protected BoundedTextRendererLite startMarker;
    protected BoundedTextRendererLite endMarker;
    protected CenteredTextRenderer centerMarker;

    /**
     * Zero means no tint, so a tint equal to 0 acts the same as none.
     */
    protected int tint = 0;

    public ProgressBarRenderer() {
        setFillColors(0xFF000000, 0x99131313, 0xFF116666, 0xFF116666);

        drawInner = false;

        startMarker = new BoundedTextRendererLite();
        endMarker = new BoundedTextRendererLite();
        centerMarker = new CenteredTextRenderer();

    }

	@Override
	protected void drawShape(Canvas canvas, RectF box)
	{
        // A set tint replaces the paint color for both fill paths.
        if (tint != 0) {
            paint.setColor(tint);
        }

		if (gradientFill)
		{

			Shader shader = new LinearGradient(box.centerX(), box.top, box.right, box.top, new int[] { 0xFF000000, paint.getColor() }, new float[] { 0, 1 }, Shader.TileMode.MIRROR);
			paint.setShader(shader);

			canvas.drawRect(box, paint);
			paint.setShader(null);
		}
		else
        {
            canvas.drawRect(box, paint);
		}
	}

    @Override
    public void draw(Canvas canvas, SceneNode item) {
        if (item instanceof BarItem) {
            BarItem itemBar = (BarItem) item;

            // Reset on each call so one item's tint does not carry over to the next item this
            // renderer draws.
            tint = 0;

            if (itemBar.hasTint()) {
                tint = itemBar.getColor();
            }

            super.draw(canvas, item);

            float insetX = item.getDrawBounds().width() * 0.1f;
            float insetY = item.getDrawBounds().height() * 0.1f;

            // The inset is 10% of the smaller side: a 300x50 bar gives insetX 30 and insetY 5, so
            // 5 is used and the track is 290x40.
            float inset = Math.min(insetX, insetY);

            RectF r = new RectF(item.getDrawBounds());
            r.left += inset;
            r.right -= inset;
            r.top += inset;
            r.bottom -= inset;

            RectF innerBox = new RectF(r);

            // The filled part ends at the ratio of the track width: ratio 0.25 on a track from 5
            // to 295 ends at 77.5, and the rest runs from 77.5 to 295.
            innerBox.right = innerBox.left + innerBox.width() * itemBar.getRatio();

            RectF rest = new RectF(r);
            rest.left = innerBox.right;

            // Reversed bars put the image in the rest and the text in the filled part; other bars
            // do the opposite.
            if (itemBar.getIcon() != null) {
                itemBar.getIcon().setBounds(ScreenMetrics.toRect(itemBar.isReversed() ? rest : innerBox));
                itemBar.getIcon().draw(canvas);
            } else {
                drawBitmap(canvas, item, itemBar.isReversed() ? rest : innerBox);
            }

            if (itemBar.getSecondaryText() != null) {
                RectF topBox;
                if (itemBar.isReversed()) {
                    topBox = new RectF(innerBox);
                }
                else {
                    topBox = new RectF(rest);
                }
                // The top 40% of the text part holds the primary text and the remainder, down to
                // the track bottom, holds the secondary text: a height of 40 splits at 16.
                topBox.bottom = topBox.top + topBox.height() * 0.4f;

                if (itemBar.isCentered()) {
                    // Markers are bound to the item before each use.
                    centerMarker.setShape(item);
                    centerMarker.drawText(canvas, itemBar, topBox, itemBar.getText());
                }
                else
                {
                    // Without centering, the primary text uses the start marker and the secondary
                    // text the end marker.
                    startMarker.setShape(item);
                    startMarker.drawText(canvas, itemBar, topBox, itemBar.getText());
                }

                topBox.top = topBox.bottom;
                topBox.bottom = innerBox.bottom;

                float threshold = itemBar.getTextScale();

                // The item's text scale is cut to 70% for the secondary line only and restored
                // right after, so the item keeps its own setting.
                itemBar.setTextScale(threshold * 0.7f);

                if (itemBar.isCentered()) {
                    centerMarker.setShape(item);
                    centerMarker.drawText(canvas, itemBar, topBox, itemBar.getSecondaryText());
                }
                else
                {
                    endMarker.setShape(item);
                    endMarker.drawText(canvas, itemBar, topBox, itemBar.getSecondaryText());
                }

                itemBar.setTextScale(threshold);
            }
            else
            {
                // Without secondary text the primary text uses the whole text part.
                RectF topBox;
                if (itemBar.isReversed()) {
                    topBox = new RectF(innerBox);
                }
                else {
                    topBox = new RectF(rest);
                }

                if (itemBar.isCentered()) {
                    centerMarker.setShape(item);
                    centerMarker.drawText(canvas, itemBar, topBox, itemBar.getText());
                }
                else
                {
                    startMarker.setShape(item);
                    startMarker.drawText(canvas, itemBar, topBox, itemBar.getText());
                }
            }
        }
    }
}
