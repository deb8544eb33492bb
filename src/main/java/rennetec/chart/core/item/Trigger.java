/*
 * Hosts a Stage. Whenever this node's bounds are set or it is drawn, the stage gets a copy of
 * drawBounds and its focused actor is laid out again, and anchorTo passes to that actor too. Touch
 * keeps enabled true from press and through drags, and false after release or reset. content must
 * be non-null before any of these calls.
 */
package rennetec.chart.core.item;

import android.graphics.Canvas;
import android.graphics.RectF;

import rennetec.chart.core.Stage;
import rennetec.chart.core.TouchEvent;

public class Trigger extends SceneNode
{
    protected Stage content;

    public Stage getContent()
    {
        return content;
    }

    @Override
    public void anchorTo(float px, float py)
    {
        super.anchorTo(px, py);
        if (content.getFocusedActor() != null)
            content.getFocusedActor().anchorTo(px, py);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        content.setBounds(new RectF(drawBounds));
        if (content.getFocusedActor() != null)
            content.getFocusedActor().layoutChildren();
        content.draw(canvas);
    }

    @Override
    public void setBounds(RectF bounds)
    {
        super.setBounds(bounds);
        content.setBounds(new RectF(drawBounds));
        if (content.getFocusedActor() != null)
            content.getFocusedActor().layoutChildren();
    }

    @Override
    public void onPress(TouchEvent event)
    {
        super.onPress(event);
        enabled = true;
    }

    @Override
    public void onReset()
    {
        super.onReset();
        enabled = false;
    }

    @Override
    public void onRelease(TouchEvent event)
    {
        // Cleared before the base release runs.
        enabled = false;
        super.onRelease(event);
    }

    @Override
    public void onDrag(TouchEvent event)
    {
        enabled = true;
        super.onDrag(event);
    }
}
