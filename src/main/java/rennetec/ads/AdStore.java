/*
 * Holds the provider list, whose entry 0 RennetecAds treats as the first provider, and the
 * fallback provider that finishLoad derives from the config string stored by setResponse. The
 * fallback is the house banner until finishLoad picks another. getUserId keeps one random id per
 * install, and start only asks AdManager for a config refresh.
 */
package rennetec.ads;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rennetec.ads.network.AdManager;
import rennetec.ads.network.BannerAd;
import rennetec.ads.network.FixedBannerAd;
import rennetec.ads.placeholder.DefaultAdProvider;

/**
 * The registered ad providers and the ad server's config. The config is a row of provider letters
 * in order of preference ("A" AdMob, "S" network banner, "s" fixed network banner, "O" house
 * banner); the first letter after the registered provider's own names the fallback.
 */
public class AdStore {
	/**
	 * Raw list of AdBase. getAds returns this list itself, so callers read and change the same
	 * list.
	 */
	protected List ads = new ArrayList();
	protected int adCount;
	protected String response;
	protected long lastFetch;
	protected Activity activity;
	protected AdBase fallback = new DefaultAdProvider();

	public AdStore(Activity activity) {
		this.activity = activity;
	}

	public List getAds() {
		return ads;
	}

	/**
	 * Registers a provider after those already registered.
	 */
	public void setProvider(AdBase provider, int n) {
		ads.add(provider);
		// adCount is only overwritten, so the n from the last call wins.
		adCount = n;
	}

	/**
	 * A random id made on the first call and kept in the app's preferences.
	 */
	public String getUserId() {
		SharedPreferences prefs = activity.getSharedPreferences("rennetec_ads", Activity.MODE_PRIVATE);
		String id = prefs.getString("userId", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			// commit writes synchronously, so the id is stored before it is returned and later
			// calls read the same id.
			prefs.edit().putString("userId", id).commit();
		}
		return id;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public void setLastFetch(long lastFetch) {
		this.lastFetch = lastFetch;
	}

	public long getLastFetch() {
		return lastFetch;
	}

	/**
	 * Applies the config: the first provider letter that is not the registered provider's picks
	 * the fallback. A config naming none keeps the house banner.
	 */
	public void finishLoad() {
		// Null when no provider is registered, and then no letter is skipped.
		String primary = ads.isEmpty() ? null : ((AdBase) ads.get(0)).type;
		for (int i = 0; response != null && i < response.length(); i++) {
			// Example: with primary "A" and response "AxS", A is skipped as the primary, x matches
			// no branch and continues, and S sets BannerAd and returns.
			String letter = response.substring(i, i + 1);
			if (letter.equals(primary)) {
				continue;
			}
			if (letter.equals("S")) {
				fallback = new BannerAd();
			} else if (letter.equals("s")) {
				fallback = new FixedBannerAd();
			} else if (letter.equals("O")) {
				fallback = new DefaultAdProvider();
			} else {
				continue;
			}
			// Returning stops at the first recognised letter, so later letters are ignored. If no
			// letter matches, the fallback from earlier calls stays.
			return;
		}
	}

	/**
	 * Fetches the config when the stored one is stale.
	 */
	public void start() {
		AdManager.getInstance().fetchIfStale(new Runnable() {
			public void run() {
				// Nothing waits for the config: the next banner asked for uses it.
			}
		});
	}
}
