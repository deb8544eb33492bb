/*
 * Draws a slider knob for BarElement targets and ignores other nodes. The knob sits at the
 * progress fraction along the bounds' width and is sized from their height. It has a radial shade,
 * an outline, an optional bitmap fitted inside, and a percentage label while the state is 2 or
 * more. State 0 dims the shade, outline and bitmap.
 */
package rennetec.master.effects;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import rennetec.chart.core.base.BaseDrawable;
import rennetec.chart.core.item.SceneNode;
import rennetec.chart.core.item.BarElement;

public class RadialSlider extends BaseDrawable
{
	@Override
	public void draw(Canvas canvas,SceneNode target)
	{
	    if(target instanceof BarElement)
	    {
	    	final BarElement e = (BarElement) target;
	    	final float total_width = e.getDrawBounds().width();
			final int bar_marker_color = 0xff00ff00;
			this.paint.setColor(bar_marker_color);
			// Example: left 10, width 200 and progress 0.25 give x 60; height 40 gives radius 20.
			final float x = e.getDrawBounds().left + total_width*e.getProgress();
			final float y = e.getDrawBounds().centerY();
			final float radius = e.getDrawBounds().height()*0.5f;
			final int marker_color = (target.getState() == 0 ? 0x99444444 :  0x99FFFFFF);			
			// The shade runs from translucent black at the centre to the state's colour at the
			// rim.
			final Shader shades = new RadialGradient(x,y, radius,
					0x99000000,marker_color,Shader.TileMode.CLAMP);
			this.paint.setShader(shades);
			this.paint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(x, y, radius, paint);
			this.paint.setShader(null);
			final int colour = (target.getState() == 0 ? 0xff666666 : 0xffffffff);
			this.paint.setColor(colour);
			this.paint.setStyle(Paint.Style.STROKE);
			this.paint.setStrokeWidth(radius*0.05f);
			canvas.drawCircle(x,y, radius, paint);

			if(e.getBitmap() != null)
			{
				final int bw = e.getBitmap().getWidth();
				final int bh = e.getBitmap().getHeight();
				// Fits the bitmap to the diameter times its scale, keeping the aspect ratio. A
				// 64×32 bitmap in a 40 px diameter at scale 1 gets min(0.625, 1.25) = 0.625 and
				// draws at 40×20, centred on the knob.
				final float ws = radius*2*e.getBitmapScale()/bw;
				final float hs = radius*2*e.getBitmapScale()/bh;
				float minimum_scale = Math.min(ws, hs);
				Matrix mx = new Matrix();
				mx.postScale(minimum_scale,minimum_scale);
				mx.postTranslate(x - bw * minimum_scale*0.5f, y - bh* minimum_scale*0.5f);									
				if(target.getState() == 0)
				{
					// Half alpha for state 0, restored to opaque afterwards so later draws are
					// unaffected.
					this.paint.setAlpha(128);					
					canvas.drawBitmap(e.getBitmap(),mx, this.paint);	    				
					this.paint.setAlpha(255);
				}
				else
				{
					canvas.drawBitmap(e.getBitmap(),mx,this.paint);                                               						
				}
			}
			
			if(target.getState() >= 2)
			{
				final float tsize = 0.8f*radius; 
				paint.setTextSize(tsize);
				this.paint.setTextAlign(Paint.Align.CENTER);
				// Progress is truncated to a whole percent, e.g. 0.256 shows 25.
				final String st = "" + (int)(e.getProgress()*100);
				// The text is drawn twice, a black stroke for an outline and then a white fill on
				// top. The 0.35 text-size offset lowers the baseline so the text sits near the
				// knob's centre.
				this.paint.setStyle(Paint.Style.STROKE);
				this.paint.setStrokeWidth(radius*0.2f);
				this.paint.setColor(0xff000000);
				canvas.drawText(st,x,y + paint.getTextSize()*0.35f, paint);
				this.paint.setStyle(Paint.Style.FILL);
				this.paint.setColor(0xFFFFFFFF);
				canvas.drawText(st,x,y + paint.getTextSize()*0.35f,paint);
			}
	    }
	}
}
