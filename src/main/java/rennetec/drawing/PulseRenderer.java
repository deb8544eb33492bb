/*
 * Animates a pulse on an item. While the item is rising or falling, a translucent white rounded
 * halo is drawn around its bounds and a scale matrix is set on the item; otherwise the matrix is
 * cleared. Falling progress is inverted, so the pulse plays in reverse.
 */
package rennetec.drawing;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import rennetec.chart.core.animation.AnimatedItem;
import rennetec.chart.core.base.BaseDrawable;
import rennetec.chart.core.item.SceneNode;

public class PulseRenderer extends BaseDrawable {

	private void drawPulse(Canvas canvas, AnimatedItem frame, float strength)
    {
		RectF rect = frame.getDrawBounds();

		float scaleX, scaleY;

		// At full strength both scales are 1, the halo has no size, and alpha ends at 0x37.
		if (strength >= 1.0f)
        {
			scaleX = scaleY = 1.0f;
        }
		else
		{
            // A sine curve eases the strength, and the x scale grows first while y lags: strength
            // 0.5 eases to about 0.707, giving scaleX 1 and scaleY about 0.14 plus 0.33, roughly
            // 0.47.
            strength = (float) Math.sin(strength * Math.PI * 0.5f);

			scaleX = 2.0f * Math.min(0.5f, strength);
			scaleY = 0.2f * strength + 1.6f * Math.max(0.0f, strength - 0.5f);
		}

		float alpha = 1.0f - strength;
        paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFFFFFFFF);
		// Alpha runs from 0xC8 plus 0x37, which is 0xFF, at strength 0 down to 0x37 at strength 1.
		paint.setAlpha((int) (0xC8 * alpha) + 0x37);

		// The halo reaches out 40% of the item's size on each side at the start and shrinks to
		// nothing as strength nears 1.
		float dx = 0.4f * alpha * rect.width();
		float dy = 0.4f * alpha * rect.height();

        canvas.drawRoundRect(new RectF(rect.left - dx, rect.top - dy, rect.right + dx, rect.bottom + dy), dx, dy, paint);

		Matrix matrix = new Matrix();
		matrix.postScale(scaleX, scaleY, rect.centerX(), rect.centerY());

        frame.setMatrix(matrix);
    }

    @Override
    public void draw(Canvas canvas, SceneNode item)
    {
		AnimatedItem frame = (AnimatedItem) item;

		if (frame.isFinished())
        {
            frame.setMatrix((Matrix) null);
        }
		else if (frame.isRising())
        {
			float bounce = frame.getRisingProgress();

			drawPulse(canvas, frame, bounce);
        }
		else if (frame.isFalling())
        {
			float bounce = frame.getFallingProgress();

            drawPulse(canvas, frame, 1.0f - bounce);
        }
		else
        {
            frame.setMatrix((Matrix) null);
        }
    }
}
