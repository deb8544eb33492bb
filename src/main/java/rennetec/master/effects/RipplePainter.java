package rennetec.master.effects;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import rennetec.chart.core.item.SceneNode;
import rennetec.chart.core.base.BaseDrawable;
import rennetec.chart.core.animation.AnimatedItem;

/**
 * Draws a fading glow around an animated item and stretches the item from its center.
 */
public class RipplePainter extends BaseDrawable
{		
	private void drawRipple(Canvas canvas, final AnimatedItem item, float progress)
	{
		final RectF frame = item.getDrawBounds();
		
		// Since the size of the target shouldn't change, we scale it without altering its size by using a transform matrix:
		float diameter;
		float height;
		// Progress is eased with a sine. Width reaches full size at eased 0.5. Height is 0.1 at
		// 0.5 and 0.5*1.6+0.2 = 1.0 at 1, matching the final value.
		if(progress < 1f)
		{
			progress = (float) Math.sin(progress * Math.PI * 0.5);
			diameter = 2f * Math.min(0.5f, progress);
			height = Math.max(0f, progress - 0.5f) * 1.6f + 0.2f * progress;
		}
		else
		{
			height = 1f;
			diameter = 1f;
		}

		// Show the shimmer/glow:		
		final float fadeOut = (1f - progress);		
		
		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setColor(0xffffffff);	
		// Alpha goes from 255 at progress 0 to 55 at progress 1.
		this.paint.setAlpha((int)(200*fadeOut) + 55);
		
		// Figure out by how much to enlarge the target item:
		final float extraWidth = fadeOut * 0.4f * frame.width();
		final float extraHeight = fadeOut * 0.4f * frame.height();
		
		// Expand the drawing frame:
		final RectF enlargedFrame = new RectF(frame.left - extraWidth, frame.top - extraHeight, frame.right + extraWidth, frame.bottom + extraHeight);		
		
		// Draw the glow effect over the target:
		canvas.drawRoundRect(enlargedFrame, extraWidth, extraHeight, paint);
		
		// Scales about the frame center, so the item's bounds themselves are left untouched.
		final Matrix matrix = new Matrix();
		matrix.postScale(diameter, height, frame.centerX(), frame.centerY());
		item.setMatrix(matrix);
	}	
	@Override
	public void draw(Canvas canvas,SceneNode target)
	{
		final AnimatedItem item = (AnimatedItem) target;
		// Finished items get no glow and their matrix is left as it is.
		if(item.isFinished())
		{
			final RectF frame = target.getDrawBounds();
		}
		else
		{
			if(item.isRising())
			{
				drawRipple(canvas,item, item.getRisingProgress());				
			}
			else if(item.isFalling())
			{
				// Falling passes 1 - progress, so the rise plays in reverse.
				drawRipple(canvas,item, 1f - item.getFallingProgress());			
			}
		}	
	}
}
