/*
 * Robolectric tests that drive RennetecAds end to end. Each test inits the slot with an AdMob
 * provider, may cut connectivity or start a test server that serves a directory, and then polls
 * the main looper until the slot reaches the expected state. The assertions read AdBannerView's
 * private items and AdItem's private title by reflection, so renaming those fields breaks the
 * helpers. tearDown stops any server a test started.
 */
package rennetec.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import rennetec.ads.admob.AdMobBannerProvider;
import rennetec.ads.network.AdBannerView;
import rennetec.ads.network.AdItem;
import rennetec.ads.network.BannerAd;
import rennetec.ads.network.FixedBannerAd;
import rennetec.ads.network.RennetecAd;
import rennetec.ads.placeholder.DefaultAdProvider;
import rennetec.ads.placeholder.LoadingAd;
import rennetec.master.spiritlevel.R;
import standin.StandInServer;

/**
 * The ad slot driven by MSLActivity's own calls: init, setProvider, start, showAd and hideAd.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Activity activity;
    private StandInServer server;

    @Before
    public void setUp() {
        // setup takes the activity through create, start and resume before the layout holding
        // linearLayoutAd is set.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.main);
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    private void offline() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both mobile and wifi are marked disconnected, so AdManager.isOnline reports false.
        for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
            shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
    }

    private void startAds() {
        // init replaces RennetecAds.instance on each call, so every test gets a fresh slot and
        // AdStore.
        RennetecAds.init(activity, true);
        // The only registered provider becomes entry 0, the first provider that showAd loads.
        RennetecAds.instance.adStore.setProvider(new AdMobBannerProvider("YOUR_AD_UNIT_ID"), 10);
        RennetecAds.instance.adStore.start();
    }

    /** Runs the UI thread until the condition holds, for at most 10 s. */
    private void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before each idle, so a condition that already holds returns at
        // once.
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling the main looper runs the UI-thread work that the ad threads posted through
            // runOnUiThread.
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep lets worker threads, such as ShowAdTask and the config fetch,
            // progress between checks.
            Thread.sleep(20);
        }
    }

    private ViewGroup slot() {
        return (ViewGroup) activity.findViewById(R.id.linearLayoutAd);
    }

    private void tap(AdBannerView view) {
        long now = SystemClock.uptimeMillis();
        // Down and up share the same time and position, so the view sees a tap rather than a drag.
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void offlineTheHouseBannerFillsTheSlot() throws Exception {
        offline();
        startAds();
        // Confirms that the shadowed connectivity took effect before any banner is requested.
        assertFalse(rennetec.ads.network.AdManager.getInstance().isOnline());
        RennetecAds.instance.showAd(R.id.linearLayoutAd);
        await(() -> RennetecAds.instance.currentAd instanceof LoadingAd && slot().getChildCount() == 1
                && slot().getChildAt(0) == RennetecAds.instance.currentAd.adView);
        AdBannerView banner = (AdBannerView) slot().getChildAt(0);
        // getContainerSize derives a height from the screen width when the slot has not been laid
        // out, so the height is positive.
        assertTrue(banner.getLayoutParams().height > 0);
        assertEquals("Thanks for using!", title(banner, 0));
        assertEquals("Spirit Level", title(banner, 1));

        RennetecAds.instance.hideAd();
        assertEquals(0, slot().getChildCount());
        assertNull(RennetecAds.instance.currentAd);
    }

    @Test
    public void onlineTheNetworkBannerLoadsFromTheServerAndReportsClicks() throws Exception {
        server = StandInServer.start(new File("stubs/www"));
        startAds();
        // The test waits for the served config to set a BannerAd fallback, so that the first
        // provider's failure hands over to the network banner.
        await(() -> RennetecAds.instance.getFallbackAd() instanceof BannerAd);
        RennetecAds.instance.showAd(R.id.linearLayoutAd);
        await(() -> RennetecAds.instance.currentAd instanceof RennetecAd && slot().getChildCount() == 1
                && slot().getChildAt(0) == RennetecAds.instance.currentAd.adView);
        RennetecAd ad = (RennetecAd) RennetecAds.instance.currentAd;
        assertEquals("Level Pro", title(ad.view, 0));
        assertEquals("More apps", title(ad.view, 1));
        // The served reply sets the refresh time of 60, which makes onAdLoaded start an AdTimer.
        assertEquals(60, ad.refreshSeconds);

        tap(ad.view);
        assertNull(shadowOf(activity).getNextStartedActivity());
        tap(ad.view);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=example.level.pro", intent.getDataString());
        // The click report is sent asynchronously, so the test waits for the server to log it.
        await(() -> server.requests.contains("starfield.example/adclick?id=CLICK7&p=0"));
    }

    @Test
    public void anItemWithAButtonAndNoLinkReportsItsClickAndOpensNothing() throws Exception {
        server = StandInServer.start(new File("stubs/www"));
        startAds();
        AdBannerView view = new AdBannerView(activity);
        AdItem item = new AdItem();
        item.setButtonText("Install");
        view.addItem(item);
        // The ad is not kept in a variable; the awaited click report with CLICK7 relies on the
        // view reaching it.
        new RennetecAd(view).clickId = "CLICK7";
        tap(view);
        tap(view);
        assertNull(shadowOf(activity).getNextStartedActivity());
        await(() -> server.requests.contains("starfield.example/adclick?id=CLICK7&p=0"));
    }

    @Test
    public void anAdFetchedWhileTheConfigLoadsStillLoads() throws Exception {
        server = StandInServer.start(new File("stubs/www"));
        startAds();
        // Each of the ten rounds restarts the config fetch just before enqueueing an ad, so a
        // fetch is usually still in progress.
        for (int i = 0; i < 10; i++) {
            RennetecAd ad = new RennetecAd(new AdBannerView(activity));
            rennetec.ads.network.AdManager.getInstance().startFetch(null);
            rennetec.ads.network.AdManager.getInstance().enqueueAd(ad);
            // The ad counts as loaded once the served reply has filled its clickId.
            await(() -> "CLICK7".equals(ad.clickId));
        }
    }

    /** Serves the given ad reply from a server root of the test's own, with the config "AS". */
    private RennetecAd networkAdFor(String reply) throws Exception {
        // A fresh temporary root on each call keeps this reply apart from the shared stub files.
        File root = java.nio.file.Files.createTempDirectory("ads").toFile();
        File host = new File(root, "starfield.example");
        host.mkdirs();
        // After the AdMob provider's letter, S makes finishLoad choose BannerAd, which the next
        // await checks.
        java.nio.file.Files.write(new File(host, "ads.config").toPath(), "AS".getBytes());
        java.nio.file.Files.write(new File(host, "ads").toPath(), reply.getBytes());
        server = StandInServer.start(root);
        startAds();
        await(() -> RennetecAds.instance.getFallbackAd() instanceof BannerAd);
        RennetecAds.instance.showAd(R.id.linearLayoutAd);
        // Either outcome ends the wait: a failed network ad gets a retry timer, and a loaded one
        // fills the slot.
        await(() -> RennetecAds.instance.currentAd instanceof RennetecAd
                && (RennetecAds.instance.currentAd.timer != null || slot().getChildAt(0) == RennetecAds.instance.currentAd.adView));
        return (RennetecAd) RennetecAds.instance.currentAd;
    }

    @Test
    public void anItemWithoutALinkIsDropped() throws Exception {
        // Only the second b element carries an e link, so it becomes the only item.
        RennetecAd ad = networkAdFor("<r c=\"C\"><b><f>No link</f></b><b><e>http://x.example/</e><f>Linked</f></b></r>");
        assertEquals("Linked", title(ad.view, 0));
        assertEquals(1, count(ad.view));
        // The reply has no refresh value, so refreshSeconds stays 0 and onAdLoaded starts no
        // AdTimer.
        assertEquals(0, ad.refreshSeconds);
        assertNull(ad.timer);
    }

    @Test
    public void anEmptyReplyFailsAndTheFirstProviderIsTriedAgainLater() throws Exception {
        // An empty reply fails the network banner, which is not the first provider, so onAdFailed
        // sets a 30 s timer back to the first provider.
        RennetecAd ad = networkAdFor("");
        assertNotNull(ad.timer);
        assertEquals("Loading Ad...", title(ad.view, 0));
        // The failed ad's view keeps its loading item and is never the slot's child.
        assertTrue(slot().getChildAt(0) != ad.view);
    }

    @Test
    public void theConfigNamesTheFallbackAfterTheRegisteredProvider() {
        startAds();
        AdStore store = RennetecAds.instance.adStore;
        assertTrue(RennetecAds.instance.getFallbackAd() instanceof DefaultAdProvider);
        store.setResponse("As");
        store.finishLoad();
        assertTrue(RennetecAds.instance.getFallbackAd() instanceof FixedBannerAd);
        // x matches no branch and is skipped, so S decides.
        store.setResponse("AxS");
        store.finishLoad();
        // The exact class is checked, so a subclass of BannerAd would not pass.
        assertSame(BannerAd.class, RennetecAds.instance.getFallbackAd().getClass());
        // O switches back, since each finishLoad starts from the current fallback.
        store.setResponse("AO");
        store.finishLoad();
        assertTrue(RennetecAds.instance.getFallbackAd() instanceof DefaultAdProvider);
    }

    private static int count(AdBannerView view) throws Exception {
        java.lang.reflect.Field items = AdBannerView.class.getDeclaredField("items");
        items.setAccessible(true);
        return ((java.util.List) items.get(view)).size();
    }

    private static String title(AdBannerView view, int index) throws Exception {
        java.lang.reflect.Field items = AdBannerView.class.getDeclaredField("items");
        items.setAccessible(true);
        // index must lie within the items list, or get throws.
        AdItem item = (AdItem) ((java.util.List) items.get(view)).get(index);
        java.lang.reflect.Field title = AdItem.class.getDeclaredField("title");
        title.setAccessible(true);
        return (String) title.get(item);
    }
}
