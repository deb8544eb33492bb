/*
 * Runnable that calls showAd with the given ad and force flag. The owner's container field is read
 * when the task runs, not when it is built.
 */
package rennetec.ads;

class ShowAdTask implements Runnable {
	private AdBase ad;
	private boolean forceShow;
	private final RennetecAds owner;

	public ShowAdTask(RennetecAds owner, AdBase ad, boolean forceShow) {
		this.owner = owner;
		this.ad = ad;
		this.forceShow = forceShow;
	}

	@Override
	public void run() {
		owner.showAd(owner.container, ad, forceShow);
	}
}
