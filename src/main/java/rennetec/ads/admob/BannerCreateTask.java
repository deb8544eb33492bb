/*
 * Runs on the UI thread to build an AdMobBannerAd from the provider's stored unit id and size, and
 * to publish it, which ends the provider's wait loop.
 */
package rennetec.ads.admob;

class BannerCreateTask implements Runnable {
	private final AdMobBannerProvider owner;

	BannerCreateTask(AdMobBannerProvider owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.bannerAd = new AdMobBannerAd(owner.adUnitId, owner.adWidth,
				owner.adHeight);
	}
}
