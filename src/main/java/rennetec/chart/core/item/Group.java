/*
 * Scrolls a single content group inside its own area with drag, fling and snap-back. A press hands
 * the touch to the hit child or starts a scroll; drags then move content from where it sat at
 * press time, but only to positions that pass the check against bounds. Release turns pointer
 * speed into a fling velocity, which onDraw applies each frame and slows with friction until it is
 * low enough to snap. Snapping eases each axis back so no gap shows at either edge, and every move
 * refreshes the thumb values a scroll renderer can read.
 */
package rennetec.chart.core.item;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import rennetec.chart.Ether;
import rennetec.chart.SceneView;
import rennetec.chart.core.TouchEvent;
import rennetec.chart.core.data.Backdrop;
import rennetec.chart.core.base.BaseDrawable;
import rennetec.chart.log.Logger;

public class Group extends ElementGroup
{
    protected ElementGroup content;
    protected boolean dragging;
    /**
     * Thumb position from 0 to 1 and thumb length, both set in updateScrollbars.
     */
    protected float thumbY;
    protected float thumbHeight;
    protected long startTimeY;
    protected float flingScale;
    protected boolean horizontalEnabled;
    protected boolean verticalEnabled;
    /**
     * Scales the rectangle in bounds that dragged content is checked against; see setBounds.
     */
    protected float contentScale;
    protected boolean scrollEnabled;
    protected boolean dragLocked;
    protected boolean scrollbarsVisible;
    protected BaseDrawable scrollEffect;
    /**
     * The child that received the current press. Once a drag passes the threshold, it is reset and
     * dropped unless it is enabled.
     */
    protected SceneNode touchedChild;
    protected boolean animatingY;
    protected float thumbWidth;
    protected float thumbX;
    protected float startX;
    protected float deltaX;
    protected float startY;
    protected float deltaY;
    protected float downX2;
    protected float downY2;
    /**
     * Fling speed. It is set on release and reduced by friction in onDraw, and zero means no
     * fling.
     */
    protected float velocityY;
    protected float velocityX;
    protected RectF bounds;
    protected boolean animatingX;
    protected boolean clipped2;
    protected long startTimeX;
    protected int animDuration;
    /**
     * Whether content's top was at or below the container's top at press time.
     */
    private boolean wasAboveTop = false;
    /**
     * Set when the last drag step was refused by the bounds check; a release then gets no fling.
     */
    private boolean boundaryHit = false;

    public Group()
    {
        this(new LinearLayout2());
    }

    public Group(ElementGroup content)
    {
        dragging = false;
        flingScale = 1f;
        horizontalEnabled = true;
        verticalEnabled = true;
        contentScale = -0.6f;
        scrollEnabled = true;
        dragLocked = false;
        scrollbarsVisible = true;
        clipped2 = false;
        animDuration = 500;
        setContent(content);
        clipped = true;
    }

    /**
     * Returns sin(f·π/2), where f is the elapsed share of animDuration: 250 ms of 500 gives about
     * 0.71. Once f reaches 1, it clamps and clears that axis's animating flag.
     */
    protected float easeOut(boolean x)
    {
        long startTime = x ? this.startTimeX : this.startTimeY;
        float f = (float)((double)(System.currentTimeMillis() - startTime) / animDuration);
        if (f >= 1.0f)
        {
            if (x)
            {
                animatingX = false;
                f = 1.0f;
            }
            else
            {
                animatingY = false;
                f = 1.0f;
            }
        }
        return (float) Math.sin((float)(f * Math.PI / 2.0));
    }

    public float getThumbX()
    {
        return thumbX;
    }

    public float getThumbY()
    {
        return thumbY;
    }

    public float getThumbWidth()
    {
        return thumbWidth;
    }

    public float getThumbHeight()
    {
        return thumbHeight;
    }

    public void setGaugeRenderer(BaseDrawable scrollEffect)
    {
        this.scrollEffect = scrollEffect;
    }

    /**
     * Scrolls only when enabled and when content is larger than the container on an enabled axis;
     * otherwise any drag is ended.
     */
    public void handleScroll(TouchEvent event, float dx, float dy)
    {
        if (this.scrollEnabled && this.canScroll())
        {
            this.startScroll(event, dx, dy);
        }
        else
            this.endDrag(event);
    }

