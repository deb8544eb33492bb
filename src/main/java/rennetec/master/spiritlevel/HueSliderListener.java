/*
 * Receives hue slider changes, stores the value as SettingsActivity.instance.hue and calls
 * applySettings so the new hue takes effect.
 */
package rennetec.master.spiritlevel;

import rennetec.chart.core.item.SceneNode;
import rennetec.ui.listener.ViewCallback;
import rennetec.master.starfield.SettingsActivity;

class HueSliderListener extends ViewCallback {
    final SpiritLevelSettings outer;

    HueSliderListener(SpiritLevelSettings settings) {
        this.outer = settings;
    }

    @Override
    public void handle(final SceneNode node, final Object value) {
        // The unboxing cast accepts only a Float; any other type throws ClassCastException, and
        // null throws NullPointerException.
        float hue = (float) value;
        ((SettingsActivity) SettingsActivity.instance).hue = hue;

        SettingsActivity.instance.applySettings();
    }
}
