/*
 * Draws a BarElement's thumb at its progress position. The thumb is a rounded bar filled with a
 * vertical gradient from the state's shadow color to its highlight color and outlined in the
 * highlight color. The element's bitmap, if any, is centred on it.
 */
package rennetec.chart.render;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Shader;

import rennetec.chart.core.item.BarElement;
import rennetec.chart.core.item.SceneNode;

/** A glowing thumb.
 */
public class ThumbRenderer extends LineRenderer {

	@Override
	public void draw(Canvas g, SceneNode s) {
		if (s instanceof BarElement) 
		{
			BarElement b = (BarElement) s;
			RectF rf = b.getDrawBounds();
			float w = rf.width();
			float w2 = rf.height()*0.25f;
			paint.setColor(0xFF00FF00);
			float p = rf.left + w * b.getProgress();
			float t = rf.centerY();
			// The thumb is a quarter of the bar height wide, centred at left + width * progress:
			// width 300, height 40 and progress 0.5 span 145 to 155 past the left edge.
			RectF rf2 = new RectF(p - 0.5f*w2, rf.top, 0.5f*w2 + p, rf.bottom);
			float r = rf.height()*0.1f;
			
			int endColor = highlightColors[s.getState()];
			
			Shader s2 = new LinearGradient(0f, rf.top, 0f, rf.bottom, shadowColors[s.getState()], endColor, Shader.TileMode.CLAMP);
			paint.setShader(s2);
			paint.setStyle(Style.FILL);
			
			g.drawRoundRect(rf2, r, r, paint);		
			// The shader is cleared so the outline and later uses of the paint draw in a plain
			// color.
			paint.setShader(null);
			
			
			int borderColor = highlightColors[s.getState()];
			paint.setColor(borderColor);
			paint.setStyle(Style.STROKE);
			paint.setStrokeWidth( 0.05f * w2);
			g.drawRoundRect(rf2, r, r, paint);
			
			if (b.getBitmap() != null) {
				int bw = b.getBitmap().getWidth();
				int bh = b.getBitmap().getHeight();
				
				float scale = Math.min( w2*2*b.getBitmapScale()/bw,  w2*rf.height()*2*b.getBitmapScale()/bh);
	            Matrix m = new Matrix();
	            m.postScale(scale, scale);
	            m.postTranslate(p - bw * (0.5f*scale), t - bh * (scale * 0.5f));
				
				// In state 0 the bitmap is drawn at half alpha, and alpha is restored for later
				// draws.
				if (s.getState() == 0) {
					paint.setAlpha(128);
					g.drawBitmap(b.getBitmap(), m, paint);
					paint.setAlpha(255);
				}
				else {
					g.drawBitmap(b.getBitmap(), m, paint);
				}
			}
		}
	}
}