    public ElementGroup getContent()
    {
        return this.content;
    }

    public boolean isFlinging()
    {
        return animatingX || animatingY;
    }

    public boolean isDragging()
    {
        return this.dragging;
    }

    public boolean isHorizontalEnabled()
    {
        return horizontalEnabled;
    }

    public boolean isVerticalEnabled()
    {
        return verticalEnabled;
    }

    public SceneNode getTouchedChild()
    {
        return touchedChild;
    }

    public boolean isScrollEnabled()
    {
        return scrollEnabled;
    }

    public boolean isScrollbarsVisible()
    {
        return scrollbarsVisible;
    }

    public boolean isClipped()
    {
        return clipped2;
    }

    /**
     * Replaces all children with content, calling super.addChild because addChild here
     * ignores additions.
     */
    public void setContent(ElementGroup content)
    {
        this.content = content;
        children.clear();
        super.addChild(content);
        content.parent = this;
    }

    @Override
    public void addChild(SceneNode snode)
    {
    }

    public void onDragStart()
    {
    }

    @Override
    public void onPress(TouchEvent event)
    {
        animatingX = false;
        animatingY = false;
        velocityX = 0.0f;
        velocityY = 0.0f;
        // Drag offsets in onDrag are added to this position, so content follows the finger from
        // where it was at press.
        downX2 = content.localBounds.left;
        downY2 = content.localBounds.top;
        // Used by the dragLocked check in onDrag: true when content had not been scrolled up at
        // press.
        wasAboveTop = content.drawBounds.top >= drawBounds.top;

        SceneNode hitNode = hitTest(event.x, event.y);
        // Resetting the previous child keeps it from staying pressed when another one is hit.
        if (touchedChild != null)
        {
            touchedChild.reset();
        }
        touchedChild = hitNode;
        // A hit child gets the press and no scroll starts yet. With no hit, scrolling starts at
        // once if possible.
        if (touchedChild != null)
        {
            touchedChild.dispatchPress(event);
            endDrag(event);
        }
        else
        {
            handleScroll(event, 0, 0);
        }
        if (hitNode != null)
        {
            enabled = hitNode.isEnabled();
        }
    }

    @Override
    public void onReset()
    {
        if (touchedChild != null)
        {
            touchedChild.reset();
        }
        // Both axes snap only when no fling runs on an enabled axis, so a fling in progress is
        // left to onDraw.
        if (!horizontalEnabled || velocityX == 0)
        {
            if (!verticalEnabled || velocityY == 0)
            {
                snapHorizontal();
                snapVertical();
            }
        }
        enabled = false;
    }

    @Override
    public void onRelease(TouchEvent event)
    {
        if (dragging)
        {
            // Velocity from the touch controller becomes the fling that onDraw applies.
            PointF velocity = event.controller.computeVelocity(100, Ether.instance.getScene().maxSide * 3.0f);
            velocityX = velocity.x;
            velocityY = velocity.y;
            // A drag stopped by the bounds check, or content that cannot scroll, gives no fling.
            if (boundaryHit || !canScroll())
            {
                velocityX = 0;
                velocityY = 0;
            }
            if (!horizontalEnabled || velocityX == 0)
            {
                if (!verticalEnabled || velocityY == 0)
                {
                    snapHorizontal();
                    snapVertical();
                }
            }
        }
        else if (touchedChild != null)
        {
            touchedChild.dispatchRelease(event);
            enabled = touchedChild.isEnabled();
        }
        touchedChild = null;
    }

    public void endDrag(TouchEvent event)
    {
        dragging = false;
        enabled = false;
    }

    /**
     * onDraw stops a fling as soon as this turns true.
     */
    public boolean isOutOfBounds()
    {
        RectF currentRect = content.localBounds;
        return !RectF.intersects(bounds, currentRect);
    }

