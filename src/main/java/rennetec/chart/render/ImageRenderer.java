/*
 * Draws a CheckBoxWidget's box: its bitmap scaled to fit and greyed while unchecked, or without a
 * bitmap a dot when checked, followed by a translucent fill and an outline of the box.
 */
package rennetec.chart.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint.Style;
import android.graphics.RectF;

import rennetec.chart.core.item.CheckBoxWidget;
import rennetec.chart.core.item.SceneNode;

/**
 * Bitmap + Checkbox.
 */
public class ImageRenderer extends BitmapDrawer {

	protected ColorFilter grayFilter;
	
	public ImageRenderer() {
		super();
		
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		grayFilter = new ColorMatrixColorFilter(matrix); 
	}
	
	@Override
	public void draw(Canvas g, SceneNode i) 
	{		
		// Only CheckBoxWidget nodes may use this renderer; ThemeRenderer sets it as their content
		// renderer.
		CheckBoxWidget c = (CheckBoxWidget) i;
		RectF r = c.getBoxBounds();
		
		if (c.getBitmap() != null) {

			Bitmap b = c.getBitmap();
			int bw = b.getWidth();
			int bh = b.getHeight();
			
			// A uniform scale that fits the whole bitmap: a 200x200 bitmap in a 100x50 box gets
			// 0.25 and is drawn 50x50 at the box's top-left corner.
			float scale = Math.min(r.width()/bw, r.height()/bh);
            Matrix m = new Matrix();
            m.postScale(scale, scale);
            m.postTranslate(r.left, r.top);
			
			if (!c.isChecked()) {
				paint.setColorFilter(grayFilter);
			}
			
			g.drawBitmap(b, m, paint);
			
			if (!c.isChecked()) {
				// The grey filter is removed because the paint is shared with later drawing.
				paint.setColorFilter(null);
			}
		}
		else if (c.isChecked())
		{
		    paint.setColor(highlightColors[i.getState()]);
		    g.drawCircle(r.centerX(), r.centerY(), r.width()*0.2f, paint);
		}
		
	    paint.setColor(shadowColors[i.getState()]);
	    paint.setAlpha(102); // 0 - 255, 40% opacity
	    g.drawRect(r, paint);
	    paint.setStyle(Style.STROKE);
	    paint.setColor(highlightColors[i.getState()]);
	    paint.setStrokeWidth(r.width()*0.1f);
	    g.drawRect(r, paint);
	    
	    // Restores the fill style so the shared paint does not keep drawing outlines.
	    paint.setStyle(Style.FILL);
	}
}
