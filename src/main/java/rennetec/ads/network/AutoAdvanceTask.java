/*
 * Runs one timer cycle. It sleeps for the current item's duration, or 2000 ms when the index is
 * out of range, then clears the banner's thread field so a new timer can start, and advances.
 */
package rennetec.ads.network;

/**
 * A thread/task that takes care of auto-advancing
 */
class AutoAdvanceTask implements Runnable {
	final AdBannerView banner;

	AutoAdvanceTask(AdBannerView banner) {
		this.banner = banner;
	}

	@Override
	public void run() {
		long delay = (banner.currentIndex < banner.items.size()) ? ((AdItem) banner.items
				.get(banner.currentIndex)).getDuration()
				: 2000;

		try {
			Thread.sleep(delay);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		banner.autoAdvanceThread = null;
		banner.advance();
		banner.postInvalidate();
	}
}