    /**
     * Animates away a gap at the left or right edge. In a container 300 wide, content 500 wide at
     * left -300 has its right edge at 200, so deltaX is 100 and it ends at right 300. Narrower
     * content is pulled to left 0 instead: content 200 wide at left -50 gets deltaX 50.
     */
    public void snapHorizontal()
    {
        if (content.localBounds.left > 0)
        {
            startX = content.localBounds.left;
            animatingX = true;
            startTimeX = System.currentTimeMillis();
            deltaX = -content.localBounds.left;
        }
        else
        {
            if (content.localBounds.right < localBounds.width())
            {
                startX = content.localBounds.left;
                animatingX = true;
                startTimeX = System.currentTimeMillis();
                float delta = -(content.localBounds.right - localBounds.width());
                if (content.localBounds.left + delta > 0)
                {
                    deltaX = -content.localBounds.left;
                }
                else
                {
                    deltaX = delta;
                }
            }
        }
    }

    /**
     * Same as snapHorizontal, but on the vertical axis, using top, bottom and height.
     */
    public void snapVertical()
    {
        if (content.localBounds.top > 0)
        {
            startY = content.localBounds.top;
            animatingY = true;
            startTimeY = System.currentTimeMillis();
            deltaY = -content.localBounds.top;
        }
        else
        {
            if (content.localBounds.bottom < localBounds.height())
            {
                startY = content.localBounds.top;
                animatingY = true;
                startTimeY = System.currentTimeMillis();
                float delta = -(content.localBounds.bottom - localBounds.height());
                if (content.localBounds.top + delta > 0)
                {
                    deltaY = -content.localBounds.top;
                }
                else
                {
                    deltaY = delta;
                }
            }
        }
    }

    protected void animateX()
    {
        float progress = easeOut(true);
        content.moveTo(startX + progress * deltaX, content.localBounds.top);
    }

    protected void animateY()
    {
        float progress = easeOut(false);
        content.moveTo(content.localBounds.left, startY + progress * deltaY);
    }

    public void setHorizontalEnabled(boolean horizontalEnabled)
    {
        this.horizontalEnabled = horizontalEnabled;
    }

    public void setDragging(boolean dragging)
    {
        this.dragging = dragging;
    }

    public void setDragLocked(boolean dragLocked)
    {
        this.dragLocked = dragLocked;
    }

    @Override
    public void onDrag(TouchEvent event)
    {
        float dx = 0.0f;
        float dy = 0.0f;

        if (horizontalEnabled)
            dx = event.x - downX;
        if (verticalEnabled)
            dy = event.y - downY;

        boolean wasEnabled = false;
        if (dragLocked)
        {
            // A downward drag is not scrolled while the scene has a backdrop, if content's top was
            // at or below the container's at press and still is. This also ends any scroll in
            // progress.
            if (dy >= 0 && wasAboveTop && content.getDrawBounds().top >= this.localBounds.top && getScene().getBackdrop() != null)
            {
                if (dragging)
                {
                    endDrag(event);
                }
                enabled = false;
                dy = 0;
            }
            else
            {
                enabled = true;
                // Lowers the start threshold below from 5% to 2% of minSide.
                wasEnabled = true;
            }
        }
        float dragThreshold = 0.0f;
        if (scrollEnabled && !dragging)
        {
            if (verticalEnabled)
            {
                if (horizontalEnabled)
                    dragThreshold = Math.max(Math.abs(dx), Math.abs(dy));
                else
                    dragThreshold = Math.abs(dy);
            }
            else if (horizontalEnabled)
            {
                dragThreshold = Math.abs(dx);
            }

            float minSide = Ether.instance.getScene().minSide;
            // With minSide 1000, a drag must pass 50, or 20 when the lock above enabled it.
            if (dragThreshold > minSide * 0.05f
                    || (dragThreshold > minSide * 0.02f && wasEnabled))
            {
                // An enabled touched child keeps the gesture; otherwise the child is reset and
                // dropped once scrolling takes over.
                if (touchedChild == null || !touchedChild.isEnabled())
                {
                    handleScroll(event, dx, dy);
                    if (touchedChild != null)
                    {
                        touchedChild.reset();
                        touchedChild = null;
                    }
                }
            }
        }
        // While not scrolling, boundary state clears and the drag goes to the touched child.
        if (!scrollEnabled || !dragging)
        {
            boundaryHit = false;
            if (touchedChild != null)
            {
                touchedChild.dispatchDrag(event);
                enabled = touchedChild.isEnabled();
            }
        }
        else
        {
            float oldX = content.localBounds.left;
            float oldY = content.localBounds.top;
            // Only the size of this copy matters: it is moved to the proposed local position and
            // tested before content moves.
            RectF currentRect = new RectF(content.getDrawBounds());
            currentRect.offsetTo(downX2 + dx, downY2 + dy);
            boolean hit = RectF.intersects(bounds, currentRect);
            // A refused step leaves content where it is and marks boundaryHit, so the release
            // skips the fling.
            if (!hit)
            {
                content.moveTo(oldX, oldY);
                boundaryHit = true;
            }
            else
            {
                boundaryHit = false;
                content.moveTo(dx + downX2, downY2 + dy);
            }
            updateScrollbars();
        }
    }

