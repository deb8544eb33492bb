/*
 * Wraps a Google AdMob AdView as an Ad. It is built on the UI thread by BannerCreateTask, with a
 * size chosen from the measured space. show attaches an AdMobListener and posts a BannerLoadTask,
 * and hide posts a BannerDestroyTask. The load and destroy tasks both run on the UI thread.
 */
package rennetec.ads.admob;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import rennetec.ads.Ad;
import rennetec.ads.RennetecAds;

public class AdMobBannerAd extends Ad {
    protected String adUnitId;
    protected AdView googleAdView;
    /**
     * When set, every banner uses SMART_BANNER and the measured size is ignored.
     */
    public static boolean testMode = false;

    public AdMobBannerAd(String adUnitId, int measuredWidth, int measuredHeight) {
        this.adUnitId = adUnitId;

        AdSize adSize = selectAdSize(measuredWidth, measuredHeight);

        this.googleAdView = new AdView(RennetecAds.instance.activity);
        this.googleAdView.setAdSize(adSize);
        this.googleAdView.setAdUnitId(adUnitId);

        this.adView = googleAdView;
    }

    /**
     * Picks the largest fixed size whose pixel width and height both fit the measured space,
     * testing the largest first. For example, at density 1 a 500x80 space rejects LEADERBOARD (728
     * wide) and takes FULL_BANNER (468x60). Anything smaller than FULL_BANNER gets BANNER.
     */
    private AdSize selectAdSize(int measuredWidth, int measuredHeight) {
        if (testMode) {
            return AdSize.SMART_BANNER;
        }

        if (AdSize.LEADERBOARD.getHeightInPixels(RennetecAds.instance.activity) <= measuredHeight
                && AdSize.LEADERBOARD.getWidthInPixels(RennetecAds.instance.activity) <= measuredWidth) {
            return AdSize.LEADERBOARD;
        } else if (AdSize.FULL_BANNER.getHeightInPixels(RennetecAds.instance.activity) <= measuredHeight
                && AdSize.FULL_BANNER.getWidthInPixels(RennetecAds.instance.activity) <= measuredWidth) {
            return AdSize.FULL_BANNER;
        } else {
            return AdSize.BANNER;
        }
    }

    @Override
    public void show() {
        this.googleAdView.setAdListener(new AdMobListener(this));
        RennetecAds.instance.activity.runOnUiThread(new BannerLoadTask(this));
    }

    /**
     * The null check skips posting once BannerDestroyTask has cleared the view.
     */
    @Override
    public void hide() {
        if (this.googleAdView != null) {
            RennetecAds.instance.activity.runOnUiThread(new BannerDestroyTask(this));
        }
    }
}
