package rennetec.ads.network;

import rennetec.ads.Ad;

public class FixedBannerAd extends BannerAd {
	public FixedBannerAd() {
		type = "s";
	}

	@Override
	public Ad createAd(int width, int height) {
		// The cast holds because BannerAd.createAd always returns a NetworkAd.
		NetworkAd ad = (NetworkAd) super.createAd(width, height);
		ad.needsExtra = true;
		return ad;
	}
}
