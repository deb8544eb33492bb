/*
 * Draws an actor with a white one-pixel outline just outside its draw bounds, lets the base actor
 * draw its content, then fills the same rectangle with a fully transparent colour.
 */
package rennetec.master.starfield;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import rennetec.chart.core.Actor;
import rennetec.chart.core.Stage;

public class FrameView extends Actor
{
	public FrameView(Stage context)
	{
		super(context);
	}

	@Override
	public void draw(Canvas gx)
	{
		// Grows the draw bounds by one pixel on each side so the outline sits outside the content.
		RectF r2 = new RectF(getDrawBounds().left - 1, getDrawBounds().top - 1, getDrawBounds().right + 1, getDrawBounds().bottom + 1);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		gx.drawRect(r2, paint);
		super.draw(gx);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xffffff);
		paint.setAlpha(0);
		gx.drawRect(r2, paint);
	}
}
