/*
 * Value holder built on each showAd call. RennetecAds compares it by identity to tell whether the
 * slot moved or was hidden.
 */
package rennetec.ads;

/**
 * The ad slot: the container view's id and the size that banners are made for.
 */
class AdContainer {
	int containerId, width, height;

	AdContainer(int containerId, int width, int height) {
		this.containerId = containerId;
		this.width = width;
		this.height = height;
	}
}
