/*
 * Ad that shows a local banner view straight away. show starts an AdTimer toward the first stored
 * provider and reports success without loading anything.
 */
package rennetec.ads.placeholder;

import rennetec.ads.Ad;
import rennetec.ads.AdBase;
import rennetec.ads.AdTimer;
import rennetec.ads.RennetecAds;
import rennetec.ads.network.AdBannerView;

public class LoadingAd extends Ad {
	private AdBannerView bannerView;

	public LoadingAd(AdBannerView bannerView) {
		this.adView = bannerView;

		this.bannerView = bannerView;
	}

	@Override
	public void show() {
		// The store's ad list must be non-empty, because element 0 is taken as the provider the
		// 30000 ms timer is given.
		AdBase alternate = (AdBase) RennetecAds.instance.adStore.getAds().get(0);
		this.timer = new AdTimer(this, 30000, alternate);
		this.timer.start();
		onLoadSuccess();
	}

	@Override
	public void hide() {
		bannerView.onTransitionStart();
	}
}
