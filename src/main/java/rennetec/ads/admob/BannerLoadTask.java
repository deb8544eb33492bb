/*
 * Runs on the UI thread to start loading the banner with a default AdRequest that has no extra
 * options. Results come back through the AdMobListener set in show.
 */
package rennetec.ads.admob;

import com.google.android.gms.ads.AdRequest;

class BannerLoadTask implements Runnable {
	private final AdMobBannerAd owner;

	BannerLoadTask(AdMobBannerAd owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		AdRequest.Builder adBuilder = new AdRequest.Builder();

		AdRequest adRequest = adBuilder.build();

		owner.googleAdView.loadAd(adRequest);
	}
}
