/*
 * Touch callback for a splash button: any touch forwards to the owning view's activity, whose
 * rennetecApps opens a store search.
 */
package rennetec.commons;

import rennetec.chart.core.TouchEvent;
import rennetec.chart.core.item.SceneNode;
import rennetec.ui.listener.TouchCallback;

class AppsListener extends TouchCallback {
    AppsListener(SplashView spla) {
        owner = spla;
    }

    final SplashView owner;

    @Override
    public void handleTouch(SceneNode node, TouchEvent event) {
        owner.activity.rennetecApps(null);
    }
}
