/*
 * Draws thin white scroll indicators along the right and bottom edges of a Group with visible
 * scrollbars. They are opaque while the group is dragged or flung, then fade as
 * ScreenMetrics.elapsedFraction(lastTime, 500) rises to 1, with lastTime holding the last moment
 * of movement.
 */
package rennetec.chart.render;

import android.graphics.Canvas;
import android.graphics.RectF;

import rennetec.chart.Ether;
import rennetec.chart.ScreenMetrics;
import rennetec.chart.core.base.BaseDrawable;
import rennetec.chart.core.item.Group;
import rennetec.chart.core.item.SceneNode;

/**
 * Flash the edge lines.
 */
public class EdgeFlashRenderer extends BaseDrawable {
	
	private long lastTime;
	
	public EdgeFlashRenderer() {
	}
	
	@Override
	public void draw(Canvas g, SceneNode s) {
		boolean isDrawing = false;
		
		if (s instanceof Group) {
			Group group = (Group)s;
			
			if (group.isScrollbarsVisible()) {
				
				isDrawing = group.isDragging() || group.isFlinging();
				
				float p;
				if (isDrawing) {
					lastTime = System.currentTimeMillis();
					p = 0;
				}
				else {
					// p is the fade progress: alpha is (1 - p) * 255, so p = 0.5 gives 127, and
					// from 1 on nothing is drawn.
					p = ScreenMetrics.elapsedFraction(lastTime, 500);
					if (p < 1) {
						isDrawing = true;
					}
				}
				
				if (isDrawing) {
					
					float b = Ether.instance.getScene().minSide;
		            // Indicator thickness is 1% of the scene's shorter side.
		            b = b * 0.01f;
					RectF r = group.getDrawBounds();
			    	
			    	if (group.isVerticalEnabled()) {
			    		float pp = group.getThumbY();
			    		float rr = group.getThumbHeight();
			    		if (rr < 10) rr = 123;
			    		
			    		// The thumb fraction is spread over the track left beside the thumb:
			    		// height 500, thumb 100 and thumbY 0.5 put the thumb 200 below the top.
			    		pp = pp * (group.getLocalBounds().height() - rr);
			    		
			    		RectF rf2 = new RectF(r.right, r.top + pp, r.right - b, r.top +pp+ rr);
			    		paint.setColor(0xffffffff);
			    		paint.setAlpha((int)((1 - p) * 255));
			    		g.drawRect(rf2, paint);		    	
			    	}
					
					if (group.isHorizontalEnabled()) {
						float pp = group.getThumbX();
						float rr = group.getThumbWidth();
						if (rr < 10) rr = 123;
						
						pp = pp * (group.getLocalBounds().width() - rr);
						
						RectF rf2 = new RectF(r.left + pp, r.bottom - b, r.left + pp + rr, r.bottom);
			    		paint.setColor(0xffffffff);
			    		paint.setAlpha((int)((1 - p) * 255));
						g.drawRect(rf2, paint);
					}
				}
			}
		}
	}
}
