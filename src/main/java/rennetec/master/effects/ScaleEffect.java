/*
 * Shrinks or grows a scene node while drawing: draw calls applyScale before the inherited draw,
 * which sets a matrix scaling about the centre of the node's draw bounds, or clears it when the
 * factor is 0 or 1.
 */
package rennetec.master.effects;

import android.graphics.Canvas;
import android.graphics.Matrix;

import rennetec.chart.ScreenMetrics;
import rennetec.chart.core.item.SceneNode;
import rennetec.chart.render.BitmapDrawer;

public class ScaleEffect extends BitmapDrawer {

	public boolean enabled = true;
	public boolean reversed = false;
	public float scaleAmount = -0.1f;

	public static void applyScale(final SceneNode itemNode, final float scale) {
		float particleScale = 0.0f;
		itemNode.getDrawBounds();
		// State 2 and up runs the factor from 1 toward 1 + scale; scale -0.1 at fraction 0.5 gives
		// 0.95. The negated test also maps a NaN fraction to 1.
		if (itemNode.getState() >= 2) {
			float fraction = ScreenMetrics.elapsedFraction(itemNode.getLastHoldTime(), 150);
			if (!(fraction < 1.0f)) fraction = 1.0f;
			particleScale = fraction * scale + 1.0f;
		}
		// State 1 with a positive press time runs it back from 1 + scale to 1; other states leave
		// the factor at 0.
		if (itemNode.getState() == 1 && itemNode.getPressTime() > 0) {
			float fraction = ScreenMetrics.elapsedFraction(itemNode.getPressTime(), 200);
			if (!(fraction < 1.0f)) fraction = 1.0f;
			particleScale = (1.0f - fraction) * scale + 1.0f;
		}
		if (particleScale == 0.0f || particleScale == 1.0f) {
			itemNode.setMatrix((Matrix) null);
		} else {
			final Matrix matrix;
			matrix = new Matrix();
			matrix.postScale(particleScale, particleScale, itemNode.getDrawBounds().centerX(), itemNode.getDrawBounds().centerY());
			float[] mx = new float[9];
			matrix.getValues(mx);
			matrix.setValues(mx);
			itemNode.setMatrix(matrix);
		}
	}

	@Override
	public void draw(Canvas canvas, SceneNode itemNode) {
		if (enabled) applyScale(itemNode, scaleAmount);
		super.draw(canvas, itemNode);
	}
}
