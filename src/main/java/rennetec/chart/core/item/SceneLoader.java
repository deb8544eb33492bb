package rennetec.chart.core.item;

import android.graphics.RectF;

import rennetec.inflater.SpaceInflater;
import rennetec.network.CacheManager;
import rennetec.network.NetworkClient;

/**
 * Element group which adds its children from a loaded scene.
 */
public class SceneLoader extends ElementGroup {

    public PageView scene;
    protected boolean wrapResult;
    protected Group wrapper;

    public SceneLoader(PageView scene) {
        this.scene = scene;
    }


    /**
     * Inflates the given xml, or takes the cached node if xml is null, and adds the result as child.
     */
    protected void loadNode(String name, String xml, boolean cache) {
        // Existing children are removed first, so each load replaces the content rather than
        // adding to it.
        this.clearChildren();
        ElementGroup node;
        if (xml == null) {
            // A null xml means the node comes from the cache under the given name and may be null.
            node = CacheManager.instance.loadPage(scene, name);
        } else {
            SpaceInflater inflater = SpaceInflater.create();
            inflater.parent = scene;
            node = inflater.parse(xml);
            if (cache) {
                // Stores the xml and the parsed node under the same name, for a later call with a
                // null xml.
                CacheManager.instance.putText(name, xml, node);
            }
        }
        if (node != null) {
            if (wrapResult) {
                // The wrapper covers this group's own area from the origin and copies its anchor.
                wrapper = new Group(node);
                wrapper.setBounds(new RectF(0f, 0f, localBounds.width(), localBounds.height()));
                wrapper.getOrCreateAnchor().copyFrom(this.getOrCreateAnchor());
                wrapper.parent = this;
                addChild((SceneNode) wrapper);
            } else addChild((SceneNode) node);
        }
    }

    /**
     * Loads all children from given uri
     */
    public void load(String uri, boolean wrap) {
        // Stored before the load starts, so the callback that calls loadNode sees the chosen mode.
        this.wrapResult = wrap;
        SpaceInflater.create();
        ReloadCallback callback = new ReloadCallback(this);
        NetworkClient.instance.requestText(uri, callback);
    }

}
