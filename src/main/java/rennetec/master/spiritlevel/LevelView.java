/*
 * A StarfieldView that builds its touch scene lazily: the first drawScene with no Stage calls
 * setup. Setup sizes a Stage to the view, gives it a disabled backdrop with a pair transition, and
 * creates the level and options screens linked to each other through Slots. It adds the stage to
 * Ether and focuses the screen that showingOptions selects. Size changes and LevelScreen's height
 * check both go through relayout, which resizes the stage and both screens.
 */
package rennetec.master.spiritlevel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import rennetec.chart.Ether;
import rennetec.chart.core.Stage;
import rennetec.chart.core.data.Backdrop;
import rennetec.chart.core.data.Slots;
import rennetec.master.effects.PairTransition;
import rennetec.master.starfield.StarfieldView;

public class LevelView extends StarfieldView {
  protected boolean showingOptions = false;
  protected LevelScreen levelScreen;
  protected OptionsScreen optionsScreen;

  public LevelView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public void setup() {
    super.setup();

    touchHandler = new Stage(BaseLevelActivity.instance2);
    touchHandler.setBounds(new RectF(0.f, 0.f, width, height));

    Backdrop backdrop = new Backdrop(touchHandler);
    backdrop.setEnabled(false);
    backdrop.setTransition(new PairTransition(backdrop));
    touchHandler.setBackdrop(backdrop);

    levelScreen = new LevelScreen(touchHandler, this);
    optionsScreen = new OptionsScreen(touchHandler);

    Slots defContent = new Slots(levelScreen);
    Slots optionsContent = new Slots(optionsScreen);
    // Both neighbours of each slot are the other screen, so either direction leads from one page
    // to the other.
    defContent.left = optionsContent;
    defContent.right = optionsContent;
    optionsContent.left = defContent;
    optionsContent.right = defContent;
    Ether.instance.add(touchHandler);

    if (showingOptions) {
      touchHandler.setFocusedActor(optionsScreen);
    } else {
      touchHandler.setFocusedActor(levelScreen);
    }
  }

  @Override
  public void drawScene(Canvas canvas) {
    super.drawScene(canvas);
    if (touchHandler == null) {
      setup();
    }
  }

  /**
   * Does nothing before setup. Otherwise each screen copies the stage bounds and then lays out its
   * children.
   */
  protected void relayout() {
    if (touchHandler != null) {
      touchHandler.setBounds(new RectF(0.f, 0.f, width, height));
      if (levelScreen != null) {
        levelScreen.setBounds(new RectF(touchHandler.getBounds()));
        levelScreen.layoutButtons();
      }
      if (optionsScreen != null) {
        optionsScreen.setBounds(new RectF(touchHandler.getBounds()));
        optionsScreen.relayout();
      }
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    relayout();
  }
}
