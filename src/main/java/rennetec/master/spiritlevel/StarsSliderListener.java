/*
 * Receives star slider changes and truncates the value to an int. It stores the result in
 * SettingsActivity.instance.starCount, pushes it to the live starfield, then calls
 * onSettingsChanged rather than applySettings.
 */
package rennetec.master.spiritlevel;

import rennetec.chart.core.item.SceneNode;
import rennetec.ui.listener.ViewCallback;
import rennetec.master.starfield.SettingsActivity;

class StarsSliderListener extends ViewCallback {
    final SpiritLevelSettings outer;

    StarsSliderListener(SpiritLevelSettings settings) {
        this.outer = settings;
    }

    @Override
    public void handle(final SceneNode node, final Object value) {
        // The float is truncated toward zero, so 499.9 becomes 499.
        final int starCount = (int)(float) value;
        SettingsActivity.instance.starCount = starCount;
        SettingsActivity.instance.starfieldView.starfield.setStarCount(starCount);
        SettingsActivity.instance.onSettingsChanged();
    }
}
