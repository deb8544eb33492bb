/*
 * Draws a node as a rectangle filled with shadowColors, then the inherited BitmapDrawer drawing,
 * then an outline in highlightColors on top, both colors picked by the node's state.
 */
package rennetec.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint.Style;

import rennetec.chart.core.item.SceneNode;

/**
 * Frame + Fill.
 */
public class FramedRectRenderer extends BitmapDrawer {

	@Override
	public void draw(Canvas g, SceneNode i) {
		drawFill(g, i);
		super.draw(g, i);
		drawStroke(g, i);
	}
	
	public void drawFill(Canvas g, SceneNode s) {
		paint.setStyle(Style.FILL);
		paint.setColor(shadowColors[s.getState()]);
	    g.drawRect(s.getDrawBounds(), paint);
	}
	
	public void drawStroke(Canvas g, SceneNode s) {
		paint.setStyle(Style.STROKE);
		paint.setColor(highlightColors[s.getState()]);
	    g.drawRect(s.getDrawBounds(), paint);
	}
}
