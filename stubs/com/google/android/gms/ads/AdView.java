// Stand-in for AdMob's AdView (the ad service is not rebuilt): it shows nothing, and every load
// fails with "no fill", as with no ad network, so the app's own fallback banners run.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private static final int ERROR_CODE_NO_FILL = 3;
	private AdListener listener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize size) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * The failure is reported at once, inside loadAd, where AdMob reports it later on the main
	 * thread.
	 */
	public void loadAd(AdRequest request) {
		if (listener != null) {
			listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
		}
	}

	public void destroy() {
		listener = null;
	}
}
