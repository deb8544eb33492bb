/*
 * Base for nodes holding a list of Items with one current index. It resolves indexes relative to
 * that index, with optional wrap-around, and passes selection events to an optional ViewCallback.
 */
package rennetec.chart.core.item;

import java.util.ArrayList;
import java.util.List;

import rennetec.ui.listener.ViewCallback;

public abstract class Pager extends SceneNode  {
	
	protected String name;
	
	protected List items;
	
	protected int currentIndex;
	
	protected ViewCallback adapter;
	
	protected boolean looping;
	
	public Pager() {
		super();
		this.items = new ArrayList();
		this.looping = false;
	}

	public Item getCurrentItem() {
		// Null when the index is at or past the list size, which includes an empty list.
		if(currentIndex<items.size())
			return (Item)items.get(currentIndex);
		return null;
	}
	
	public void selectItem(Item item) {
		// Relies on item.index matching the item's position in the list.
		setCurrentIndex(item.index);
	}
	
	public void setCurrentIndex(int index) {
		this.currentIndex = index;
	}
	
	public void dispatchEvent(SceneNode view,Object data) {
		// With no adapter set, events are dropped.
		if(adapter!=null)
			adapter.handle(view,data);
	}
	
	public int resolveIndex(int index,boolean max) {
		// With one item or none, the current index comes back unchanged.
		if(items.size()>1) {
			if(looping) {
				// For example, with 5 items, current 4 and relative 2, the sum 6 wraps to 1.
				int newIndex = currentIndex + (index % items.size());
				if(newIndex<0)
					newIndex = items.size()+newIndex;
				else if(newIndex>=items.size())
					newIndex = newIndex - items.size();
				return newIndex;
			}
			else {
				int newIndex = currentIndex + index;
				// Out-of-range results give 0 or size-1 when max is true, otherwise -1 before the
				// start and -2 past the end.
				if(newIndex<0) {
					if(max)
						return 0;
					return -1;
				}
				else if(newIndex>=items.size()) {
					if(max)
						return items.size()-1;
					return -2;
				}
				else
					return newIndex;
			}
		}
		else
			return currentIndex;
	}
	
	public String getName() {
		return name;
	}
	
	public Item getItemAt(int relativeIndex,boolean max) {
		int index = resolveIndex(relativeIndex,max);
		// Negative codes from resolveIndex, and any index past the end, give null.
		if(index<0 || index>=items.size())
			return null;
		return (Item)items.get(index);
	}

}
