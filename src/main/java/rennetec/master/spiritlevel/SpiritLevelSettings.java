/*
 * Builds the settings panel as a FrameView. Save and more buttons sit in a fixed bottom row, and
 * above them a vertically scrolling group holds a title, orientation toggles, hue and star
 * sliders, three checkboxes and the cyclone speed slider. Each widget starts from a field on
 * SettingsActivity.instance and gets a listener that writes changes back there. Sizes scale with
 * the scene's minSide. Losing focus submits the settings.
 */
package rennetec.master.spiritlevel;

import android.graphics.Paint;
import android.graphics.RectF;

import rennetec.chart.BitmapCache;
import rennetec.chart.Ether;
import rennetec.chart.core.Actor;
import rennetec.chart.core.Stage;
import rennetec.chart.core.item.BarElement;
import rennetec.chart.core.item.ButtonWidget;
import rennetec.chart.core.item.CheckBoxWidget;
import rennetec.chart.core.item.Group;
import rennetec.chart.core.item.Node2;
import rennetec.chart.core.item.Label;
import rennetec.master.starfield.FrameView;
import rennetec.master.starfield.SettingsActivity;

public class SpiritLevelSettings extends FrameView {
    protected ButtonWidget saveButton;
    protected ButtonWidget moreButton;

    /**
     * Children are stacked from y 0, each row placed at the bottom of the one above it.
     */
    protected Node2 contentGroup;
    protected Group scrollGroup;

    /**
     * These fields are set once in the constructor. relayout uses its own locals and leaves these
     * fields unchanged.
     */
    protected float rowHeight;
    protected float margin;
    protected float panelWidth;
    protected Label titleText;

    protected CheckBoxWidget portraitToggle;
    protected CheckBoxWidget landscapeToggle;
    protected BarElement colorSlider;
    protected BarElement starsSlider;

    /**
     * The listeners read these widgets through their outer reference.
     */
    protected CheckBoxWidget titleCheckbox;
    protected CheckBoxWidget modeCheckbox;
    protected CheckBoxWidget colorCheckbox;
    protected BarElement cycloneSlider;


