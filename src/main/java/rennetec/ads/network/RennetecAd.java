/*
 * Ad backed by an AdBannerView that registers itself as the view's listener. show queues a fetch
 * through AdManager when the device is online and fails at once when it is not. The fields hold
 * what the fetch fills in.
 */
package rennetec.ads.network;

import android.content.Intent;
import android.net.Uri;

import rennetec.ads.Ad;
import rennetec.ads.RennetecAds;

public class RennetecAd extends Ad {
	public AdBannerView view;
	public boolean needsExtra;
	public int refreshSeconds;
	public String adToken;
	public String clickId;

	public RennetecAd(AdBannerView adView) {
		adView.listener = this;
		view = adView;
		super.adView = adView;
	}

	/**
	 * A click is reported only for items with a link or button text. The browser view opens only
	 * when there is a link, so a button-only item reports the click without navigating.
	 */
	public void onAdClick(AdItem item) {
		if (item != null
				&& (item.linkUrl != null || item.buttonText != null)) {
			AdManager.getInstance().startClick(this);

			if (item.linkUrl != null) {
				Uri uri = Uri.parse(item.linkUrl);

				Intent target = new Intent(Intent.ACTION_VIEW, uri);

				RennetecAds.instance.activity.startActivity(target);
			}
		}
	}

	@Override
	public void show() {
		if (AdManager.getInstance().isOnline()) {
			AdManager.getInstance().enqueueAd(this);
		} else {
			onLoadFailed();
		}
	}

	@Override
	public void hide() {
		view.onTransitionStart();
	}
}
