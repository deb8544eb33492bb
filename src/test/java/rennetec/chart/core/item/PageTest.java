/*
 * Loads markup pages into a SceneAdapter on a focused stage screen, served by a local server
 * rooted at stubs/www, and checks inflation, drawing, caching, error pages, forms, links, intents,
 * failing callbacks and timeouts. setUp initialises GameEngine, CacheManager and NetworkClient,
 * then starts the server and builds the stage, with the page as the screen's child. Loading is
 * asynchronous, so helpers poll a condition for up to ten seconds and then draw a frame before
 * assertions run. Counting the server's recorded requests by path prefix shows whether a page came
 * from the network or from the cache.
 */
package rennetec.chart.core.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import rennetec.chart.Ether;
import rennetec.chart.SceneView;
import rennetec.chart.core.Actor;
import rennetec.chart.core.GameEngine;
import rennetec.chart.core.Stage;
import rennetec.commons.SceneAdapter;
import rennetec.master.effects.MasterTheme;
import rennetec.network.CacheEntry;
import rennetec.network.CacheManager;
import rennetec.network.NetworkClient;
import standin.StandInServer;

/**
 * The publisher's page as SplashView opens it: a SceneAdapter on a stage drawn into a bitmap, the
 * page served by the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageTest {
    /**
     * Most tests open this page, and CacheEntry.findByUrl looks up its cache entry by the same
     * string.
     */
    private static final String APPS = "http://publisher.example/neo/apps?id=rennetec.master.spiritlevel";
    private Activity activity;
    private SceneView view;
    private Stage stage;
    private SceneAdapter page;
    private StandInServer server;
    /**
     * Matches the 480 by 800 view layout and stage bounds, so pixel and scene coordinates agree.
     */
    private Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new SceneView(activity, null, 0);
        view.layout(0, 0, 480, 800);
        GameEngine.start(activity, new MasterTheme());
        CacheManager.init(activity, 1);
        CacheManager.instance.setUseExternalStorage(true);
        // Base against which relative request paths resolve, as unitsAndRelativeUrlsResolve shows.
        NetworkClient.init("http://api.example/neo");
        server = StandInServer.start(new File("stubs/www"));
        stage = new Stage(activity);
        stage.setBounds(new RectF(0, 0, 480, 800));
        Actor screen = new Actor(stage);
        stage.setFocusedActor(screen);
        Ether.instance.add(stage);
        page = new SceneAdapter();
        // The page is 700 high, leaving the bottom 100 of the stage outside it.
        page.setBounds(new RectF(0f, 0f, 480, 700));
        screen.addChild(page);
    }

    @After
    public void tearDown() {
        // Tests that stop the server set the field to null, so it is not stopped a second time
        // here.
        if (server != null) server.stop();
    }

    private void frame() {
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        view.onDraw(canvas);
    }

    private void await(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms and fails with "timed out" once ten seconds pass; the final frame
        // means pixel checks see the content that just arrived.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        frame();
    }

    private void open(String url) throws Exception {
        page.open(url);
        // Returns only after the page has finished loading, whether from the network, the cache or
        // an error.
        await(() -> !page.pendingLoad);
    }

    private int requests(String path) {
        int n = 0;
        // Server threads append to this list while the test reads it; matching by prefix also
        // counts requests with query strings.
        synchronized (server.requests) {
            for (String r : server.requests) if (r.startsWith(path)) n++;
        }
        return n;
    }

    private String text(String id) {
        SceneNode node = page.findChild(id);
        // An absent id gives null instead of an exception, which lets tests wait for a node to
        // appear or check that one is gone.
        return node == null ? null : ((Label) node).getText();
    }

    private void touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        stage.getTouchController().onTouch(null, event);
        event.recycle();
    }

    private void tap(String id) {
        // Draw bounds are in stage coordinates, which the touch controller works in, so the tap
        // lands on the node's centre.
        RectF r = page.findChild(id).getDrawBounds();
        touch(MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
        touch(MotionEvent.ACTION_UP, r.centerX(), r.centerY());
    }

    private int count(int color) {
        int n = 0;
        // Only exact colour matches count, so blended edge pixels are left out.
        for (int x = 0; x < 480; x++) for (int y = 0; y < 800; y++) if (bitmap.getPixel(x, y) == color) n++;
        return n;
    }

    @Test
    public void thePageIsFetchedInflatedAndDrawnWithItsImages() throws Exception {
        page.open(APPS);
        // The flag is still set right after open, which shows the fetch runs in the background;
        // the frame drawn meanwhile must not fail.
        assertTrue(page.pendingLoad);
        frame();
        await(() -> !page.pendingLoad);
        assertEquals("More apps", text("title"));
        SceneNode app = page.findChild("app");
        // The app's image arrives after the page, so it is awaited separately; it is fetched once
        // and scaled to fit the node's height.
        await(() -> app.getBitmap() != null);
        assertTrue(app.getBitmap().getHeight() <= app.getLocalBounds().height());
        assertTrue(requests("api.example/neo/img/app.png") == 1);
        int orange = 0;
        // Column x 240 is scanned inside the app node's drawn rows for orange pixels from its
        // image.
        for (int y = (int) app.getDrawBounds().top; y < app.getDrawBounds().bottom; y++) {
            int c = bitmap.getPixel(240, y);
            if (Color.red(c) > 150 && Color.blue(c) < 80 && Color.green(c) > 50 && Color.green(c) < 150) orange++;
        }
        assertTrue(orange > 0);
        // The include fills its element with its own part.
        await(() -> text("news_text") != null);
        assertEquals("New: night mode", text("news_text"));
    }

    @Test
    public void thePageComesFromTheCacheUntilItExpires() throws Exception {
        open(APPS);
        CacheEntry entry = CacheEntry.findByUrl(APPS);
        // A fresh entry stays valid for more than 50 seconds.
        assertTrue(entry.validUntil > System.currentTimeMillis() + 50000);

        // With the server down, the second open can succeed only from the cache.
        server.stop();
        open(APPS);
        assertTrue(page.fromCache);
        assertEquals("More apps", text("title"));

        server = StandInServer.start(new File("stubs/www"));
        // The entry is marked expired, so the restarted server, whose request list begins empty,
        // must receive exactly one fetch.
        entry.validUntil = System.currentTimeMillis() - 1;
        CacheEntry.save(entry);
        open(APPS);
        assertFalse(page.fromCache);
        assertEquals(1, requests("publisher.example/neo/apps"));

        // With the server gone, an expired page is shown from the cache all the same.
        server.stop();
        server = null;
        // The entry is read again because the refetch saved a new one.
        entry = CacheEntry.findByUrl(APPS);
        entry.validUntil = System.currentTimeMillis() - 1;
        CacheEntry.save(entry);
        open(APPS);
        assertTrue(page.fromCache);
        assertEquals("More apps", text("title"));
    }

    @Test
    public void theErrorPageTellsWhy() throws Exception {
        open("http://publisher.example/neo/broken");
        // An error page is a single label, the first child of the page's root.
        assertEquals("Error\nUnknown error.", ((Label) page.root.getChildren().get(0)).getText());
        // A reply that parses but holds no layout is an error too.
        page.loadFromSource("page", null, "<txt text=\"Hi\"/>", false);
        assertEquals("Error\nUnknown error.", ((Label) page.root.getChildren().get(0)).getText());

        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both mobile and wifi are reported as disconnected, so with the server also gone the
        // error gives no network as its reason instead of the unknown one.
        for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
            shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
        server.stop();
        server = null;
        open("http://publisher.example/neo/missing");
        assertEquals("Error\nNo network available.", ((Label) page.root.getChildren().get(0)).getText());
    }

    @Test
    public void linksFormsAndIncludesLoadTheirPages() throws Exception {
        open(APPS);
        ((TextNode) page.findChild("q")).setText("level pro&more");
        tap("go");
        await(() -> text("result") != null);
        assertEquals("Found: Level Pro", text("result"));
        assertEquals(1, requests("api.example/neo/apps/search?q=level+pro%26more"));
        // The form's reply filled its target; the page around it stays.
        assertEquals("More apps", text("title"));

        // The about link replaces the whole page, so the title node is gone afterwards.
        tap("about");
        await(() -> text("about_text") != null);
        assertNull(text("title"));
    }

    @Test
    public void actionButtonsStartTheirIntents() throws Exception {
        open(APPS);
        tap("app");
        // Started intents are taken in order: first the app's view intent, then the chooser from
        // the share button.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=example.level.pro", view.getDataString());

        tap("share");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a SEND intent carrying the subject and text given in the page markup.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Spirit Level", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("A spirit level for your phone", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void pullingThePageDownReloadsIt() throws Exception {
        open(APPS);
        // The second open is served from the cache, so the pull-down reload below must reach the
        // network.
        open(APPS);
        assertTrue(page.fromCache);
        int fetched = requests("publisher.example/neo/apps");
        touch(MotionEvent.ACTION_DOWN, 240, 200);
        // Six moves of 50 pull the page 300 down; the frame drawn before release must show cyan
        // pixels from the pull indicator.
        for (int i = 1; i <= 6; i++) {
            touch(MotionEvent.ACTION_MOVE, 240, 200 + 50 * i);
        }
        frame();
        assertTrue(count(Color.CYAN) > 0);
        touch(MotionEvent.ACTION_UP, 240, 500);
        // Release starts a reload; the wait ends once loading finishes and the server has seen
        // another request.
        await(() -> !page.pendingLoad && requests("publisher.example/neo/apps") > fetched);
        assertFalse(page.fromCache);
    }

    @Test
    public void aCallbackThatFailsFreesItsConnection() throws Exception {
        final java.util.concurrent.atomic.AtomicInteger calls = new java.util.concurrent.atomic.AtomicInteger();
        for (int i = 0; i < 8; i++) {
            // Each callback throws after counting; all eight must still run, and the page load
            // that follows must succeed, which needs a free connection.
            NetworkClient.instance.requestText("http://publisher.example/neo/about", new rennetec.network.TextCallback() {
                public void onResult(String url, String body) {
                    calls.incrementAndGet();
                    throw new IllegalStateException("callback failed");
                }
            });
        }
        // More failures than the pool has connections, and every request still ran.
        await(() -> calls.get() == 8);
        open(APPS);
        assertEquals("More apps", text("title"));
    }

    @Test
    public void aServerThatNeverAnswersTimesOut() throws Exception {
        // Port 0 picks a free port; the socket never answers, and try-with-resources closes it at
        // the end.
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0)) {
            final String[] result = { "pending" };
            NetworkClient.instance.requestText("http://localhost:" + silent.getLocalPort() + "/apps", new rennetec.network.TextCallback() {
                public void onResult(String url, String body) {
                    result[0] = body;
                }
            });
            // Polls for up to 30 seconds; a timed-out request reports a null body, replacing the
            // "pending" marker.
            long end = System.currentTimeMillis() + 30000;
            while ("pending".equals(result[0])) {
                assertTrue("no timeout", System.currentTimeMillis() < end);
                Thread.sleep(100);
            }
            assertNull(result[0]);
        }
    }

    @Test
    public void unitsAndRelativeUrlsResolve() {
        // s resolves against the smaller side (0.1 of 300 is 30), b against the bigger (0.5 of 400
        // is 200), and h against the height (0.5 of 300 is 150).
        assertEquals(30f, LayoutConstraints.parseDimension("0.1s").resolve(400, 300), 0.01f);
        assertEquals(200f, LayoutConstraints.parseDimension("0.5b").resolve(400, 300), 0.01f);
        assertEquals(150f, LayoutConstraints.parseDimension("0.5h").resolve(400, 300), 0.01f);
        assertEquals("http://api.example/neo/apps/search", NetworkClient.instance.resolveUrl("/apps/search"));
        // An absolute URL passes through unchanged, while a path starting with a slash is joined
        // to the base given to init.
        assertEquals("http://publisher.example/x", NetworkClient.instance.resolveUrl("http://publisher.example/x"));
    }

    @Test
    public void mpxStretchesAFieldAcrossTheWidthAndMpyToTheHeight() {
        // The ll fills the 480 by 700 page; the field asks for 0.3w by 0.1h, which is 144 by 70,
        // and mpx stretches its width to the full 480.
        page.loadFromSource("page", null, "<ll l=\"0w\" t=\"0h\" r=\"1w\" b=\"1h\">"
                + "<txt id=\"x\" w=\"0.3w\" h=\"0.1h\" mpx=\"1\"/></ll>", false);
        assertEquals(new RectF(0, 0, 480, 70), page.findChild("x").getLocalBounds());
        // Each load replaces the previous tree; with mpy the height stretches to 700 and the width
        // stays 144.
        page.loadFromSource("page", null, "<ll l=\"0w\" t=\"0h\" r=\"1w\" b=\"1h\">"
                + "<txt id=\"y\" w=\"0.3w\" h=\"0.1h\" mpy=\"1\"/></ll>", false);
        assertEquals(new RectF(0, 0, 144, 700), page.findChild("y").getLocalBounds());
    }
}
