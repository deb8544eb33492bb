/*
 * Draws a Label's text through one TypewriterText painter that is set up on the first drawText
 * call and kept across frames. Later calls restyle the painter each time but restart the text only
 * when the rectangle's size has moved by more than 5 pixels. update reloads the text of an
 * animated label between frames.
 */
package rennetec.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint.Align;
import android.graphics.RectF;

import rennetec.chart.ScreenMetrics;
import rennetec.chart.core.base.LabelDrawable;
import rennetec.chart.core.base.TypewriterText;
import rennetec.chart.core.item.Label;
import rennetec.chart.core.item.SceneNode;

/**
 * More "advanced" version of {@link TextRenderer}.
 * Support:
 * <li>Dynamic text (e.g. animated)
 * <li>Limiting shaking effects.
 */
public class CachedTextRenderer extends LabelDrawable {
	
	protected RectF bounds;
	/**
	 * initialized turns true after the first drawText call has copied the rectangle into bounds
	 * and loaded the painter's text.
	 */
	protected boolean showShadow = false,
			initialized = false;
	
	public TypewriterText textPainter = new TypewriterText();
	public boolean useStaticText = true; // No typewriter effect.
	
	public CachedTextRenderer() {
	}
    
	@Override
	public void draw(Canvas g, SceneNode i) {
			if (i instanceof Label)
			{
				Label r = (Label)i;
				if (r.getTextBounds() != null) {
					drawText(g, r, r.getTextBounds(), r.getText());
				}
				else
				{
					drawText(g, r, i.getDrawBounds(), r.getText());
				}
			}
	}
		
		public void drawText(Canvas g, Label r, RectF rect, String t) 
		{			
		    textPainter.setColor(r.getTextColors()[r.getState()]);
		    textPainter.setAlign(r.getAlign());
		    textPainter.setTextSize(r.getTextSize());
		    textPainter.setBounds(ScreenMetrics.toRect(rect));
		    textPainter.setAlpha(255);
		    
		    if (r.getVerticalAlign().equals(Align.CENTER)) {
		    	textPainter.setOffsetEnabled(true);
		    }
		    else
		    {
		    	textPainter.setOffsetEnabled(false);
		    }

		    // The painter's cursor is shown while the label is dirty.
		    textPainter.setCursorEnabled(r.isDirty());
		    textPainter.setMasked(r.isMasked());
		    
		    if (!initialized)
		    {
		    	bounds = new RectF(rect);
		    	if (useStaticText) textPainter.setTextInstant(t);
		    	else textPainter.setText(t);
		    	initialized = true;
		    }
		    
		    else {
		    	// After the first call the passed text is not reloaded here; it reaches the
		    	// painter only through update or a large size change. A width going from 100 to
		    	// 103 gives dx = -3 and is ignored, while 100 to 94 gives dx = 6 and restarts the
		    	// text in the new bounds.
		    	if (bounds.width() != rect.width() || bounds.height() != rect.height())
		    	{
		    		float dx = bounds.width() - rect.width();
		    		float dy = bounds.height() - rect.height();
		    		if (Math.abs(dx) > 5f || Math.abs(dy) > 5f)
		    		{
		    			textPainter.setTextAndRestart(t, false);
		    			bounds = new RectF(rect);
		    		}
		    	}
		    }
		    
		    textPainter.draw(g);
		}
		
		@Override
		public void update(Label r) {
			// Only an animated label that is this renderer's current shape refreshes the text.
			if (r.isAnimated() && r.equals(getShape())) {
				if(useStaticText)textPainter.setTextInstant(r.getText());
				else textPainter.setText(r.getText());
			}
		}
}
