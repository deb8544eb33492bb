/*
 * Draws a perspective starfield. Each frame it fills a hue-tinted vertical gradient, sorts the
 * stars from far to near, projects each star's offset and depth to screen coordinates, draws it as
 * a square or a circle, and moves it by the frame's delta time. Stars that leave the screen or the
 * depth range get a fresh random position. The star style is read from the active settings
 * activity at construction, and hue and style are later set directly by the view and the settings
 * activity.
 */
package rennetec.master.starfield;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rennetec.chart.Ether;

/**
 * 3D starfield drawable with stars flying towards the viewer.
 */
public class Starfield extends Drawable
{
	protected Paint paint;
	protected float projectionScale = 4.1f, hue;
	protected List stars = new ArrayList();
	protected float maxDepth = 2.0f, speedX = 0, speedY = 0, speedZ = -0.23f;
	protected int width, height, starCount, starStyle = 1; // 1=rect 2=circle

	public Starfield(int w, int h, int nstars)
	{
		width = w;
		height = h;
		paint = new Paint();
		paint.setAntiAlias(true);
		if (SettingsActivity.instance != null)
			starStyle = SettingsActivity.instance.starfieldStyle;
		createStars(nstars);
	}

	/**
	 * Perspective factor is projectionScale divided by depth; for example, depth 2 gives 4.1 / 2 =
	 * 2.05. Depth zero or below returns -1, which draw treats as out of range, so it resets the
	 * star.
	 */
	protected float project(float z)
	{
		float w = 1;
		if (z > 0) w = projectionScale / z;
		else w = -1;
		return w;
	}

	public void createStars(int n)
	{
		starCount = n;
		stars.clear();
		for (int i = 0; i < n; i++)
		{
			Star s = new Star(this);
			resetStar(s);
			stars.add(s);
		}
	}

	@Override
	public void draw(Canvas gx)
	{
		int slow = 1;
		Star currentStar;
		float sf = 0.5f, sf2 = 0.1f;
		float cx2 = (float) width * sf;
		float cy2 = (float) height * sf;
		// Projected units are scaled by a tenth of the width, for example 100 px on a 1000 px
		// canvas; a star may move that far past an edge before it is recycled.
		float w = (float) width * sf2;
		float outScreenLimit = w * (float) 1;
		this.drawBackground(gx);
		List collisionItems = new ArrayList();
		float deltaTime = Ether.instance.getScene().deltaTime;
		try
		{
			// Sorting puts the farthest stars first so nearer stars overdraw them; if the sort
			// fails, the previous order is kept for this frame.
			Collections.sort(stars);
		} catch (Exception e)
		{
			// async exception, ignore changes
		}
		for (int i = 0; i < stars.size(); i++)
		{
			try
			{
				Star s = (Star) stars.get(i);
				float scale = project(s.depth);
				// The upper bound catches depths near zero, where the scale grows without limit;
				// for example, depth 0.004 gives 1025, so the star is reset.
				if (scale > 0 && scale < 1000)
				{
					float pointSize = s.speed * scale;
					float px = s.offsetX * scale;
					float py = s.offsetY * scale;
					float sx = px * w + cx2;
					float sy = py * w + cy2;
					float ps = (float) pointSize * w;
					// Brightness falls with depth: with maxDepth 2, depth 0 gives 1.0 and depth 1
					// gives 0.5; saturation 0 makes every star grey whatever the hue.
					float rg = (float) 1.0f - s.depth / maxDepth;
					int col = Color.HSVToColor(new float[] { hue, 0, rg });
					paint.setColor(col);
					RectF r = new RectF(sx, sy, sx + ps, sy + ps);
					if (starStyle == 1)
					{
						gx.drawRect(r, paint);
					} else if (starStyle == 2)
					{
						gx.drawCircle(sx, sy, ps * 0.5f, paint);
					}
					// update star position
					s.offsetX += speedX * (float) (slow == 1 ? deltaTime : 1);
					s.offsetY += speedY * (slow == 1 ? deltaTime : 1);
					s.depth += speedZ * (slow == 1 ? deltaTime : 1);
					boolean refresh = false;
					// out of screen?
					if (sx < -outScreenLimit || sx > width + outScreenLimit)
					{
						refresh = true;
					} else if (sy < -outScreenLimit || sy > height + outScreenLimit)
					{
						refresh = true;
					} else if (s.depth > maxDepth)
					{
						refresh = true;
					}
					if (refresh == true) resetStar(s);
				} else
				{
					resetStar(s);
				}
			} catch (Exception ex)
			{
				// async exception, ignore drawing
			}
		}
	}

	public void drawBackground(Canvas gx)
	{
		int c1 = Color.HSVToColor(new float[] { hue, 1.0f, 0.1f });
		int c2 = Color.HSVToColor(new float[] { hue, 1.0f, 0.3f });
		GradientDrawable grad = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { c1, c2 });
		grad.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		grad.setDither(true);
		grad.setBounds(new Rect(0, 0, gx.getWidth(), gx.getHeight()));
		grad.draw(gx);
	}

	protected void resetStar(Star s)
	{
		// A new star gets a random depth in [0, maxDepth), a size factor in [0.004, 0.011) and
		// offsets in [-5, 5) on both axes.
		float depth = (float) (Math.random() * maxDepth);
		project(depth);
		float speed = (float) (Math.random() * 0.007f + 0.004f);
		s.offsetX = (float) (Math.random() * 10) - 0.5f * 10;
		s.offsetY = (float) (Math.random() * 10) - 0.5f * 10;
		s.depth = depth;
		s.speed = speed;
	}

	/**
	 * Adjusts the list in place: new stars get random positions, and extra stars are removed from
	 * the front, where the farthest stars sit after the last sort.
	 */
	public void setStarCount(int n)
	{
		starCount = n;
		for (int i = stars.size(); i < n; i++)
		{
			Star s = new Star(this);
			resetStar(s);
			stars.add(s);
		}
		while (stars.size() > n)
		{
			stars.remove(0);
		}
	}

	@Override
	public int getOpacity()
	{
		// 0 is PixelFormat.UNKNOWN.
		return 0;
	}

	@Override
	public void setAlpha(int alpha)
	{
	}

	@Override
	public void setColorFilter(ColorFilter cf)
	{
	}
}
