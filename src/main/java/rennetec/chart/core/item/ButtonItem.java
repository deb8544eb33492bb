package rennetec.chart.core.item;

import rennetec.chart.core.TouchEvent;

public class ButtonItem extends CheckBoxWidget
{
    @Override
    public void onClick(TouchEvent event)
    {
        // active is cleared before super.onClick, so the listener receives whatever value
        // super.onClick leaves.
        active = false;
        super.onClick(event);
        if (clickListener != null)
        {
            clickListener.onClick(this, active);
        }
    }
}
