/*
 * Layout hooks for a child being attached, or for one child replacing another.
 */
package rennetec.ui.listener;

import rennetec.chart.core.item.SceneNode;

public abstract class LayoutCallback {

    public abstract void onAttach(SceneNode child);
    
    public abstract void onReplace(SceneNode oldChild, SceneNode newChild);
    
}
