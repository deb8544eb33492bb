/*
 * Draws a LineItem as two lines getItemSize() apart over a nearly transparent fill, and writes the
 * item's name near the top over a dark outline. The lines are vertical for a horizontal item and
 * horizontal otherwise. Lines use highlightColors and the fill shadowColors, both by state.
 */
package rennetec.chart.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;

import rennetec.chart.ScreenMetrics;
import rennetec.chart.core.item.LineItem;
import rennetec.chart.core.item.SceneNode;

/**
 * Two lines + Fill.
 */
public class TickRenderer extends BitmapDrawer {

	@Override
	public void draw(Canvas g, SceneNode i) {		
		// Requires a LineItem; ThemeRenderer sets this renderer as a LineItem's content renderer.
		LineItem h = (LineItem)i;
		
		paint.setStrokeWidth(ScreenMetrics.toPixels(0.006f, 3));
				
		RectF r = h.getDrawBounds();
		
		float g_ = h.getItemSize();
		paint.setColor(highlightColors[i.getState()]);
				
		if (h.isHorizontal()) {
			// Two lines getItemSize() apart, centred on the bounds: centre 100 and gap 20 give lines at
			// 90 and 110.
			float x1 = r.centerX() - 0.5f*g_;
		    g.drawLine(x1, r.top, x1, r.bottom, paint);
		    x1 += g_;
		    g.drawLine(x1, r.top, x1, r.bottom, paint);
		}
		else {
			float x1 = r.centerY()- 0.5f*g_;
			g.drawLine(r.left, x1, r.right, x1, paint);
			x1 += g_;
		    g.drawLine(r.left, x1, r.right, x1, paint);
		}
		
		paint.setStyle(Style.FILL);
		paint.setColor(shadowColors[i.getState()]);
		paint.setAlpha(12); // Very light.
		g.drawRect(r, paint);
	
		if (h.getName() != null)
		{
			paint.setTextAlign(Align.CENTER);
		    paint.setTextSize(h.getDrawBounds().height() * 0.17f);
		    float x = h.getDrawBounds().centerX();
		    // Text size is 17% of the bounds height and the baseline sits one text size below the
		    // top: a 100-tall item gets size 17 with its baseline 17 below the top.
		    float y = h.getDrawBounds().top + paint.getTextSize();

		    paint.setColor(0x99000000);
		    paint.setStyle(Style.STROKE);
		    paint.setStrokeWidth(paint.getTextSize() * 0.15f);
		    g.drawText(h.getName(), x, y, paint);
		    paint.setStyle(Style.FILL);
		    
			// The name is filled solid white for states 2 and up and translucent white below that,
			// over the dark outline drawn first.
			if (i.getState() >= 2) {
			    paint.setColor(Color.WHITE);
			}
			else
			{
				paint.setColor(0x99FFFFFF);
			}
			
		    g.drawText(h.getName(), x, y, paint);
		}
	}		
}
