package rennetec.chart.render;

import android.graphics.Canvas;

import rennetec.chart.core.item.SceneNode;

/**
 * Only the base drawing of {@link BitmapDrawer}.
 */
public class DefaultRenderer extends BitmapDrawer {

	/**
	 * Adds nothing to the BitmapDrawer base drawing.
	 */
	@Override
	public void draw(Canvas g, SceneNode s) {
		super.draw(g, s);
	}
}
