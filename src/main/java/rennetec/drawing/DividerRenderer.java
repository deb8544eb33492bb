/*
 * Draws a two-tone divider across a bar element's draw bounds: a light line just above the
 * vertical center and a dark line just below it. The stroke is 0.5% of the scene's shorter side.
 */
package rennetec.drawing;

import android.graphics.Canvas;

import rennetec.chart.Ether;
import rennetec.chart.core.base.BaseDrawable;
import rennetec.chart.core.item.BarElement;
import rennetec.chart.core.item.SceneNode;

public class DividerRenderer extends BaseDrawable 
{
	@Override
	public void draw(Canvas canvas, SceneNode item)
	{
        // Items that are not bar elements are ignored.
        if (item instanceof BarElement) {


            float vf = Ether.instance.getScene().minSide;


            BarElement el = (BarElement) item;

            paint.setColor(0x99BBBBBB);
            paint.setStrokeWidth(vf * 0.005f);
            // Offsetting by half the stroke makes the two lines touch at the center. With minSide
            // 1000 the stroke is 5, so a center of 200 gives lines at 197.5 and 202.5, covering
            // 195 to 200 and 200 to 205.
            float yBlue = el.getDrawBounds().centerY() - paint.getStrokeWidth() * 0.5f;
            canvas.drawLine(el.getDrawBounds().left, yBlue, el.getDrawBounds().right, yBlue, paint);
            paint.setColor(0x99666666);
            yBlue = el.getDrawBounds().centerY() + paint.getStrokeWidth() * 0.5f;
            canvas.drawLine(el.getDrawBounds().left, yBlue, el.getDrawBounds().right, yBlue, paint);
        }
	}

}
