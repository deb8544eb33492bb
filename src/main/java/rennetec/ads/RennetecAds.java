/*
 * Singleton controller created by init. showAd measures the container, posts the loading banner to
 * the UI thread and starts a worker that runs ShowAdTask for the first provider. Ads report back
 * through onAdLoaded and onAdFailed, which ignore any ad that is not currentAd. A failure of the
 * first provider switches to AdStore's fallback, any later failure schedules an AdTimer back to
 * the first provider, and network banners with a refresh time schedule their own AdTimer.
 */
package rennetec.ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import rennetec.ads.network.RennetecAd;
import rennetec.commons.ViewIds;

/**
 * The ad slot of the visible activity: shows the first provider's banner in it, falls back when a
 * banner fails, and refreshes network banners.
 */
public class RennetecAds extends AdCallback {
	public static RennetecAds instance;
	/** Release mode: the real ad server, no test label. */
	public static boolean releaseMode;

	public Activity activity;
	public AdStore adStore;
	AdContainer container;
	Ad currentAd;
	protected AdBase currentProvider;

	/**
	 * Each call replaces the instance.
	 */
	public static void init(Activity activity, boolean releaseMode) {
		RennetecAds.releaseMode = releaseMode;
		instance = new RennetecAds();
		instance.activity = activity;
		instance.adStore = new AdStore(activity);
	}

	/**
	 * Moves the slot to the given activity's linearLayoutAd and shows a banner there.
	 */
	public void show(Activity activity, boolean forceShow) {
		this.activity = activity;
		showAd(ViewIds.linearLayoutAd);
	}

	/**
	 * Puts the loading banner into the container, then loads the first provider's banner off the
	 * UI thread.
	 */
	public void showAd(int containerId) {
		// The container must exist in the activity's layout, or the cast result is null and
		// getContainerSize fails on it.
		int[] size = getContainerSize((ViewGroup) activity.findViewById(containerId));
		container = new AdContainer(containerId, size[0], size[1]);
		activity.runOnUiThread(new AdContainerUpdater(container));
		new Thread(new ShowAdTask(this, (AdBase) adStore.getAds().get(0), true)).start();
	}

	/**
	 * Runs on a worker thread. Without forceShow, nothing is shown once the slot was hidden or
	 * moved.
	 */
	synchronized void showAd(AdContainer container, AdBase provider, boolean forceShow) {
		// Identity check: a newer showAd has replaced the container, or hideAd has cleared it, so
		// a stale task stops here.
		if (container == null || (!forceShow && container != this.container)) {
			return;
		}
		if (currentAd != null) {
			currentAd.hide();
		}
		// loadBanner may block, which is why this runs on a worker thread. The method is
		// synchronized so that two tasks never interleave their hide, load and show steps.
		Ad ad = provider.loadBanner(container.width, container.height);
		currentAd = ad;
		currentProvider = provider;
		ad.show();
	}

	public void hideAd() {
		if (currentAd != null) {
			currentAd.hide();
		}
		if (container != null) {
			ViewGroup view = (ViewGroup) activity.findViewById(container.containerId);
			if (view != null) {
				view.removeAllViews();
			}
		}
		// Clearing both makes later onAdLoaded, onAdFailed and AdTimer checks for the old ad
		// return without acting.
		currentAd = null;
		container = null;
	}

	@Override
	public void onAdLoaded(Ad ad) {
		onAdLoaded(ad, true);
	}

	/**
	 * A new banner goes into the slot; a network banner with a refresh time is replaced after it.
	 */
	@Override
	public void onAdLoaded(Ad ad, boolean isNew) {
		if (ad != currentAd || container == null) {
			return;
		}
		if (isNew) {
			new AdContainerCheck(container).run();
		} else {
			ad.adView.postInvalidate();
		}
		if (ad instanceof RennetecAd && ((RennetecAd) ad).refreshSeconds > 0) {
			// Example: refreshSeconds 60 gives a 60000 ms timer that loads again from
			// currentProvider if this ad is still current by then.
			ad.timer = new AdTimer(ad, ((RennetecAd) ad).refreshSeconds * 1000, currentProvider);
			ad.timer.start();
		}
	}

	/**
	 * A failed banner of the first provider gives way to the fallback at once; any other failure
	 * retries the first provider after 30 s.
	 */
	public void onAdFailed(Ad ad) {
		if (ad != currentAd || container == null) {
			return;
		}
		AdBase first = (AdBase) adStore.getAds().get(0);
		// Compared by identity with the provider that produced the failing ad. A failure of the
		// fallback itself takes the else branch.
		if (currentProvider == first) {
			new Thread(new ShowAdTask(this, getFallbackAd(), false)).start();
		} else {
			// The timer waits 30000 ms and retries only if this failed ad is still current then.
			ad.timer = new AdTimer(ad, 30000, first);
			ad.timer.start();
		}
	}

	public AdBase getFallbackAd() {
		return adStore.fallback;
	}

	/**
	 * Replaces the container's views with the current banner.
	 */
	void addContainerView(ViewGroup container, int w, int h) {
		Ad ad = currentAd;
		if (container == null || ad == null) {
			return;
		}
		View view = ad.adView;
		// A view can have only one parent, so it is detached from any earlier container before
		// addView.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		if (view.getLayoutParams() == null) {
			view.setLayoutParams(new ViewGroup.LayoutParams(w, h));
		}
		container.removeAllViews();
		container.addView(view);
	}

	/**
	 * The container's size; before layout, the screen's width and a 320x50 banner's height for it.
	 */
	public static int[] getContainerSize(ViewGroup container) {
		int w = container.getWidth();
		int h = container.getHeight();
		if (w == 0) {
			DisplayMetrics metrics = container.getResources().getDisplayMetrics();
			w = metrics.widthPixels;
		}
		if (h == 0) {
			// Example: a width of 1080 gives 1080*50/320 = 168 after integer division.
			h = w * 50 / 320;
		}
		return new int[] { w, h };
	}
}
