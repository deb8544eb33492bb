/*
 * Handles taps on the level screen's settings button by calling gotoSettings on the activity with
 * a null argument.
 */
package rennetec.master.spiritlevel;

import rennetec.chart.core.TouchEvent;
import rennetec.chart.core.item.SceneNode;
import rennetec.ui.listener.TouchCallback;

class OpenSettingsListener extends TouchCallback {
  final LevelScreen owner;

  OpenSettingsListener(LevelScreen levelScreen) {
    owner = levelScreen;
  }

  @Override
  public void handleTouch(SceneNode node, TouchEvent event) {
    BaseLevelActivity.instance2.gotoSettings(null);
  }
}
