/*
 * select unchecks every other BarItem in items and checks the given one; selecting an item that is
 * already checked changes nothing.
 */
package rennetec.chart.core.item;

import java.util.List;

public class RadioGroup
{
    protected List items;

    public void select(BarItem item)
    {
        if (!item.isChecked())
        {
            for (int i = 0; i < items.size(); i++)
            {
                if (!((BarItem) items.get(i)).equals(item))
                {
                    ((BarItem) items.get(i)).setChecked(false);
                }
            }
            item.setChecked(true);
        }
    }
}
