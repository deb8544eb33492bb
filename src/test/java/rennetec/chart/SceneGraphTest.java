/*
 * Runs the scene graph end to end under Robolectric with native graphics. Each test builds widgets
 * on one focused Actor screen of a Stage that sits in Ether, draws a frame through
 * SceneView.onDraw into a 400 by 300 bitmap, and checks pixels, node state or listener calls.
 * Touches are synthetic MotionEvents handed straight to the stage's touch controller, so hit
 * testing, gestures and scrolling run without a window. setUp starts GameEngine with MasterTheme
 * before any widget exists, and tests that need another theme start it again. Tests that check
 * timed effects sleep between frames so animations and delays can advance.
 */
package rennetec.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import rennetec.chart.core.Actor;
import rennetec.chart.core.GameEngine;
import rennetec.chart.core.Stage;
import rennetec.chart.core.TouchEvent;
import rennetec.chart.core.data.Backdrop;
import rennetec.chart.core.data.Slots;
import rennetec.chart.core.item.BarElement;
import rennetec.chart.core.item.ButtonWidget;
import rennetec.chart.core.item.CheckBoxWidget;
import rennetec.chart.core.item.Group;
import rennetec.chart.core.item.LayoutConstraints;
import rennetec.chart.core.item.LineItem;
import rennetec.chart.core.item.LinearLayout2;
import rennetec.chart.core.item.Node2;
import rennetec.chart.core.item.Label;
import rennetec.chart.core.item.SceneNode;
import rennetec.chart.core.item.Trigger;
import rennetec.chart.core.base.DrawableVisitor;
import rennetec.chart.core.base.TypewriterText;
import rennetec.chart.log.Logger;
import rennetec.drawing.ThemeFactory;
import rennetec.master.effects.MasterTheme;
import rennetec.master.effects.PairTransition;
import rennetec.master.spiritlevel.R;
import rennetec.master.spiritlevel.StringIds;
import rennetec.ui.listener.TouchCallback;
import rennetec.ui.listener.ViewCallback;

