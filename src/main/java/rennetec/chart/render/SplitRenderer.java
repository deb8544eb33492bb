/*
 * Draws a BarItem as a progress bar: a background in shadowColors, a filled share sized by
 * getRatio inside an inset rectangle, and the bar's text in the remaining share, then an outline.
 * With secondary text the text area splits into the main text above and the smaller secondary text
 * below. Each line has its own CachedTextRenderer, since each caches its own bounds.
 */
package rennetec.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint.Style;
import android.graphics.RectF;

import rennetec.chart.core.item.BarItem;
import rennetec.chart.core.item.SceneNode;

/** A progress bar.
 */
public class SplitRenderer extends BitmapDrawer {
	
	protected int depth;
	protected CachedTextRenderer topRenderer;
	protected CachedTextRenderer bottomRenderer;
	protected TextRenderer textRenderer;
	
	public SplitRenderer() {
		super();
		visible = false;
		topRenderer = new CachedTextRenderer();
		bottomRenderer = new CachedTextRenderer();
		textRenderer = new TextRenderer();
	}

	@Override
	public void draw(Canvas g, SceneNode s) {
		
		if (s instanceof BarItem) {
			BarItem b = (BarItem)s;
			
			depth = s instanceof BarItem && ((BarItem)s).hasTint() ? ((BarItem)s).getColor() : 0;
			super.draw(g, s);
			
			float dx = s.getDrawBounds().width() * 0.1f;
			float dy = s.getDrawBounds().height() * 0.1f;
			
			// Both insets use 10% of the shorter side: 200x50 bounds give dx = dy = 5.
			if (dx < dy) {
				dy = dx;
			}
			else {
				dx = dy;
			}
			
		    RectF rf = new RectF(s
		    		.getDrawBounds());
		    rf.left += dx;
		    rf.right  -= dx;
		    rf.top += dy;
		    rf.bottom -= dy;
		    
		    RectF bk = new RectF(rf);
		    
		    // bk is the filled share of the inner width and fr the rest: inner width 190 with
		    // ratio 0.3 makes bk 57 wide. Reversed bars fill fr and place their text in bk.
		    bk.right = bk.left + (bk.width() * b.getRatio());
		    RectF fr = new RectF(rf);
		    fr.left = bk.right;
		    paint.setColor(shadowColors[s.getState()]);
		    paint.setStyle(Style.FILL);
		    g.drawRect(s.getDrawBounds(), paint);
		    
		    drawInRect(g, s, b.isReversed() ? fr : bk);
		    
		    
		    if (b.getSecondaryText() != null) {
		    	
		    	RectF rf2;
		    	
			    if (b.isReversed()) {
			    	rf2 = new RectF(bk);
			    } else {
					rf2 = new RectF(fr);
			    }
			    
		    	// The main text takes the top 40% of the text area and the secondary text the rest
		    	// down to the inner bottom.
		    	rf2.bottom = rf2.top + rf2.height() * 0.4f;
		    	if (b.isDrawAsText())
		    	{
		    		textRenderer.setShape(b);
		    		textRenderer.drawText(g, b, rf2, b.getText());
		    	}
		    	else 
		    	{
		    		topRenderer.setShape(b);
		    		topRenderer.drawText(g, b, rf2, b.getText());
		    	}
		    	
				rf2.top = rf2.bottom;
		    	rf2.bottom = bk.bottom;
		    	
			    float size = b.getTextSize();
		    	// The item's own text size is cut to 70% for the second line and restored
		    	// afterwards, so it does not shrink further on every frame.
		    	b.setTextSize(size * 0.7f);
		    	
		    	
		    	if (b.isDrawAsText())
		    	{
		    		textRenderer.setShape(b);
		    		textRenderer.drawText(g, b, rf2, b.getSecondaryText());
		    	}
		    	else
		    	{
		    		bottomRenderer.setShape(b);
		    		bottomRenderer.drawText(g, b, rf2, b.getSecondaryText());
		    	}
		    	
		    	b.setTextSize(size);
		    }
		    
		    else {
		    	
		    	RectF rf2;
		    	if (b.isReversed()) rf2 = new RectF(bk);
		    	else rf2 = new RectF(fr);
		    	if (b.isDrawAsText())
		    	{
		    		textRenderer.setShape(b);
		    		textRenderer.drawText(g, b, rf2, b.getText());
		    	}
		    	else
		    	{
		    		topRenderer.setShape(b);
		    		topRenderer.drawText(g, b, rf2, b.getText());
		    	}
		    }
		}			
		
		// This outline is drawn for any node, not only BarItems.
		paint.setStyle(Style.STROKE);
	    paint.setColor(highlightColors[s.getState()]);
	    g.drawRect(s.getDrawBounds(), paint);
	}
}
