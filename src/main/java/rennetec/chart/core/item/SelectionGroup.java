/*
 * Radio-style selection over a list of ToggleNodes: checking one unchecks every other; nothing
 * happens if it is already checked.
 */
package rennetec.chart.core.item;

import java.util.List;

public class SelectionGroup {
	
	protected List items;
	
	public void selectExclusive(ToggleNode in) {
		if(!in.isChecked()) {
			for(int i=0; i<items.size(); i++) {
				if(!((ToggleNode)items.get(i)).equals(in))
					((ToggleNode)items.get(i)).setChecked(false);
			}
			in.setChecked(true);
		}
	}

}
