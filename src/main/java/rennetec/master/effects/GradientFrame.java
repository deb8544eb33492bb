/*
 * Paints a rounded, gradient-filled frame whose colour, outline and scale follow the target's
 * state, indexed 0 normal, 1 hover, 2 pressed, 3 disabled as in the colour setters. The setters
 * keep each colour table alongside HSV and alpha copies. Draw uses those copies to blend from the
 * hover entry toward states 2 and 3 over 150 ms, or from a desaturated pressed hue back to hover
 * over 200 ms after a press. It also scales the node by a matrix around its centre. drawShape
 * draws the fill and drawContent the outline, so subclasses can replace the content step.
 */
package rennetec.master.effects;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import rennetec.chart.ScreenMetrics;
import rennetec.chart.render.BitmapDrawer;
import rennetec.chart.core.item.SceneNode;

public class GradientFrame extends BitmapDrawer
{	
	/**
	 * Relative scale at full press: -0.1 shrinks the node to 90%, and 0 turns scaling off.
	 */
	public float scaleDelta;
	protected int[] gradientColors;
	protected int[] strokeColors;
	/**
	 * Per-state HSV triples and alphas, rebuilt by the setters; each state value must be 0..3 to
	 * index them.
	 */
	protected float[][] gradientHsv = new float[4][3];
	protected int[] gradientAlphas = new int[4];
	protected float[][] strokeHsv = new float[4][3];
	protected int[] strokeAlphas = new int[4];
	protected boolean enabled = true;
	/**
	 * When true, only the middle half of the bounds' height is drawn.
	 */
	public boolean compact;
	public float cornerRadius;
	public float cornerRadiusY;
	public float strokeWidth;
	public GradientFrame()
	{		
		compact = false;
		scaleDelta = -0.1f;
		this.setGradientColors(
				0x66222222,
				0x66444444,
				0x66ffffff,
				0x66cccccc);
		this.setStrokeColors(
				0x99999999,
				0x99cccccc,
				0xccffffff,
				0x99cccccc);
		cornerRadius = ScreenMetrics.toPixels(0.1f, 3);
		cornerRadiusY = cornerRadius;
		strokeWidth = ScreenMetrics.toPixels(0.01f, 3);		
	}
	/**
	 * Interpolates linearly, base + delta*coef for each HSV component and a0 toward a1 for alpha,
	 * then wraps the hue back into 0..360. Example: hue 350 with delta 20 and coef 1 gives 370,
	 * stored as 10.
	 */
	private int blendColor(float hsv_base[],float hsv_delta[],int a0,int a1,float coef)
	{
		float newHsv[] = {hsv_base[0] + hsv_delta[0]*coef, hsv_base[1] + hsv_delta[1]*coef,hsv_base[2] + hsv_delta[2]*coef};
		int new_alpha = (int)(a0 + (a1 - a0)*coef);
		if(newHsv[0] > 360.0f)
		{
			newHsv[0] -= 360;
		}
		if(newHsv[0] < 0.0f)
		{
			newHsv[0] += 360.0f;
		}
		if(newHsv[0] < 0)
		{
			newHsv[0] = 360 - newHsv[0];
		}
		return Color.HSVToColor(new_alpha,newHsv);
	}
	private void fillHsvTable(float table[][],int alphas[],int color_table[])
	{
		for(int i = 0;i < table.length;i++)
		{
			table[i] = ScreenMetrics.toHsv(color_table[i]);
			alphas[i] = Color.alpha(color_table[i]);
		}
	}
	/**
	 * Returns v - o per component; the result's length follows o.
	 */
	private float[] differenceOf(float o[],float v[])
	{
		float d[] = new float[o.length];
		for(int i = 0;i < o.length;i++)
			d[i] = v[i]- o[i];
		return d;
	}
	public void setGradientColors(int normal,int hover,int pressed,int disabled)
	{
		int colors[] = {normal,hover,pressed,disabled};
		fillHsvTable(gradientHsv,gradientAlphas,colors);
		gradientColors = colors;
	}
	protected void drawShape(Canvas canvas,RectF bounds)
	{
		if(compact)
		{
			// For bounds with top 0 and height 40, the compact strip spans 10 to 30.
			RectF reduced = new RectF(bounds.left,bounds.top + bounds.height()*0.25f,bounds.right,bounds.top + bounds.height()*0.75f);
			// A radius above zero on either axis gives rounded corners.
			if(cornerRadius > 0 || cornerRadiusY > 0)	
			    canvas.drawRoundRect(reduced, this.cornerRadius, this.cornerRadiusY, this.paint);		
			else
				canvas.drawRect(reduced, paint);
		}			
		else
		{		
			if(cornerRadius > 0 || cornerRadiusY > 0)	
			    canvas.drawRoundRect(bounds, this.cornerRadius, this.cornerRadiusY, this.paint);		
			else
				canvas.drawRect(bounds, paint);
		}
	}
	@Override
	public void draw(Canvas canvas,SceneNode target)
	{
		super.draw(canvas, target);
		float factor = 1.0f;
		int c = 0;
		int sc = 0;
		// c and sc hold the blended fill and outline colours; 0 means not blended, and the state's
		// table colour is used further down.
		RectF bounds= target.getDrawBounds();
		if(target.getState() >= 2)
		{
			// Fraction of the 150 ms since the hold began; once it reaches 1 the blend is skipped
			// and the table colour applies.
			float delta = ScreenMetrics.elapsedFraction(target.getLastHoldTime(),150);
			if(delta < 1.0f)
			{	
				float table_delta[] = differenceOf(gradientHsv[1], gradientHsv[target.getState()]);
				c = blendColor(gradientHsv[1],table_delta, gradientAlphas[1], gradientAlphas[target.getState()],delta);
				table_delta = differenceOf(strokeHsv[1], strokeHsv[target.getState()]);
				sc = blendColor(strokeHsv[1],table_delta, strokeAlphas[1], strokeAlphas[target.getState()],delta);
			}
			else
			{
				delta = 1.0f;
			}
			// With scaleDelta -0.1 and delta 0.5, factor is 0.95; it stays at 0.9 once the blend
			// finishes.
			factor = 1.0f + scaleDelta*(delta);
		}
		else
		{
			c = sc = 0;
			// A factor of 0 marks no scaling and clears the node matrix below.
			factor = 0;
		}
		// After a press ends on a hover node, the frame fades from a desaturated pressed hue back
		// to the hover colour while growing from 90% back to full size.
		if(target.getState() == 1 && c == 0 && target.getPressTime() > 0)
		{
			float delta = ScreenMetrics.elapsedFraction(target.getPressTime(),200);
			if(delta < 1.0f)
			{	
				// The hue comes from the pressed colour, with saturation 0 and value 0.5 for the
				// fill and value 1 for the outline.
				float[] desaturate_from = {gradientHsv[2][0],0,0.5f};
				float[] desaturate_delta = differenceOf(desaturate_from, gradientHsv[1]);
				c = blendColor(desaturate_from,desaturate_delta, gradientAlphas[2], gradientAlphas[1],delta);
				float[] desaturate_stroke = {strokeHsv[2][0],0,1.0f};
				desaturate_delta = differenceOf(desaturate_stroke, strokeHsv[1]);
				sc = blendColor(desaturate_stroke,desaturate_delta, strokeAlphas[2], strokeAlphas[1],delta);
			}
			else
			{
				delta = 1.0f;
			}
			factor = 1.0f + scaleDelta*(1-delta);
		}
		float limit = 1;
		// A factor of exactly 1 or 0 sets no matrix, so the node draws unscaled.
		if(factor != 0 && factor != limit)
		{			
			Matrix m = new Matrix();
			m.postScale(factor, factor,
					target.getDrawBounds().centerX(), 
					target.getDrawBounds().centerY());
			float v[] = new float[9];
			m.getValues(v);
			m.setValues(v);
			target.setMatrix(m);			
		}
		else
		{
			target.setMatrix(null);
		}
		int gradient_color = (c == 0 ? gradientColors[target.getState()] : c);
		// Vertical gradient over the node's bounds, from the state colour down to translucent
		// black, mirrored past the ends.
		LinearGradient gradient = new LinearGradient(target.getDrawBounds().left,target.getDrawBounds().top,
				target.getDrawBounds().left,target.getDrawBounds().bottom,
				gradient_color,
				0x99000000,
				Shader.TileMode.MIRROR);
		this.paint.setShader(gradient);
		this.paint.setStyle(Paint.Style.FILL);
		drawShape(canvas,bounds);	
		// The shader is cleared before the outline so the stroke uses the plain colour.
		this.paint.setShader(null);		
		int colour = (sc == 0 ? strokeColors[target.getState()] : sc);
		this.paint.setColor(colour);
	
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setStrokeWidth(strokeWidth);
		drawContent(canvas, target, bounds, limit);
	}
	/**
	 * Draws the outline with the paint already set up by draw, using the node's own bounds rather
	 * than the passed rectangle.
	 */
	protected void drawContent(Canvas canvas,SceneNode source,RectF target,float limit)
	{	 
		this.paint.setStrokeWidth(strokeWidth);
		drawShape(canvas,source.getDrawBounds());
	}
	public void setStrokeColors(int normal, int hover, int pressed,int disabled)
	{
		int colors[] = {normal,hover,pressed,disabled};
		fillHsvTable(strokeHsv,strokeAlphas,colors);
		strokeColors = colors;
	}
}