    public SpiritLevelSettings(Stage stage) {
        super(stage);

        // Sizes scale with minSide; for 1000 this gives margin 10 and rowHeight 140.
        margin = Ether.instance.getScene().minSide * 0.01f;
        rowHeight = Ether.instance.getScene().minSide * 0.14f;
        panelWidth = localBounds.right - localBounds.left;

        saveButton = new ButtonWidget();
        saveButton.setBold(true);
        addChild(saveButton);
        // Left half of the bottom row; its top sits at localBounds.bottom - 2*margin - rowHeight
        // (bottom - 160 for the example above).
        saveButton.setBounds(new RectF(localBounds.left + margin, localBounds.bottom - 2 * margin - rowHeight, 0.5f * panelWidth - margin, localBounds.bottom - margin));

        saveButton.setTextId(StringIds.save);
        saveButton.setTouchListener(new SaveSettingsListener(this));

        moreButton = new ButtonWidget();
        moreButton.setBold(true);
        addChild(moreButton);
        // The more button fills the right half of the bottom row, from half the width plus margin
        // to the full width minus margin.
        moreButton.setBounds(new RectF(localBounds.left + 0.5f * panelWidth + margin, localBounds.bottom - 2 * margin - rowHeight, 1.0f * panelWidth - margin, localBounds.bottom - margin));
        moreButton.setTextId(StringIds.more);
        moreButton.setTouchListener(new PromptListener(this));

        contentGroup = new Node2();

        scrollGroup = new Group(contentGroup);
        // The scroll area runs from the panel top down to the top of the save button, so only the
        // region above the buttons scrolls.
        scrollGroup.setBounds(new RectF(localBounds.left, localBounds.top, localBounds.right, saveButton.getLocalBounds().top));
        scrollGroup.setHorizontalEnabled(false);
        addChild(scrollGroup);

        // Content starts at exactly the visible size; relayout later sets its height to reach past
        // the last slider.
        contentGroup.setBounds(new RectF(0, 0, scrollGroup.getLocalBounds().width(), scrollGroup.getLocalBounds().height()));

        // With rowHeight 140 the text size is 64.4.
        float textSize = 0.46f * rowHeight;
        titleText = new Label();

        titleText.setTextSize(textSize);
        titleText.setBold(true);
        titleText.setAlign(Paint.Align.CENTER);
        titleText.setBounds(new RectF(localBounds.left, 0, localBounds.right, rowHeight));
        contentGroup.addChild(titleText);
        titleText.setTextId(StringIds.video);
        // Each orientation toggle takes half the width, at most two rows wide
        float toggleSize = contentGroup.getLocalBounds().width() * 0.5f;
        if (toggleSize > 2 * rowHeight) {
            toggleSize = 2 * rowHeight;
        }
        // This padding centers the pair. For a content width of 1000 and rowHeight 140, toggleSize
        // is capped at 280, and the pair spans 220 to 780.
        float togglePadding = 0.5f * contentGroup.getLocalBounds().width() - toggleSize;

        portraitToggle = new CheckBoxWidget();
        portraitToggle.setText("");
        portraitToggle.setAlpha(0.8f);
        contentGroup.addChild(portraitToggle);
        portraitToggle.setBitmap(BitmapCache.get(DrawableIds.portrait));
        portraitToggle.setBounds(new RectF(togglePadding, titleText.getLocalBounds().bottom, togglePadding + toggleSize, titleText.getLocalBounds().bottom + rowHeight));
        portraitToggle.setTouchListener(new PortraitListener(this));
        // Portrait starts from BaseLevelActivity.portrait and landscape from its inverse, so
        // exactly one starts checked.
        portraitToggle.setChecked(((BaseLevelActivity)SettingsActivity.instance).portrait);

        landscapeToggle = new CheckBoxWidget();
        landscapeToggle.setText("");
        landscapeToggle.setAlpha(0.8f);
        landscapeToggle.setBitmap(BitmapCache.get(DrawableIds.landscape));
        landscapeToggle.setBounds(new RectF(portraitToggle.getLocalBounds().right, titleText.getLocalBounds().bottom, portraitToggle.getLocalBounds().right + toggleSize, titleText.getLocalBounds().bottom + rowHeight));
        contentGroup.addChild(landscapeToggle);
        landscapeToggle.setTouchListener(new LandscapeListener(this));
        landscapeToggle.setChecked(!((BaseLevelActivity)SettingsActivity.instance).portrait);


        colorSlider = new BarElement();
        // Slider rows are inset by half a rowHeight on each side and are 0.7 rowHeight tall, which
        // is 98 for rowHeight 140.
        colorSlider.setBounds(new RectF(0.5f * rowHeight, landscapeToggle.getLocalBounds().bottom, localBounds.right - 0.5f * rowHeight, landscapeToggle.getLocalBounds().bottom + rowHeight * 0.7f));
        colorSlider.setMin(0.0f);
        colorSlider.setMax(360.0f);
        colorSlider.setBitmap(BitmapCache.get(DrawableIds.colors));
        // Progress is given as a fraction of the range, so hue 180 over the 0–360 range gives 0.5.
        colorSlider.setProgress(((SettingsActivity)SettingsActivity.instance).hue / 360.0f);
        colorSlider.setListener(new HueSliderListener(this));
        contentGroup.addChild(colorSlider);

        starsSlider = new BarElement();
        // A gap of 0.1 rowHeight separates this slider from the hue slider above.
        starsSlider.setBounds(new RectF(0.5f * rowHeight, colorSlider.getLocalBounds().bottom + 0.1f * rowHeight, localBounds.right - 0.5f * rowHeight, colorSlider.getLocalBounds().bottom + rowHeight * 0.8f));
        starsSlider.setMin(0.0f);
        starsSlider.setMax(1000.0f);
        // A starCount of 500 gives progress 0.5 of the 0–1000 range.
        starsSlider.setProgress(0.001f * SettingsActivity.instance.starCount);
        starsSlider.setBitmap(BitmapCache.get(DrawableIds.stars));
        starsSlider.setListener(new StarsSliderListener(this));
        contentGroup.addChild(starsSlider);

        titleCheckbox = new CheckBoxWidget();
        contentGroup.addChild(titleCheckbox);
        titleCheckbox.setTextId(StringIds.settings_buttons);
        // Checkbox rows are a full rowHeight tall, indented by half a row on the left and reaching
        // the right edge.
        titleCheckbox.setBounds(new RectF(0.5f * rowHeight, starsSlider.getLocalBounds().bottom, localBounds.right, starsSlider.getLocalBounds().bottom + rowHeight));
        titleCheckbox.setTouchListener(new TitleCheckListener(this));
        titleCheckbox.setChecked(SettingsActivity.instance.colorizedButtons);

        modeCheckbox = new CheckBoxWidget();
        contentGroup.addChild(modeCheckbox);
        modeCheckbox.setTextId(StringIds.settings_round_stars);
        modeCheckbox.setBounds(new RectF(0.5f * rowHeight, titleCheckbox.getLocalBounds().bottom, localBounds.right, titleCheckbox.getLocalBounds().bottom + rowHeight));
        modeCheckbox.setTouchListener(new ModeCheckListener(this));
        // The double negative reduces to starfieldStyle == 2, which matches the value
        // ModeCheckListener writes when the box is checked.
        modeCheckbox.setChecked(!(((SettingsActivity)SettingsActivity.instance).starfieldStyle != 2));

        colorCheckbox = new CheckBoxWidget();
        contentGroup.addChild(colorCheckbox);
        colorCheckbox.setTextId(StringIds.settings_color_cyclone);
        colorCheckbox.setBounds(new RectF(0.5f * rowHeight, modeCheckbox.getLocalBounds().bottom, localBounds.right, modeCheckbox.getLocalBounds().bottom + rowHeight));
        colorCheckbox.setTouchListener(new CycloneCheckListener(this));
        colorCheckbox.setChecked(SettingsActivity.instance.colorCyclone);

        cycloneSlider = new BarElement();
        cycloneSlider.setBounds(new RectF(0.5f * rowHeight, colorCheckbox.getLocalBounds().bottom, localBounds.right - 0.5f * rowHeight, colorCheckbox.getLocalBounds().bottom + rowHeight * 0.7f));
        cycloneSlider.setMin(0.0f);
        cycloneSlider.setMax(20.0f);
        // A speed of 10 gives progress 0.5 of the 0–20 range.
        cycloneSlider.setProgress(0.05f * SettingsActivity.instance.colorCycloneSpeed);
        cycloneSlider.setListener(new ThicknessSliderListener(this));
        contentGroup.addChild(cycloneSlider);
        // State 0 here matches what CycloneCheckListener sets on uncheck, so the slider starts in
        // line with the stored flag.
        if(!SettingsActivity.instance.colorCyclone) {
            cycloneSlider.setState(0);
        }
    }

