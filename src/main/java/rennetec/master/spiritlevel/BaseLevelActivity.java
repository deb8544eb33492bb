/*
 * Level screen activity built on the settings activity: it keeps three axis flags in shared
 * preferences, owns the LevelSensor that copies them, and places the level view in the main
 * layout. onCreate publishes itself in instance2 before creating the sensor, and the sensor
 * listens only between onResume and onPause, alongside the view's start and stop.
 */
package rennetec.master.spiritlevel;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import rennetec.chart.Ether;
import rennetec.chart.core.Stage;
import rennetec.network.CacheManager;
import rennetec.network.NetworkClient;
import rennetec.chart.log.Logger;
import rennetec.master.starfield.SettingsActivity;
import rennetec.master.starfield.StarfieldView;

public class BaseLevelActivity extends SettingsActivity {

	protected boolean swapXY;

	protected boolean invertX;

	protected boolean invertY;

	protected LinearLayout mainLayout;

	public static boolean pendingReset = false;
	/**
	 * Read by LevelSensor.loadSettings for portrait and the axis flags, so it must be set before
	 * any sensor init.
	 */
	public static BaseLevelActivity instance2;

	public LevelSensor settings;

	@Override
	public void loadPrefs() {
		super.loadPrefs();
		swapXY = prefs.getBoolean("swapXY", false);
		invertX = prefs.getBoolean("invertX", false);
		invertY = prefs.getBoolean("invertY", false);
	}

	@Override
	public void savePrefs() {
		super.savePrefs();
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putBoolean("swapXY", swapXY);
		prefsEditor.putBoolean("invertX", invertX);
		prefsEditor.putBoolean("invertY", invertY);
		prefsEditor.commit();
	}

	@Override
	public void applySettings() {
		super.applySettings();
		// Null until onCreate creates the sensor; re-reading copies the new flags into it.
		if (settings != null) settings.loadSettings();
		onSettingsChanged();
	}

	@Override
	public StarfieldView createStarfieldView() {
		return starfieldView = new LevelView(this, null, 0);
	}

	public void setupView() {
		setContentView(LayoutIds.main);

		// A view may have only one parent, so the reused starfield view is detached from the old
		// layout before it is added to the newly inflated one.
		if (mainLayout != null) {
			mainLayout.removeView(starfieldView);
			mainLayout.removeAllViews();
		}

		mainLayout = (LinearLayout) findViewById(ViewIds.linearLayoutMain);
		mainLayout.addView(starfieldView);
	}

	@Override
	public void gotoSettings(View view) {
		super.gotoSettings(view);
		// Math.random() > 0.5 picks the boolean argument with even odds.
		starfieldView.touchHandler.getBackdrop().animate(((LevelView) starfieldView).optionsScreen, Math.random() > 0.5);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance2 = this;
		settings = new LevelSensor();
		settings.init(this, (LevelView) starfieldView);
		CacheManager.init(this, 1);
		CacheManager.instance.setUseExternalStorage(true);
		NetworkClient.init("http://api.example/neo");
		setupView();
		Logger.instance.logInfo("MainActivity", "On create finished.");
		onSettingsChanged();
	}

	@Override
	public void onPause() {
		super.onPause();
		settings.stopListening();
		starfieldView.stop();
	}

	@Override
	public void onResume() {
		super.onResume();
		starfieldView.start();
		// Cleared before use so the options screen is forced only on the first resume after the
		// flag is set.
		if (pendingReset) {
			pendingReset = false;
			((LevelView)starfieldView).showingOptions = true;
		}
		Stage stage = ((LevelView)starfieldView).touchHandler;
		// Without a Stage the scene is not reassigned and no actor is refreshed.
		if (stage != null) {
			Ether.instance.setScene(starfieldView);
			stage.getFocusedActor().refresh();
		}
		settings.startListening();
	}

	@Override
	public void submitSettings(View view) {
		starfieldView.touchHandler.getBackdrop().animate(((LevelView)starfieldView).levelScreen, Math.random() > 0.5);
		super.submitSettings(view);
	}
}
