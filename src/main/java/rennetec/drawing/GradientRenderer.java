/*
 * Decorates a line item with two thin lines getItemSize() apart across its center. Over them goes
 * a gradient that darkens both ends along the item's axis, filling a plain or rounded rectangle.
 * Last, the item's name is drawn as outlined text near the top.
 */
package rennetec.drawing;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import rennetec.chart.core.base.BaseDrawable;
import rennetec.chart.core.item.LineItem;
import rennetec.chart.core.item.SceneNode;

public class GradientRenderer extends BaseDrawable {

    public float cornerX;
    public float cornerY;

    @Override
    public void draw(Canvas canvas, SceneNode item)
	{   
        // Any item that is not a LineItem throws ClassCastException here.
        LineItem dec = (LineItem) item;

		paint.setColor(0x99FFFFFF);
        RectF rect = dec.getDrawBounds();

        float lineLength = dec.getItemSize();

        // Horizontal items get vertical lines spanning the rect's height; vertical items get
        // horizontal lines spanning its width.
        if (dec.isHorizontal())
		{
            // Draws two lines getItemSize() apart around the center: center 100 and size 10 give
            // lines at 95 and 105.
            float centerX = rect.centerX() - lineLength * 0.5f;
            float lineX = centerX;

			canvas.drawLine(lineX, rect.top, lineX, rect.bottom, paint);
			lineX += lineLength;
			canvas.drawLine(lineX, rect.top, lineX, rect.bottom, paint);
        }
		else
        {
            float l = rect.left;
            float r = rect.right;
            float centerY = rect.centerY() - lineLength * 0.5f;
            float lineY = centerY;

			canvas.drawLine(l, lineY, r, lineY, paint);
            lineY += lineLength;
			canvas.drawLine(l, lineY, r, lineY, paint);
        }

        paint.setStyle(Paint.Style.FILL);

		// Paint alpha scales the shader's output, so it is set to full to let the gradient's own
		// alphas decide opacity.
		paint.setAlpha(255);

        Shader shader;

        if (dec.isHorizontal())
		{
			// Opaque black at both ends fades to transparent at 20% and back from 80%, so the
			// middle 60% is left untouched.
			shader = new LinearGradient(rect.left, rect.top, rect.right, rect.top, new int[] { 0xFF000000, 0x00000000, 0x00000000, 0xFF000000 }, new float[] { 0, 0.2f, 0.8f, 1 }, Shader.TileMode.MIRROR);
		}
		else
		{
			shader = new LinearGradient(rect.left, rect.top, rect.left, rect.bottom, new int[] { 0xFF000000, 0x00000000, 0x00000000, 0xFF000000 }, new float[] { 0, 0.2f, 0.8f, 1 }, Shader.TileMode.MIRROR);
		}

		paint.setShader(shader);

		// cornerX above zero picks the rounded shape; cornerY is read only in that case.
		if (cornerX > 0)
		{
			canvas.drawRoundRect(rect, cornerX, cornerY, paint);
		}
		else
		{
			canvas.drawRect(rect, paint);
		}

		// The shader is cleared so the text below is drawn in plain colors.
		paint.setShader(null);

		//Outline
		if (dec.getName() != null)
		{
            paint.setTextAlign(Paint.Align.CENTER);
            // Text size is 17% of the bounds height, and the baseline sits one text size below the
            // top: a height of 100 gives size 17 and a baseline at top plus 17.
            paint.setTextSize(0.17f * dec.getDrawBounds().height());
            float centerX = dec.getDrawBounds().centerX();
            float baseline = dec.getDrawBounds().top + paint.getTextSize();

            // A dark stroke pass, 15% of the text size wide, is drawn first so the fill pass on
            // top leaves an outline around the glyphs.
            paint.setColor(0x99000000);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(paint.getTextSize() * 0.15f);
			canvas.drawText(dec.getName(), centerX, baseline, paint);

            paint.setStyle(Paint.Style.FILL);
            // State 2 or above gets opaque white text, any lower state translucent white.
            if (dec.getState() >= 2)
                paint.setColor(0xFFFFFFFF);
            else
                paint.setColor(0x99FFFFFF);
            canvas.drawText(dec.getName(), centerX, baseline, paint);


		}
	}
}
