/*
 * Receives cyclone speed slider changes and stores an integer speed of at least 1. While
 * colorCyclone is on, it also sets the starfield view's hueSpeed to a tenth of that speed.
 */
package rennetec.master.spiritlevel;

import rennetec.chart.core.item.SceneNode;
import rennetec.ui.listener.ViewCallback;
import rennetec.master.starfield.SettingsActivity;

class ThicknessSliderListener extends ViewCallback {
    final SpiritLevelSettings outer;

    ThicknessSliderListener(SpiritLevelSettings settings) {
        this.outer = settings;
    }

    @Override
    public void handle(SceneNode node, final Object value) {
        // Values below 1 are raised to 1 before truncation, so 0.4 gives 1, 7.9 gives 7, and 7
        // yields hueSpeed 0.7.
        int colorCycloneSpeed = (int) Math.max(1, (float) value);
        SettingsActivity.instance.colorCycloneSpeed = colorCycloneSpeed;
        if(SettingsActivity.instance.colorCyclone) {
            SettingsActivity.instance.starfieldView.hueSpeed = colorCycloneSpeed * 0.1f;
        }
    }
}
