/*
 * Touch callback for the splash pro button: any touch calls gotoPro, which opens the pro store
 * listing or shows a toast.
 */
package rennetec.commons;

import rennetec.chart.core.TouchEvent;
import rennetec.chart.core.item.SceneNode;
import rennetec.ui.listener.TouchCallback;

class ProListener extends TouchCallback {
    ProListener(SplashView spla) {
        owner = spla;
    }

    final SplashView owner;

    @Override
    public void handleTouch(SceneNode node, TouchEvent event) {
        owner.activity.gotoPro(null);
    }
}
