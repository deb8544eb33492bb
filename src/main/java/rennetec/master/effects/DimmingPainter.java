/*
 * Shrinks the target through ScaleEffect.applyScale with a delta of -0.1, then hands the drawing
 * to SplitRenderer.
 */
package rennetec.master.effects;

import android.graphics.Canvas;

import rennetec.chart.core.item.SceneNode;
import rennetec.chart.render.SplitRenderer;

public class DimmingPainter extends SplitRenderer
{
	@Override
	public void draw(Canvas canvas,SceneNode target)
	{
		ScaleEffect.applyScale(target,-0.1f);
		super.draw(canvas,target);
	}
}
