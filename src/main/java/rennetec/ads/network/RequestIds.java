/*
 * A synchronized pre-increment gives each caller a distinct id, starting at 1.
 */
package rennetec.ads.network;

/**
 * Numbers the ad requests of this run.
 */
class RequestIds {
	private static int lastId;

	static synchronized int getRequestId() {
		return ++lastId;
	}
}
