/*
 * Drawable for a node that paints a translucent band across the top fifth of the node's draw
 * bounds, with a SpinnerDrawable in a square at the band's left end.
 */
package rennetec.chart.core.item;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import rennetec.chart.core.base.BaseDrawable;

public class ProgressOverlay extends BaseDrawable {
	
	private PageView adapter;
	
	private SpinnerDrawable progressDrawable;
	
	public ProgressOverlay(PageView adapter) {
		this.adapter = adapter;
		this.progressDrawable = new SpinnerDrawable();
	}
	
	@Override
	public void draw(Canvas canvas,SceneNode item) {
		// For a node 100 high, the band is 20 tall and the spinner square is 20 by 20.
		float thickness = item.getDrawBounds().height()*0.2f;
		
		RectF fillRect = new RectF(item.getDrawBounds().left, item.getDrawBounds().top, 
				item.getDrawBounds().right, item.getDrawBounds().top + thickness);
		
		paint.setColor(0x99000000);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(fillRect, paint);
		// Spinner bounds are truncated to whole pixels because Drawable bounds take an integer
		// Rect.
		progressDrawable.setBounds(new Rect((int)item.getDrawBounds().left, (int)item.getDrawBounds().top, 
				(int)(item.getDrawBounds().left + thickness), (int)(thickness + item.getDrawBounds().top) ));
		progressDrawable.draw(canvas);
		// The shared paint is left white after drawing.
		paint.setColor(Color.WHITE);
	}

}
