/*
 * Handles taps on the portrait toggle and mirrors LandscapeListener: landscape takes the opposite
 * state, BaseLevelActivity.portrait takes this state, and pendingReset is raised before
 * applySettings.
 */
package rennetec.master.spiritlevel;

import rennetec.chart.core.TouchEvent;
import rennetec.chart.core.item.SceneNode;
import rennetec.ui.listener.TouchCallback;
import rennetec.master.starfield.SettingsActivity;

class PortraitListener extends TouchCallback {
    final SpiritLevelSettings outer;

    PortraitListener(SpiritLevelSettings settings) {
        this.outer = settings;
    }

    @Override
    public void handleTouch(final SceneNode node, final TouchEvent event) {
        // Keeping the pair opposite means exactly one orientation is checked after either listener
        // runs.
        outer.landscapeToggle.setChecked(!outer.portraitToggle.isChecked());
        ((BaseLevelActivity) SettingsActivity.instance).portrait = outer.portraitToggle.isChecked();
        BaseLevelActivity.pendingReset = true;
        SettingsActivity.instance.applySettings();
    }
}
