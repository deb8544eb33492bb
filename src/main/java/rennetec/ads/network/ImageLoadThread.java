/*
 * Loads one image for an ad item on its own thread, stores it as the icon or the background, and
 * then refreshes the ad's view.
 */
package rennetec.ads.network;

import android.graphics.drawable.Drawable;

class ImageLoadThread extends Thread {
	private String url;
	private AdItem item;
	private boolean isIcon;
	private RennetecAd ad;

	public ImageLoadThread(String url, AdItem item, boolean isIcon,
			RennetecAd ad) {
		this.url = url;
		this.item = item;
		this.isIcon = isIcon;
		this.ad = ad;
	}

	@Override
	public void run() {
		// Any URL not starting with http, https included, is treated as relative. For example,
		// "img/a.png" becomes the base URL followed by "/img/a.png".
		if (!url.startsWith("http")) {
			url = AdManager.getBaseUrl() + "/" + url;
		}

		Drawable d = AdManager.loadDrawable(url);

		if (isIcon) {
			item.setIcon(d);
		} else {
			item.setBackground(d);
		}

		// postInvalidate is used because this runs off the UI thread.
		ad.view.refreshLayout();
		ad.view.postInvalidate();
	}
}
