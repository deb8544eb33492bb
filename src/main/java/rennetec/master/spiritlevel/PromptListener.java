/*
 * Handles taps on the more button by asking SettingsActivity.instance to show the fixed text
 * "root@console>"; it changes no setting.
 */
package rennetec.master.spiritlevel;

import rennetec.chart.core.TouchEvent;
import rennetec.chart.core.item.SceneNode;
import rennetec.ui.listener.TouchCallback;
import rennetec.master.starfield.SettingsActivity;

class PromptListener extends TouchCallback {
    final SpiritLevelSettings outer;

    PromptListener(SpiritLevelSettings settings) {
        this.outer = settings;
    }

    @Override
    public void handleTouch(final SceneNode node, final TouchEvent event) {
        SettingsActivity.instance.showText("root@console>");
    }
}
