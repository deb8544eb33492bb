/*
 * Full-screen splash view that animates a star field and a pulsing logo, and builds a touchable
 * button scene on its first draw. drawScene creates the particles, the typewriter text (only
 * without network permission) and the logo, then calls buildScene once. buildScene lays out the
 * back, apps, games, pro and social buttons and, when network permission is granted, an embedded
 * remote page. Touches go first to that scene's touch controller, then spawn particle swarms and
 * steer the star field's wind by drag speed. The hosting RennetecActivity, which is this view's
 * Context, supplies the ids and the link actions the buttons call.
 */
package rennetec.commons;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;

import rennetec.chart.BitmapCache;
import rennetec.chart.Ether;
import rennetec.chart.ParticleSwarm;
import rennetec.chart.SceneView;
import rennetec.chart.ScreenMetrics;
import rennetec.chart.StarField;
import rennetec.chart.core.Actor;
import rennetec.chart.core.Stage;
import rennetec.chart.core.item.ButtonWidget;
import rennetec.chart.core.item.LinearLayout2;
import rennetec.chart.core.item.SceneNode;

public class SplashView extends SceneView {
	protected RennetecActivity activity;
	protected StarField particles;
	protected Bitmap logo;
	protected TypewriterDrawable typewriter;
	public String text = "";
	protected Stage scene;
	/**
	 * True only when both the network-state and internet permissions are granted; it chooses
	 * between the embedded remote page and the typewriter text.
	 */
	private boolean hasNetwork = hasNetworkPermission();
	/**
	 * The last touch position and time are updated on every down and move, so each move's wind is
	 * the distance since the previous event over the time elapsed since then.
	 */
	private float touchX;
	private float touchY;
	private long touchTime;

	public SplashView(Context context, AttributeSet attributeSet, int defStyleAttr) {
		super(context, attributeSet, defStyleAttr);
		hasNetwork = hasNetworkPermission();
		// The context must be a RennetecActivity; every button listener reaches its link methods
		// through this field.
		activity = (RennetecActivity) context;
		paint.setTypeface(Typeface.MONOSPACE);
	}

	private void buildScene() {
		// Under the isNokia check the apps, games and pro buttons are left out and a different
		// remote page is opened.
		boolean nokia = RennetecActivity.instance != null && RennetecActivity.instance.isNokia();
		scene = new Stage(activity);
		scene.setBounds(new RectF(0f, 0f, scaledWidth, scaledHeight));
		Actor actor = new Actor(scene);
		actor.setBackground(null);
		LinearLayout2 layout = new LinearLayout2();
		// The button row spans the full width and sits at the bottom of the actor.
		layout.setBounds(new RectF(actor.getLocalBounds().left, actor.getLocalBounds().bottom - ScreenMetrics.toPixels(0.2f, 3), actor.getLocalBounds().right, actor.getLocalBounds().bottom));
		layout.setHorizontal(true);
		actor.addChild((SceneNode) layout);
		boolean landscape = scaledWidth > scaledHeight;

		ButtonWidget facebook = new ButtonWidget();
		// A logo button 0.2 of the shorter side wide, placed at the left edge directly above the
		// button row.
		facebook.setBounds(new RectF(actor.getLocalBounds().left, layout.getLocalBounds().top - ScreenMetrics.toPixels(0.2f, 3), actor.getLocalBounds().left + 0.2f * minSide, layout.getLocalBounds().top));
		facebook.setText("");
		facebook.setAlpha(0.6f);
		facebook.setBitmap(BitmapCache.get(DrawableIds.facebook_logo));
		facebook.setTouchListener(new FacebookListener(this));
		// Bottom edge for the remote page: the row's top, or in portrait the top of the corner
		// logo buttons, so the page stays above them.
		float imageHeight = layout.getLocalBounds().top;
		// In landscape the social buttons join the row; in portrait they sit in the corners
		// above it.
		if (landscape) {
			facebook.setWeight(0.5f);
			layout.addChild(facebook);
		} else {
			actor.addChild(facebook);
			imageHeight = facebook.getLocalBounds().top;
		}
		ButtonWidget back = new ButtonWidget();
		layout.addChild(back);
		back.setTextId(StringIds.back);
		back.setFillHeight(true);
		back.setWeight(1.0f);
		back.setTouchListener(new BackListener(this));
		if(!nokia) {
			ButtonWidget mainPage = new ButtonWidget();
			layout.addChild(mainPage);
			mainPage.setTextId(StringIds.rennetec_apps);
			mainPage.setFillHeight(true);
			mainPage.setWeight(1.0f);

			mainPage.setTouchListener(new AppsListener(this));
			ButtonWidget games = new ButtonWidget();
			layout.addChild(games);
			games.setTextId(StringIds.rennetec_games);
			games.setFillHeight(true);
			games.setWeight(1.0f);
			games.setTouchListener(new GamesListener(this));
		}
		// The pro button appears only when a pro id is given, that id differs from this app's id
		// or no app id is given, and the isNokia check is false.
		if (activity.appIdPro != null && (activity.appId == null || !activity.appIdPro.equals(activity.appId)) && !nokia) {
			ButtonWidget remove = new ButtonWidget();
			// Inset by 0.3 of the shorter side on both sides and placed in a band just above the
			// row, between the corner logos in portrait.
			remove.setBounds(new RectF(actor.getLocalBounds().left + 0.3f * minSide, layout.getLocalBounds().top - ScreenMetrics.toPixels(0.18f, 3), actor.getLocalBounds().right - 0.3f * minSide, layout.getLocalBounds().top - ScreenMetrics.toPixels(0.03f, 3)));
			remove.setFillHeight(true);
			remove.setWeight(1.0f);
			remove.setTouchListener(new ProListener(this));
			if (landscape) {
				// In the row it gets a weight of 1.25, above the 1.0 of the text buttons and the
				// 0.5 of the logo buttons.
				remove.setWeight(1.25f);
				layout.addChild(remove);
			} else {
				actor.addChild(remove);
			}
			remove.setTextId(StringIds.remove_ads);
		}
		ButtonWidget twitter = new ButtonWidget();
		twitter.setBounds(new RectF(actor.getLocalBounds().right - 0.2f * minSide, layout.getLocalBounds().top - ScreenMetrics.toPixels(0.2f, 3), actor.getLocalBounds().right, layout.getLocalBounds().top));
		twitter.setText("");
		twitter.setAlpha(0.6f);
		twitter.setBitmap(BitmapCache.get(DrawableIds.twitter_logo));
		twitter.setTouchListener(new TwitterListener(this));
        if (landscape) {
			twitter.setWeight(0.5f);
			layout.addChild(twitter);
		} else {
			actor.addChild(twitter);
		}
		// Runs after all buttons are added, so the row places each of them.
		layout.stackChildren();
		if(hasNetwork) {
			SceneAdapter adapter = new SceneAdapter();
			adapter.setBounds(new RectF(0f, 0f, scaledWidth, imageHeight));
			actor.addChild((SceneNode) adapter);
			if(nokia) {
				// Both remote pages carry this app's id; only the path differs under the isNokia
				// check.
				adapter.open("http://publisher.example/neo/nx?id=" + activity.appId);
			} else {
				adapter.open("http://publisher.example/neo/apps?id=" + activity.appId);
			}
		}
		// Layout and refresh run only after every child is added, and the stage is handed to Ether
		// last, once it is complete.
		scene.setFocusedActor(actor);
		actor.layoutChildren();
		actor.refresh();
		Ether.instance.add(scene);
	}

