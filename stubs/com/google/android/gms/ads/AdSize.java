// Stand-in for AdMob's AdSize (the ad service is not rebuilt): the banner sizes the app picks
// from, under the names it calls them by.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
	public static final AdSize a = new AdSize(320, 50);
	public static final AdSize b = new AdSize(468, 60);
	public static final AdSize d = new AdSize(728, 90);
	/** The test banner. */
	public static final AdSize g = new AdSize(320, 50);

	private final int widthDp, heightDp;

	private AdSize(int widthDp, int heightDp) {
		this.widthDp = widthDp;
		this.heightDp = heightDp;
	}

	/** Height in pixels. */
	public int a(Context context) {
		return (int) (heightDp * context.getResources().getDisplayMetrics().density);
	}

	/** Width in pixels. */
	public int b(Context context) {
		return (int) (widthDp * context.getResources().getDisplayMetrics().density);
	}
}
