/*
 * Declares the callback for a loaded ad, with one onAdLoaded overload that also carries an isNew
 * flag.
 */
package rennetec.ads;

public abstract class AdCallback {
	public abstract void onAdLoaded(Ad ad, boolean isNew);

	public abstract void onAdLoaded(Ad ad);
}
