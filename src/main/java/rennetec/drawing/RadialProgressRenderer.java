/*
 * Draws a bar element's progress knob: a circle placed along the bounds' width at the progress
 * fraction, filled with a radial gradient and outlined, dimmer when the state is 0. An optional
 * bitmap is fitted inside the circle. At state 2 or above, the progress is printed inside it as a
 * whole percentage in outlined text.
 */
package rennetec.drawing;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import rennetec.chart.core.base.BaseDrawable;
import rennetec.chart.core.item.BarElement;
import rennetec.chart.core.item.SceneNode;

public class RadialProgressRenderer extends BaseDrawable {

    @Override
    public void draw(Canvas canvas, SceneNode item)
    {
        if (item instanceof BarElement) {
            BarElement el = (BarElement) item;

            float w = el.getDrawBounds().width();

            // The shader replaces this color during the fill, while the color's full alpha still
            // applies.
            paint.setColor(0xFF00FF00);
            // Progress 0.3 with left 10 and width 200 puts the center at x 70.
            float x = el.getDrawBounds().left + w * el.getProgress();
            float y = el.getDrawBounds().centerY();

            // The knob's diameter equals the bounds height, so at progress 0 or 1 half of it
            // extends past the bounds' end.
            float radius = el.getDrawBounds().height() * 0.5f;

            int outline = (item.getState() == 0 ? 0x99444444 : 0x99FFFFFF);

            // The fill runs from translucent black at the center to the outline color at the rim
            // and is clamped beyond the radius.
            Shader shader = new RadialGradient(x, y, radius, 0x99000000, outline, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x, y, radius, paint);
            paint.setShader(null);

            outline = (item.getState() == 0 ? 0xFF666666 : 0xFFFFFFFF);

            paint.setColor(outline);
            paint.setStyle(Paint.Style.STROKE);
            // The outline stroke is 5% of the radius.
            paint.setStrokeWidth(0.05f * radius);
            canvas.drawCircle(x, y, radius, paint);


            if (el.getBitmap() != null) {
                int width = el.getBitmap().getWidth();
                int height = el.getBitmap().getHeight();

                // The bitmap is fitted into the knob's square, scaled by the item's bitmap scale,
                // and centered on the knob.
                float scaleX = 2.0f * radius * el.getBitmapScale() / width;
                float scaleY = 2.0f * radius * el.getBitmapScale() / height;
                float scale = Math.min(scaleX, scaleY);

                float centerX = x;
                float centerY = y;

                Matrix bitmapInput = new Matrix();
                bitmapInput.postScale(scale, scale);
                centerX -= width * (0.5f * scale);
                centerY -= height * (0.5f * scale);

                bitmapInput.postTranslate(centerX, centerY);

                // State 0 draws the bitmap at half alpha and restores full alpha after.
                if (el.getState() == 0) {
                    paint.setAlpha((int) 0x80);
                    canvas.drawBitmap(el.getBitmap(), bitmapInput, paint);
                    paint.setAlpha(255);
                } else {
                    canvas.drawBitmap(el.getBitmap(), bitmapInput, paint);
                }
            }

            if (el.getState() >= 2) {
                paint.setTextSize(0.8f * radius);
                paint.setTextAlign(Paint.Align.CENTER);
                String n;

                // The cast truncates rather than rounds: progress 0.999 shows 99 and 0.5 shows 50.
                n = "" + (int) (el.getProgress() * 100.0f);

                // A black stroke pass, 20% of the radius wide, is drawn before the white fill pass
                // so the digits carry a dark outline.
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(radius * 0.2f);
                paint.setColor((int) 0xFF000000);

                // Moving the baseline down by 35% of the text size brings the digits close to the
                // knob's vertical center.
                canvas.drawText(n, x, y + paint.getTextSize() * 0.35f, paint);




                paint.setStyle(Paint.Style.FILL);
                paint.setColor((int) 0xFFFFFFFF);

                canvas.drawText(n, x, y + paint.getTextSize() * 0.35f, paint);


            }
        }
    }

}
