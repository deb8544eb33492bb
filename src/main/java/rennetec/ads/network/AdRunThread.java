package rennetec.ads.network;

class AdRunThread extends Thread {
	private Runnable callback;
	private final AdManager owner;

	public AdRunThread(AdManager owner, Runnable callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void run() {
		owner.requestAd(callback);
	}
}
