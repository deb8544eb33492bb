package rennetec.master.spiritlevel;

import android.content.Intent;
import android.os.Bundle;

import rennetec.ads.RennetecAds;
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
		// Must run before the RennetecAds.instance calls below.
		RennetecAds.init(this, true);
		AdMobBannerAd.testMode = true;
		RennetecAds.instance.adStore.setProvider(new AdMobBannerProvider("YOUR_AD_UNIT_ID"), 10);
		RennetecAds.instance.adStore.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Showing on resume and hiding on stop keep the ad tied to the visible screen; the slot
		// comes back here from the screen that had it.
		RennetecAds.instance.activity = this;
		RennetecAds.instance.showAd(R.id.linearLayoutAd);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Another screen of the app may have taken the slot already.
		if (RennetecAds.instance.activity == this) {
			RennetecAds.instance.hideAd();
		}
	}
}
