/*
 * Applies the inherited scale when enabled, then draws check box widgets only, into the node's
 * bounds with the box's width cut off the left edge; other nodes get only the scale.
 */
package rennetec.master.effects;

import android.graphics.Canvas;
import android.graphics.RectF;

import rennetec.chart.core.item.SceneNode;
import rennetec.chart.core.item.CheckBoxWidget;

public class ItemPainter extends ScaleEffect
{
	@Override
	public void draw(Canvas canvas,SceneNode target)
	{
		if(this.enabled)
			applyScale(target,scaleAmount);
		if(target instanceof CheckBoxWidget)
		{		
			CheckBoxWidget checkBox = (CheckBoxWidget)target;
			// Leave out the area taken by the check box itself
			float aw = 0;
			if(checkBox.getBoxBounds() != null)
				aw = checkBox.getBoxBounds().width();
			// Example: bounds with left 0 and a box 24 px wide give a rectangle starting at 24; a
			// null box leaves the bounds whole.
			RectF new_bounds = new RectF(aw + checkBox.getDrawBounds().left,
					checkBox.getDrawBounds().top,
					checkBox.getDrawBounds().right,
					checkBox.getDrawBounds().bottom);										
			drawInRect(canvas,target,new_bounds);				
		}
	}
}
