package rennetec.master.spiritlevel;

import android.content.Intent;
import android.os.Bundle;

import rennetec.ads.AdsManager;
import rennetec.ads.admob.AdMobBannerAd;
import rennetec.ads.admob.AdMobBannerProvider;
import rennetec.commons.RennetecActivity;

public class MSLActivity extends BaseLevelActivity {

	@Override
	public void showText(String text) {
		Intent i = new Intent(this, RennetecActivity.class);
		i.putExtra("text", text);
		i.putExtra("appId", getPackageName());
		// Passed to RennetecActivity next to the running package id as the "appIdPro" extra.
		i.putExtra("appIdPro", "rennetec.master.spiritlevelpro");
		startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the AdsManager.instance calls below.
		AdsManager.init(this, true);
		AdMobBannerAd.testMode = true;
		AdsManager.instance.adBase.setProvider(new AdMobBannerProvider("YOUR_AD_UNIT_ID"), 10);
		AdsManager.instance.adBase.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Showing on resume and hiding on stop keep the ad tied to the visible screen.
		AdsManager.instance.showAd(R.id.linearLayoutAd);
	}

	@Override
	public void onStop() {
		super.onStop();
		AdsManager.instance.hideAd();
	}
}
