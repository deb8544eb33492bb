/*
 * Draws a BarElement as two horizontal lines across its draw bounds, one stroke width apart around
 * the vertical centre, the upper opaque and the lower faint.
 */
package rennetec.chart.render;

import android.graphics.Canvas;
import android.graphics.Shader;

import rennetec.chart.core.item.BarElement;
import rennetec.chart.core.item.SceneNode;

/**
 * Two parallel lines.
 */
public class LineRenderer extends BitmapDrawer {
	
	protected float ratio = 0.05f;
	protected Shader shader;
	private boolean useShader;
	
	@Override
	public void draw(Canvas g, SceneNode i) {
			
		if (i instanceof BarElement) {
			BarElement b = (BarElement)i;
			
			if (useShader) {
				paint.setShader(shader);
			} else {
				paint.setColor(highlightColors[i.getState()]);
			}
			
			paint.setAlpha(255);
			// Stroke width is ratio times the node's local height: 40 tall gives 2.
			paint.setStrokeWidth(i.getLocalBounds().height() * ratio);
		    float y = b.getDrawBounds().centerY() - paint.getStrokeWidth()*0.5f;
	    	g.drawLine(b.getDrawBounds().left, y, b.getDrawBounds().right, y, paint);
	
			if (useShader) {
				paint.setShader(shader);
			} else {
				paint.setColor(highlightColors[i.getState()]);
				// Alpha is set after setColor, since setColor replaces the alpha as well.
				paint.setAlpha(90);
			}
		    y = b.getDrawBounds().centerY() + paint.getStrokeWidth()*0.5f;
	    	g.drawLine(b.getDrawBounds().left, y, b.getDrawBounds().right, y, paint);
		}
	}	
}
