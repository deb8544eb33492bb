/*
 * Touch callback for the splash back button: any touch calls the owning view's activity back
 * method, which finishes it.
 */
package rennetec.commons;

import rennetec.chart.core.TouchEvent;
import rennetec.chart.core.item.SceneNode;
import rennetec.ui.listener.TouchCallback;

class BackListener extends TouchCallback {
    BackListener(SplashView spla) {
        owner = spla;
    }

    final SplashView owner;

    @Override
    public void handleTouch(SceneNode node, TouchEvent event) {
        owner.activity.back(null);
    }
}
