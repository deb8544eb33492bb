/*
 * Static helpers that turn unit-based values into pixels, using the current scene's scaled size or
 * the display metrics, plus small timing, rectangle and color conversions. density and pixelsPerMm
 * are filled in by setMetrics.
 */
package rennetec.chart;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

public class ScreenMetrics {
	public static float density, pixelsPerMm;
	
	public static float toPixels(float v, int units) {
		return v * ScreenMetrics.getUnitScale(units);
	}
	
	public static float getUnitScale(int units) {
		return resolveUnit(units, Ether.instance.getScene().scaledWidth, Ether.instance.getScene().scaledHeight);
	}
	
	/**
	 * Codes 1 to 4 select width, height, the smaller side or the larger side, and codes 6 and 7
	 * the metrics values; any other code gives 1. For example, unit 3 on 720x1280 returns 720.
	 */
	public static float resolveUnit(int unit, float width, float height) {
		float result;
		
		if(unit == 3) //smaller side
			result = Math.min(width, height);
		else if(unit == 4) //larger side
			result = Math.max(width, height);
		else if(unit == 1) //width
			result = width;
		else if(unit == 2) //height
			result = height;
		else if(unit == 6) //display density
			result = density;
		else if(unit == 7) //pixels per millimetre
			result = pixelsPerMm;
		else
			result = 1;
		
		return result;
	}
	
	public static float elapsedFraction(long startTime, int duration) {
		long elapsed = System.currentTimeMillis() - startTime;
		float rel = (float)((double)elapsed / ((double)duration));
		
		if(rel > 1f) 
			rel = 1f;
		
		return rel;
	}
	
	public static Rect toRect(RectF rectf) {
		return new Rect((int)rectf.left, (int)rectf.top, (int)rectf.right, (int)rectf.bottom);
	}
	
	public static void setMetrics(DisplayMetrics metrics) {
		density = metrics.density;
		// density times 160 is dots per inch, and dividing that by 25.4 gives dots per millimetre,
		// so density 2 gives about 12.6.
		pixelsPerMm = 1f / ((1f / ((float)metrics.density * 160)) * 25.4f);
	}
	
	public static float[] toHsv(int color) {
		float[] hsv = new float[3];
		int r = Color.red(color);
		int g = Color.green(color);
		int b = Color.blue(color);
		
		Color.RGBToHSV(r, g, b, hsv);
		
		return hsv;
	}
}
