/*
 * Thread that sleeps delay milliseconds and then runs a ShowAdTask for next on this same thread
 * without forceShow, but only if ad is still RennetecAds' current ad.
 */
package rennetec.ads;

/**
 * After a delay, replaces an ad that still fills the slot with a banner from the next provider.
 */
public class AdTimer extends Thread {
	private final Ad ad;
	private final int delay;
	private final AdBase next;

	public AdTimer(Ad ad, int delay, AdBase next) {
		this.ad = ad;
		this.delay = delay;
		this.next = next;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(delay);
		} catch (InterruptedException e) {
			return;
		}
		if (RennetecAds.instance.currentAd == ad) {
			new ShowAdTask(RennetecAds.instance, next, false).run();
		}
	}
}