/**
 * The scene graph drawn and touched as the app's screens use it: the live theme MasterTheme started
 * as SettingsActivity starts it, a SceneView frame drawing into a bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SceneGraphTest {
    private Activity activity;
    private SceneView view;
    private Stage stage;
    /**
     * Every widget in these tests is a child of this actor, and it is the stage's focused actor,
     * so a frame draws it and touches reach it.
     */
    private Actor screen;
    /**
     * Same size as the view layout and the stage bounds, so bitmap pixel coordinates equal scene
     * coordinates.
     */
    private Bitmap bitmap;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new SceneView(activity, null, 0);
        // Gives the view the 400 by 300 size that the stage and bitmap share.
        view.layout(0, 0, 400, 300);
        GameEngine.start(activity, new MasterTheme());
        stage = new Stage(activity);
        stage.setBounds(new RectF(0, 0, 400, 300));
        screen = new Actor(stage);
        stage.setFocusedActor(screen);
        // A frame draws only stages held in Ether; the first test removes this one and then sees
        // an all-black frame.
        Ether.instance.add(stage);
        bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
    }

    private void frame() {
        // Clearing to black before each draw means brightness counts see only what this frame
        // drew, never leftovers from an earlier one.
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        view.onDraw(canvas);
    }

    /** Pixels in the rect brighter than the given grey level. */
    private int brightPixels(RectF r, int level) {
        // Counts a pixel when its brightest channel exceeds level; the rect's left and top are
        // truncated and right and bottom are exclusive, so RectF(8, 40, 16, 60) scans x 8 to 15
        // and y 40 to 59, which is 160 pixels.
        int n = 0;
        for (int x = (int) r.left; x < r.right; x++) {
            for (int y = (int) r.top; y < r.bottom; y++) {
                int c = bitmap.getPixel(x, y);
                if (Math.max(Color.red(c), Math.max(Color.green(c), Color.blue(c))) > level) n++;
            }
        }
        return n;
    }

    private int[] pixels() {
        // Whole frame in row-major order with stride 400, so tests can compare two frames with
        // Arrays.equals.
        int[] p = new int[400 * 300];
        bitmap.getPixels(p, 0, 400, 0, 0, 400, 300);
        return p;
    }

    private void touch(int action, float x, float y) {
        // Down and event times are both 0 and meta state is 0; the view argument is null because
        // the controller is called directly, and the event is recycled once the controller
        // returns.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        stage.getTouchController().onTouch(null, event);
        event.recycle();
    }

    private void drag(float x0, float y0, float x1, float y1) {
        // Down, four evenly spaced moves, then up; drag(12, 175, 200, 175) moves through x 59,
        // 106, 153 and 200.
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 4; i++) {
            touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4);
        }
        touch(MotionEvent.ACTION_UP, x1, y1);
    }

    private ButtonWidget button(String text, RectF bounds) {
        // The button is added to the screen before its bounds and text are set.
        ButtonWidget button = new ButtonWidget();
        screen.addChild(button);
        button.setBounds(bounds);
        button.setText(text);
        return button;
    }

    @Test
    public void aFrameDrawsTheFocusedScreenWithThemedWidgets() {
        button("Go", new RectF(10, 10, 190, 90));
        CheckBoxWidget box = new CheckBoxWidget();
        screen.addChild(box);
        box.setBounds(new RectF(210, 10, 390, 90));
        box.setText("Tick");
        BarElement slider = new BarElement();
        screen.addChild(slider);
        slider.setBounds(new RectF(10, 150, 390, 200));
        slider.setProgress(0.5f);
        frame();

        // The button's frame at its left edge and its white label in its middle.
        assertTrue(brightPixels(new RectF(8, 40, 16, 60), 60) > 0);
        assertTrue(brightPixels(new RectF(80, 35, 120, 65), 200) > 0);
        // The check box: its box, and the tick only once checked.
        int unchecked = brightPixels(new RectF(215, 15, 285, 85), 200);
        // The count after checking is compared with the unchecked count, so the tick only has to
        // add bright pixels inside the same box.
        box.setChecked(true);
        frame();
        assertTrue(brightPixels(new RectF(215, 15, 285, 85), 200) > unchecked);
        // The slider: its track at the ends and its knob at the middle.
        assertTrue(brightPixels(new RectF(10, 160, 20, 190), 60) > 0);
        // At progress 0.5 the knob centres at x 200, halfway along the 10 to 390 track, so the
        // window from 180 to 220 covers it.
        assertTrue(brightPixels(new RectF(180, 150, 220, 200), 200) > 0);

        // Nothing is drawn for a stage outside the Ether.
        Ether.instance.objects.remove(stage);
        frame();
        assertEquals(0, brightPixels(new RectF(0, 0, 400, 300), 10));
    }

    @Test
    public void touchesReachTheNodeUnderThem() {
        final List<SceneNode> tapped = new ArrayList<>();
        ButtonWidget button = button("Go", new RectF(10, 10, 190, 90));
        button.setTouchListener(new TouchCallback() {
            public void handleTouch(SceneNode node, TouchEvent event) {
                tapped.add(node);
            }
        });
        CheckBoxWidget box = new CheckBoxWidget();
        screen.addChild(box);
        box.setBounds(new RectF(210, 10, 390, 90));
        final List<Object> values = new ArrayList<>();
        BarElement slider = new BarElement();
        screen.addChild(slider);
        // The track spans the full width with a range of 0 to 360, so a release at x 200 gives
        // progress 0.5 and a value of 180.
        slider.setBounds(new RectF(0, 150, 400, 200));
        slider.setMin(0);
        slider.setMax(360);
        slider.setListener(new ViewCallback() {
            public void handle(SceneNode node, Object msg) {
                values.add(msg);
            }
        });

        touch(MotionEvent.ACTION_DOWN, 100, 50);
        touch(MotionEvent.ACTION_UP, 100, 50);
        assertEquals(1, tapped.size());
        assertSame(button, tapped.get(0));

        // A press that leaves the button before its release is no tap.
        touch(MotionEvent.ACTION_DOWN, 100, 50);
        // y 250 is below both the button and the slider, so the release lands on nothing.
        touch(MotionEvent.ACTION_MOVE, 100, 250);
        touch(MotionEvent.ACTION_UP, 100, 250);
        assertEquals(1, tapped.size());

        // x 300 lies in the check box's 210 to 390 span; two taps toggle it on and then off again.
        touch(MotionEvent.ACTION_DOWN, 300, 50);
        touch(MotionEvent.ACTION_UP, 300, 50);
        assertTrue(box.isChecked());
        touch(MotionEvent.ACTION_DOWN, 300, 50);
        touch(MotionEvent.ACTION_UP, 300, 50);
        assertFalse(box.isChecked());

        drag(12, 175, 200, 175);
        assertEquals(0.5f, slider.getProgress(), 0.01f);
        // The listener receives a boxed Float, and the last value sent must be about 0.5 times
        // 360, with 2 allowed either way.
        assertEquals(180f, (Float) values.get(values.size() - 1), 2f);
    }

    @Test
    public void aDragScrollsAGroupWithinItsContent() throws InterruptedException {
        Group group = new Group();
        screen.addChild(group);
        group.setBounds(new RectF(0, 0, 400, 300));
        // With horizontal scrolling off, only the vertical part of each drag moves the content.
        group.setHorizontalEnabled(false);
        LinearLayout2 content = (LinearLayout2) group.getContent();
        // 900 of content in a 300-high group gives a scroll range for the content top of 0 down to
        // -600.
        content.setBounds(new RectF(0, 0, 400, 900));
        for (int i = 0; i < 3; i++) {
            Node2 row = new Node2();
            content.addChild(row);
            row.setBounds(new RectF(0, 0, 400, 300));
        }
        // Stacks the three 300-high rows one under the other so that they fill the 900 of content.
        content.stackChildren();

        // A 200-pixel upward drag must move the content top by more than 100.
        drag(200, 250, 200, 50);
        float top = content.getLocalBounds().top;
        assertTrue("scrolled up by the drag: " + top, top < -100);

        // Dragged past its end, the content snaps back so its bottom meets the group's.
        drag(200, 280, 200, 0);
        drag(200, 280, 200, 0);
        drag(200, 280, 200, 0);
        // Polls for up to 20 frames, 60 ms apart, until the group stops flinging and the top rests
        // at -600; each frame lets the animation advance.
        for (int i = 0; i < 20 && (group.isFlinging() || content.getLocalBounds().top != -600f); i++) {
            Thread.sleep(60);
            frame();
        }
        assertEquals(-600f, content.getLocalBounds().top, 1f);

        // Content as tall as its group has no vertical scroll, so its thumb stays at the top.
        Group wide = new Group();
        screen.addChild(wide);
        wide.setBounds(new RectF(0, 0, 400, 300));
        // Content 900 wide but only 300 high, as high as the group, so a sideways drag scrolls
        // only horizontally.
        wide.getContent().setBounds(new RectF(0, 0, 900, 300));
        drag(300, 150, 100, 150);
        assertEquals(0f, wide.getThumbY(), 0f);
    }

    @Test
    public void aStoppedViewsDrawThreadHasEndedWhenItStartsAgain() {
        view.start();
        // Keeps the first loop thread so the test can check it after a stop and restart.
        DrawThread first = view.loopThread;
        view.stop();
        view.start();
        // By the time start returns again, the thread from the first start must have ended, and a
        // new one must be running.
        assertFalse(first.isAlive());
        assertTrue(view.loopThread.isAlive());
        // Stopped again so the draw thread does not outlive the test.
        view.stop();
    }

    @Test
    public void aCancelledTriggerGestureLetsLaterTouchesThrough() {
        // An instance initializer sets the trigger's content field to its own Stage before the
        // trigger joins the screen.
        Trigger trigger = new Trigger() {
            {
                content = new Stage(activity);
            }
        };
        screen.addChild(trigger);
        trigger.setBounds(new RectF(210, 10, 390, 90));
        final List<SceneNode> tapped = new ArrayList<>();
        button("Go", new RectF(10, 10, 190, 90)).setTouchListener(new TouchCallback() {
            public void handleTouch(SceneNode node, TouchEvent event) {
                tapped.add(node);
            }
        });
        touch(MotionEvent.ACTION_DOWN, 300, 50);
        // A cancel ends the gesture the trigger began; the tap that follows must reach the button,
        // so the trigger no longer holds the touch stream.
        touch(MotionEvent.ACTION_CANCEL, 300, 50);
        touch(MotionEvent.ACTION_DOWN, 100, 50);
        touch(MotionEvent.ACTION_UP, 100, 50);
        assertEquals(1, tapped.size());
    }

    @Test
    public void aButtonWithAPendingDelayReturnsToNormalAfterIt() throws InterruptedException {
        ButtonWidget button = new ButtonWidget() {
            {
                // Presets the protected pendingTasks field before any touch, so the button already
                // has a delay pending when it is first tapped.
                pendingTasks = 100;
            }
        };
        screen.addChild(button);
        button.setBounds(new RectF(10, 10, 190, 90));
        touch(MotionEvent.ACTION_DOWN, 100, 50);
        touch(MotionEvent.ACTION_UP, 100, 50);
        // Pressed again and held, the delay from the tap still sets it back to normal.
        touch(MotionEvent.ACTION_DOWN, 100, 50);
        // getState reads 2 while the second press is held, then 1 once the 400 ms sleep has let
        // the delay from the first tap run.
        assertEquals(2, button.getState());
        Thread.sleep(400);
        assertEquals(1, button.getState());
    }

    @Test
    public void aPagerWithoutItemsOrSizeRatioKeepsItsFixedSlots() {
        LineItem pager = new LineItem();
        screen.addChild(pager);
        pager.setBounds(new RectF(0, 0, 400, 100));
        // With no items added, asking for item 1 yields null.
        assertEquals(null, pager.getItemAt(1, false));
        pager.setSizeRatio(0.25f);
        // A ratio of 0.25 of the 400 width gives an item size of 100.
        assertEquals(100f, pager.getItemSize(), 0.01f);
        pager.setSizeRatio(0);
        // A ratio of 0 leaves the item size at 100, and the frame below must then draw the empty
        // pager without failing.
        assertEquals(100f, pager.getItemSize(), 0.01f);
        frame();
    }

    @Test
    public void aCentredLabelSitsOnItsOwnTextSize() {
        // In the level's theme and in the more screen's, a big label drawn after a small one
        // still centres by its own size.
        for (DrawableVisitor theme : new DrawableVisitor[] { new MasterTheme(), new ThemeFactory() }) {
            GameEngine.start(activity, theme);
            // The screen is emptied for each theme, so each pass draws only its own two labels.
            screen.clearChildren();
            // Each row holds text, text size and left edge: a small "a" in the left half and a
            // large "HH" in the right half, both 10 to 290 high, which centres them on y 150.
            for (Object[] label : new Object[][] { { "a", 10f, 10f }, { "HH", 80f, 210f } }) {
                Label path = new Label();
                screen.addChild(path);
                path.setBounds(new RectF((Float) label[2], 10, (Float) label[2] + 180, 290));
                path.setText((String) label[0]);
                path.setTextSize((Float) label[1]);
                path.setVerticalAlign(Paint.Align.CENTER);
            }
            frame();
            int top = 300, bottom = 0;
            for (int y = 0; y < 300; y++) {
                // Scans one-pixel rows of the right label's strip, x 220 to 380, and keeps the
                // first and last rows that hold a pixel brighter than 150.
                if (brightPixels(new RectF(220, y, 380, y + 1), 150) > 0) {
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
            // The midpoint of the inked rows must lie within 6 of 150; the theme's class name
            // tells which pass failed.
            assertEquals(theme.getClass().getSimpleName(), 150f, (top + bottom) / 2f, 6f);
        }
    }

    @Test
    public void aSlidersKnobKeepsATallImageInside() {
        BarElement slider = new BarElement();
        screen.addChild(slider);
        slider.setBounds(new RectF(10, 150, 390, 200));
        slider.setProgress(0.5f);
        // A 10 by 40 red image is placed on a slider only 50 high, to test how the knob fits it.
        Bitmap tall = Bitmap.createBitmap(10, 40, Bitmap.Config.ARGB_8888);
        tall.eraseColor(Color.RED);
        slider.setBitmap(tall);
        frame();
        int red = 0, outside = 0;
        for (int y = 0; y < 300; y++) {
            // Column x 200 passes through the knob at progress 0.5; red rows above 148 or below
            // 202, which is two pixels outside the slider, count as spilling out.
            int c = bitmap.getPixel(200, y);
            if (Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60) {
                red++;
                if (y < 148 || y > 202) outside++;
            }
        }
        assertTrue(red > 0);
        assertEquals(0, outside);
    }

    @Test
    public void aReleasedMoreScreenButtonFadesItsOutlineFromWhite() throws InterruptedException {
        GameEngine.start(activity, new ThemeFactory());
        button("Go", new RectF(10, 10, 190, 90));
        touch(MotionEvent.ACTION_DOWN, 100, 50);
        touch(MotionEvent.ACTION_UP, 100, 50);
        // The sleep lets the release animation start before the frame is recorded.
        Thread.sleep(100);
        final List<Integer> outlines = new ArrayList<>();
        view.onDraw(new Canvas(bitmap) {
            @Override
            public void drawPath(android.graphics.Path path, Paint paint) {
                // Records the colour of every stroked path, so the first entry is the first
                // outline the frame drew.
                if (paint.getStyle() == Paint.Style.STROKE) outlines.add(paint.getColor());
                super.drawPath(path, paint);
            }
        });
        float[] hsv = new float[3];
        Color.colorToHSV(outlines.get(0), hsv);
        // A saturation under 0.8 shows the outline is still fading from white, which has a
        // saturation of 0.
        assertTrue("saturation " + hsv[1], hsv[1] < 0.8f);
    }

    @Test
    public void wrappingToOneLineKeepsThatLine() {
        Paint paint = new Paint();
        paint.setTextSize(20);
        PointF size = new PointF();
        // Even when the text is too wide for 60 pixels at size 20, a limit of one line returns the
        // whole text as that single line; the PointF receives the measured size.
        String[] lines = TypewriterText.wrapTextLines("level pro and more", paint, 60, 1, size);
        assertEquals(1, lines.length);
        assertEquals("level pro and more", lines[0]);
        assertEquals(2, TypewriterText.wrapTextLines("level pro and more", paint, 60, 2, size).length);
    }

    @Test
    public void anImageThatDoesNotDecodeLoadsAsNull() {
        // BitmapLoader is given the activity before the load; a resource that does not decode as
        // an image yields null rather than an exception.
        BitmapLoader.setContext(activity);
        assertEquals(null, BitmapCache.load(R.layout.main, 10, 10, null, false));
    }

    @Test
    public void theBackdropSwitchesScreensOverFrames() throws InterruptedException {
        Backdrop backdrop = new Backdrop(stage);
        assertTrue(backdrop.getTransition() instanceof PairTransition);
        stage.setBackdrop(backdrop);
        Actor options = new Actor(stage);
        button("Level", new RectF(0, 0, 400, 300));
        ButtonWidget other = new ButtonWidget();
        options.addChild(other);
        other.setBounds(new RectF(0, 0, 400, 300));
        other.setText("Options");
        Slots a = new Slots(screen);
        Slots b = new Slots(options);
        // Links each screen to the other on both sides, so the backdrop can move between them in
        // either direction.
        a.left = a.right = b;
        b.left = b.right = a;
        // Baseline pixels of the first screen before any transition.
        frame();
        int[] level = pixels();

        // After 100 ms the transition is under way: focus still rests on the old screen, yet the
        // frame has already changed.
        backdrop.animate(options, true);
        Thread.sleep(100);
        frame();
        assertTrue(backdrop.isAnimating());
        assertSame(screen, stage.getFocusedActor());
        assertFalse(java.util.Arrays.equals(level, pixels()));

        // Asked again for the same screen while under way, it changes nothing.
        backdrop.animate(options, false);
        // After the sleep the transition has finished and the options screen has the focus.
        Thread.sleep(400);
        frame();
        assertFalse(backdrop.isAnimating());
        assertSame(options, stage.getFocusedActor());
        frame();
        int[] shown = pixels();
        // Animating to the screen that already has focus starts nothing, and the next frame is
        // pixel for pixel the same.
        backdrop.animate(options, true);
        assertFalse(backdrop.isAnimating());
        frame();
        assertTrue(java.util.Arrays.equals(shown, pixels()));
        assertFalse(java.util.Arrays.equals(level, shown));
    }

    @Test
    public void textComesFromResourcesAndRedrawsWhenSet() {
        Label title = new Label();
        screen.addChild(title);
        // The id is resolved through the string resources, so getText returns the resolved text
        // rather than the id.
        title.setTextId(StringIds.calibrate);
        assertEquals("Calibrate", title.getText());

        // A multi-line label has a renderer of its own, which caches its text until it is set.
        ButtonWidget label = button("Calibrate", new RectF(10, 10, 390, 150));
        // Animated text goes through the label's own renderer; the frame after setTextId must
        // differ, which shows setting the text clears that renderer's cached text.
        label.setAnimated(true);
        frame();
        int[] before = pixels();
        label.setTextId(StringIds.reset);
        frame();
        assertEquals("Reset", label.getText());
        assertFalse(java.util.Arrays.equals(before, pixels()));
    }

    @Test
    public void logPrintsAtItsLevelThroughAndroidLog() {
        // Cleared first so only this test's entries count; the debug line must not appear, leaving
        // the warning and the error in order.
        ShadowLog.clear();
        Logger.instance.logWarn("level", "tilted");
        Logger.instance.logError("level", "broken");
        Logger.instance.logDebug("level", "quiet");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("level");
        assertEquals(2, logs.size());
        assertEquals(Log.WARN, logs.get(0).type);
        assertEquals("tilted", logs.get(0).msg);
        assertEquals(Log.ERROR, logs.get(1).type);
    }

    @Test
    public void constraintsResolveAgainstTheParentSize() {
        ButtonWidget node = button("", new RectF());
        // Specs resolve against the 400 by 300 parent: 0.05w is 20, 0.1h is 30, 0.5w is 200 and 1h
        // is 300.
        node.setAnchorSpecAt("0.05w", "0.1h", "0.5w", "1h", 400, 300);
        assertEquals(new RectF(20, 30, 200, 300), node.getLocalBounds());
        // An unknown unit and a non-numeric factor both parse to null.
        assertEquals(null, LayoutConstraints.parseDimension("5x"));
        assertEquals(null, LayoutConstraints.parseDimension("aw"));
    }

    @Test
    public void weightsShareTheLayoutsLeftoverSpace() {
        LinearLayout2 layout = new LinearLayout2();
        screen.addChild(layout);
        layout.setBounds(new RectF(0, 0, 400, 300));
        Node2 fixed = new Node2();
        layout.addChild(fixed);
        fixed.setBounds(new RectF(0, 0, 400, 60));
        Node2 one = new Node2();
        layout.addChild(one);
        one.setWeight(1);
        Node2 three = new Node2();
        layout.addChild(three);
        three.setWeight(3);
        // The fixed child takes 60 of the 300; the remaining 240 splits 1 to 3, giving 60 and 180,
        // stacked at tops 60 and 120.
        layout.stackChildren();
        assertEquals(60f, one.getLocalBounds().height(), 0.5f);
        assertEquals(180f, three.getLocalBounds().height(), 0.5f);
        assertEquals(60f, one.getLocalBounds().top, 0.5f);
        assertEquals(120f, three.getLocalBounds().top, 0.5f);

        // Margins count in the layout's size, so laying it out again changes nothing.
        LinearLayout2 row = new LinearLayout2();
        screen.addChild(row);
        row.setHorizontal(true);
        row.setBounds(new RectF(0, 0, 400, 300));
        // Initializers set margins of 10 on every side; this child keeps its width of 100 and
        // fills the height, so it ends up 10 to 110 wide and 10 to 290 high.
        Node2 locked = new Node2() {
            {
                margins.set(10, 10, 10, 10);
                setFillHeight(true);
            }
        };
        row.addChild(locked);
        locked.setBounds(new RectF(0, 0, 100, 60));
        // The weighted child starts after the 110 edge plus both 10 margins, at 130, takes the
        // width left up to 390, and keeps its height of 60.
        Node2 weighted = new Node2() {
            {
                margins.set(10, 10, 10, 10);
                setWeight(1);
            }
        };
        row.addChild(weighted);
        weighted.setBounds(new RectF(0, 0, 100, 60));
        // Laying out three times must give the same bounds each time, including the row's own, so
        // margins are never added again on later passes.
        for (int i = 0; i < 3; i++) {
            row.stackChildren();
        }
        assertEquals(new RectF(0, 0, 400, 300), row.getLocalBounds());
        assertEquals(new RectF(10, 10, 110, 290), locked.getLocalBounds());
        assertEquals(new RectF(130, 10, 390, 70), weighted.getLocalBounds());
    }
}
