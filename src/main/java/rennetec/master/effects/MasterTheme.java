package rennetec.master.effects;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import rennetec.chart.Ether;
import rennetec.chart.core.BaseSoundPlayer;
import rennetec.chart.core.animation.AnimatedItem;
import rennetec.chart.core.item.Arc;
import rennetec.chart.core.item.ButtonWidget;
import rennetec.chart.core.item.CheckBoxWidget;
import rennetec.chart.core.item.SceneNode;
import rennetec.chart.core.item.ElementGroup;
import rennetec.chart.core.item.LineItem;
import rennetec.chart.core.item.MarkVariant;
import rennetec.chart.core.item.BarItem;
import rennetec.chart.core.item.Node2;
import rennetec.chart.core.item.BarElement;
import rennetec.chart.core.item.Path2;
import rennetec.chart.core.scene.Backdrop;
import rennetec.chart.core.scene.DataNode;
import rennetec.chart.render.CachedTextRenderer;
import rennetec.chart.render.ThemeRenderer;

/**
 * Theme wiring node types to the painters declared below.
 */
public class MasterTheme extends ThemeRenderer
{		
	public MasterTheme()
	{
		ScaleEffect normal = normalStyle;		
		ItemPainter background = backgroundDrawable;		
		ScaleEffect selectedBar = selectedBarStyle;
		ScaleEffect bar = barStyle;				
		GradientFrame highlight = highlightStyle;
		// The highlight draws only the compact middle band, does not scale, and starts hidden.
		highlight.compact = true;
		highlight.scaleDelta = 0;
		highlightStyle.setVisible(false);
		barStyle.enabled = false;
	}	
	@Override
	public BaseSoundPlayer createSoundPlayer(Context mycontext)
	{
		// The sound player loads no sounds.
		return new SpacerView(mycontext);
	}
	@Override
	public DataNode createDataNode(Backdrop d)
	{
		// Each backdrop gets its own PairTransition.
		return new PairTransition(d);
	}
	/**
	 * Hue is in degrees, and saturation and value are 0 to 1. The pressed and highlight styles get
	 * identical tables; disabled repeats pressed, with alpha 64/96/128/128 and value rising with
	 * state.
	 */
	public void applyHueSaturation(float hue,float saturation)
	{
		GradientFrame b = pressedStyle;
		GradientFrame j = highlightStyle;												
		final int g0 = Color.HSVToColor(64, new float[]{hue,saturation,0.3f});
		final int g1 = Color.HSVToColor(96, new float[]{hue,saturation,0.4f});
		final int g2 = Color.HSVToColor(128, new float[]{hue,saturation,0.5f});
		final int g3 = Color.HSVToColor(128, new float[]{hue,saturation,0.5f});
		b.setGradientColors(g0,g1,g2,g3);
		j.setGradientColors(g0,g1,g2,g3);
		final int s0 = Color.HSVToColor(64, new float[]{hue,saturation,0.4f});
		final int s1 = Color.HSVToColor(96, new float[]{hue,saturation,0.8f});
		final int s2 = Color.HSVToColor(128, new float[]{hue,saturation,1.0f});
		final int s3 = Color.HSVToColor(128, new float[]{hue,saturation,1.0f});
		b.setStrokeColors(s0,s1,s2,s3);
		j.setStrokeColors(s0,s1,s2,s3);
		// The circle and knob outlines reuse the pressed stroke color.
		circleStyle.strokeColor = s2;
		knobStyle.strokeColor = s2;
	}
	@Override
	protected void applyStyle(AnimatedItem item)
	{			
			// A new ripple is made per item. The background gradient is sized to the full screen.
			RipplePainter ripple = new RipplePainter();
			GradientDrawable drawable = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM,new int[] {
					0xff330022,
					0xff003333
					});
			drawable.setBounds(0, 0, Ether.instance.getScreen().width, Ether.instance.getScreen().height);
			item.setBackground(drawable);
			item.setForeground(ripple);		
	}
	@Override
	protected void applyStyle(ElementGroup t)
	{
		
	}
	@Override
	protected void applyColors(SceneNode item)
	{
		item.setBackground(normalStyle);
		super.applyColors(item);
	}
	@Override
	protected void applyStyle(ButtonWidget item)
	{				
		item.setBackground(pressedStyle);
		if(item instanceof BarItem)
			item.setBackground(new DimmingPainter());
		else if(item.usesCachedText())
			item.setBackground(new CachedTextRenderer());			
		else
			item.setBackground(defaultStyle);
	}
	@Override
	protected void applyStyle(CheckBoxWidget item)
	{
		item.setBackground((Drawable) backgroundDrawable);						
		if(item instanceof Node2)
		{			
			item.setBackground(knobStyle);		
		}
		else
		{
			item.setBackground(circleStyle);
		}
		item.setBackground(defaultStyle);
	}
	@Override
	protected void applyStyle(Arc t)
	{
	}
	@Override
	protected void applyStyle(LineItem item)
	{
		if(item instanceof MarkVariant)			
			item.setBackground((Drawable) selectedBarStyle);
		else			
			item.setBackground((Drawable) barStyle);	
		item.setBackground(this.trackStyle);				
	}
	@Override
	protected void applyStyle(BarElement item)
	{							
			item.setBackground((Drawable) highlightStyle);
			item.setBackground(handleStyle);
	}		
	@Override
	protected void applyStyle(Path2 item)
	{	
		if(item.usesCachedText())
			item.setBackground(new CachedTextRenderer());							
		else
		{
			item.setBackground(defaultStyle);
		}
	}	

	public ScaleEffect normalStyle = new ScaleEffect();
	public GradientFrame pressedStyle = new GradientFrame();
	public ItemPainter backgroundDrawable = new ItemPainter();
	public ScaleEffect barStyle = new ScaleEffect();
	public ScaleEffect selectedBarStyle = new ScaleEffect();
	public TrackPainter trackStyle = new TrackPainter();
	public CheckedPainter circleStyle = new CheckedPainter();
	public CirclePainter knobStyle = new CirclePainter();
	public RadialSlider handleStyle = new RadialSlider();
	public GradientFrame highlightStyle = new GradientFrame();
}
