// Stand-in for AdMob's AdListener (the ad service is not rebuilt): only the members the app calls.
package com.google.android.gms.ads;

/**
 * Only two of AdMob's listener callbacks, both empty, as there.
 */
public class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
