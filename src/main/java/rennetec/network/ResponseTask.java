package rennetec.network;

import org.apache.http.HttpResponse;

class ResponseTask extends NetworkTask {
	protected HttpCallback callback;

	/**
	 * Calls back exactly once, with null on failure, then frees the connection so queued tasks can
	 * start.
	 */
	@Override
	public void run() {
		super.run();
		try {
			HttpResponse response = NetworkClient.instance.executeGet(this.url, this.connection);
			this.callback.onResponse(this.url, response);
		}
		catch (NetworkException e) {
			e.printStackTrace();
			this.callback.onResponse(this.url, null);
		}
		finally {
			// Also after a callback that throws, so the connection is not left busy.
			this.connection.state = 1;
			this.finish();
		}
	}
}
