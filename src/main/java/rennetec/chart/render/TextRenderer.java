/*
 * Draws a Label's text on one line inside a rectangle, placed by the label's horizontal and
 * vertical Align values, with an optional outline pass beneath the fill and optional masking.
 * Apart from the shared paint no state is kept between calls, so one instance can serve many
 * labels.
 */
package rennetec.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;

import rennetec.chart.core.base.LabelDrawable;
import rennetec.chart.core.item.Label;
import rennetec.chart.core.item.SceneNode;

/**
 * Paint the text on the item.
 */
public class TextRenderer extends LabelDrawable {

	public TextRenderer() {
	}

	@Override
	public void update(Label label) {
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
		Align a = r.getAlign();
		Align h = r.getVerticalAlign();
		
		float side = rect.width();
		float x;
		float x2 = rect.left;
		float x3 = rect.right;
		float mx = rect.centerX();
		float y = rect.centerY();
		if (!a.equals(Align.CENTER)) {
			// Left and right aligned text sits 2% of the width inside its edge: a rectangle from 0
			// to 200 aligned RIGHT puts x at 196.
			if (a.equals(Align.RIGHT)) x = x3 - side * 0.02f;
			else x = x2 + side * 0.02f;
		}
		else x = mx;
		
		// The vertical value reuses the horizontal Align enum: CENTER puts the baseline 0.35 text
		// sizes below the centre, LEFT on the top edge, anything else on the bottom edge.
		if (h.equals(Align.CENTER)) y += r.getTextSize() * 0.35f;
		else if (h.equals(Align.LEFT)) y = rect.top;
		else y = rect.bottom;
		
	    paint.setTextAlign(r.getAlign());
	    paint.setTextSize(r.getTextSize());
	    
	    if (r.isOutlined()) {
		    paint.setColor(r.getOutlineColors()[r.getState()]);
		    paint.setStrokeWidth(paint.getTextSize() * 0.1f);
	    	paint.setStyle(Style.STROKE);
	    	
	    	if (r.isMasked()) {
	    		// Every character except line terminators, which "." does not match, becomes an
	    		// asterisk.
	    		g.drawText(t.replaceAll(".", "\\*"), x, y, paint);
	    	} else {
	    		g.drawText(t, x, y, paint);
	    	}
	    }
	    
	    paint.setColor(r.getTextColors()[r.getState()]);
	    paint.setStyle(Style.FILL);
	    if (r.isMasked()) {
    		g.drawText(t.replaceAll(".", "\\*"), x, y, paint);
    	} else {
    		g.drawText(t, x, y, paint);
    	}
	}
}
