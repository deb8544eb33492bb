/*
 * Draws a track for a LineItem: two translucent parallel lines through the middle, set item size
 * apart, and a gradient that darkens both ends of the bounds. It adds an outline that brightens
 * when the state exceeds 1, and the item's name when it has one. isHorizontal selects the
 * orientation of each part.
 */
package rennetec.master.effects;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import rennetec.chart.render.BitmapDrawer;
import rennetec.chart.core.item.SceneNode;
import rennetec.chart.core.item.LineItem;

public class TrackPainter extends BitmapDrawer
{
	@Override
	public void draw(Canvas canvas,SceneNode target)
	{
		LineItem v = (LineItem) target;		
		this.paint.setColor(0x99ffffff);
		float line_width = 0.0f;
		RectF b = v.getDrawBounds();
		line_width = v.getItemSize();
		// When isHorizontal is true the lines are vertical and centred on x: centre 100 and size
		// 10 give lines at 95 and 105. Otherwise they are horizontal and centred on y. The stroke
		// width is whatever the paint holds.
		if(v.isHorizontal())
		{
			float cx = b.centerX() - line_width*0.5f;
			float from = b.top;
			float to = b.bottom;
			canvas.drawLine(cx,from,cx,to,this.paint);
			cx += line_width;
			canvas.drawLine(cx,from,cx,to,this.paint);		
		}
		else
		{
			float cx = b.left;
			float from = b.right;
			float to = b.centerY() - line_width*0.5f;
			canvas.drawLine(cx,to,from,to,this.paint);
			to += line_width;
			canvas.drawLine(cx,to,from,to,this.paint);		
		}
		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setAlpha(255);
		float left = 0, right = 0, top = 0, bottom = 0;
		boolean vertical = v.isHorizontal();
		// When isHorizontal is true the gradient runs left to right across the width, otherwise
		// top to bottom.
		if(vertical)
		{
			left = b.left;
			top = b.top;
			right = b.right;
			bottom = b.top;			
		}
		else
		{
			left = b.left;
			top = b.top;
			right = b.left;
			bottom = b.bottom;						
		}
		// Opaque black at both ends, fading to transparent between 20% and 80%.
		final int color0 = 0xff000000;
		final int color1 = 0x00000000;
		final float stop0 = 0.0f;
		final float stop1 = 0.2f;
		final float stop2 = 0.8f;
		final float stop3 = 1.0f;
		Shader s = new LinearGradient(left,top,right,bottom, new int[]{color0,color1,color1,color0},
				new float[]{stop0,stop1,stop2,stop3},Shader.TileMode.MIRROR);
		this.paint.setShader(s);
		canvas.drawRect(b, paint);
		this.paint.setShader(null);
		final int colour = (target.getState() > 1 ? 0xffffffff : 0xffbbbbbb);
		this.paint.setColor(colour);
		this.paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(b, paint);			
		if(v.getName() != null)
		{
			this.paint.setTextAlign(Paint.Align.CENTER);	
			// The text size is 17% of the bounds' height, and the baseline sits one text size
			// below the top.
			this.paint.setTextSize(v.getDrawBounds().height()*0.17f);
			float x = v.getDrawBounds().centerX();
			float y = v.getDrawBounds().top + paint.getTextSize(); 
			// The name is drawn as a dark stroked outline, then filled white when the state is 2
			// or more and translucent white otherwise.
			this.paint.setColor(0x99000000);
			this.paint.setStyle(Paint.Style.STROKE);
			this.paint.setStrokeWidth(paint.getTextSize()*0.15f);
			canvas.drawText(v.getName(), x, y, this.paint);			
			this.paint.setStyle(Paint.Style.FILL);		
			if(v.getState() >= 2)
				this.paint.setColor(0xffffffff);
			else
				this.paint.setColor(0x99ffffff);
			canvas.drawText(v.getName(), x, y, this.paint);
		}
	}
}
