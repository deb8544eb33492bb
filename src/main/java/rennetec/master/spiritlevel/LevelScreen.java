/*
 * Main level page: the bubble drawable fills the area above a bottom row of three buttons
 * (settings, calibrate, pause) that splits the width 25/50/25. The constructor builds and wires
 * the buttons, then layoutButtons sizes them and the drawable, and refreshButtons matches the
 * calibrate label and pause icon to the LevelSensor lock and frozen flags. Each draw first checks
 * that its height still matches the LevelView and has the view relayout if it does not, then draws
 * the frame and the bubble drawable.
 */
package rennetec.master.spiritlevel;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;

import rennetec.chart.BitmapCache;
import rennetec.chart.Ether;
import rennetec.chart.core.GameEngine;
import rennetec.chart.core.Stage;
import rennetec.chart.core.item.ButtonWidget;
import rennetec.master.starfield.FrameView;

public class LevelScreen extends FrameView {
  protected LevelView levelView;
  protected BaseLevelActivity app;
  protected BubbleLevelDrawable bubbleDrawable;

  protected ButtonWidget settingsButton;
  protected ButtonWidget calibrateButton;
  protected ButtonWidget pauseButton;

  public LevelScreen(Stage touchHandler, LevelView levelView) {
    super(touchHandler);
    this.levelView = levelView;
    app = BaseLevelActivity.instance2;
    bubbleDrawable = new BubbleLevelDrawable(app.settings);

    // Padding is 1% and button height 20% of the scene's smaller side. A minSide of 1000 gives
    // buttons 200 tall, ending 10 above the bottom, with their tops 220 above it.
    float padding = Ether.instance.getScene().minSide * 0.01f;
    float height = Ether.instance.getScene().minSide * 0.2f;
    float width = localBounds.right - localBounds.left;
    float settingsLeft = localBounds.left + padding;
    float settingsRight = 0.25f * width - padding;
    float top = localBounds.bottom - 2.f * padding - height;
    float bottom = localBounds.bottom - padding;

    settingsButton = new ButtonWidget();
    addChild(settingsButton);
    settingsButton.setBounds(new RectF(settingsLeft, top,
      settingsRight, bottom));

    settingsButton.setText("");
    settingsButton.setBitmap(BitmapCache.get(DrawableIds.settings2));
    settingsButton.setAlpha(0.7f);
    settingsButton.setTouchListener(new OpenSettingsListener(this));

    // The calibrate button takes the middle half of the width, inset by padding on each side.
    float calibrateLeft = localBounds.left + 0.25f * width + padding;
    float calibrateRight = 0.75f * width - padding;
    calibrateButton = new ButtonWidget();
    calibrateButton.setAnimated(true);
    // Calibrate and pause are animated and registered with the engine's director; the settings
    // button is not.
    GameEngine.instance.director.register(calibrateButton);
    addChild(calibrateButton);
    calibrateButton.setBounds(new RectF(calibrateLeft, top,
      calibrateRight, bottom));
    calibrateButton.setTextId(StringIds.calibrate);
    calibrateButton.setTouchListener(new CalibrateListener(this));

    float pauseLeft = localBounds.left + 0.75f * width + padding;
    float pauseRight = width * 1.f - padding;
    pauseButton = new ButtonWidget();
    addChild(pauseButton);
    pauseButton.setAnimated(true);
    GameEngine.instance.director.register(pauseButton);
    pauseButton.setBounds(new RectF(pauseLeft, top,
      pauseRight, bottom));
    pauseButton.setText("");
    pauseButton.setBitmap(BitmapCache.get(DrawableIds.pause));
    pauseButton.setAlpha(0.55f);
    pauseButton.setTouchListener(new PauseToggleListener(this));

    layoutButtons();
    refreshButtons();
  }

  /**
   * Called after touches change the lock or frozen state. The label reads reset while the lock is
   * active, and the icon shows play while frozen and pause otherwise.
   */
  public void refreshButtons() {
    LevelSensor settings = BaseLevelActivity.instance2.settings;
    if (settings.lockActive) {
      calibrateButton.setTextId(StringIds.reset);
    } else {
      calibrateButton.setTextId(StringIds.calibrate);
    }
    pauseButton.setBitmap(settings.frozen ?
      BitmapCache.get(DrawableIds.play) :
      BitmapCache.get(DrawableIds.pause));
  }

  @Override
  public void draw(Canvas canvas) {
    // A height mismatch with the view sends the whole layout through LevelView.relayout, which
    // resets these bounds and calls layoutButtons before drawing.
    if (localBounds.height() != levelView.getH()) {
      levelView.relayout();
    }
    super.draw(canvas);

    LevelSensor settings = BaseLevelActivity.instance2.settings;
    paint.setColor(Color.WHITE);
    bubbleDrawable.draw(canvas);
  }

  /**
   * Repeats the constructor's button geometry for the current bounds, then fits the drawable above
   * the buttons.
   */
  public void layoutButtons() {
    float padding = Ether.instance.getScene().minSide * 0.01f;
    float buttonHeight = Ether.instance.getScene().minSide * 0.2f;
    float width = localBounds.right - localBounds.left;
    float settingsLeft = localBounds.left + padding;
    float settingsRight = 0.25f * width - padding;
    float top = localBounds.bottom - 2.f * padding - buttonHeight;
    float bottom = localBounds.bottom - padding;
    settingsButton.setBounds(new RectF(settingsLeft, top,
      settingsRight, bottom));

    float calibrateLeft = localBounds.left + 0.25f * width + padding;
    float calibrateRight = 0.75f * width - padding;
    calibrateButton.setBounds(new RectF(calibrateLeft, top,
      calibrateRight, bottom));

    float pauseLeft = localBounds.left + 0.75f * width + padding;
    float pauseRight = 1.f * width - padding;
    pauseButton.setBounds(new RectF(pauseLeft, top,
      pauseRight, bottom));

    // The drawable gets the full width and the height less 1.1 button heights; 1600 with 200-high
    // buttons gives 1380. setBounds marks it dirty.
    bubbleDrawable.setBounds(new Rect(0, 0, (int) localBounds.width(),
      (int) (localBounds.height() - buttonHeight * 1.1f)));
  }
}
