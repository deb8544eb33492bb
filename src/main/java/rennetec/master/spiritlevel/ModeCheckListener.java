/*
 * Maps the round-stars checkbox onto starfieldStyle and applies the change.
 */
package rennetec.master.spiritlevel;

import rennetec.chart.core.TouchEvent;
import rennetec.chart.core.item.SceneNode;
import rennetec.ui.listener.TouchCallback;
import rennetec.master.starfield.SettingsActivity;

class ModeCheckListener extends TouchCallback {
    final SpiritLevelSettings outer;

    ModeCheckListener(SpiritLevelSettings settings) {
        this.outer = settings;
    }

    @Override
    public void handleTouch(final SceneNode node, final TouchEvent event) {
        // Checked writes 2 and unchecked writes 1. The settings constructor tests for style 2, so
        // any other stored value shows the box unchecked.
        SettingsActivity.instance.starfieldStyle = outer.modeCheckbox.isChecked() ? 2 : 1;
        SettingsActivity.instance.applySettings();
    }
}
