/*
 * Callback that SceneNode.onTap invokes with the tapped node and its touch event.
 */
package rennetec.ui.listener;

import rennetec.chart.core.TouchEvent;
import rennetec.chart.core.item.SceneNode;

public abstract class TouchCallback {
	
	public abstract void handleTouch(SceneNode node, TouchEvent event);
	
}
