/*
 * Makes an item stretch vertically while pressed. Press stores its rectangle and equal upward and
 * downward offsets, onDraw grows it over 500 ms, and release shrinks it back over 300 ms to the
 * stored rectangle. With animated false, release keeps the stretch in place.
 */
package rennetec.chart.core.item;

import android.graphics.Canvas;
import android.graphics.RectF;

import rennetec.chart.Ether;
import rennetec.chart.core.TouchEvent;

public class MarkVariant extends LineItem
{
    protected RectF baseRect;
    protected RectF currentRect;

    protected boolean slidingIn;
    protected boolean slidingOut;
    protected float topOffset;
    protected float bottomOffset;
    protected boolean animated = true;

    private void applyOffset(float delta)
    {
        RectF newValue = new RectF(this.baseRect.left, this.baseRect.top + topOffset * delta, this.baseRect.right, this.baseRect.bottom + bottomOffset * delta);
        setBounds(newValue);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        // The right fifth of the drawn area, rebuilt each frame.
        currentRect = new RectF(drawBounds.left + 0.8f * drawBounds.width(), drawBounds.top, drawBounds.right, drawBounds.bottom);
        if (slidingIn && pressStart > 0)
        {
            float delta = (float) ((System.currentTimeMillis() - pressStart) / 500.0);
            applyOffset(delta > 1 ? 1 : delta);
        }
        else if (slidingOut && releaseTime > 0)
        {
            float delta = (float) ((System.currentTimeMillis() - releaseTime) / 300.0);
            if (delta > 1)
            {
                delta = 1;
                slidingOut = false;
            }
            applyOffset(1 - delta);
            // Ends on an exact copy of the base rectangle.
            if (delta == 1f)
            {
                RectF newValue = new RectF(this.baseRect);
                this.setBounds(newValue);
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public void onPress(TouchEvent event)
    {
        super.onPress(event);
        if (!slidingOut)
            this.baseRect = new RectF(this.localBounds);
        slidingIn = true;

        topOffset = -this.drawBounds.top;
        bottomOffset = Ether.instance.getScene().scaledHeight - this.drawBounds.bottom;
        // Both edges move by the larger distance to the scene's top or bottom: top 100 and bottom
        // 300 in height 1000 give offsets -700 and 700.
        if (Math.abs(topOffset) > bottomOffset)
            bottomOffset = Math.abs(topOffset);
        else
            topOffset = -bottomOffset;
    }

    @Override
    public void onRelease(TouchEvent event)
    {
        super.onRelease(event);

        if (animated)
        {
            slidingIn = false;
            slidingOut = true;
        }
        else
        {
            slidingIn = true;
            slidingOut = false;
        }
    }
}
