/*
 * Receives a request's url and its HTTP response, or null when the request failed.
 */
package rennetec.network;

import org.apache.http.HttpResponse;

public abstract class HttpCallback {

	public abstract void onResponse(String tag, HttpResponse response);
}
