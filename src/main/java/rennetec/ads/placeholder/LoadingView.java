/*
 * Banner view that shows a single "Loading..." item with the white icon, sized from the space it
 * is given. AdContainerUpdater uses it as the placeholder.
 */
package rennetec.ads.placeholder;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import rennetec.commons.DrawableIds;
import rennetec.ads.RennetecAds;
import rennetec.ads.network.AdBannerView;
import rennetec.ads.network.AdItem;

public class LoadingView extends AdBannerView {

	public LoadingView(Context context, int w, int h) {
		super(context);

		// Keep the 320x50 banner ratio, limited to the available height
		int height = (int) ((float) w / 320f * 50f);
		// For example, w=480 gives 75, and with h=60 the height is cut to 60.
		if (height > h)
			height = h;

		this.setLayoutParams(new ViewGroup.LayoutParams(w, height));

		AdItem loadingItem = new AdItem();
		loadingItem.setIcon(RennetecAds.instance.activity
				.getResources()
				.getDrawable(DrawableIds.rennetec_white));

		// The item has no link and no description text.
		loadingItem.setTitle("Loading...");

		loadingItem.setTextColor(Color.WHITE);
		loadingItem.setDescriptionColor(0xffff00aa);

		loadingItem.setDuration(10000);

		loadingItem.setButtonText("STARFIELD <3 YOU!");

		this.addItem(loadingItem);
	}
}