    /**
     * With absolute, content jumps to (dx, dy) and then snaps into range. Otherwise both axes ease
     * to content position (-dx, -dy): scrollTo(0, 120, false) eases the top to -120 over
     * animDuration.
     */
    public void scrollTo(float dx, float dy, boolean absolute)
    {
        if (absolute)
        {
            content.moveTo(dx, dy);
            snapHorizontal();
            snapVertical();
        }
        else
        {
            startX = content.localBounds.left;
            animatingX = true;
            startTimeX = System.currentTimeMillis();
            deltaX = -content.localBounds.left - dx;
            startY = content.localBounds.top;
            animatingY = true;
            startTimeY = System.currentTimeMillis();
            deltaY = -dy - content.localBounds.top;
        }
    }

    public void scrollBy(float dx, float dy)
    {
        // Same as the animated scrollTo: content ends at (-dx, -dy) whatever its current position.
        scrollTo(dx, dy, false);
    }

    public void setContentScale(float contentScale)
    {
        this.contentScale = contentScale;
    }

    @Override
    public void setBounds(RectF newBounds)
    {
        super.setBounds(newBounds);
        // area the dragged content has to keep overlapping, centred and scaled by contentScale
        float centerX = newBounds.width() * 0.5f;
        float centerY = newBounds.height() * 0.5f;
        float halfWidth = drawBounds.width() * 0.5f * contentScale;
        float halfHeight = drawBounds.height() * 0.5f * contentScale;
        // With contentScale -0.6 the halves are negative, which puts left at 0.8 of the width and
        // right at 0.2. RectF.intersects compares edges only, so content passes only when it
        // reaches left of 0.2·width and right of 0.8·width, and likewise vertically. For width
        // 100, content must span 20 to 80.
        bounds = new RectF(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        if (!dragging)
        {
            // If content drifts more than one container size away outside a drag, it is put back
            // at 0,0 and all motion stops.
            if (content.getDrawBounds().right < drawBounds.left - drawBounds.width()
                    || content.getDrawBounds().bottom < drawBounds.top - drawBounds.height()
                    || content.getDrawBounds().left > drawBounds.right + drawBounds.width()
                    || content.getDrawBounds().top > drawBounds.bottom + drawBounds.height())
            {
                content.moveTo(0, 0);
                velocityX = 0;
                velocityY = 0;
                animatingX = false;
                animatingY = false;
                Logger.instance.logDebug("SpaceScroller", "OUCH! somehow the scroll container is out of bounds. Let me try to reset it...");
            }
        }
        // With no fling, the snap animations run. Once none is running and the node is not
        // touched, dragging ends.
        if (velocityX == 0 && velocityY == 0)
        {
            if (animatingX)
            {
                animateX();
            }
            if (animatingY)
            {
                animateY();
            }
            else if (!animatingX && !isTouched())
            {
                dragging = false;
            }
        }
        else
        {
            dragging = true;
            SceneView scene = Ether.instance.getScene();
            float deltaTime = scene.deltaTime;
            // Capping the step at 0.1 keeps a slow frame from moving content far in one jump.
            deltaTime = Math.min(0.1f, deltaTime);
            float absVX = Math.abs(velocityX);
            float absVY = Math.abs(velocityY);
            // Friction opposes the sign of velocity. With flingScale 1, minSide 1000 and a step of
            // 0.016, each frame takes 32 off the speed.
            float friction = (flingScale * scene.minSide) * 2.0f;
            if (this.isOutOfBounds())
            {
                onDragStart();
                velocityY = 0;
                velocityX = 0;
                friction = 0;
                absVY = 0;
                absVX = 0;
            }
            float tX;
            float deltaVX;
            if (horizontalEnabled)
            {
                tX = deltaTime * velocityX;
                deltaVX = (velocityX >= 0 ? -friction : friction) * deltaTime;
            }
            else
            {
                velocityX = 0;
                deltaVX = 0;
                tX = 0;
            }
            float tY;
            float deltaVY;
            if (verticalEnabled)
            {
                tY = velocityY * deltaTime;
                deltaVY = (velocityY >= 0 ? -friction : friction) * deltaTime;
            }
            else
            {
                velocityY = 0;
                deltaVY = 0;
                tY = 0;
            }
            // Speed below 0.2·minSide stops the fling on that axis and snaps it. With flingScale 1
            // and the step cap, one frame's friction is at most this value, so a speed above it
            // cannot change sign in one step.
            float friction2 = scene.minSide * 0.2f;
            if (animatingX)
            {
                animateX();
            }
            else if (absVX < friction2)
            {
                velocityX = 0;
                snapHorizontal();
            }
            if (animatingY)
            {
                animateY();
            }
            else if (absVY < friction2)
            {
                velocityY = 0;
                snapVertical();
            }
            updateScrollbars();
            // Content moves by the speed measured before this frame's friction is applied.
            content.translate(tX, tY);
            if (velocityX != 0)
            {
                velocityX += deltaVX;
            }
            if (velocityY != 0)
            {
                velocityY = deltaVY + velocityY;
            }
        }
        super.onDraw(canvas);
        if (scrollbarsVisible && scrollEffect != null)
        {
            drawDrawable(canvas, scrollEffect);
        }
    }

    public boolean canScroll()
    {
        return verticalEnabled && content.localBounds.height() > localBounds.height()
                || horizontalEnabled && content.localBounds.width() > localBounds.width();
    }

    /**
     * Starts a drag and reports the dominant axis and its offset to the stage backdrop. onScroll
     * is called only when a backdrop exists and horizontal scrolling is off. When that call is
     * skipped or returns true, enabled is set and the backdrop's transition offset is reset.
     */
    protected void startScroll(TouchEvent event, float dx, float dy)
    {
        this.dragging = true;
        Backdrop backdrop = event.controller.getStage().getBackdrop();
        boolean horizontal = Math.abs(dx) > Math.abs(dy);
        if (!horizontal)
        {
            dx = dy;
        }
        if (backdrop == null || horizontalEnabled || backdrop.onScroll(horizontal, dx))
        {
            enabled = true;
            if (backdrop != null)
            {
                backdrop.getTransition().updateOffset(0, 0);
            }
        }
    }

    /**
     * Thumb position is the scrolled distance over the scrollable range, from 0 to 1. Thumb length
     * is the container size squared over the content size.
     */
    protected void updateScrollbars()
    {
        float val;

        if (scrollbarsVisible)
        {
            if (verticalEnabled)
            {
                // In this block contentWidth holds the container's height. Content 2000 tall in a
                // container 500 tall, at top -750, gives thumbY 750 / 1500 = 0.5 and thumbHeight
                // 125.
                float contentHeight = content.getLocalBounds().height();
                float contentWidth = getLocalBounds().height();
                val = -content.getLocalBounds().top;
                if (val < 0)
                    val = 0;
                thumbY = contentHeight > contentWidth ? val / (contentHeight - contentWidth) : 0;
                thumbHeight = (contentWidth / contentHeight) * contentWidth;
            }
            if (horizontalEnabled)
            {
                float contentHeight = getLocalBounds().width();
                float contentWidth = content.getLocalBounds().width();
                val = -content.getLocalBounds().left;
                if (val < 0)
                    val = 0;
                thumbX = contentWidth > contentHeight ? Math.abs(val / (contentWidth - contentHeight)) : 0;
                thumbWidth = Math.abs((contentHeight / contentWidth) * contentHeight);
            }
        }
    }
}
