package rennetec.chart.core.item;

import rennetec.chart.core.TouchEvent;

public class ButtonItem extends CheckBoxWidget
{
    @Override
    public void onTap(TouchEvent event)
    {
        // on is cleared before super.onTap, so the listener receives whatever value
        // super.onTap leaves.
        on = false;
        super.onTap(event);
        if (toggleListener != null)
        {
            toggleListener.handle(this, on);
        }
    }
}
