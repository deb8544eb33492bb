/*
 * Animates the switch between the backdrop's current slot actor and the target found for an
 * offset. updateOffset turns the offset into shrink and grow scales and visibility flags.
 * drawFrame arranges the pair, applies those flags and draws the next actor under the current one.
 * The flags persist between calls, so drawFrame shows whatever the last updateOffset decided.
 */
package rennetec.master.effects;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import rennetec.chart.core.Actor;
import rennetec.chart.core.data.DataNode;
import rennetec.chart.core.data.Slots;
import rennetec.chart.core.data.Backdrop;

public class PairTransition extends DataNode
{
	private boolean firstVisible,secondVisible;
	private Paint paint = new Paint();
	public PairTransition(Backdrop d)
	{
		super(d);
	}
	@Override
	public void updateOffset(float nx, float ny) 
	{
		float second = 1;
		Slots s = backdrop.getCurrentSlot();
		if(s != null)
		{					
			Actor mya = s.actor;
			Slots meta = this.findTarget(s,nx,ny);
			float first = 1;
			float second_diff = 1;
			float first_diff = 1;		
			
			// The current item shrinks away during the first half of the offset, the next one grows during the second half
			if(backdrop.getOrientation() == 1)
			{
				// Example: nx 0.3 gives the current actor an x scale of 0.4 and the next 0; nx
				// 0.75 gives the current actor 0 and the next 0.5.
				first_diff = 1 - Math.min(Math.abs(nx)*2,1);
				second = Math.max(Math.abs(nx) - 0.5f, 0)*2;
			}
			else if(backdrop.getOrientation() == 2)
			{
				first = 1 - Math.min(Math.abs(ny)*2,1);
				second_diff = Math.max(Math.abs(ny) - 0.5f, 0)*2;
				// ny is copied into nx so the visibility test below works for both orientations;
				// any other orientation forces nx to 0, leaving only the current actor visible.
				nx = ny;
			}
			else
			{
				nx = 0;
			}
				
			// An offset of exactly 0.5 hides both actors.
			if(Math.abs(nx) > 0.5f)
			{
				firstVisible = false;
				secondVisible = true;
			}
			else if(Math.abs(nx) < 0.5f)
			{
				firstVisible = true;
				secondVisible = false;
			}
			else
			{
				firstVisible = false;
				secondVisible = false;
			}
			backdrop.current = mya;			
			if(meta != null)
			{
				Matrix ms = new Matrix();
				ms.postScale(first_diff,first,mya.getDrawBounds().centerX(),mya.getDrawBounds().centerY());
				mya.setMatrix(ms);
				backdrop.next = meta.actor;			
				Matrix mt =  new Matrix();
				// The next actor is scaled about the current actor's centre.
				mt.postScale(second,second_diff,mya.getDrawBounds().centerX(), mya.getDrawBounds().centerY());
				meta.actor.setMatrix(mt);				
				meta.actor.setVisible(true);
			}
			else
			{
				// Without a target, the current actor's scale is reset to identity.
				mya.setMatrix(new Matrix()); 
			}
		}		
	}
	@Override
	public void drawFrame(Canvas canvas)
	{
			this.backdrop.arrange(this.backdrop.current, this.backdrop.next);
			applyVisibility(this.backdrop.current,this.backdrop.next);
			// The next actor is drawn first so the current one lies on top.
			if(this.backdrop.next != null)
				this.backdrop.next.draw(canvas);
			this.backdrop.current.draw(canvas);
	}
	@Override
	public void applyVisibility(Actor one,Actor two)
	{
		one.setVisible(firstVisible);
		if(two != null)
			two.setVisible(secondVisible);
	}
}