	private boolean hasNetworkPermission() {
		boolean result = getContext().checkCallingOrSelfPermission(permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED;
		if (result) {
			result = getContext().checkCallingOrSelfPermission(permission.INTERNET) == PackageManager.PERMISSION_GRANTED;
		}
		return result;
	}

	@Override
	public void drawScene(Canvas canvas) {
		super.drawScene(canvas);
		float side = Math.min(scaledWidth, scaledHeight);
		// particles is null only before the first draw, so this block runs once and builds
		// everything lazily at that point.
		if (particles == null) {
			particles = new StarField();
			particles.setBounds(0, 0, scaledWidth, scaledHeight);
			particles.setStarCount(200);
			particles.burst(5f, new float[] { 180f, 300f });
			if (scaledHeight > scaledWidth) {
				particles.setSizeScale(1.5f);
			}
			((Activity) this.getContext()).findViewById(ViewIds.linearLayoutAd).getHeight();
			if(!hasNetwork) {
				typewriter = new TypewriterDrawable();
				typewriter.fillColor = Color.WHITE;
				typewriter.strokeColor = 0x9900ffff;
				// The text fills the top 80% of the view, with its starting size at 5% of the
				// shorter side; wrapText shrinks it further if needed.
				typewriter.setBounds(0, 0, scaledWidth, (int)(0.8f*scaledHeight));
				typewriter.setTextSize(side * 0.05f);
				typewriter.setText(text);
			}
			logo = BitmapCache.get(DrawableIds.rennetec_splash);
			buildScene();
		}
		// Math.random is in [0,1), so alpha lies in 64..127; it changes every frame and makes the
		// logo and text flicker together.
		int alpha = (int) (64 + Math.random() * 64);
		particles.draw(canvas);
		if(!hasNetwork) {
			typewriter.setAlpha(alpha);
			typewriter.draw(canvas);
		}
		Matrix m = new Matrix();
		// The logo is scaled so its width becomes half the shorter side, and its top-left corner
		// is moved to the centre minus half that size: for example, side 800 gives scale 400, a
		// 200-wide logo gets factor 2, and the corner sits 200 left of and above centre.
		float scale = side * 0.5f;
		float factor = scale / (float) logo.getWidth();
		m.postScale(factor, factor);
		m.postTranslate(centerX - 0.5f * scale, centerY - 0.5f * scale);
		paint.setAlpha(alpha);
		canvas.drawBitmap(logo, m, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Each event first goes to the stage's touch controller so the buttons react; any
		// exception, such as scene still being null before the first draw, is ignored and the
		// event goes to the base handler.
		try {
			scene.getTouchController().onTouch(this, event);
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				touchX = event.getX();
				touchY = event.getY();
				touchTime = System.currentTimeMillis();
				// The swarm's angle follows the touch height: a touch at mid-height gives 360 *
				// 0.5 = 180.
				ParticleSwarm swarm = new ParticleSwarm(touchX, touchY, 360f * (touchY / scaledHeight), 23, 0.5f, 500f);
				Ether.instance.add(swarm);
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				float dx = event.getX() - touchX;
				float dy = event.getY() - touchY;
				// factor is the elapsed time in seconds, taken as at least 1 ms so that two events
				// with the same timestamp never divide by zero; a 66 px drag over 100 ms gives
				// factor 0.1, fps 3.3 and a wind of 20.
				float factor = (float)(0.001 * Math.max(1, System.currentTimeMillis() - touchTime));
				float fps = factor * 33f;
				particles.setWindX(dx / fps);
				particles.setWindY(dy / fps);
				touchX = event.getX();
				touchY = event.getY();
				touchTime = System.currentTimeMillis();
				ParticleSwarm swarm = new ParticleSwarm(touchX, touchY, 360f * (touchY / scaledHeight), 23, 0.5f, 500f);
				Ether.instance.add(swarm);
				return true;
			}
		} catch(Exception e) {
		}
		return super.onTouchEvent(event);
	}
}
