/*
 * Touch callback for a splash logo button: any touch calls the activity's rennetecTwitter, which
 * opens a social page.
 */
package rennetec.commons;

import rennetec.chart.core.TouchEvent;
import rennetec.chart.core.item.SceneNode;
import rennetec.ui.listener.TouchCallback;

class TwitterListener extends TouchCallback {
    TwitterListener(SplashView spla) {
        owner = spla;
    }

    final SplashView owner;

    @Override
    public void handleTouch(SceneNode node, TouchEvent event) {
        owner.activity.rennetecTwitter(null);
    }
}
