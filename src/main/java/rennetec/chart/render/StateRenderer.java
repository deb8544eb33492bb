/*
 * Draws a ToggleNode in the same order as FramedRectRenderer, fill, base drawing, then outline,
 * except that a checked toggle always uses color index 2 instead of its state.
 */
package rennetec.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint.Style;

import rennetec.chart.core.item.SceneNode;
import rennetec.chart.core.item.ToggleNode;

/**
 * Slight different {@link FramedRectRenderer}.
 */
public class StateRenderer extends BitmapDrawer {

	@Override
	public void draw(Canvas g, SceneNode i) {
		drawFill(g, i);
		super.draw(g, i);
		drawStroke(g, i);
	}
	
	public void drawFill(Canvas g, SceneNode i) {
		// The cast requires a ToggleNode; ThemeRenderer sets this renderer only as a toggle's
		// background.
		ToggleNode tog = (ToggleNode) i;
		paint.setStyle(Style.FILL);
		int state = tog.isChecked() ? 2 : i.getState();
		paint.setColor(shadowColors[state]);
	    g.drawRect(i.getDrawBounds(), paint);
	}
	
	public void drawStroke(Canvas g, SceneNode i) {
		ToggleNode tog = (ToggleNode) i;
		paint.setStyle(Style.STROKE);
		int state = tog.isChecked() ? 2 : i.getState();
		paint.setColor(highlightColors[state]);
	    g.drawRect(i.getDrawBounds(), paint);
	}
}
