/*
 * Theme that hands out painters: each visit method receives one kind of scene item and sets its
 * background, content and text renderers from the painter fields. Every item of a kind therefore
 * shares the same painter instance and its paint. The constructor hides and flattens the highlight
 * frame and disables the bar style. applyHueSaturation recolours the shared frames and outlines in
 * place, so items that hold them draw the new colours on their next draw. The theme also supplies
 * a silent sound player and a PairTransition as the data model for a backdrop.
 */
package rennetec.master.effects;

import android.content.Context;
import android.graphics.Color;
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
import rennetec.chart.core.item.ButtonItem;
import rennetec.chart.core.item.BarElement;
import rennetec.chart.core.item.Label;
import rennetec.chart.core.item.TextNode;
import rennetec.chart.core.data.Backdrop;
import rennetec.chart.core.data.DataNode;
import rennetec.chart.render.CachedTextRenderer;
import rennetec.chart.render.ThemeRenderer;
import rennetec.drawing.DebugRenderer;

public class MasterTheme extends ThemeRenderer
{		
	public MasterTheme()
	{
		// The field initialisers at the bottom run before this body, so the painters already exist
		// here.
		highlightStyle.compact = true;
		highlightStyle.scaleDelta = 0;
		highlightStyle.setVisible(false);
		barStyle.enabled = false;
	}	
	@Override
	public BaseSoundPlayer createConfig(Context context)
	{
		return new SilentSoundPlayer(context);
	}
	@Override
	public DataNode createModel(Backdrop d)
	{
		return new PairTransition(d);
	}
	/**
	 * Takes hue in degrees and saturation 0..1, as Color.HSVToColor does. Colours rise from dark
	 * and translucent for normal to brighter and more opaque for pressed and disabled, which share
	 * a colour.
	 */
	public void applyHueSaturation(float hue,float saturation)
	{
		GradientFrame b = pressedStyle;
		GradientFrame j = highlightStyle;												
		// Alphas are 64, 96, 128 and 128 for normal, hover, pressed and disabled.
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
		// The check box and toggle outlines take the pressed outline colour.
		circleStyle.strokeColor = s2;
		knobStyle.strokeColor = s2;
	}
	@Override
	protected void visitBorder(AnimatedItem item)
	{			
			// Each animated item gets its own ripple painter, while the gradient background is
			// sized to the whole scene.
			RipplePainter ripple = new RipplePainter();
			GradientDrawable drawable = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM,new int[] {
					0xff330022,
					0xff003333
					});
			drawable.setBounds(0, 0, Ether.instance.getScene().getW(), Ether.instance.getScene().getH());
			item.setBackground(drawable);
			item.setForeground(ripple);		
	}
	/**
	 * The empty body keeps the base class's handling from running, so these items get no painters
	 * from this theme.
	 */
	@Override
	protected void visitLine(ElementGroup t)
	{
		
	}
	@Override
	protected void visitNode(SceneNode item)
	{
		item.setBackground(normalStyle);
		super.visitNode(item);
	}
	@Override
	protected void visitRoundRect(ButtonWidget item)
	{				
		item.setBackground(pressedStyle);
		// Bar items trade the pressed frame for a new DimmingPainter and get no text renderer
		// here. Animated buttons each get their own cached text renderer, and the rest share
		// labelRenderer.
		if(item instanceof BarItem)
			item.setBackground(new DimmingPainter());
		else if(item.isAnimated())
			item.setTextRenderer(new CachedTextRenderer());			
		else
			item.setTextRenderer(labelRenderer);
	}
	@Override
	protected void visitCircle(CheckBoxWidget item)
	{
		item.setBackground(backgroundDrawable);						
		// Button items use the round toggle painter and other check boxes the check mark painter;
		// both draw over the shared ItemPainter background.
		if(item instanceof ButtonItem)
		{			
			item.setContentRenderer(knobStyle);		
		}
		else
		{
			item.setContentRenderer(circleStyle);
		}
		item.setTextRenderer(labelRenderer);
	}
	/**
	 * Arcs likewise get no painters.
	 */
	@Override
	protected void visitArc(Arc t)
	{
	}
	@Override
	protected void visitPolygon(LineItem item)
	{
		// Mark variants use selectedBarStyle for the background, and all lines share trackStyle
		// for their content.
		if(item instanceof MarkVariant)			
			item.setBackground(selectedBarStyle);
		else			
			item.setBackground(barStyle);	
		item.setContentRenderer(this.trackStyle);				
	}
	@Override
	protected void visitGroup(BarElement item)
	{							
			// Bar elements get the hidden, compact highlight frame behind the radial knob.
			item.setBackground(highlightStyle);
			item.setContentRenderer(handleStyle);
	}		
	@Override
	protected void visitLabel(Label item)
	{	
		// Animated labels get their own cached text renderer, and the rest share labelRenderer.
		if(item.isAnimated())
			item.setTextRenderer(new CachedTextRenderer());							
		else
		{
			item.setTextRenderer(labelRenderer);
		}
		// Draws a text field while it is being edited.
		if(item instanceof TextNode)
			((TextNode)item).setDecorator(new DebugRenderer());
	}	

	/**
	 * Shared painter instances used by the visit methods; they are declared after the methods but
	 * initialised before the constructor body.
	 */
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
