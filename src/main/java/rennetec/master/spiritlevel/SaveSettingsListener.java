/*
 * Handles taps on the save button by calling submitSettings(null) on BaseLevelActivity.instance2;
 * the touched node and event are ignored.
 */
package rennetec.master.spiritlevel;

import rennetec.chart.core.TouchEvent;
import rennetec.chart.core.item.SceneNode;
import rennetec.ui.listener.TouchCallback;

class SaveSettingsListener extends TouchCallback {
    final SpiritLevelSettings outer;

    SaveSettingsListener(SpiritLevelSettings settings) {
        this.outer = settings;
    }

    @Override
    public void handleTouch(final SceneNode node, final TouchEvent event) {
        BaseLevelActivity.instance2.submitSettings(null);
    }
}
