/*
 * Drives RennetecActivity the way MSLActivity launches it under Robolectric, then checks what its
 * SplashView draws, which scene nodes it holds and which intents its taps start. start() fills the
 * shared fields level, more, splash and bitmap, and every other helper reads them, so start or
 * startWithPage must run first in each test. frame() repaints the bitmap from the splash, tap()
 * feeds touches to the scene and reports the intent they start, and await() runs the main looper
 * until a condition holds. tearDown stops the server only when startWithPage started one.
 */
package rennetec.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;

import rennetec.ads.RennetecAds;
import rennetec.chart.BitmapCache;
import rennetec.chart.ParticleSwarm;
import rennetec.chart.core.item.ButtonWidget;
import rennetec.chart.core.item.ElementGroup;
import rennetec.chart.core.item.Label;
import rennetec.chart.core.item.SceneNode;
import rennetec.chart.core.item.TextNode;
import rennetec.master.spiritlevel.MSLActivity;
import standin.StandInServer;

/**
 * The "more" screen as the level's More button starts it: RennetecActivity over MSLActivity, its
 * splash drawn into a bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SplashTest {
    /**
     * Both controllers are replaced on every start() call, so a test that calls start several
     * times keeps only the last pair.
     */
    private ActivityController<MSLActivity> level;
    private ActivityController<RennetecActivity> more;
    private SplashView splash;
    private Bitmap bitmap;
    /**
     * Stays null unless startWithPage ran, which is why tearDown checks it before calling stop.
     */
    private StandInServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /** Starts the level, then the more screen as its More button would, with the given pro id. */
    private void start(String appIdPro) {
        // setup() takes the activity through create, start and resume, so the level is fully shown
        // before the text is passed on.
        level = Robolectric.buildActivity(MSLActivity.class).setup();
        // The next line reads the intent this call leads MSLActivity to start, so this call must
        // start one or the putExtra below throws.
        level.get().showText("root@console>");
        Intent intent = shadowOf(level.get()).getNextStartedActivity();
        // Overrides any appIdPro the level put in; passing null stores a null extra, which the
        // Remove ads test relies on.
        intent.putExtra("appIdPro", appIdPro);
        // Pause the level, create and resume the more screen, then stop the level: the same order
        // Android uses when one activity starts another.
        level.pause();
        more = Robolectric.buildActivity(RennetecActivity.class, intent).setup();
        level.stop();
        splash = more.get().splash;
        // Sized to the splash after layout; createBitmap throws if either side is zero, so this
        // also fails fast when the splash was never laid out.
        bitmap = Bitmap.createBitmap(splash.getWidth(), splash.getHeight(), Bitmap.Config.ARGB_8888);
        frame();
    }

    /** Starts it with the network permissions granted and the stand-in server up; returns its page. */
    private SceneAdapter startWithPage() throws Exception {
        // Granted before start() so the activity sees them on create; with them the splash loads a
        // page instead of typing text out, as the typewriter tests show.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE);
        server = StandInServer.start(new File("stubs/www"));
        start("rennetec.master.spiritlevelpro");
        // Returns the first SceneAdapter among the focused group's descendants, or null when none
        // has been added.
        for (SceneNode n : nodes()) if (n instanceof SceneAdapter) return (SceneAdapter) n;
        return null;
    }

    private void frame() {
        // Clearing to black first means every non-black pixel came from this draw; lit() and the
        // colour counts depend on that.
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        splash.onDraw(canvas);
    }

    private void await(Callable<Boolean> condition) throws Exception {
        // A ten-second wall-clock deadline; the condition is checked before any idling, so a
        // condition already true returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs work posted to the main thread, such as results handed back from background
            // loading; the short sleep then lets those background threads progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One frame after the condition holds, so the bitmap shows the new state before the caller
        // checks pixels.
        frame();
    }

    private List<SceneNode> nodes() {
        // Assumes the focused actor is an ElementGroup; anything else throws ClassCastException.
        return ((ElementGroup) splash.scene.getFocusedActor()).getAllDescendants();
    }

    private ButtonWidget button(String label) {
        for (SceneNode n : nodes()) {
            // Calling equals on the label rather than on getText() avoids a NullPointerException
            // for nodes with no text; null means no such button, which tests use to check absence.
            if (n instanceof ButtonWidget && label.equals(((ButtonWidget) n).getText())) return (ButtonWidget) n;
        }
        return null;
    }

    private ButtonWidget logo(int drawable) {
        for (SceneNode n : nodes()) {
            // An identity check: it matches only nodes holding the very instance BitmapCache
            // returns for that drawable.
            if (n instanceof ButtonWidget && n.getBitmap() == BitmapCache.get(drawable)) return (ButtonWidget) n;
        }
        return null;
    }

    /**
     * Sends a down and an up at the node's centre straight to the touch controller, both timed at
     * zero. It then takes the next started intent off the shadow's queue and returns its action
     * and data joined by a space, or null when nothing was started, so each call reports only what
     * its own tap started.
     */
    private String tap(SceneNode node) {
        RectF r = node.getDrawBounds();
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0);
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0);
        splash.scene.getTouchController().onTouch(splash, down);
        splash.scene.getTouchController().onTouch(splash, up);
        Intent intent = shadowOf(more.get()).getNextStartedActivity();
        return intent == null ? null : intent.getAction() + " " + intent.getDataString();
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, so a field declared in a superclass
        // throws NoSuchFieldException.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private int actors() throws Exception {
        // The count of actors in the splash's ether; a touch burst shows up as this count rising
        // by one.
        return ((List) field(splash.getEther(), "objects")).size();
    }

    private int lit() {
        int n = 0;
        // Samples every second pixel on both axes, so the count is about a quarter of the lit
        // area.
        for (int x = 0; x < bitmap.getWidth(); x += 2) {
            for (int y = 0; y < bitmap.getHeight(); y += 2) if (bitmap.getPixel(x, y) != Color.BLACK) n++;
        }
        return n;
    }

    @Test
    public void theSplashShowsItsStarsAndLogoAndTouchesStirThem() throws Exception {
        start("rennetec.master.spiritlevelpro");
        // The logo's orange, and the stars about it. The logo flickers at a random alpha, so the
        // brightest of a few frames counts.
        int orange = 0;
        // The logo's alpha changes from frame to frame, so up to ten frames are tried, stopping at
        // the first that passes.
        for (int frame = 0; frame < 10 && orange <= 500; frame++) {
            frame();
            orange = 0;
            for (int x = 0; x < bitmap.getWidth(); x += 4) {
                for (int y = 0; y < bitmap.getHeight(); y += 4) {
                    int c = bitmap.getPixel(x, y);
                    // A pixel counts as orange when red is above 60 and beats blue by more than
                    // 30: (255, 128, 0) counts, white (255, 255, 255) does not because 255 is not
                    // above 255 + 30.
                    if (Color.red(c) > 60 && Color.red(c) > Color.blue(c) + 30) orange++;
                }
            }
        }
        assertTrue(orange > 500);
        assertTrue(lit() > 1000);

        int actors = actors();
        long now = SystemClock.uptimeMillis();
        splash.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Touching down adds exactly one actor, the burst, to the ether.
        assertEquals(actors + 1, actors());
        // Lets wall time pass between down and move; both events carry the same time stamp.
        Thread.sleep(50);
        // A drag of 100 px to the right must leave windX positive.
        splash.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 200, 100, 0));
        assertTrue((Float) field(splash.particles, "windX") > 0);
        // The first burst's sparks each draw in their own colour.
        frame();
        Set<Integer> colours = new HashSet<>();
        ((ParticleSwarm) ((List) field(splash.getEther(), "objects")).get(actors)).draw(new Canvas(bitmap) {
            @Override
            public void drawRect(float l, float t, float r, float b, Paint paint) {
                colours.add(paint.getColor());
            }
        });
        assertTrue(colours.size() > 1);
    }

    @Test
    public void withoutNetworkPermissionsTheTextIsTypedOut() throws Exception {
        // No permissions are granted here, so the splash types the text the level passed instead
        // of loading a page.
        start("rennetec.master.spiritlevelpro");
        assertNotNull(splash.typewriter);
        // The prompt is 13 characters, and it is expected to be fully typed about 500 ms after
        // start.
        assertEquals("root@console>", field(splash.typewriter, "text"));
        int shown = (Integer) field(splash.typewriter, "visibleChars");
        assertFalse(splash.typewriter.complete);
        Thread.sleep(300);
        frame();
        assertTrue((Integer) field(splash.typewriter, "visibleChars") > shown);
        Thread.sleep(200);
        frame();
        assertTrue(splash.typewriter.complete);

        // With a line limit, it is complete once the lines it may show are typed.
        splash.typewriter.maxLines = 1;
        // With maxLines at 1, only "one" needs typing, so 150 ms is enough for it to count as
        // complete.
        splash.typewriter.setText("one\ntwo");
        Thread.sleep(150);
        frame();
        assertTrue(splash.typewriter.complete);
    }

    @Test
    public void withThemThePublishersPageFillsTheSpaceAboveTheButtons() throws Exception {
        final SceneAdapter adapter = startWithPage();
        assertNull(splash.typewriter);
        await(() -> adapter.findChild("title") != null);
        assertEquals("More apps", ((Label) adapter.findChild("title")).getText());
        // The page must end at or above the Back button's top edge, so the two never overlap.
        assertTrue(adapter.getDrawBounds().bottom <= button("Back").getDrawBounds().top);
        // The server logs each request, so this shows the page was fetched with the level's own
        // package as its id.
        assertTrue(server.requests.contains("publisher.example/neo/apps?id=rennetec.master.spiritlevel"));
    }

    @Test
    public void keysTypedWhileAFieldIsEditedGoIntoItAndItsFormSendsThem() throws Exception {
        final SceneAdapter adapter = startWithPage();
        await(() -> adapter.findChild("q") != null);
        TextNode field = (TextNode) adapter.findChild("q");
        tap(field);
        frame();
        // The field is drawn in its band at the top while it is edited.
        assertEquals(0xFF0000FF, bitmap.getPixel(bitmap.getWidth() / 2, 2));

        // Typing l, v, x, then delete, then l gives "lvl"; Enter ends the editing, so the trailing
        // A is not added and the band goes away.
        for (int key : new int[] { KeyEvent.KEYCODE_L, KeyEvent.KEYCODE_V, KeyEvent.KEYCODE_X, KeyEvent.KEYCODE_DEL,
                KeyEvent.KEYCODE_L, KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_A }) {
            more.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        assertEquals("lvl", field.getText());
        frame();
        assertTrue(bitmap.getPixel(bitmap.getWidth() / 2, 2) != 0xFF0000FF);

        // Tapping "go" sends the form; the server log shows the field's text arrived as the query.
        tap(adapter.findChild("go"));
        await(() -> adapter.findChild("result") != null);
        assertTrue(server.requests.contains("api.example/neo/apps/search?q=lvl"));
    }

    @Test
    public void theButtonsOpenTheirPagesAndBackReturnsToTheLevel() throws Exception {
        start("rennetec.master.spiritlevelpro");
        assertEquals("android.intent.action.VIEW market://search?q=pub:ExamplePublisher", tap(button("More apps")));
        assertEquals("android.intent.action.VIEW market://search?q=games+ExamplePublisher", tap(button("More games")));
        assertEquals("android.intent.action.VIEW market://details?id=rennetec.master.spiritlevelpro", tap(button("Remove ads")));
        assertTrue(tap(logo(DrawableIds.facebook_logo)).startsWith("android.intent.action.VIEW http://www.facebook.com/"));
        assertTrue(tap(logo(DrawableIds.twitter_logo)).startsWith("android.intent.action.VIEW https://www.twitter.com/"));

        // Its banner shows in its own slot.
        ViewGroup slot = (ViewGroup) more.get().findViewById(ViewIds.linearLayoutAd);
        // Waits until the slot holds exactly one child that is no longer a LoadingView, meaning
        // the banner has loaded.
        await(() -> slot.getChildCount() == 1 && slot.getChildAt(0) != null
                && !slot.getChildAt(0).getClass().getSimpleName().equals("LoadingView"));
        // The ad singleton follows the resumed activity: here the more screen, and after Back the
        // level again.
        assertSame(more.get(), RennetecAds.instance.activity);

        tap(button("Back"));
        assertTrue(more.get().isFinishing());
        // The lifecycle order of going back: pause the finishing screen, bring the level back
        // through restart, start and resume, then stop and destroy the more screen.
        more.pause();
        level.restart().start().resume();
        more.stop().destroy();
        assertSame(level.get(), RennetecAds.instance.activity);
        ViewGroup levelSlot = (ViewGroup) level.get().findViewById(ViewIds.linearLayoutAd);
        await(() -> levelSlot.getChildCount() == 1
                && !levelSlot.getChildAt(0).getClass().getSimpleName().equals("LoadingView"));
        // A new bitmap starts fully transparent, so any non-zero pixel in the middle shows the
        // level's star field drew something.
        Bitmap frame = Bitmap.createBitmap(720, 1000, Bitmap.Config.ARGB_8888);
        level.get().starfieldView.onDraw(new Canvas(frame));
        assertTrue(frame.getPixel(360, 500) != 0);
    }

    @Test
    public void removeAdsShowsOnlyForAnotherProAppAndNotOnNokia() {
        start("rennetec.master.spiritlevelpro");
        assertNotNull(button("Remove ads"));
        // The app's own package as the pro id hides Remove ads, and so does null.
        start(RuntimeEnvironment.getApplication().getPackageName());
        assertNull(button("Remove ads"));
        start(null);
        assertNull(button("Remove ads"));
        assertNotNull(button("Back"));
        // With this manufacturer set, both Remove ads and More apps are left out, while Back
        // stays.
        ShadowBuild.setManufacturer("Nokia");
        start("rennetec.master.spiritlevelpro");
        assertNull(button("Remove ads"));
        assertNull(button("More apps"));
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-xhdpi")
    public void inLandscapeTheLogosJoinTheButtonRow() {
        start("rennetec.master.spiritlevelpro");
        ButtonWidget back = button("Back");
        // In landscape the logos and Remove ads share the Back button's parent, meaning all of
        // them sit in one row.
        assertSame(back.getParent(), logo(DrawableIds.facebook_logo).getParent());
        assertSame(back.getParent(), button("Remove ads").getParent());
    }
}
