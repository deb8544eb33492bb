/*
 * Handles taps on the pause button: flips the shared LevelSensor frozen flag and has the owning
 * LevelScreen swap the icon between play and pause.
 */
package rennetec.master.spiritlevel;

import rennetec.chart.core.TouchEvent;
import rennetec.chart.core.item.SceneNode;
import rennetec.ui.listener.TouchCallback;

class PauseToggleListener extends TouchCallback {
  final LevelScreen owner;

  PauseToggleListener(LevelScreen levelScreen) {
    owner = levelScreen;
  }

  @Override
  public void handleTouch(SceneNode node, TouchEvent event) {
    LevelSensor settings = BaseLevelActivity.instance2.settings;
    settings.frozen = !settings.frozen;
    owner.refreshButtons();
  }
}
