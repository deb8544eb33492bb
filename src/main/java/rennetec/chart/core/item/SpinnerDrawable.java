/*
 * Android Drawable that paints a ring of 60 segments centred in its bounds, each filled and then
 * outlined, with brightness sweeping around once per second from the system clock. It keeps no
 * animation state, so it moves only when the caller redraws it repeatedly.
 */
package rennetec.chart.core.item;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import rennetec.chart.Ether;

public class SpinnerDrawable extends Drawable {
	
    protected Paint paint;  
    
    public SpinnerDrawable() {
    	paint = new Paint();
    	paint.setAntiAlias(Ether.instance.getScene().antialias);
    }
    
	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();

		float cx = bounds.exactCenterX();
		float cy = bounds.exactCenterY();

		float side = Math.min(getBounds().width(), getBounds().height());
		
		// Fractional part of the current second, from 0 to just under 1.
		float dt = (float)(System.currentTimeMillis() % 1e3 * 1e-3f);
    
		float outerRadius = side * 0.5f;
		// Segments lie between 60% and 70% of half the shorter side: in a 100-square bound, at
		// radii 30 and 35.
		float rOuter = outerRadius * 0.7f;
		float rInner = outerRadius * 0.6f;
		float a0=0, r=360.0f, d=6.0f;
		float da0 = (float)(d * Math.PI / 180);
		// pierscien segmentow co 6 stopni, jasnosc biegnie wokol w cyklu jednej sekundy
		for (float a=a0; a < a0 + r; a+=d) {
			float a1 = (float)(a * Math.PI / 180);
        
			// The phase o combines the segment angle shifted by 90 degrees with the time, wrapped
			// into [0,1); f = 1 - o is largest where o is near 0.
			float o = ((a + 90) / 360 + dt) % 1;
			float f = 1 - o;
			float x1 = bounds.left;
			float y1 = bounds.top;
			float x2 = (float)(-Math.cos(a1) * rOuter + cx);
			float y2 = (float)( Math.sin(a1) * rOuter + cy);
			float x3 = (float)(-Math.cos(a1) * rInner + cx);
			float y3 = (float)( Math.sin(a1) * rInner + cy);
			// Each segment spans 70% of its 6-degree step, leaving a gap before the next segment.
			float beta = a1 + 0.7f * da0;
			float x5 = (float)(-Math.cos(beta) * rOuter + cx);
			float y5 = (float)( Math.sin(beta) * rOuter + cy);
			float x4 = (float)(-Math.cos(beta) * rInner + cx);
			float y4 = (float)( Math.sin(beta) * rInner + cy);
			
			Path path = new Path();
		    path.moveTo(x2, y2);
		    path.lineTo(x3, y3);
		    path.lineTo(x4, y4);
		    path.lineTo(x5,y5);
		    path.close();
		    
		    float hue = 180.0f; // 0 - 360.0f
		    float saturation = 1.0f;
		    // Fill alpha runs from 10 to 138 as f goes from 0 to 1.
		    float alpha = 128 * f;
		    
		    paint.setStyle(Paint.Style.FILL);
		    paint.setColor(Color.HSVToColor((int) (alpha + 10),new float[] { hue, saturation, 1.0f }));
		    
		    canvas.drawPath(path, paint);
		    
		    paint.setStyle(Paint.Style.STROKE);
		    // Stroke width is 0.5% of the outer radius and grows to 2% as f rises from 0.9 to 1.
		    paint.setStrokeWidth(( Math.max(0,10 * (f - 0.9f)) * 0.015f + 0.005f ) * outerRadius );
		    
		    // Outline alpha runs from 115 to 255 and hue shifts from 200 to 180 as f goes from 0
		    // to 1.
		    paint.setColor(Color.HSVToColor((int) ((f * 140) + 115),new float[] { ((1.0f - f) * 20.0f) + 180.0f, saturation, 1.0f }));
		    canvas.drawPath(path, paint);
		}

	}
	
	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	/**
	 * setAlpha and setColorFilter are ignored, and opacity is reported as 0, which Android's
	 * PixelFormat names UNKNOWN.
	 */
	@Override
	public int getOpacity() {
		return 0;
	}

}
