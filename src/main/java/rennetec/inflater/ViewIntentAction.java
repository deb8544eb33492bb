/*
 * On touch, asks the system to view url by starting an ACTION_VIEW intent through the engine's
 * activity; SpaceInflater creates one for each element with a vintent attribute.
 */
package rennetec.inflater;

import android.content.Intent;
import android.net.Uri;

import rennetec.chart.core.GameEngine;
import rennetec.chart.core.TouchEvent;
import rennetec.chart.core.item.SceneNode;
import rennetec.ui.listener.TouchCallback;

class ViewIntentAction extends TouchCallback {
    protected String url;

    @Override
    public void handleTouch(SceneNode parent, TouchEvent event) {
        Intent i = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse(url ));
        GameEngine.instance.activity.startActivity(i);
    }
}
