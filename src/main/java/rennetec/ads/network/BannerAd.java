/*
 * Creates banner ads. loadBanner builds an AdBannerView at the requested width with a 320:50
 * height capped by the given height, seeds it with a red "Loading Ad..." item and wraps it in a
 * RennetecAd. getSizeMode picks a mode from static settings, with the override first.
 */
package rennetec.ads.network;

import android.content.res.Configuration;
import android.graphics.Color;
import android.view.ViewGroup;

import rennetec.ads.Ad;
import rennetec.ads.AdBase;
import rennetec.ads.RennetecAds;
import rennetec.commons.DrawableIds;

public class BannerAd extends AdBase {
	public static int portraitSizeMode = 1;
	public static int landscapeSizeMode = 2;
	/**
	 * -1 means no override.
	 */
	public static int sizeOverride = -1;

	/**
	 * @return The size mode to use for the banner, sizeOverride when it is
	 *         set, otherwise the mode for the current orientation.
	 */
	public static int getSizeMode() {
		if (sizeOverride != -1) {
			return sizeOverride;
		}

		// Needs RennetecAds.instance and its activity to be set.
		boolean isLandscape = RennetecAds.instance.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		return isLandscape ? landscapeSizeMode : portraitSizeMode;
	}

	public BannerAd() {
		type = "S";
	}

	@Override
	public Ad loadBanner(int width, int height) {
		// Example: width 640 gives 100, kept when the height is 200 but capped to 80 when the
		// height is 80.
		int defaultHeight = (int) (width / 320F * 50);
		if (defaultHeight > height) {
			defaultHeight = height;
		}
		AdBannerView bannerView = new AdBannerView(RennetecAds.instance.activity);
		bannerView.setLayoutParams(new ViewGroup.LayoutParams(width, defaultHeight));
		AdItem loadingItem = new AdItem();

		loadingItem.setIcon(RennetecAds.instance.activity.getResources().getDrawable(DrawableIds.rennetec_white));
		loadingItem.setTitle("Loading Ad...");
		loadingItem.setTextColor(Color.RED);
		loadingItem.setDuration(3000);
		bannerView.addItem(loadingItem);

		return new RennetecAd(bannerView);
	}
}
