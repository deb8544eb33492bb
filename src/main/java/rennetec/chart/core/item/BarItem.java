/*
 * Holds a button's label, secondary text, tint colour, ratio, and its checked, selected,
 * highlighted and pressed flags. A tap either toggles checked or, when a RadioGroup is attached,
 * lets the group make this the checked item. The base tap handling runs after that.
 */
package rennetec.chart.core.item;

import android.graphics.Paint;

import rennetec.chart.core.TouchEvent;
import rennetec.chart.core.base.LabelDrawable;

public class BarItem extends ButtonWidget
{
    protected String text;
    protected boolean selected;
    protected int color;
    protected float textScale;
    protected boolean checked;
    protected boolean highlighted;
    /**
     * When set, taps go to this group instead of toggling checked directly.
     */
    protected RadioGroup group;
    protected boolean pressed;
    protected String secondaryText;
    protected boolean reversed;
    protected float ratio = 0.5f;

    public String getText()
    {
        return text;
    }

    public void setTextScale(float textScale)
    {
        this.textScale = textScale;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public BarItem()
    {
        selected = false;
        textScale = 0.23f;
        // The default colour is non-zero, so hasTint is true unless color is set to 0.
        color = 0x99009999;
        // The cast picks the LabelDrawable form of setTextRenderer for the null argument.
        setTextRenderer((LabelDrawable)null);
        setAlign(Paint.Align.LEFT);
    }

    @Override
    public void onTap(TouchEvent event)
    {
        if (group != null)
        {
            group.select(this);
        }
        else
            checked = !checked;
        // Runs after checked is updated, so the base tap handling sees the new state.
        super.onTap(event);
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public void setChecked(boolean checked)
    {
        this.checked = checked;
    }

    public boolean getSelected()
    {
        return selected;
    }

    public float getTextScale()
    {
        return textScale;
    }

    public boolean isChecked()
    {
        return checked;
    }

    public boolean isHighlighted()
    {
        return highlighted;
    }

    public boolean isPressed()
    {
        return pressed;
    }

    public int getColor()
    {
        return color;
    }

    public boolean hasTint()
    {
        return color != 0;
    }

    /**
     * The text under the title.
     */
    public String getSecondaryText()
    {
        return secondaryText;
    }

    /**
     * setSubtext, setSwap and setSeparation are the setters for getSecondaryText, isReversed and
     * getRatio.
     */
    public void setSubtext(String secondaryText)
    {
        this.secondaryText = secondaryText;
    }

    /**
     * Swaps the bar's filled part and its rest.
     */
    public boolean isReversed()
    {
        return reversed;
    }

    public void setSwap(boolean reversed)
    {
        this.reversed = reversed;
    }

    /**
     * The filled fraction of the bar, 0.5 unless set.
     */
    public float getRatio()
    {
        return ratio;
    }

    public void setSeparation(float ratio)
    {
        this.ratio = ratio;
    }

    public boolean isCentered()
    {
        // Only CENTER alignment counts, and the constructor sets LEFT.
        return alignment == Paint.Align.CENTER;
    }

    /**
     * Plain text, drawn without the typewriter renderer.
     */
    public boolean isDrawAsText()
    {
        return !isAnimated();
    }
}
