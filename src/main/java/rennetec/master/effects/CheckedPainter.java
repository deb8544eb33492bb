/*
 * Draws a check box square for a CheckBoxWidget inside its box bounds. When the widget is checked,
 * a white check mark is stroked first, then a translucent dark rounded square and an outline in
 * strokeColor are drawn over it. All sizes scale with the box width, and each call leaves the
 * shared paint in FILL style.
 */
package rennetec.master.effects;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import rennetec.chart.core.base.BaseDrawable;
import rennetec.chart.core.item.SceneNode;
import rennetec.chart.core.item.CheckBoxWidget;

public class CheckedPainter extends BaseDrawable
{
	/**
	 * Outline colour, opaque white by default; MasterTheme.applyHueSaturation replaces it with its
	 * pressed outline colour.
	 */
	protected int strokeColor = 0xffffffff;
	protected ColorFilter desaturateFilter;
	public CheckedPainter()
	{
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		desaturateFilter = new ColorMatrixColorFilter(matrix);
	}
	@Override
	public void draw(Canvas canvas,SceneNode target)
	{		
	    CheckBoxWidget checkBox = (CheckBoxWidget) target;	  		   	
		RectF box = checkBox.getBoxBounds();
		if(checkBox.isChecked())
		{			
			this.paint.setColor(0xccffffff);
			this.paint.setStyle(Paint.Style.STROKE);		
			// The check mark stroke is 15% of the box width, e.g. 6 px for a 40 px box.
			float mystroke = (box.width()*0.15f);
			this.paint.setStrokeWidth(mystroke);
			// Check mark
			Path myPath = new Path(); 
			final float xoffset = box.centerX();
			final float yoffset = box.centerY();
			final float xfactor = box.width();
			final float yfactor = xfactor;
			
			// Points are offsets from the box centre scaled by width only, so the mark assumes a
			// square box; for a 40 px box centred at (20,20) the path runs (10,18), (17.6,28),
			// (32,8).
			myPath.moveTo(xoffset - xfactor*0.25f,yoffset - yfactor*0.05f); 
			myPath.lineTo(xoffset - xfactor*0.06f,yoffset + yfactor*0.2f); 
			myPath.lineTo(xoffset + xfactor*0.3f,yoffset - yfactor*0.3f); 
			canvas.drawPath(myPath, this.paint);						
		}
		// The dark square uses whatever style the paint has here: STROKE after the check mark,
		// otherwise the style left by the previous call.
		this.paint.setColor(0x66000000);
		float radius = (box.width()*0.15f);

			canvas.drawRoundRect(box, radius, radius, paint);	
			this.paint.setStyle(Paint.Style.STROKE);		
			this.paint.setColor(strokeColor);
			// The outline is half the corner radius wide, which is 7.5% of the box width.
			this.paint.setStrokeWidth(radius*0.5f);
			canvas.drawRoundRect(box, radius, radius, paint);		
		this.paint.setStyle(Paint.Style.FILL);
	}
}
