// Stand-in for AdMob's AdSize (the ad service is not rebuilt): the banner sizes the app picks
// from, under the names it calls them by.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Fixed dp sizes multiplied by screen density and truncated to whole pixels; AdMob's smart banner
 * instead fits the screen width.
 */
public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize FULL_BANNER = new AdSize(468, 60);
	public static final AdSize LEADERBOARD = new AdSize(728, 90);
	/** The test banner; here a plain banner's size. */
	public static final AdSize SMART_BANNER = new AdSize(320, 50);

	private final int widthDp, heightDp;

	private AdSize(int widthDp, int heightDp) {
		this.widthDp = widthDp;
		this.heightDp = heightDp;
	}

	public int getHeightInPixels(Context context) {
		return (int) (heightDp * context.getResources().getDisplayMetrics().density);
	}

	public int getWidthInPixels(Context context) {
		return (int) (widthDp * context.getResources().getDisplayMetrics().density);
	}
}
