/*
 * Draws an item's bitmap scaled to fit its draw bounds and centered there, at half opacity when
 * the item's state is 0. draw and drawAt pass the item's draw bounds to drawBitmap, which can also
 * be called with any other rectangle.
 */
package rennetec.drawing;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import rennetec.chart.core.base.BaseDrawable;
import rennetec.chart.core.item.SceneNode;

public class BitmapRenderer extends BaseDrawable {

    @Override
    public void draw(Canvas canvas, SceneNode item)
    {
        drawAt(canvas, item);
    }

    public void drawBitmap(Canvas canvas, SceneNode item, RectF rect) {
        // Without a bitmap nothing is drawn.
        if (item.getBitmap() != null) {
            int width = item.getBitmap().getWidth();
            int height = item.getBitmap().getHeight();

            // The smaller of the two ratios keeps the aspect ratio: a 200x100 rect, a 50x50 bitmap
            // and a bitmap scale of 1 give scaleX 4 and scaleY 2, so scale is 2 and the image is
            // 100x100.
            float scaleX = rect.width() * item.getBitmapScale() / width;
            float scaleY = rect.height() * item.getBitmapScale() / height;
            float scale = Math.min(scaleX, scaleY);

            float centerX = rect.centerX();
            float centerY = rect.centerY();

            Matrix bitmapInput = new Matrix();
            bitmapInput.postScale(scale, scale);
            // Subtracting half the scaled size puts the image center on the rect center: a rect
            // from 0 to 200 has center 100, and 100 minus 50 places the image's left edge at 50.
            centerX -= width * (0.5f * scale);
            centerY -= height * (0.5f * scale);


            bitmapInput.postTranslate(centerX, centerY);

            if (item.getState() == 0) {
                paint.setAlpha(0x80);
                canvas.drawBitmap(item.getBitmap(), bitmapInput, paint);
                // Alpha is restored so the shared paint is not left dimmed for later draws.
                paint.setAlpha(0xFF);
            } else {
                paint.setAlpha(0xFF);
                canvas.drawBitmap(item.getBitmap(), bitmapInput, paint);
            }
        }
    }

	public void drawAt(Canvas canvas, SceneNode item)
	{   
		RectF rect = item.getDrawBounds();

		drawBitmap(canvas, item, rect);
	}

}
