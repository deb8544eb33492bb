/*
 * Drives MSLActivity on a Robolectric device that has an accelerometer. Readings are passed
 * straight to the registered sensor listeners, LevelView is drawn into a bitmap, and taps go to
 * its stage. The tests check the bubble, calibration, pause, the axis and video options, saved
 * preferences, orientation and the More intent. setUp adds the sensor before launch() so the
 * activity finds it on create, and launch() can run again after destroy to check what a fresh
 * activity restores from preferences.
 */
package rennetec.master.spiritlevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import rennetec.chart.BitmapCache;
import rennetec.chart.core.Actor;
import rennetec.chart.core.Stage;
import rennetec.chart.core.item.SceneNode;
import rennetec.commons.RennetecActivity;

/**
 * The spirit level as the launcher starts it: MSLActivity on a device with an accelerometer, its
 * LevelView drawn into a bitmap, taps given to its stage.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp-xhdpi")
public class SpiritLevelTest {
    private ActivityController<MSLActivity> controller;
    private MSLActivity activity;
    private LevelView view;
    private SensorManager sensors;
    private Bitmap bitmap;

    @Before
    public void setUp() {
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Must come before launch(): the activity registers its listener on create, and reading()
        // later sends events to exactly the listeners registered then.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        launch();
    }

    private void launch() {
        controller = Robolectric.buildActivity(MSLActivity.class).setup();
        activity = controller.get();
        view = (LevelView) activity.starfieldView;
        // Sized to the laid-out view, so frame() and count() cover every pixel it draws.
        bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        frame();
    }

    private void frame() {
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        view.onDraw(canvas);
    }

    private Stage stage() {
        return view.touchHandler;
    }

    private void touch(int action, float x, float y) {
        // Both times are zero and no view is passed; the event is recycled after use because
        // obtain takes it from a shared pool.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        stage().getTouchController().onTouch(null, event);
        event.recycle();
    }

    private void tap(SceneNode node) {
        RectF r = node.getDrawBounds();
        touch(MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
        touch(MotionEvent.ACTION_UP, r.centerX(), r.centerY());
    }

    /** Slides a slider's knob to the given fraction of its width. */
    private void slide(SceneNode slider, float fraction) {
        RectF r = slider.getDrawBounds();
        // Treats the knob's travel as the middle 94% of the width, starting 3% in: on a 600 px
        // slider, a fraction of 0.5 gives left + 18 + 282 = left + 300, the centre.
        float x = r.left + 0.03f * r.width() + fraction * 0.94f * r.width();
        touch(MotionEvent.ACTION_DOWN, x, r.centerY());
        touch(MotionEvent.ACTION_UP, x, r.centerY());
    }

    /** A reading of the accelerometer, once the earlier ones have left the 300 ms average. */
    private void reading(float x, float y, float z) throws InterruptedException {
        // Sleeping longer than the 300 ms window leaves this reading alone in the average, so the
        // values read next reflect only it.
        Thread.sleep(320);
        for (SensorEventListener listener : shadowOf(sensors).getListeners()) {
            listener.onSensorChanged(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                    .setValues(new float[] { x, y, z }).setTimestamp(System.nanoTime()).build());
        }
        frame();
    }

    private void switchTo(Actor screen) throws InterruptedException {
        // Up to 30 rounds of 50 ms, about 1.5 s, drawing a frame in each so the screen change can
        // progress before the final assert.
        for (int i = 0; i < 30 && stage().getFocusedActor() != screen; i++) {
            Thread.sleep(50);
            frame();
        }
        assertSame(screen, stage().getFocusedActor());
    }

    private LevelSensor sensor() {
        return activity.settings;
    }

    private int count(int color) {
        int n = 0;
        int[] p = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Copies every pixel in one call, then counts exact ARGB matches, so only pixels drawn in
        // exactly that colour count.
        bitmap.getPixels(p, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int c : p) if (c == color) n++;
        return n;
    }

    @Test
    public void launchShowsTheLevelOverTheStarFieldWithItsButtonsAndAd() throws Exception {
        assertSame(view.levelScreen, stage().getFocusedActor());
        LevelScreen screen = view.levelScreen;
        float h = view.getHeight();
        // The three buttons sit in the lowest 30% of the view, ordered left to right: settings,
        // calibrate, pause.
        assertTrue(screen.settingsButton.getDrawBounds().top > 0.7f * h);
        assertTrue(screen.calibrateButton.getDrawBounds().left > screen.settingsButton.getDrawBounds().right);
        assertTrue(screen.pauseButton.getDrawBounds().left > screen.calibrateButton.getDrawBounds().right);
        assertEquals("Calibrate", screen.calibrateButton.getText());
        // The hue gradient of the star field behind: its top and bottom rows differ.
        assertNotEquals(bitmap.getPixel(5, 2), bitmap.getPixel(5, (int) h - 2));

        ViewGroup slot = (ViewGroup) activity.findViewById(R.id.linearLayoutAd);
        long end = System.currentTimeMillis() + 10000;
        // Waits up to ten seconds, running main-thread work, until the ad slot holds a child that
        // is no longer a LoadingView.
        while (slot.getChildCount() == 0 || slot.getChildAt(0).getClass().getSimpleName().equals("LoadingView")) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void readingsMoveTheBubbleAndTheScales() throws Exception {
        reading(0, 0, 9.81f);
        // Gravity on z alone means lying flat: the tilt is near zero and some pixels show the hue
        // colour.
        assertTrue(sensor().tiltAngle < 0.5f);
        int level = count(view.hueColor);
        assertTrue(level > 0);

        // A tilt of (0, 3, 9.3) from vertical is about 18 degrees, well over 10, so pitch changes,
        // roll stays under 1, and the hue-coloured area shrinks.
        reading(0, 3f, 9.3f);
        assertTrue(Math.abs(sensor().pitchDegrees) > 10);
        assertTrue(Math.abs(sensor().rollDegrees) < 1);
        assertTrue(Math.abs(sensor().gravityY) > 2);
        assertTrue(count(view.hueColor) < level);

        reading(3f, 0, 9.3f);
        assertTrue(Math.abs(sensor().rollDegrees) > 10);
        assertTrue(Math.abs(sensor().gravityX) > 2);

        // Standing on its edge, the scale's position is at its end and no further.
        reading(0, 9.81f, 0);
        // With gravity wholly on y, the scale's position is clamped to 1, and x stays within
        // range.
        assertEquals(1f, Math.abs(sensor().normalizedY), 0.01f);
        assertTrue(Math.abs(sensor().normalizedX) <= 1f);
    }

    @Test
    public void calibrateTakesTheReadingAsLevelAndASecondTapClearsIt() throws Exception {
        // One axis reads exactly 0: the lock still holds, and the second tap still clears it.
        reading(0, 3f, 9.3f);
        float tilt = sensor().tiltAngle;
        assertTrue(tilt > 10);
        // The first tap takes the current reading as level and turns the button into Reset; the
        // same reading then gives a tilt of about zero.
        tap(view.levelScreen.calibrateButton);
        assertTrue(sensor().lockActive);
        assertEquals("Reset", view.levelScreen.calibrateButton.getText());
        reading(0, 3f, 9.3f);
        assertEquals(0f, sensor().tiltAngle, 0.05f);

        // The second tap clears the lock, and the same reading gives back the original tilt.
        tap(view.levelScreen.calibrateButton);
        assertFalse(sensor().lockActive);
        assertEquals("Calibrate", view.levelScreen.calibrateButton.getText());
        reading(0, 3f, 9.3f);
        assertEquals(tilt, sensor().tiltAngle, 0.05f);
    }

    @Test
    public void pauseFreezesTheReadingUntilTappedAgain() throws Exception {
        reading(0, 0, 9.81f);
        tap(view.levelScreen.pauseButton);
        assertTrue(sensor().frozen);
        // The button's bitmap is compared by identity with the cached play and pause drawables.
        assertSame(BitmapCache.get(DrawableIds.play), view.levelScreen.pauseButton.getBitmap());
        reading(3f, 0, 9.3f);
        // While frozen, a tilted reading leaves the tilt as it was when paused.
        assertTrue(sensor().tiltAngle < 0.5f);

        tap(view.levelScreen.pauseButton);
        assertFalse(sensor().frozen);
        assertSame(BitmapCache.get(DrawableIds.pause), view.levelScreen.pauseButton.getBitmap());
        reading(3f, 0, 9.3f);
        assertTrue(sensor().tiltAngle > 10);
    }

    /** Opens the options, taps the given boxes, and saves back to the level screen. */
    private void options(SceneNode... boxes) throws InterruptedException {
        tap(view.levelScreen.settingsButton);
        switchTo(view.optionsScreen);
        for (SceneNode box : boxes) tap(box);
        tap(view.optionsScreen.saveButton);
        switchTo(view.levelScreen);
    }

    @Test
    public void optionsSwapAndInvertTheAxesAndSaveSwitchesBack() throws Exception {
        reading(0, 3f, 9.3f);
        float pitch = sensor().pitchDegrees;
        reading(3f, 0, 9.3f);
        float roll = sensor().rollDegrees;
        assertTrue(Math.abs(roll) > 10 && Math.abs(pitch) > 10);

        OptionsScreen options = view.optionsScreen;
        options(options.swapXyButton);
        assertTrue(prefs().getBoolean("swapXY", false));
        reading(3f, 0, 9.3f);
        // With x and y swapped, a pure roll reading shows up as pitch of the same size, and roll
        // drops to about zero.
        assertEquals(Math.abs(roll), Math.abs(sensor().pitchDegrees), 1f);
        assertEquals(0f, sensor().rollDegrees, 1f);

        // Turns swap off again and turns invert-x on, so the same roll reading comes back negated.
        options(options.swapXyButton, options.invertXButton);
        reading(3f, 0, 9.3f);
        assertEquals(-roll, sensor().rollDegrees, 1f);

        // Turns invert-x off and invert-y on, so a pure pitch reading comes back negated.
        options(options.invertXButton, options.invertYButton);
        reading(0, 3f, 9.3f);
        assertEquals(-pitch, sensor().pitchDegrees, 1f);
        assertTrue(prefs().getBoolean("invertY", false));
    }

    @Test
    public void videoSettingsChangeTheStarFieldAndButtonsAtOnce() throws Exception {
        tap(view.levelScreen.settingsButton);
        switchTo(view.optionsScreen);
        OptionsScreen options = view.optionsScreen;
        int hueColor = view.hueColor;
        slide(options.colorSlider, 0.25f);
        // A quarter of the slider gives a hue near 90 and half gives 180, which fits a 0 to 360
        // range.
        assertEquals(90f, activity.hue, 2f);
        assertNotEquals(hueColor, view.hueColor);

        slide(options.starsSlider, 0.5f);
        assertEquals(500, activity.starCount, 10);
        // The star field gets the new count at once, checked through its private field.
        assertEquals(activity.starCount, field(view.starfield, "starCount"));

        boolean colored = activity.colorizedButtons;
        tap(options.titleCheckbox);
        assertEquals(!colored, activity.colorizedButtons);

        tap(options.modeCheckbox);
        // The mode box selects star field style 2, which reaches the star field at once.
        assertEquals(2, activity.starfieldStyle);
        assertEquals(2, field(view.starfield, "starStyle"));

        tap(options.colorCheckbox);
        assertTrue(activity.colorCyclone);
        slide(options.cycloneSlider, 0.5f);
        // Half of the cyclone slider gives a hue speed near 1; with the cyclone on, the hue moves
        // between frames 30 ms apart.
        assertEquals(1f, view.hueSpeed, 0.15f);
        float hue = view.hue;
        Thread.sleep(30);
        frame();
        assertNotEquals(hue, view.hue, 0.001f);
    }

    @Test
    public void settingsAreSavedOnPauseAndShownOnTheNextStart() throws Exception {
        tap(view.levelScreen.settingsButton);
        switchTo(view.optionsScreen);
        slide(view.optionsScreen.colorSlider, 0.5f);
        tap(view.optionsScreen.swapXyButton);
        // The preferences are read only after pause, stop and destroy, so this checks that the
        // settings were written by the end of that teardown.
        controller.pause().stop().destroy();
        assertEquals(180f, prefs().getFloat("hue", 0), 2f);
        assertTrue(prefs().getBoolean("swapXY", false));

        // A fresh activity built from the saved preferences must restore the hue, the swap and the
        // slider position.
        launch();
        assertEquals(180f, activity.hue, 2f);
        assertTrue(activity.swapXY);
        assertTrue(view.optionsScreen.swapXyButton.isChecked());
        assertEquals(0.5f, view.optionsScreen.colorSlider.getProgress(), 0.01f);
    }

    @Test
    public void orientationTogglesRequestItAndTheOptionsShowAgain() throws Exception {
        tap(view.levelScreen.settingsButton);
        switchTo(view.optionsScreen);
        tap(view.optionsScreen.landscapeToggle);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertFalse(activity.portrait);
        assertFalse(view.optionsScreen.portraitToggle.isChecked());

        controller.pause().stop().destroy();
        launch();
        // After the relaunch, the options screen is in focus again and the landscape request still
        // holds.
        assertSame(view.optionsScreen, stage().getFocusedActor());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        tap(view.optionsScreen.portraitToggle);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void moreStartsTheMoreScreenWithItsExtras() throws Exception {
        tap(view.levelScreen.settingsButton);
        switchTo(view.optionsScreen);
        tap(view.optionsScreen.moreButton);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The More button starts RennetecActivity with the prompt text, this app's package and the
        // pro package as extras.
        assertEquals(RennetecActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("root@console>", intent.getStringExtra("text"));
        assertEquals(activity.getPackageName(), intent.getStringExtra("appId"));
        assertEquals("rennetec.master.spiritlevelpro", intent.getStringExtra("appIdPro"));
    }

    private static Object field(Object o, String name) throws Exception {
        // Looks only at fields declared on the runtime class, not inherited ones.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private SharedPreferences prefs() {
        // The preferences file the activity saves to, which the tests read after pause or destroy.
        return activity.getSharedPreferences("master_settings", Context.MODE_PRIVATE);
    }
}
