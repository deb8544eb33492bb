/*
 * Extends the shared settings page with a spirit-level section: a bold centred title directly
 * under cycloneSlider, then three checkbox rows (swap XY, invert X, invert Y), each one rowHeight
 * tall. Each checkbox starts from the activity's current flag and reports changes through its
 * listener. After the rows are added, the content group is resized to end one row below the last
 * checkbox. relayout repeats that sizing after the parent's layout.
 */
package rennetec.master.spiritlevel;

import android.graphics.Paint;
import android.graphics.RectF;

import rennetec.chart.core.Stage;
import rennetec.chart.core.item.CheckBoxWidget;
import rennetec.chart.core.item.Label;
import rennetec.master.starfield.SettingsActivity;

public class OptionsScreen extends SpiritLevelSettings {
  protected Label titleLabel;
  protected CheckBoxWidget swapXyButton;
  protected CheckBoxWidget invertXButton;
  protected CheckBoxWidget invertYButton;

  public OptionsScreen(Stage touchHandler) {
    super(touchHandler);
    // Local copy of the inherited row height; the title font is 46% of it.
    float rowHeight = this.rowHeight;
    float fontSize = rowHeight * 0.46f;
    titleLabel = new Label();
    titleLabel.setTextSize(fontSize);
    titleLabel.setBold(true);
    titleLabel.setAlign(Paint.Align.CENTER);
    titleLabel.setBounds(new RectF(
      localBounds.left, cycloneSlider.getLocalBounds().bottom,
      localBounds.right, cycloneSlider.getLocalBounds().bottom + rowHeight));
    contentGroup.addChild(titleLabel);

    titleLabel.setTextId(StringIds.spirit_level);

    swapXyButton = new CheckBoxWidget();
    swapXyButton.setText(BaseLevelActivity.instance2.getString(StringIds.swap_xy));
    // Rows are inset half a row on each side, and each row's top is the previous row's bottom. A
    // rowHeight of 100 stacks the three boxes across 300 below the title.
    swapXyButton.setBounds(new RectF(
      rowHeight * 0.5f, titleLabel.getLocalBounds().bottom,
      localBounds.right - rowHeight * 0.5f, titleLabel.getLocalBounds().bottom + rowHeight));
    contentGroup.addChild(swapXyButton);

    swapXyButton.setTouchListener(new SwapXyListener(this));
    // The initial state comes from the activity flags; the cast needs SettingsActivity.instance to
    // be a BaseLevelActivity.
    swapXyButton.setChecked(((BaseLevelActivity)SettingsActivity.instance).swapXY);

    invertXButton = new CheckBoxWidget();
    invertXButton.setText(BaseLevelActivity.instance2.getString(StringIds.invert_x));
    invertXButton.setBounds(new RectF(
      rowHeight * 0.5f, swapXyButton.getLocalBounds().bottom,
      localBounds.right - rowHeight * 0.5f, swapXyButton.getLocalBounds().bottom + rowHeight));
    contentGroup.addChild(invertXButton);

    invertXButton.setTouchListener(new InvertXListener(this));
    invertXButton.setChecked(((BaseLevelActivity)SettingsActivity.instance).invertX);

    invertYButton = new CheckBoxWidget();
    invertYButton.setText(BaseLevelActivity.instance2.getString(StringIds.invert_y));
    invertYButton.setBounds(new RectF(
      rowHeight * 0.5f, invertXButton.getLocalBounds().bottom,
      localBounds.right - rowHeight * 0.5f, invertXButton.getLocalBounds().bottom + rowHeight));
    contentGroup.addChild(invertYButton);

    invertYButton.setTouchListener(new InvertYListener(this));
    invertYButton.setChecked(((BaseLevelActivity)SettingsActivity.instance).invertY);

    // relayout things
    contentGroup.refreshLayout();
    // Width follows the scroll group; height reaches one extra row past the invert-Y box.
    contentGroup.setBounds(new RectF(
      0, 0,
      scrollGroup.getLocalBounds().width(),
      invertYButton.getLocalBounds().bottom + rowHeight));
    layoutChildren();
    relayout();
  }

  /**
   * Runs the parent's relayout first, then reapplies the content sizing so the checkbox rows stay
   * inside the content group.
   */
  @Override
  public void relayout() {
    super.relayout();

    contentGroup.refreshLayout();
    contentGroup.setBounds(new RectF(
      0, 0,
      scrollGroup.getLocalBounds().width(),
      invertYButton.getLocalBounds().bottom + rowHeight));
    layoutChildren();
  }
}
