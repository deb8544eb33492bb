/*
 * Hosts the splash screen. onCreate reads the text, appId and appIdPro extras, then either
 * finishes when no game engine exists or starts one if needed and adds the engine's scene view to
 * the main layout. Splash buttons call the public link methods, which open store, social or web
 * pages through ACTION_VIEW intents, or finish the activity on back. Key presses edit a focused
 * text node, and pause and resume stop and start the scene.
 */
package rennetec.commons;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import rennetec.ads.RennetecAds;
import rennetec.chart.BitmapLoader;
import rennetec.chart.Ether;
import rennetec.chart.core.GameEngine;
import rennetec.chart.core.Stage;
import rennetec.chart.core.item.TextNode;
import rennetec.drawing.ThemeFactory;

public class RennetecActivity extends Activity {
	/** instance of the activity */
	public static RennetecActivity instance;
	/** holding splash and scene */
	protected SplashView splash;
	protected String appId;
	protected String appIdPro;

	public void openUri(Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}
	
	/**
	 * Exact, case-sensitive match on the manufacturer string; when true, the splash leaves out the
	 * apps, games and pro buttons and opens a different remote page.
	 */
	public boolean isNokia() {
		return Build.MANUFACTURER.equals("Nokia");
	}

	public void back(View view) {
		finish();
	}

	public void gotoPro(View view) {
		// With no pro id given, a short toast is shown instead of opening the store.
		if (appIdPro != null) {
			openUri(Uri.parse("market://details?id=" + appIdPro));
		} else {
			Toast.makeText(this, "No Pro Version available!", Toast.LENGTH_SHORT).show();
		}

	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before SplashView is built, because its button scene reads this static instance for
		// the isNokia check.
		RennetecActivity.instance = this;
		BitmapLoader.setContext(this);
		splash = new SplashView(this, null, 0);
		splash.text = getIntent().getExtras().getString("text");
		appId = getIntent().getExtras().getString("appId");
		appIdPro = getIntent().getExtras().getString("appIdPro");
		// Without an engine the activity closes at once; an engine that exists but has no director
		// is started here with a new theme factory.
		if (GameEngine.instance == null) {
			finish();
		} else {
			if (GameEngine.instance.director == null) {
				GameEngine.start(this, new ThemeFactory());
			}
			setContentView(LayoutIds.rennetec);
			LinearLayout linearLayout = (LinearLayout) findViewById(ViewIds.linearLayoutMain);
			linearLayout.addView(Ether.instance.getScene());
			RennetecAds.instance.show(this, true);
		}

	}

	/** While a text field is being edited, a printable key is appended to it, Delete removes its
	 * last character and Enter ends the edit. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Stage scene = GameEngine.instance.currentScene;
		// Only a focused TextNode takes keys; in every other case the default handler runs.
		if (scene != null && scene.getTouchController().getFocusedTarget() instanceof TextNode) {
			TextNode field = (TextNode) scene.getTouchController().getFocusedTarget();
			String text = field.getText();
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				// clearDirty also hides the soft keyboard through the scene's touch controller,
				// which ends the edit.
				field.clearDirty();
			} else if (keyCode == KeyEvent.KEYCODE_DEL) {
				// Math.max keeps Delete on empty text harmless: "ab" becomes "a", and "" stays "".
				field.setText(text.substring(0, Math.max(0, text.length() - 1)));
			} else if (event.getUnicodeChar() != 0) {
				field.setText(text + (char) event.getUnicodeChar());
			} else {
				return super.onKeyDown(keyCode, event);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		// Stopping before super.onPause and starting after super.onResume keeps the scene's stop
		// and start symmetric around the activity lifecycle.
		Ether.instance.getScene().stop();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		Ether.instance.getScene().start();
	}

	public void rennetecApps(View view) {
		openUri(Uri.parse("market://search?q=pub:ExamplePublisher"));
	}

	public void rennetecFacebook(View view) {
		openUri(Uri.parse("http://www.facebook.com/pages/ExamplePublisher/100000000000000"));
	}

	public void rennetecGames(View view) {
		openUri(Uri.parse("market://search?q=games+ExamplePublisher"));
	}
	
	public void rennetecTwitter(View view) {
		openUri(Uri.parse("https://www.twitter.com/example_publisher"));
	}
	
	public void rennetecWeb(View view) {
		openUri(Uri.parse("http://publisher.example"));
	}

}
