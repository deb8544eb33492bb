/*
 * Slides an AnimatedItem vertically by setting its matrix instead of drawing. A rising item moves
 * up into place, a falling one moves back down by its own height, and a finished one gets the
 * identity matrix.
 */
package rennetec.chart.render;

import android.graphics.Canvas;
import android.graphics.Matrix;

import rennetec.chart.core.animation.AnimatedItem;
import rennetec.chart.core.base.BaseDrawable;
import rennetec.chart.core.item.SceneNode;

/** The slide in and slide out effect.
 */
public class SlideRenderer extends BaseDrawable {

	public SlideRenderer() 
	{
	}
	
	private void applyOffset(Canvas g, AnimatedItem node, float progress)
	{
	    Matrix m = new Matrix();
        // Progress 0 offsets by the full height and 1 leaves the item in place.
        m.postTranslate(0, (1 - progress) * node.getLocalBounds().height());
        node.setMatrix(m);
	}

	@Override
	public void draw(Canvas g, SceneNode i) {
		AnimatedItem node = (AnimatedItem)i;
		
		if (node.isFinished()) {
			node.setMatrix(new Matrix());
		} else if (node.isRising()) {
		    applyOffset(g, node, node.getRisingProgress());
		} else if (node.isFalling()) {
		    applyOffset(g, node, 1 - node.getFallingProgress());
		}
	}
}
