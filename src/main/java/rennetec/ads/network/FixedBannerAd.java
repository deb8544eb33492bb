package rennetec.ads.network;

import rennetec.ads.Ad;

public class FixedBannerAd extends BannerAd {
	public FixedBannerAd() {
		type = "s";
	}

	@Override
	public Ad loadBanner(int width, int height) {
		// The cast holds because BannerAd.loadBanner always returns a RennetecAd.
		RennetecAd ad = (RennetecAd) super.loadBanner(width, height);
		ad.needsExtra = true;
		return ad;
	}
}
