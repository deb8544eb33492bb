/*
 * Handles taps on the invert-Y checkbox by copying its checked state into the activity's invertY
 * flag and calling applySettings. SettingsActivity.instance must be a BaseLevelActivity for the
 * cast to succeed.
 */
package rennetec.master.spiritlevel;

import rennetec.chart.core.TouchEvent;
import rennetec.chart.core.item.SceneNode;
import rennetec.ui.listener.TouchCallback;
import rennetec.master.starfield.SettingsActivity;

class InvertYListener extends TouchCallback {
  final OptionsScreen owner;

  InvertYListener(OptionsScreen optionsScreen) {
    owner = optionsScreen;
  }

  @Override
  public void handleTouch(SceneNode node, TouchEvent event) {
    BaseLevelActivity baseActivity = (BaseLevelActivity)SettingsActivity.instance;
    baseActivity.invertY = owner.invertYButton.isChecked();
    baseActivity.applySettings();
  }
}
