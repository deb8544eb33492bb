/*
 * Handles taps on the color cyclone checkbox. It copies the box state into
 * SettingsActivity.instance.colorCyclone, then either enables the cyclone speed slider or zeroes
 * and disables it, and finally calls applySettings.
 */
package rennetec.master.spiritlevel;

import rennetec.chart.core.TouchEvent;
import rennetec.chart.core.item.SceneNode;
import rennetec.ui.listener.TouchCallback;
import rennetec.master.starfield.SettingsActivity;

class CycloneCheckListener extends TouchCallback {
    final SpiritLevelSettings outer;

    CycloneCheckListener(SpiritLevelSettings settings) {
        this.outer = settings;
    }

    @Override
    public void handleTouch(final SceneNode node, final TouchEvent event) {
        SettingsActivity.instance.colorCyclone = outer.colorCheckbox.isChecked();
        if(outer.colorCheckbox.isChecked()) {
            outer.cycloneSlider.setState(1);
        } else {
            // Progress is reset before switching to state 0, which is the same state the settings
            // constructor uses when colorCyclone is off.
            outer.cycloneSlider.setProgress(0.0f);
            outer.cycloneSlider.setState(0);
        }
        SettingsActivity.instance.applySettings();
    }
}
