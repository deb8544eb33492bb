/*
 * Supplies AdMob banners to the ad system. It blocks the caller until a banner built on the UI
 * thread is ready.
 */
package rennetec.ads.admob;

import rennetec.ads.Ad;
import rennetec.ads.AdBase;
import rennetec.ads.RennetecAds;

public class AdMobBannerProvider extends AdBase {
	int adWidth;
	int adHeight;
	protected String adUnitId;
	/**
	 * Volatile so the polling loop in loadBanner sees the value that BannerCreateTask writes from
	 * the UI thread.
	 */
	volatile AdMobBannerAd bannerAd;

	public AdMobBannerProvider(String adUnitId) {
		this.adUnitId = adUnitId;
		this.type = "A";
	}

	/**
	 * Must be called off the UI thread, because the creation task runs there and this loop waits
	 * for it. An interrupt is only printed and the wait goes on.
	 */
	@Override
	public Ad loadBanner(int width, int height) {
		bannerAd = null;
		adWidth = width;
		adHeight = height;

		RennetecAds.instance.activity.runOnUiThread(new BannerCreateTask(this));

		// Wait until the banner has been created on the UI thread
		while (bannerAd == null) {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		return bannerAd;
	}
}
