/*
 * A Drawable that scatters small square stars over its bounds. Each frame it moves every star by
 * the wind times that star's speed times the scene's deltaTime, and a star leaving one edge wraps
 * to the opposite one. Stars are placed and sized from getBounds, so setStarCount needs the bounds
 * set first. burstWithWind loads a new hue palette, raises the burst and saturation levels and may
 * randomize the wind. draw then enlarges and recolors the stars and decays both levels a little
 * each frame.
 */
package rennetec.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class StarField extends Drawable {

	protected int starCount = 400;
	protected float burst = 0f;
	protected float[][] palette = new float[][]{{0f, 0f, 0.5f}};
	protected float saturation = 0f;
	protected float speedRange = 1f;
	protected float speedMin = 2.1f;
	protected ArrayList stars = new ArrayList();
	protected boolean twinkle = true;
	protected float sizeScale = 1f;
	protected float fixedSize = 0f;
	
	protected float windX, windY; //The velocity of the star field, separate from the stars' individual speeds
	protected Paint paint = new Paint();
	
	public StarField() {
		paint.setAntiAlias(Ether.instance.getScene().antialias);
		paint.setColor(0xff666666);
		windX = 0f;
		windY = 3.21f;
	}
	
	@Override
	public void draw(Canvas canvas) {
		SceneView scene = Ether.instance.scene;
		int w = this.getBounds().width();
		int h = this.getBounds().height();
		boolean doTwinkle = false;
		
		// Recoloring happens only while saturation is above 0 or a burst is active; otherwise each
		// star keeps its cached color.
		if(twinkle && saturation > 0f)
			doTwinkle = true;
		
		for(int i = 0; i < stars.size(); i++) {
			Star star = (Star)stars.get(i);
			
			star.x += windX * star.speed * scene.deltaTime;
			star.y += windY * star.speed * scene.deltaTime;
			
			if(star.x < 0) {
				star.x = w;
			}
			else if(star.x > w) {
				star.x = 0;
			}
			
			if(star.y < 0) {
				star.y = h;
			}
			else if(star.y > h) {
				star.y = 0;
			}
			
			float size = star.size;
			int color = star.color;
			
			if(doTwinkle || burst > 0) {
				float[] hsv = new float[]{0f, 0f, 0.5f};
				
				if(star.paletteIndex < palette.length)
					hsv = palette[star.paletteIndex];
				
				// hsv refers to the palette entry itself, so these writes change the shared values
				// for every star with that index.
				hsv[2] = 0.5f;
				hsv[1] = saturation;
				
				// At burst 1 with saturation 0.5, size doubles, value rises to 1.0 and saturation
				// to 1.0. A burst above 1 still scales the size, but the color shift is capped.
				if(burst > 0) {
					size = size + burst * star.size;
					hsv[2] += Math.min(1f, burst) * 0.5f;
					hsv[1] += Math.min(1f, burst) * (1f - saturation);
				}
				
				color = Color.HSVToColor(new float[]{hsv[0], hsv[1], hsv[2] * star.brightness});
			}
			
			paint.setColor(color);
			drawStar(canvas, star, size);
		}
		
		if(burst > 0) {
			// Each frame, burst drops by 0.05 plus a fifth of itself, so 3 falls to 2.35 and then
			// to 1.83.
			burst -= 0.05f + (burst * 0.2f);
			if(burst < 0f) burst = 0f;
		}
		
		if(doTwinkle) {
			// At 0.003 per frame, saturation takes about 334 frames to fall from 1 to 0.
			saturation -= 0.003f;
			if(saturation < 0f) saturation = 0f;
		}
	}
	
	public void setWindX(float wx) {
		windX = wx;
	}
	
	public void burst(float mult, float[] hues) {
		this.burstWithWind(mult, hues, true);
	}
	
	/**
	 * hues replace the whole palette, each entry with saturation 0 and value 1. burst is capped at
	 * 3 and saturation at 1. Stars whose index lies past the new length fall back to hue 0 in
	 * draw. With changeWind, each wind component becomes a random value within 2.5% of the bounds
	 * width, so within plus or minus 25 for a width of 1000.
	 */
	public void burstWithWind(float mult, float[] hues, boolean changeWind) {
		palette = new float[hues.length][3];
		
		for(int i=0; i < hues.length; i++)
			palette[i] = new float[]{hues[i], 0f, 1f};
		
		burst += mult;
		
		if(burst > 3f)
			burst = 3f;
		
		saturation += 0.5f;
		if(saturation > 1f) saturation = 1f;
		
		if(changeWind) {
			windX = (float)((Math.random() - 0.5)*0.05f * this.getBounds().width());
			windY = (float)((Math.random() - 0.5)*0.05f * this.getBounds().width());
		}
	}
	
	public void setStarCount(int c) {
		starCount = c;
		stars = new ArrayList();
		
		for(int i = 0; i < starCount; i++) {
			Star star = new Star();
			resetStar(star, true);
			stars.add(star);
		}
	}
	
	public void drawStar(Canvas canvas, Star star, float size) {
		float halfSize = size * 0.5f;
		canvas.drawRect(star.x - halfSize, star.y - halfSize, star.x + halfSize, star.y + halfSize, paint);
	}

	@Override
	public int getOpacity() {
		return 0;
	}

	public void resetStar(Star star, boolean placeAnywhere) {
		// horizontalChance is the share of |windX| in the total wind, so windX 1 with windY 3
		// gives 0.25, and a quarter of respawns enter on a left or right border.
		float horizontalChance = 1f;
		
		//determine the chance we'll place it on a vertical border instead of a horizontal one
		if(windX == 0f && windY == 0f)
			horizontalChance = 1f;
		else if(windX != 0f && windY != 0f) {
			horizontalChance = Math.abs(windX) + Math.abs(windY);
			horizontalChance = Math.abs(windX) / horizontalChance;
		}
		else if(windX == 0f && windY != 0f)
			horizontalChance = 0f;

		float x, y;
		
		if(placeAnywhere) {
			x = (float)(Math.random() * getBounds().width()) + getBounds().left;
			y = (float)(Math.random() * getBounds().height()) + getBounds().top;
		}
		else if(Math.random() <= horizontalChance) { //pick a vertical border
			// Stars enter on the side the wind blows from: the left or top edge for non-negative
			// wind, the right or bottom edge otherwise.
			x = windX >= 0 ? 0 : getBounds().right - 1;
			y = (float)(Math.random() * getBounds().height()) + getBounds().top;
		}
		else {
			y = windY >= 0 ? 0 : getBounds().height() - 1;
			x = (float)(Math.random() * getBounds().width());
		}
		
		star.x = x;
		star.y = y;
		
		// For example, 1000x600 bounds with sizeScale 1 give sizes from 0.4 up to 4.4 pixels.
		if(fixedSize <= 0f)
			star.size = (float)(Math.max(getBounds().width(), getBounds().height()) * 0.004f * (Math.random() + 0.1d)) * sizeScale;
		else
			star.size = (float)(fixedSize * (0.12f + Math.random()) * 2d);
		
		star.speed = (float)(Math.random() * speedRange + speedMin);
		star.brightness = (float)(Math.random() * 0.6f + 0.4f);
		star.paletteIndex = (int)(Math.random() * palette.length);
		
		float[] hsv = new float[]{0f, 0f, 0.5f};
		
		if(star.paletteIndex < palette.length)
			hsv = palette[star.paletteIndex];
		
		star.color = Color.HSVToColor(new float[]{hsv[0], hsv[1], hsv[2] * star.brightness});
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	public void setWindY(float wy) {
		windY = wy;
	}
	
	public void setSizeScale(float s) {
		sizeScale = s;
	}
}
