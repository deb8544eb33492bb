/*
 * Abstract provider that turns a slot size into an Ad. AdStore.finishLoad compares its type letter
 * with the config letters.
 */
package rennetec.ads;

/**
 * An ad provider: makes banners of its type ("A" AdMob, "O" house, "S" and "s" network).
 */
public abstract class AdBase {
	protected String type;

	/**
	 * Never called on the UI thread: a provider may wait for it.
	 */
	public abstract Ad loadBanner(int width, int height);

	protected boolean isOfflineMessage(String errorMessage) {
		return false;
	}
}
