/*
 * Handles taps on the calibrate button: toggles the shared LevelSensor lock, then asks the owning
 * LevelScreen to relabel its buttons between calibrate and reset.
 */
package rennetec.master.spiritlevel;

import rennetec.chart.core.TouchEvent;
import rennetec.chart.core.item.SceneNode;
import rennetec.ui.listener.TouchCallback;

class CalibrateListener extends TouchCallback {
  final LevelScreen owner;

  CalibrateListener(LevelScreen levelScreen) {
    owner = levelScreen;
  }

  @Override
  public void handleTouch(SceneNode node, TouchEvent event) {
    LevelSensor settings = BaseLevelActivity.instance2.settings;
    settings.toggleLock();
    owner.refreshButtons();
  }
}
