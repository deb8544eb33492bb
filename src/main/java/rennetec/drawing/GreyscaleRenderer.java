/*
 * Draws a check box. With a bitmap, the bitmap is fitted to the box and anchored at the box's
 * top-left, greyed out through a zero-saturation color filter while unchecked. Without one, a
 * white dot is drawn when checked. A translucent dark rounded fill and a light rounded outline
 * then cover the box.
 */
package rennetec.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import rennetec.chart.core.base.BaseDrawable;
import rennetec.chart.core.item.CheckBoxWidget;
import rennetec.chart.core.item.SceneNode;

public class GreyscaleRenderer extends BaseDrawable {

	/**
	 * Built once in the constructor and reused on every draw.
	 */
	protected ColorFilter greyFilter;
	protected ColorFilter nullFilter = null;

	public GreyscaleRenderer()
	{
		ColorMatrix cm = new ColorMatrix();
		float saturation = 0.0f;
		cm.setSaturation(saturation);

		greyFilter = new ColorMatrixColorFilter(cm);
	}
	
	@Override
	public void draw(Canvas canvas, SceneNode item)
	{
		// Any item that is not a CheckBoxWidget throws ClassCastException here.
		CheckBoxWidget ch = (CheckBoxWidget) item;
		
		RectF rect = ch.getBoxBounds();

		if (ch.getBitmap() != null)
		{
			Bitmap bitmap = ch.getBitmap();
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			// The scale fits the bitmap inside the box with no extra bitmap scale: a 40x40 box and
			// an 80x60 bitmap give scale 0.5 and a 40x30 image, with the spare space below it.
			float scale = Math.min(rect.width() / width, rect.height() / height);

			Matrix bitmapInput = new Matrix();
			bitmapInput.postScale(scale, scale);
			float centerX = rect.left;
			float centerY = rect.top;
			bitmapInput.postTranslate(centerX, centerY);

			if (!((CheckBoxWidget)item).isChecked())
			{
				paint.setColorFilter(greyFilter);
			}
			canvas.drawBitmap(bitmap, bitmapInput, paint);

			if (!((CheckBoxWidget)item).isChecked())
			{
				// The filter is removed so later draws with this paint keep their colors.
				paint.setColorFilter(null);
			}

		}
		else if (ch.isChecked())
		{
			paint.setColor(0xCCFFFFFF);

			float radius = rect.width() * 0.2f;

			canvas.drawCircle(rect.centerX(), rect.centerY(), radius, paint);
		}

		paint.setColor(0x66000000);
		// The corner radius is 15% of the box width, and the outline stroke is half of it: a width
		// of 40 gives radius 6 and stroke 3.
		float radius = rect.width() * 0.15f;
		canvas.drawRoundRect(rect, radius, radius, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0x66FFFFFF);
		paint.setStrokeWidth(0.5f * radius);

		canvas.drawRoundRect(rect, radius, radius, paint);
		// Style is reset to fill for the next user of the shared paint.
		paint.setStyle(Paint.Style.FILL);
	}
}
