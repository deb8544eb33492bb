/*
 * For text nodes, fills a blue band over the top 30% of the scene. It then moves the node's draw
 * bounds into that band, draws the node there and restores the bounds.
 */
package rennetec.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import rennetec.chart.core.base.BaseDrawable;
import rennetec.chart.core.item.SceneNode;
import rennetec.chart.core.item.TextNode;

public class DebugRenderer extends BaseDrawable {

    @Override
    public void draw(Canvas canvas, SceneNode item)
    {
        // The item's own paint replaces the renderer's paint, so the color changes below apply to
        // the item's paint.
        paint = item.getPaint();

        if (item instanceof TextNode)
        {
            TextNode t = (TextNode) item;

            // A copy is kept so the bounds can be restored after drawing in the band.
            RectF originalBounds = new RectF(t.getDrawBounds());

            RectF textBounds = new RectF(0, 0, t.getScene().getBounds().width(), t.getScene().getBounds().height() * 0.3f);

            paint.setColor((int) 0xFF0000FF);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(textBounds, paint);

            t.setBounds(t.getLocalBounds(), textBounds);
            t.draw(canvas);
            t.setBounds(t.getLocalBounds(), originalBounds);

            // The item's paint is left yellow after this call.
            paint.setColor((int) 0xFFFFFF00);
        }
    }

}
