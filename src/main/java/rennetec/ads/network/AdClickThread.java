/*
 * Thread that sends one click report for the given ad through AdManager.reportClick, off the
 * caller's thread.
 */
package rennetec.ads.network;

class AdClickThread extends Thread {
	private RennetecAd ad;
	private final AdManager owner;

	public AdClickThread(AdManager owner, RennetecAd ad) {
		this.owner = owner;
		this.ad = ad;
	}

	@Override
	public void run() {
		owner.reportClick(ad);
	}
}
