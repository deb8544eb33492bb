/*
 * Runs AdManager.fetchConfig with the given callback on its own thread, keeping the fetch off the
 * caller's thread.
 */
package rennetec.ads.network;

class ConfigFetchThread extends Thread {
	private Runnable callback;
	private final AdManager owner;

	public ConfigFetchThread(AdManager owner, Runnable callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void run() {
		owner.fetchConfig(callback);
	}
}
