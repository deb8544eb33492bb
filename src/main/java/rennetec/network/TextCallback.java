/*
 * Receives a url and its fetched text, or null when the fetch failed.
 */
package rennetec.network;

public abstract class TextCallback {
    public abstract void onResult(String url, String result);
}
