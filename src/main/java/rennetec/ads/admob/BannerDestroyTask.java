/*
 * Runs on the UI thread to destroy the AdView and clear the reference, so that hide's null check
 * stops posting further destroys.
 */
package rennetec.ads.admob;

class BannerDestroyTask implements Runnable {
	private final AdMobBannerAd owner;

	BannerDestroyTask(AdMobBannerAd owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.googleAdView.destroy();
		owner.googleAdView = null;
	}
}
