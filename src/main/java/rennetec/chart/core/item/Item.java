/*
 * Plain holder tying an item's list index, visibility flag, view and payload together for a Pager.
 */
package rennetec.chart.core.item;

public class Item {
	
	public int index;
	
	public boolean visible;
	
	public SceneNode view;
	
	public Object data;
	
	public Item() {
		this.visible = true;
	}

}
