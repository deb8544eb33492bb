/*
 * Handles taps on the landscape toggle. It sets the portrait toggle to the opposite state, stores
 * the inverse as BaseLevelActivity.portrait, raises the static pendingReset flag and applies the
 * settings.
 */
package rennetec.master.spiritlevel;

import rennetec.chart.core.TouchEvent;
import rennetec.chart.core.item.SceneNode;
import rennetec.ui.listener.TouchCallback;
import rennetec.master.starfield.SettingsActivity;

class LandscapeListener extends TouchCallback {
    final SpiritLevelSettings outer;

    LandscapeListener(SpiritLevelSettings settings) {
        this.outer = settings;
    }

    @Override
    public void handleTouch(final SceneNode node, final TouchEvent event) {
        outer.portraitToggle.setChecked(!outer.landscapeToggle.isChecked());
        ((BaseLevelActivity) SettingsActivity.instance).portrait = !outer.landscapeToggle.isChecked();
        BaseLevelActivity.pendingReset = true;
        SettingsActivity.instance.applySettings();
    }
}
