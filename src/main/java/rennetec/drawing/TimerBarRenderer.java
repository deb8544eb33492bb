/*
 * Draws fading scrollbar thumbs for a group. While the group is dragging or flinging, the bars
 * show at full opacity and the time is recorded. Afterwards they fade as
 * ScreenMetrics.elapsedFraction of that time with 500 rises, and stop once it reaches 1. The
 * vertical bar lies on the right edge and the horizontal bar on the bottom edge. Each is 1% of the
 * scene's shorter side thick and is placed by the thumb position fraction.
 */
package rennetec.drawing;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import rennetec.chart.Ether;
import rennetec.chart.ScreenMetrics;
import rennetec.chart.core.base.BaseDrawable;
import rennetec.chart.core.item.Group;
import rennetec.chart.core.item.SceneNode;

public class TimerBarRenderer extends BaseDrawable {

    public int color = Color.CYAN;

    /**
     * One timestamp per renderer, shared by every group this renderer draws, starting at 0.
     */
    private long lastTime;

    @Override
    public void draw(Canvas canvas, SceneNode item)
    {
        if (item instanceof Group) {


            Group group = (Group) item;

            if (group.isScrollbarsVisible()) {

                boolean animate = group.isDragging();

                if (!animate)
                    animate = group.isFlinging();

                float t = 0;

                if (animate) {
                    // t stays 0 during the gesture, so the bars are drawn fully opaque.
                    lastTime = System.currentTimeMillis();
                }
                else
                {
                    t = ScreenMetrics.elapsedFraction(lastTime, 500);
                    // Once the fraction reaches 1, nothing is drawn until the next drag or fling.
                    if (t < 1.0f)
                        animate = true;
                }

                if (animate) {

                    float inset = 0.01f * Ether.instance.getScene().minSide;

                    RectF rect = group.getDrawBounds();

                    if (group.isVerticalEnabled()) {
                        float topFraction = group.getThumbY();
                        float height = group.getThumbHeight();
                        // Thumb heights under 10 are replaced by a fixed 123.
                        if (height < 10)
                            height = 123;

                        // The fraction is scaled over the travel left after the thumb: thumbY 0.5,
                        // a local height of 600 and a thumb of 100 give an offset of 250.
                        topFraction *= (group.getLocalBounds().height() - height);

                        // The bar runs from the right edge to inset inside it, starting at the
                        // offset top and spanning the thumb height.
                        RectF topBar = new RectF(rect.right, rect.top + topFraction, rect.right - inset, height + (topFraction + rect.top));

                        paint.setColor(color);
                        // Alpha falls from 255 at t 0 to 0 as t reaches 1: t 0.5 gives 127.
                        paint.setAlpha((int) (255 * (1.0f - t)));
                        canvas.drawRect(topBar, paint);
                    }
                    if (group.isHorizontalEnabled()) {
                        float topFraction = group.getThumbX();
                        float width = group.getThumbWidth();
                        if (width < 10)
                            width = 123;

                        topFraction *= (group.getLocalBounds().width() - width);

                        // The horizontal bar lies along the bottom edge, inset high, starting at
                        // the offset from the left edge and spanning the thumb width.
                        RectF cBar = new RectF(rect.left + topFraction, rect.bottom - inset, width + (topFraction + rect.left), rect.bottom);

                        paint.setColor(color);
                        paint.setAlpha((int) (255 * (1.0f - t)));
                        canvas.drawRect(cBar, paint);
                    }
                }
            }
        }
    }
}
