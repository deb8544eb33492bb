/*
 * Holds the user's starfield settings as public fields, loads them from a private preferences
 * file, and pushes them into the starfield view and the theme helper. onCreate must run first: it
 * publishes itself as the static instance, loads the preferences, asks the subclass for the
 * starfield view, starts the engine, and only then calls applySettings, which needs both the view
 * and the helper. Settings are written back on pause and on submitSettings, and the view's
 * animation stops and starts with the activity's lifecycle. Button handlers open store, social and
 * web links through openUri.
 */
package rennetec.master.starfield;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import rennetec.chart.BitmapLoader;
import rennetec.chart.core.GameEngine;
import rennetec.network.CacheManager;
import rennetec.network.NetworkClient;
import rennetec.commons.RennetecActivity;
import rennetec.master.effects.MasterTheme;

/**
 * Base settings activity shown on top of the 3D starfield.
 */
public abstract class SettingsActivity extends Activity
{
	// general settings
	public int starCount, textSize, colorCycloneSpeed, starfieldStyle;
	public float hue, saturation;
	public boolean enableFlipping, colorizedButtons, colorCyclone, portrait;
	public SharedPreferences prefs;
	public StarfieldView starfieldView;
	/** reference to the active settings activity, used for callbacks */
	public static SettingsActivity instance;
	public boolean ready = false;
	public String proPackageName;
	//helpers
	public MasterTheme helper;

	/**
	 * Called once from onCreate, after instance is set and the preferences are loaded.
	 */
	public abstract StarfieldView createStarfieldView();

	/**
	 * Reads every setting from prefs, using the default shown when a key is absent; prefs must be
	 * assigned first.
	 */
	public void loadPrefs()
	{
		starCount = prefs.getInt("nbStars", 100);
		hue = prefs.getFloat("hue", 180);
		saturation = prefs.getFloat("sat", 0);
		textSize = prefs.getInt("textSize", 2);
		enableFlipping = prefs.getBoolean("enableFlipping", true);
		colorizedButtons = prefs.getBoolean("colorizedButtons", true);
		colorCyclone = prefs.getBoolean("colorCyclone", false);
		colorCycloneSpeed = prefs.getInt("colorCycloneSpeed", 1);
		starfieldStyle = prefs.getInt("starfieldStyle", 1);
		portrait = prefs.getBoolean("prefsPortrait", true);
	}

	public void openUri(Uri uri)
	{
		Intent intentUrl = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intentUrl);
	}

	public void showText(String text)
	{
		Intent intentText = new Intent(this, RennetecActivity.class);
		intentText.putExtra("text", text);
		intentText.putExtra("appId", getPackageName());
		startActivity(intentText);
	}

	public void savePrefs()
	{
		SharedPreferences.Editor ed = prefs.edit();
		// general settings
		ed.putInt("nbStars", starCount);
		ed.putFloat("hue", hue);
		ed.putFloat("sat", saturation);
		ed.putInt("textSize", textSize);
		ed.putBoolean("enableFlipping", enableFlipping);
		ed.putBoolean("colorizedButtons", colorizedButtons);
		ed.putBoolean("colorCyclone", colorCyclone);
		// With cycling off, the speed is reset to 1 before saving, so turning cycling on again
		// starts from 1.
		if (!colorCyclone) colorCycloneSpeed = 1;
		ed.putInt("colorCycloneSpeed", colorCycloneSpeed);
		ed.putInt("starfieldStyle", starfieldStyle);
		ed.putBoolean("prefsPortrait", portrait);
		// commit writes synchronously, so the values are stored before onPause continues.
		ed.commit();
	}

	/**
	 * Hook run just before a new orientation is requested; empty here so subclasses can override
	 * it.
	 */
	public void beforeOrientationChange()
	{
	}

	public void applySettings()
	{
		int targetOrientation = portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		// Requests an orientation only when it differs, since changing it can recreate the
		// activity.
		if (getRequestedOrientation() != targetOrientation)
		{
			beforeOrientationChange();
			setRequestedOrientation(targetOrientation);
		}
		// The starfield is built on the view's first draw, so it may still be null here; it then
		// picks up starCount from instance when it is created.
		if (starfieldView.starfield != null)
		{
			starfieldView.starfield.setStarCount(starCount);
			starfieldView.starfield.starStyle = (int) starfieldStyle;
		}
		if (!colorCyclone) colorCycloneSpeed = 1;
		starfieldView.setHue(hue);
		helper.applyHueSaturation(hue, colorizedButtons ? 1 : 0);
		// Hue advance per frame: for example, speed 3 gives 0.3 degrees per drawScene; 0 turns
		// cycling off.
		starfieldView.hueSpeed = colorCyclone ? 0.1f * colorCycloneSpeed : 0;
		onSettingsChanged();
	}

	public void onSettingsChanged()
	{
	}

	public void gotoPro(View v)
	{
		if (proPackageName != null)
		{
			openUri(Uri.parse("market://details?id=" + proPackageName));
		} else
		{
			Toast.makeText(this, "No Pro Version available!", Toast.LENGTH_SHORT)
					.show();
		}
	}

	public void gotoSettings(View v)
	{
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must be set before createStarfieldView and applySettings, because Starfield and
		// StarfieldView read settings and send callbacks through this static field.
		instance = this;
		BitmapLoader.setContext(this);
		prefs = getSharedPreferences("master_settings", MODE_PRIVATE);
		loadPrefs();
		starfieldView = createStarfieldView();
		// init helpers
		helper = new MasterTheme();
		// The engine receives the helper created just above; applySettings also uses the helper,
		// so it has to run after this.
		GameEngine.start(this, helper);
		CacheManager.init(this, 1);
		CacheManager.instance.setUseExternalStorage(
				CacheManager.instance.isExternalStorageAvailable());
		NetworkClient.init("http://starapps.example/neo");
		applySettings();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{
		return super.onKeyDown(keyCode, msg);
	}

	@Override
	public void onPause()
	{
		// Stops the animation before saving so it does not keep drawing while the activity is
		// paused.
		starfieldView.stop();
		savePrefs();
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		starfieldView.start();
	}

	public void rennetecApps(View v)
	{
		openUri(Uri.parse("market://search?q=pub:StarApps"));
	}

	public void rennetecFacebook(View v)
	{
		openUri(Uri.parse("http://www.facebook.com/pages/StarApps/100000000000000"));
	}

	public void rennetecGames(View v)
	{
		openUri(Uri.parse("market://search?q=games+pub:StarApps"));
	}

	public void rennetecTwitter(View v)
	{
		openUri(Uri.parse("https://www.twitter.com/starapps_dev"));
	}

	public void rennetecWeb(View v)
	{
		openUri(Uri.parse("http://starapps.example"));
	}

	public void submitSettings(View v)
	{
		// Saves first, so the current fields are stored even if applySettings changes orientation
		// and the activity is recreated.
		savePrefs();
		applySettings();
	}
}
