/*
 * Scene node that keeps text, colours, alignment and flags, and leaves rendering to an attached
 * LabelDrawable that it notifies when the text changes. Its text size is applied to the inherited
 * paint when bounds are set, and with wrap the size follows the height of the draw bounds.
 * setBounds, setText and updateDrawBounds are linked: every draw-bounds update re-runs setText, so
 * the wrap size tracks the new height.
 */
package rennetec.chart.core.item;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import rennetec.chart.core.GameEngine;
import rennetec.chart.core.base.LabelDrawable;
import rennetec.chart.core.base.TypewriterText;

/**
 * Text node that stores text settings but draws only through listener, so nothing appears without
 * one.
 */
public class Label extends SceneNode
{
    protected Paint.Align alignment;
    protected Paint.Align centerAlignment;
    protected int[] colors;
    protected int[] outlineColors;
    protected String text;
    protected float textSize;
    protected boolean fitText;
    protected boolean wrap;
    protected boolean animated;
    protected boolean autoSize;
    protected boolean visible2;
    protected boolean masked;
    protected boolean outlined;
    protected RectF textBounds;
    /**
     * While this renderer is null, onDraw draws nothing and text changes notify no one.
     */
    protected LabelDrawable listener;

    public Label()
    {
        // The horizontal alignment starts as LEFT. The second alignment, read through
        // getVerticalAlign, starts as CENTER.
        alignment = Paint.Align.LEFT;
        centerAlignment = Paint.Align.CENTER;

        // Four colours each. setColor replaces only index 1, and the getters return the arrays
        // themselves, so caller edits change this node.
        colors = new int[] { 0xFF777777, 0xFFCCCCCC, 0xFFFFFFFF, 0xFFFFFFFF };
        outlineColors = new int[] { 0xFF000000, 0xFF000000, 0xFF000000, 0xFF000000 };
        // Non-null starting text, so the first setText has something to compare against.
        text = "Text";
        wrap = false;
        animated = false;
        autoSize = true;
        // Starts from whatever text size the shared paint currently holds.
        textSize = paint.getTextSize();
    }

    public float getTextSize()
    {
        return textSize;
    }

    public Paint.Align getAlign()
    {
        return alignment;
    }

    public Paint.Align getVerticalAlign()
    {
        return centerAlignment;
    }

    public void setVerticalAlign(Paint.Align centerAlignment)
    {
        this.centerAlignment = centerAlignment;
    }

    public String getText()
    {
        return text;
    }

    public RectF getTextBounds()
    {
        return textBounds;
    }

    public int[] getTextColors()
    {
        return colors;
    }

    /**
     * Multi-line text, drawn by a renderer of its own (typewriter or cached text).
     */
    public boolean isAnimated()
    {
        return animated;
    }

    /**
     * Masked (password) text.
     */
    public boolean isMasked()
    {
        return masked;
    }

    /**
     * Text drawn with an outline pass; no node sets it.
     */
    public boolean isOutlined()
    {
        return outlined;
    }

    public boolean isFitText()
    {
        return fitText;
    }

    public boolean isVisible2()
    {
        return visible2;
    }

    public int[] getOutlineColors()
    {
        return outlineColors;
    }

    public void setColor(int color)
    {
        this.colors[1] = color;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        if (listener != null)
        {
            // drawDrawable receives the listener; onDraw itself paints no text.
            drawDrawable(canvas, listener);
        }
    }

    public void setAlign(Paint.Align alignment)
    {
        this.alignment = alignment;
    }

    @Override
    public void setBounds(RectF bounds)
    {
        // Only when highlighted, the bottom grows by the wrapped height that wrapTextLines writes
        // into point.y. The width is kept as given.
        if (this.highlighted)
        {
            float width = bounds.width();
            float textSize2 = this.textSize;
            if (wrap)
            {
                // With wrap, the text size is 30% of the bounds height.
                float w2 = bounds.height() * 0.3f;
                // Example: bounds 100 high give a wrap text size of 30.
                textSize2 = w2;
            }
            // This changes the shared paint's text size as a side effect.
            paint.setTextSize(textSize2);
            PointF point = new PointF();
            int maxChars = 0xFFFFFF;
            // The fourth argument is 1 unless the text is animated (multi-line).
            if (!this.animated)
                maxChars = 1;
            // A new PointF starts at 0,0, so point.y adds nothing if wrapTextLines leaves it
            // untouched.
            TypewriterText.wrapTextLines(text, paint, width, maxChars, point);
            // Example: bounds from 0,0 to 200,40 with a wrapped height of 60 become 0,0 to
            // 200,100.
            bounds = new RectF(bounds.left, bounds.top, bounds.left + width, bounds.bottom + point.y);
        }
        // Labels that are not highlighted pass their bounds to the superclass unchanged.
        super.setBounds(bounds);
    }

    public void setTextRenderer(LabelDrawable listener)
    {
        this.listener = listener;
    }

    public void setColors(int[] colors)
    {
        // The caller's array itself is stored, so a later setColor writes into that array.
        this.colors = colors;
    }

    public void setTextSize(float textSize)
    {
        this.textSize = textSize;
    }

    public void setTextId(int resId)
    {
        // Without a scene, the text becomes the placeholder "!ERROR!".
        if (this.getScene() != null)
            setText(this.getScene().getActivity().getString(resId));
        else
            setText("!ERROR!");
    }

    public void setText(String text)
    {
        // The stored text must stay non-null, because equals is called on it.
        boolean changed = !this.text.equals(text);
        // changed is computed from the old text before it is replaced.
        this.text = text;
        // With wrap, the size is re-derived from the height on every call, even when the text is
        // unchanged.
        if (wrap && drawBounds != null)
            setTextSize(drawBounds.height() * 0.3f);
        if (changed)
        {
            if (listener != null)
            {
                // The listener receives this label after both the new text and the new size are
                // stored, and reads whatever it needs from it.
                listener.update(this);
            }
        }
    }

    public void setOutlineColors(int[] outlineColors)
    {
        this.outlineColors = outlineColors;
    }

    public void setWrap(boolean wrap)
    {
        this.wrap = wrap;
    }

    public void setAnimated(boolean animated)
    {
        this.animated = animated;
        // Only this setter invalidates the node at once.
        GameEngine.instance.director.register(this);
    }

    public void setMasked(boolean masked)
    {
        this.masked = masked;
    }

    public void setBold(boolean bold)
    {
        // Bold is kept only on the paint, not in a field of this label.
        paint.setFakeBoldText(bold);
    }

    public void setFitText(boolean fitText)
    {
        this.fitText = fitText;
    }

    @Override
    public void updateDrawBounds()
    {
        // super runs first, so drawBounds holds the new height when setText reads it.
        super.updateDrawBounds();
        // Re-setting the same text refreshes the wrap text size for the new height without
        // notifying the listener.
        this.setText(text);
    }
}
