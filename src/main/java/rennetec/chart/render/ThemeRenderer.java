/*
 * Assigns renderers and colors to scene nodes as a DrawableVisitor, with each visit method
 * handling one kind of node. Renderers without per-node state are built once and shared, while
 * bars and animated labels get new instances because those cache text and bounds. setColors stores
 * four theme colors and pushes them into the shared BitmapDrawer renderers and into the arrays
 * later handed to labels.
 */
package rennetec.chart.render;

import android.content.Context;

import rennetec.chart.Ether;
import rennetec.chart.core.BaseSoundPlayer;
import rennetec.chart.core.DefaultSoundPlayer;
import rennetec.chart.core.animation.AnimatedItem;
import rennetec.chart.core.base.DrawableVisitor;
import rennetec.chart.core.data.Backdrop;
import rennetec.chart.core.data.DataNode;
import rennetec.chart.core.item.ActionItem;
import rennetec.chart.core.item.Arc;
import rennetec.chart.core.item.BarElement;
import rennetec.chart.core.item.BarItem;
import rennetec.chart.core.item.ButtonWidget;
import rennetec.chart.core.item.CheckBoxWidget;
import rennetec.chart.core.item.ElementGroup;
import rennetec.chart.core.item.Group;
import rennetec.chart.core.item.LineItem;
import rennetec.chart.core.item.Label;
import rennetec.chart.core.item.SceneNode;
import rennetec.chart.core.item.ToggleNode;

/**
 * Apply the default renderers and colors to the items.
 */
public class ThemeRenderer extends DrawableVisitor {
	
	/**
	 * The color arrays built from these hold four entries, so node states used with them must be 0
	 * to 3; states 0 and 1 share one color and states 2 and 3 another.
	 */
	protected int primaryColor, secondaryColor, borderColor, accentColor;

	protected int[] fillColors, strokeColors;
	
	protected BitmapDrawer boxRenderer;
	protected FramedRectRenderer frameRenderer;
	protected TextRenderer labelRenderer;
	protected SplitRenderer progressRenderer;
	protected TickRenderer gridRenderer;
	protected ImageRenderer imageRenderer;
	protected LineRenderer lineRenderer;
	protected ThumbRenderer gradientRenderer;
	protected EdgeFlashRenderer timerRenderer;
	protected StateRenderer sliderRenderer;
	
	public ThemeRenderer() {
		primaryColor = 0xFFFFFFFF;
		secondaryColor = 0xFF000000;
		borderColor = 0xFF990000; 
		accentColor = 0xFF990000;
		
		boxRenderer = new BitmapDrawer();
		frameRenderer = new FramedRectRenderer();
		labelRenderer = new TextRenderer();
		progressRenderer = new SplitRenderer();
		gridRenderer = new TickRenderer();
		imageRenderer = new ImageRenderer();
		lineRenderer = new LineRenderer();
		gradientRenderer = new ThumbRenderer();
		timerRenderer = new EdgeFlashRenderer();
		sliderRenderer = new StateRenderer();
		
		// Must run after the renderers exist, because applyColors writes into each of them.
		setColors(primaryColor, secondaryColor, borderColor, accentColor);
	}
	
	

	@Override
	public BaseSoundPlayer createConfig(Context c) {
		return new DefaultSoundPlayer(c);
	}

	@Override
	public DataNode createModel(Backdrop items) {
		return null;
	}
	

	public void setColors(int primary, int secondary, int border, int accent) {
		borderColor = border;
		primaryColor = primary; 
		secondaryColor = secondary;
		accentColor = accent;
		
		// The loop thread's background follows the primary color only when a scene and its thread
		// already exist.
		if (Ether.instance.getScene() != null && 
				Ether.instance.getScene().loopThread != null) {
			Ether.instance.getScene().loopThread.backgroundColor = primary;
		}
		
		// Shared renderers pick up new colors at once because their arrays are replaced in place,
		// while labels keep the arrays they received in visitLabel.
		applyColors(frameRenderer);
		applyColors(boxRenderer);
		applyColors(progressRenderer);
		applyColors(gridRenderer);
		applyColors(imageRenderer);
		applyColors(lineRenderer);
		applyColors(gradientRenderer);
		applyColors(sliderRenderer);
		
		fillColors = new int[] {
				secondary, secondary, border, border
		};
		
		strokeColors = new int[] {
				primary, primary, accent, accent
		};
	}
	
	public void applyColors(BitmapDrawer drawer)
	{
		// Fills use primary for states 0 and 1 and accent for 2 and 3; outlines use secondary and
		// border in the same pattern.
		drawer.shadowColors = new int[]{primaryColor, primaryColor, accentColor, accentColor};
		drawer.highlightColors = new int[]{secondaryColor, secondaryColor, borderColor, borderColor};
	}


	@Override
	protected void visitBorder(AnimatedItem leg) {
		SlideRenderer renderer = new SlideRenderer();
		// Each AnimatedItem gets its own DefaultRenderer and SlideRenderer.
		leg.setBackground(new DefaultRenderer());
		leg.setForeground(renderer);
	}



	@Override
	protected void visitPolygon(LineItem gridNode) {
		gridNode.setBackground(frameRenderer);
		gridNode.setContentRenderer(gridRenderer);
	}



	@Override
	protected void visitArc(Arc pie) {
		pie.setBackground(frameRenderer);
	}
	
	@Override
	protected void visitRoundRect(ButtonWidget rectNode) {
		if (rectNode instanceof BarItem) {
			// Each bar gets a new SplitRenderer because its CachedTextRenderers keep the bounds
			// and text of the bar they first drew.
			rectNode.setBackground(new SplitRenderer());
		}
		else
		{
			rectNode.setBackground(frameRenderer);
			rectNode.setTextRenderer(labelRenderer);
		}
	}

	@Override
	protected void visitNode(SceneNode i) {
		if (i instanceof ActionItem) {
			i.setBackground(boxRenderer);
		}
	}

	
	
	@Override
	protected void visitCircle(CheckBoxWidget i) {
		i.setBackground(null);
		// imageRenderer requires a CheckBoxWidget, which holds here; the background is cleared so
		// only the box is drawn.
		i.setContentRenderer(imageRenderer);
		i.setTextRenderer(labelRenderer);
	}

	@Override
	protected void visitLabel(Label label) {
		if (label instanceof ToggleNode) {
			ToggleNode t = (ToggleNode)label;
			t.setBackground(sliderRenderer);
			t.setTextRenderer(labelRenderer);
		} else if (label.isAnimated()) {
			// Animated labels get their own CachedTextRenderer, which keeps one label's text and
			// bounds between frames.
			label.setTextRenderer(new CachedTextRenderer());
		} else {
			label.setTextRenderer(labelRenderer);
		}
	
		// fillColors is copied so one label changing its colors does not alter others;
		// strokeColors is passed as the shared array.
		label.setColors(fillColors.clone());
		label.setOutlineColors(strokeColors);
	}
	
	@Override
	protected void visitLine(ElementGroup grid) {
		if (grid instanceof Group) {
			((Group)grid).setGaugeRenderer(timerRenderer);
		}
	}

	@Override
	protected void visitGroup(BarElement progressBar) {
		progressBar.setContentRenderer(gradientRenderer);
		progressBar.setBackground(lineRenderer);
	}

}
