/*
 * Handles taps on the swap-XY checkbox by copying its checked state into the activity's swapXY
 * flag and calling applySettings. SettingsActivity.instance must be a BaseLevelActivity for the
 * cast to succeed.
 */
package rennetec.master.spiritlevel;

import rennetec.chart.core.TouchEvent;
import rennetec.chart.core.item.SceneNode;
import rennetec.ui.listener.TouchCallback;
import rennetec.master.starfield.SettingsActivity;

class SwapXyListener extends TouchCallback {
  final OptionsScreen owner;

  SwapXyListener(OptionsScreen optionsScreen) {
    owner = optionsScreen;
  }

  @Override
  public void handleTouch(SceneNode node, TouchEvent event) {
    BaseLevelActivity baseActivity = (BaseLevelActivity)SettingsActivity.instance;
    baseActivity.swapXY = owner.swapXyButton.isChecked();
    baseActivity.applySettings();
  }
}
