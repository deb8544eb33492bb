/*
 * Turns a drag offset into a page-swipe effect on a backdrop. The current slot's actor follows the
 * drag and shrinks, while the target slot's actor is shown, shifted along a sine curve and scaled
 * by the drag amount. Orientation 1 uses the horizontal offset and scene width, and orientation 2
 * the vertical offset and height. Any other orientation keeps zero shifts and unit scales. The
 * backdrop's current and next fields are set here. Without a current slot, the scene's focused
 * actor is moved back to the origin.
 */
package rennetec.drawing;

import android.graphics.Matrix;

import rennetec.chart.core.Actor;
import rennetec.chart.core.data.Backdrop;
import rennetec.chart.core.data.DataNode;
import rennetec.chart.core.data.Slots;

public class SwipeDragHandler extends DataNode {

	public SwipeDragHandler(Backdrop scene)
	{
		super(scene);
	}

	@Override
	public void updateOffset(float offsetX, float offsetY)
	{
		Slots t = backdrop.getCurrentSlot();

		if (t != null)
		{
			// The actor is read before t is replaced by the target, so slide stays the current
			// slot's actor.
			Actor slide = t.actor;
			float bounceX = 0;
			float bounceY = 0;
			float bounceFactorX = 1;
			float bounceFactorY = 1;

			float dropShiftX = 0;
			float dropShiftY = 0;
			float dropFactorX = 1;
			float dropFactorY = 1;

			t = findTarget(t, offsetX, offsetY);

			if (backdrop.getOrientation() == 1)
			{
				float width = backdrop.getScene().getBounds().width();
				// The offset acts as a fraction of the scene width. With offsetX 0.5 and width
				// 1000, the slide moves 500 and its y scale is 0.8. The target is scaled by 0.5
				// and shifted by minus sin(pi/2) times 400, which is -400.
				bounceX = offsetX * width;

				bounceFactorY = 1.0f - Math.abs(offsetX) * 0.4f;

				dropFactorX = Math.abs(offsetX);
				dropFactorY = Math.abs(offsetX);

				if (offsetX >= 0)
				{
					dropShiftX = (float) -(Math.sin(offsetX * Math.PI) * 0.4f * width);
					// Both axes of the slide share the same shrink factor.
					bounceFactorX = bounceFactorY;
				}
				else
				{
					dropShiftX = (float) -(Math.sin(offsetX * Math.PI) * 0.4f * width);
					bounceFactorX = bounceFactorY;
				}
			}
			else if (backdrop.getOrientation() == 2)
			{
				float height = backdrop.getScene().getBounds().height();
				bounceY = offsetY * height;

				bounceFactorY = 1.0f - Math.abs(offsetY) * 0.4f;

				dropFactorX = Math.abs(offsetY);
				dropFactorY = Math.abs(offsetY);

				if (offsetY >= 0)
				{
					dropShiftY = (float) -(Math.sin(offsetY * Math.PI) * 0.4f * height);
					bounceFactorX = bounceFactorY;
				}
				else
				{
					dropShiftY = (float) -(Math.sin(offsetY * Math.PI) * 0.4f * height);
					bounceFactorX = bounceFactorY;
				}
			}

			// current is set even when no target is found.
			backdrop.current = slide;

			// With no target, only current is set and nothing is moved or scaled.
			if (t != null)
			{	
				slide.moveTo(bounceX, bounceY);

				t.actor.moveTo(dropShiftX, dropShiftY);
				t.actor.setVisible(true);

				Matrix bm = new Matrix();
				// Scaling about the slide's center makes it shrink in place instead of toward the
				// origin.
				bm.postScale(bounceFactorX, bounceFactorY, slide.getDrawBounds().centerX(), slide.getDrawBounds().centerY());
				slide.setMatrix(bm);

				t.actor.setScaleAt(dropFactorX, dropFactorY);

				backdrop.current = slide;
				backdrop.next = t.actor;

				t.actor.setVisible(true);
			}
		}
		else
		{
			// With no current slot, the focused actor is moved back to the origin.
			backdrop.getScene().getFocusedActor().moveTo(0.0f, 0.0f);
		}
	}
}
