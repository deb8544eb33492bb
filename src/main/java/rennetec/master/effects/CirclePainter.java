/*
 * Draws a round toggle for a CheckBoxWidget: a white dot at 46% of the radius when checked, then a
 * translucent dark disc and a strokeColor ring, all centred in the box bounds and sized from its
 * width. For a 40 px box the radius is 20, the dot 9.2 and the ring 3 px wide.
 */
package rennetec.master.effects;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import rennetec.chart.core.base.BaseDrawable;
import rennetec.chart.core.item.SceneNode;
import rennetec.chart.core.item.CheckBoxWidget;

public class CirclePainter extends BaseDrawable
{
	protected int strokeColor = 0xffffffff;
	@Override
	public void draw(Canvas canvas,SceneNode target)
	{		
	    CheckBoxWidget checkBox = (CheckBoxWidget) target;	  		   		
		RectF box = checkBox.getBoxBounds();
		final float centerX = box.centerX();
		final float centerY = box.centerY();
		final float xfactor = box.width();
		final float radius = xfactor*0.5f;
		if(checkBox.isChecked())
		{			
			this.paint.setColor(0xccffffff);
			this.paint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(centerX, centerY, radius*0.46f, paint);			
		}
		// The dark disc keeps the style set before it: FILL when checked, otherwise the style left
		// by the previous call.
		this.paint.setColor(0x66000000);
		float mystroke = (box.width()*0.15f);
		canvas.drawCircle(centerX, centerY, radius, paint);
		this.paint.setStyle(Paint.Style.STROKE);
		
		this.paint.setColor(strokeColor);
	
		this.paint.setStrokeWidth(mystroke*0.5f);
		canvas.drawCircle(centerX, centerY, radius, paint);
		this.paint.setStyle(Paint.Style.FILL);
	}
}
