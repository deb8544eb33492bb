/*
 * Handles taps on the colorized-buttons checkbox by copying its checked state into
 * SettingsActivity.instance.colorizedButtons and calling applySettings. The settings constructor
 * initializes the box from this same field.
 */
package rennetec.master.spiritlevel;

import rennetec.chart.core.TouchEvent;
import rennetec.chart.core.item.SceneNode;
import rennetec.ui.listener.TouchCallback;
import rennetec.master.starfield.SettingsActivity;

class TitleCheckListener extends TouchCallback {
    final SpiritLevelSettings outer;

    TitleCheckListener(SpiritLevelSettings settings) {
        this.outer = settings;
    }

    @Override
    public void handleTouch(final SceneNode node, final TouchEvent event) {
        SettingsActivity.instance.colorizedButtons = outer.titleCheckbox.isChecked();
        SettingsActivity.instance.applySettings();
    }
}
