/*
 * Provides the fallback banner. When online and a different fallback provider is set, it delegates
 * to that provider. Otherwise it builds a local two-item rotating banner: a thank-you item with
 * the white icon, then an item with the app's name and launcher icon. Both items slide in and link
 * to the same URL. The view is wrapped in a LoadingAd, whose show starts a timer toward another
 * provider.
 */
package rennetec.ads.placeholder;

import android.graphics.Color;
import android.view.ViewGroup;

import rennetec.ads.AdBase;
import rennetec.commons.DrawableIds;
import rennetec.ads.RennetecAds;
import rennetec.commons.StringIds;
import rennetec.ads.network.AdBannerView;
import rennetec.ads.network.AdItem;
import rennetec.ads.network.AdManager;
import rennetec.ads.network.SlideTransition;
import rennetec.ads.Ad;

public class DefaultAdProvider extends AdBase {

	protected String thanksTitle = "Thanks for using!";
	protected String thanksDescription = "STARFIELD <3 YOU!";
	protected String appTitle = null;
	protected String appDescription = "Wicked! It's Starfield, baby!";
	protected String buttonText = "STARFIELD <3 YOU!";
	protected String linkUrl = "http://starfield.example";

	public DefaultAdProvider() {
		this.type = "O";
	}

	@Override
	public Ad loadBanner(int w, int h) {
		return createBanner(w, h);
	}

	@Override
	protected boolean isOfflineMessage(String errorMessage) {
		return errorMessage.equals("Offline");
	}

	/**
	 * The instanceof check stops a DefaultAdProvider from delegating to itself or to another
	 * instance of its own class.
	 */
	protected Ad createBanner(int w, int h) {
		if (AdManager.getInstance().isOnline()) {
			AdBase alternate = RennetecAds.instance.getFallbackAd();
			if (alternate != null && !(alternate instanceof DefaultAdProvider)) {
				return alternate.loadBanner(w, h);
			}
		}

		// Keeps a 320x50 ratio, capped at the available height. For example, w=640 gives 100, and
		// with h=80 the height becomes 80.
		int height = (int) ((float) w / 320f * 50f);
		if (height > h) {
			height = h;
		}

		AdBannerView adView = new AdBannerView(RennetecAds.instance.activity);
		adView.setLayoutParams(new ViewGroup.LayoutParams(w, height));

		AdItem item = new AdItem();
		item.setIcon(RennetecAds.instance.activity.getResources().getDrawable(
				DrawableIds.rennetec_white));

		item.setTitle(thanksTitle);
		item.setDescription(thanksDescription);

		item.setTextColor(Color.WHITE);
		item.setDescriptionColor(0xffff00aa);

		item.setGradientStartColor(0xff000000);

		item.setDuration(10000);

		item.setButtonText(buttonText);
		item.setLinkUrl(linkUrl);

		SlideTransition transition = new SlideTransition(adView);
		transition.setDirection(3);
		transition.setDuration(1000);
		item.setTransition(transition);

		adView.addItem(item);

		AdItem item2 = new AdItem();

		// The app name is read once from resources and cached in the field for later banners.
		if (appTitle == null) {
			appTitle = RennetecAds.instance.activity
					.getString(StringIds.app_name);
		}

		item2.setTitle(appTitle);

		item2.setDescription(appDescription);

		item2.setIcon(RennetecAds.instance.activity.getResources().getDrawable(
				DrawableIds.ic_launcher));

		item2.setTextColor(Color.WHITE);

		item2.setDuration(10000);

		item2.setButtonText(buttonText);
		item2.setLinkUrl(linkUrl);

		item2.setGradientStartColor(0xff000000);
		item2.setGradientEndColor(0xff333333);

		item2.setTextColor(Color.WHITE);
		item2.setDescriptionColor(0xff999999);

		SlideTransition transition2 = new SlideTransition(adView);
		transition2.setDirection(3);
		transition2.setDuration(1000);
		item2.setTransition(transition2);

		adView.addItem(item2);

		// The view is returned wrapped in a LoadingAd, not a RennetecAd, so no network fetch is
		// queued for it.
		LoadingAd loadingAd = new LoadingAd(adView);

		return loadingAd;
	}
}
