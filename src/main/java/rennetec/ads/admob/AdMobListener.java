/*
 * Bridges AdMob's AdListener callbacks to the owning banner, so every error code counts as the
 * same plain load failure.
 */
package rennetec.ads.admob;

import com.google.android.gms.ads.AdListener;

/**
 * Reports an AdMob banner's load to its ad.
 */
class AdMobListener extends AdListener {
	private final AdMobBannerAd owner;

	AdMobListener(AdMobBannerAd owner) {
		this.owner = owner;
	}

	@Override
	public void onAdLoaded() {
		owner.onLoadSuccess();
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		owner.onLoadFailed();
	}
}