    /**
     * Recomputes only the button row, the scroll area and the content size from the current
     * minSide. Widgets inside contentGroup keep the positions set in the constructor.
     */
    public void relayout() {
        float margin = Ether.instance.getScene().minSide * 0.01f;
        float rowHeight = Ether.instance.getScene().minSide * 0.14f;
        float panelWidth = localBounds.right - localBounds.left;

        saveButton.setBounds(new RectF(localBounds.left + margin, localBounds.bottom - 2 * margin - rowHeight, 0.5f * panelWidth - margin, localBounds.bottom - margin));

        moreButton.setBounds(new RectF(localBounds.left + 0.5f * panelWidth + margin, localBounds.bottom - 2 * margin - rowHeight, 1.0f * panelWidth - margin, localBounds.bottom - margin));
        scrollGroup.setBounds(new RectF(localBounds.left, localBounds.top, localBounds.right, saveButton.getLocalBounds().top));

        // The content height ends one rowHeight below the cyclone slider, leaving a spare row
        // beneath the last widget.
        contentGroup.setBounds(new RectF(0, 0, scrollGroup.getLocalBounds().width(), cycloneSlider.getLocalBounds().bottom + rowHeight));
    }

    @Override
    public void onFocusChanged(Actor actor) {
        super.onFocusChanged(actor);
    }

    @Override
    public void onUnfocused() {
        super.onUnfocused();
        
        // Leaving the panel submits through SettingsActivity.instance, whereas the save button
        // submits through BaseLevelActivity.instance2.
        SettingsActivity.instance.submitSettings(null);
    }
}
