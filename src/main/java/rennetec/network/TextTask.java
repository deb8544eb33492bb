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
			String text = NetworkClient.instance.fetchText(this.url, this.connection);
			this.callback.onResult(this.url, text);
		}
		catch (NetworkException e) {
			e.printStackTrace();
			this.callback.onResult(this.url, null);
		}
		finally {
			// Also after a callback that throws, so the connection is not left busy.
			this.connection.state = 1;
			this.finish();
		}
	}
}
