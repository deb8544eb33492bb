/*
 * Handler that receives a scene node together with an untyped message object.
 */
package rennetec.ui.listener;

import rennetec.chart.core.item.SceneNode;

public abstract class ViewCallback {
	
	public abstract void handle(SceneNode node, Object msg);
	
}
