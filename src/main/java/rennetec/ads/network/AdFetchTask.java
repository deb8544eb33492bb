/*
 * Runnable that enqueueAd starts on a new thread to run fetchAd.
 */
package rennetec.ads.network;

class AdFetchTask implements Runnable {
	private final AdManager owner;

	AdFetchTask(AdManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.fetchAd();
	}
}
