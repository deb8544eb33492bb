/*
 * Scene view that draws the starfield each frame and, while cycling is on, advances the hue and
 * passes it to the starfield and the theme helper. The starfield is built on the first drawScene,
 * once the view size is known, and that call also sizes the pressed-button frame. Touches go to
 * touchHandler when one is set. The view reads settings and sends change callbacks through
 * SettingsActivity.instance, so that activity must exist first.
 */
package rennetec.master.starfield;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import rennetec.chart.ScreenMetrics;
import rennetec.chart.SceneView;
import rennetec.chart.core.GameEngine;
import rennetec.chart.core.Stage;
import rennetec.master.effects.GradientFrame;
import rennetec.master.effects.MasterTheme;

/**
 * View drawing the 3D starfield background
 */
public class StarfieldView extends SceneView
{
	public Starfield starfield;
	/** hue color cycle speed */
	public float hueSpeed = 0;
	public Paint paint2;
	public int width2, height2;
	public float centerX2, centerY2, hue;
	public int hueColor;
	public List items = new ArrayList();
	public Stage touchHandler;

	public StarfieldView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		paint2 = new Paint();
		paint2.setAntiAlias(true);
		paint2.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public void drawScene(Canvas startGameCanvas)
	{
		super.drawScene(startGameCanvas);
		width2 = getWidth();
		height2 = getHeight();
		centerX2 = width2 * .5f;
		centerY2 = height2 * .5f;
		// starfield
		if (starfield == null)
		{
			starfield = new Starfield(width2, height2, SettingsActivity.instance.starCount);
			starfield.hue = hue;
			GradientFrame gf = ((MasterTheme) GameEngine.instance.director).pressedStyle;
			gf.cornerRadius = ScreenMetrics.toPixels(0.01f, 3);
			gf.cornerRadiusY = gf.cornerRadius;
			gf.strokeWidth = ScreenMetrics.toPixels(0.005f, 3);			
		}
		starfield.draw(startGameCanvas);
		// hue cycle
		if (hueSpeed > 0)
		{
			hue += hueSpeed;
			// Wraps the hue: for example, 359.9 + 0.3 = 360.2 becomes about 0.2, while exactly 360
			// is left unchanged.
			if (hue > 360) hue %= 360;
			setHue(hue);
			SettingsActivity.instance.helper.applyHueSaturation(
					hue, SettingsActivity.instance.colorizedButtons ? 1 : 0);
		}
	}

	//getters / setters
	public float getHue()
	{
		return hue;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		if (touchHandler != null)
		{
			// Every event is consumed once a handler is set, so the base view never sees it.
			touchHandler.getTouchController().onTouch(this, e);
			return true;
		} else return super.onTouchEvent(e);
	}

	/**
	 * Stores the hue, derives a fully saturated hueColor from it, forwards it to the starfield if
	 * that exists, and notifies the settings activity; while cycling is on, this runs every frame.
	 */
	public void setHue(float hue)
	{
		this.hue = hue;
		float[] hsv = { hue, 1f, 1f };
		hueColor = Color.HSVToColor(hsv);
		if (starfield != null) starfield.hue = hue;
		SettingsActivity.instance.onSettingsChanged();
	}
}
