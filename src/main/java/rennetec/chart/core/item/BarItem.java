package rennetec.chart.core.item;

import android.graphics.Paint;

import rennetec.chart.core.TouchEvent;
import rennetec.chart.core.base.PathDrawable;

/**
 * Text item with no path drawable. Inside a RadioGroup it behaves as a radio button; alone it
 * toggles checked on each tap.
 */
public class BarItem extends ButtonWidget
{
    protected String text;
    protected boolean selected;
    protected int color;
    protected float textScale;
    protected boolean checked;
    protected boolean highlighted;
    protected RadioGroup group;
    protected boolean pressed;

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
        color = 0x99009999;
        setPathDrawable((PathDrawable)null);
        setAlignment(Paint.Align.LEFT);
    }

    @Override
    public void onTap(TouchEvent event)
    {
        // In a group, tapping only ever checks this item and never unchecks it. checked is updated
        // before super.onTap runs.
        if (group != null)
        {
            group.select(this);
        }
        else
            checked = !checked;
        super.onTap(event);
    }

    /**
     * selected is independent of checked and of any group.
     */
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
}
