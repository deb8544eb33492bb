package rennetec.chart.core.item;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * When horizontal is true, children are stacked along x using widths. When false, they are stacked
 * along y using heights.
 */
public class LinearLayout2 extends ElementGroup
{
    protected boolean horizontal = false;

    /**
     * Pass one totals the weights and the fixed sizes. Pass two sizes and places each child and
     * then resizes this group to fit.
     */
    public void stackChildren()
    {
        float weightSum = 0.0f;
        float staticSize = 0.0f;

        for (int i = 0; i < children.size(); i++)
        {
            SceneNode snode = (SceneNode)children.get(i);
            if (snode.visible)
            {
                // Children with weight > 0 share the leftover space in proportion.
                if (snode.weight > 0.0)
                    weightSum += snode.weight;
                else
                    staticSize += horizontal ? snode.localBounds.width() : snode.localBounds.height();
                // Margins count for every visible child, weighted or not.
                if (horizontal)
                    staticSize += snode.margins.left + snode.margins.right;
                else
                    staticSize += snode.margins.top + snode.margins.bottom;
            }
        }

        float allowedHeight = horizontal ? localBounds.width() : localBounds.height();
        float availableHeight = allowedHeight - staticSize;
        // Clamped so that weighted children get zero size, not a negative one, when fixed content
        // overflows.
        if (availableHeight < 0)
            availableHeight = 0;

        float totalSize = 0.0f;
        // -1 means "no cross size", so setContentSize keeps the existing far edge. In vertical
        // mode it stays -1.
        float totalCross = -1.0f;

        for (int i = 0; i < children.size(); i++)
        {
            SceneNode snode = (SceneNode)children.get(i);
            // Invisible children are still laid out and positioned, but they add nothing to the
            // totals.
            this.layoutChild(i, snode, weightSum, availableHeight);
            if (snode.visible)
            {
                totalSize += horizontal ? snode.localBounds.width() + snode.margins.left + snode.margins.right
                        : snode.localBounds.height() + snode.margins.top + snode.margins.bottom;
                float cross = snode.localBounds.height() + snode.margins.top + snode.margins.bottom;
                if (this.horizontal && totalCross < cross)
                    totalCross = cross;
            }
        }
        setContentSize(totalSize, totalCross);
        layoutChildren();
    }

    /**
     * fillWidth children stretch across the container width minus twice the right margin, and
     * fillHeight children stretch to its height. Weighted children get weight/weightSum of
     * availableHeight: weight 1 of 3 with 300 available gives 100.
     */
    public void layoutChild(int index, SceneNode snode, float weightSum, float availableHeight)
    {
        if (snode.fillWidth)
        {
            float w = localBounds.width() - 2.0f * snode.margins.right;
            float x1 = snode.localBounds.left + snode.margins.left;
            float y1 = snode.localBounds.top + snode.margins.top;
            RectF dim = new RectF(x1, y1, x1 + w, snode.localBounds.bottom + snode.margins.top);
            snode.setBounds(dim);
        }
        if (snode.fillHeight)
        {
            float h = localBounds.height() - snode.margins.top - snode.margins.bottom;
            float x1 = snode.localBounds.left + snode.margins.left;
            float y1 = snode.localBounds.top + snode.margins.top;
            RectF dim = new RectF(x1, y1, snode.localBounds.right + snode.margins.left, y1 + h);
            snode.setBounds(dim);
        }
        if (snode.weight > 0.0)
        {
            if (horizontal)
            {
                float w = (snode.weight / weightSum) * availableHeight;
                float x1 = snode.localBounds.left + snode.margins.left;
                float y1 = snode.localBounds.top + snode.margins.top;
                RectF dim = new RectF(x1, y1, x1 + w, snode.localBounds.bottom + snode.margins.top);
                snode.setBounds(dim);
            }
            else
            {
                float h = (snode.weight / weightSum) * availableHeight;
                float x1 = snode.localBounds.left + snode.margins.left;
                float y1 = snode.localBounds.top + snode.margins.top;
                RectF dim = new RectF(x1, y1, snode.localBounds.right + snode.margins.left, y1 + h);
                snode.setBounds(dim);
            }
        }
        float x = snode.margins.left;
        float y = snode.margins.top;
        // Each child is placed right after the child at index - 1, whatever that child's
        // visibility. The first child sits at its own leading margin.
        if (index > 0 && this.children.size() > index)
        {
            SceneNode prev = (SceneNode)children.get(index - 1);
            if (horizontal)
                x = prev.getLocalBounds().right + prev.margins.right + snode.margins.left;
            else
                y = prev.getLocalBounds().bottom + prev.margins.bottom + snode.margins.top;
        }
        snode.moveTo(x, y);
    }

    @Override
    public void onChildAdded(SceneNode snode) { }
    @Override
    public void onDraw(Canvas canvas) { super.onDraw(canvas); }

    /**
     * contentWidth is the main-axis size. In vertical mode it sets the height and contentHeight
     * sets the width. A resize happens only when the main-axis size differs, or, in horizontal mode,
     * when a cross size is given.
     */
    protected void setContentSize(float contentWidth, float contentHeight)
    {
        if (horizontal)
        {
            if (contentWidth != localBounds.width() || contentHeight > 0.0f)
            {
                float y = contentHeight > 0.0f ? localBounds.top + contentHeight : localBounds.bottom;
                RectF dim = new RectF(localBounds.left, localBounds.top, localBounds.left + contentWidth, y);
                setBounds(dim);
            }
        }
        else
        {
            if (contentWidth != localBounds.height())
            {
                float x = contentHeight > 0.0f ? localBounds.left + contentHeight : localBounds.right;
                RectF dim = new RectF(localBounds.left, localBounds.top, x, localBounds.top + contentWidth);
                setBounds(dim);
            }
        }
    }

    @Override
    public void moveChildren(float dx, float dy)
    {
        super.moveChildren(dx, dy);
        // Moving children re-runs the whole layout, so positions are always recomputed from the
        // child order.
        stackChildren();
    }

    public void setHorizontal(boolean value) { horizontal = value; }
    @Override
    public void refreshLayout() { stackChildren(); }

    @Override
    public void refresh()
    {
        stackChildren();
        super.refresh();
    }
}
