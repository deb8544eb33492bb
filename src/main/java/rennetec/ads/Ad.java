/*
 * Abstract banner whose subclasses implement show and hide. Both load callbacks hand this ad to
 * the shared RennetecAds instance, so init must run before any load reports.
 */
package rennetec.ads;

import android.view.View;

/**
 * One banner: its view, shown in the ad slot once it reports a load.
 */
public abstract class Ad {
	protected View adView;
	protected AdTimer timer;

	public abstract void show();

	public abstract void hide();

	public void onLoadSuccess() {
		RennetecAds.instance.onAdLoaded(this);
	}

	public void onLoadFailed() {
		RennetecAds.instance.onAdFailed(this);
	}
}
