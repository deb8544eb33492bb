package rennetec.network;

class TextTask extends NetworkTask {
	protected TextCallback callback;

	/**
	 * Calls back once with the body or null, then frees its connection.
	 */
	@Override
	public void run() {
		super.run();
		try {
			String file = NetworkClient.instance.fetchText(this.url, this.connection);
			this.callback.onResult(this.url, file);
			this.finish();
		}
		catch (NetworkException e) {
			e.printStackTrace();
			this.callback.onResult(this.url, null);
			this.finish();
		}
		this.connection.state = 1;
	}
}
