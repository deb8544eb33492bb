/*
 * Acts as a horizontal slider: a touch's x position becomes a progress from 0 to 1, which is
 * scaled into a value between min and max and passed to the listener. Press, drag and release all
 * go through valueToProgress and setProgress, and enabled stays true from press until release or
 * reset.
 */
package rennetec.chart.core.item;

import android.graphics.Canvas;

import rennetec.chart.core.TouchEvent;
import rennetec.chart.core.base.BaseDrawable;
import rennetec.ui.listener.ViewCallback;

public class BarElement extends SceneNode
{
    protected float progress;
    protected float min;
    protected float max;
    protected float value;
    protected BaseDrawable effect;
    protected ViewCallback listener;

    public float getProgress()
    {
        return progress;
    }

    public void setProgress(float value)
    {
        // Equal progress skips the value update and the listener call.
        if (progress != value)
        {
            progress = value;
            // Example: min 10, max 20 and progress 0.5 give value 15. Value is derived only here,
            // so a new min or max takes effect at the next progress change.
            this.value = min + (max - min) * value;
            if (listener != null)
                listener.handle(this, this.value);
        }
        else
        {
            progress = value;
        }
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        if (effect != null)
        {
            drawDrawable(canvas, effect);
        }
        else
        {
            float w2 = drawBounds.width();
            paint.setColor(0xff00ff00);
            // Without a renderer, a green circle with radius half the height marks the progress
            // along the width.
            canvas.drawCircle(drawBounds.left + progress * w2, drawBounds.centerY(), drawBounds.height() * 0.5f, paint);
        }
    }

    public void setContentRenderer(BaseDrawable effect)
    {
        this.effect = effect;
    }

    public void setListener(ViewCallback listener)
    {
        this.listener = listener;
    }

    protected float valueToProgress(float x)
    {
        float h = drawBounds.width();
        float glideWidth = 0.03f * h;
        // The outer 3% of the width at each end maps to 0 or 1. For left 0 and width 200, x 100
        // gives (100 - 6) / 188 = 0.5.
        float result = (x - drawBounds.left - glideWidth) / (h - 2.0f * glideWidth);
        if (result < 0)
        {
            result = 0;
        }
        else if (result > 1)
        {
            result = 1;
        }
        return result;
    }

    @Override
    public void onPress(TouchEvent event)
    {
        super.onPress(event);
        this.setProgress(valueToProgress(event.x));
        enabled = true;
    }

    @Override
    public void onReset()
    {
        enabled = false;
    }

    public void setMin(float min)
    {
        this.min = min;
    }

    @Override
    public void onRelease(TouchEvent event)
    {
        super.onRelease(event);
        this.setProgress(valueToProgress(event.x));
        enabled = false;
    }

    public void setMax(float max)
    {
        this.max = max;
    }

    @Override
    public void onDrag(TouchEvent event)
    {
        super.onDrag(event);
        this.setProgress(valueToProgress(event.x));
    }
}
