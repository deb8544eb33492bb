/*
 * Scrollable layer that holds a page's content and turns a downward pull into a reload. showHint
 * adds a ReloadHintView into the content; while the owning page is loading, updateHintBounds keeps
 * the bounds without the hint in originalBounds so that isOutOfBounds tests against them. On
 * release, a drag that has moved the content down past 60% of the hint height reloads the page
 * unless the network client is stopped.
 */
package rennetec.chart.core.item;

import android.graphics.RectF;

import rennetec.chart.core.TouchEvent;
import rennetec.network.NetworkClient;

public class PullRefreshLayer extends Group {
	
	protected ReloadHintView hintView;
	protected PageView page;
	protected RectF originalBounds;
	/**
	 * pulling gates handleScroll; PageView clears all three flags when the page is not animated.
	 */
	protected boolean pulling= true, draggable= true, interactive= true;
	
	public PullRefreshLayer(PageView owner) {
		this.page= owner;
	}
	
	/**
	 * While loading with a hint, saves the bounds without the hint for isOutOfBounds; otherwise
	 * clears them so the default test applies.
	 */
	private void updateHintBounds() {
		// Runs only while the page is loading and a hint exists; in every other case
		// originalBounds is null and the inherited bounds test applies.
		if (page.loading && hintView != null) {
			originalBounds= new RectF(bounds);
			originalBounds.bottom= localBounds.top;
			bounds.bottom= localBounds.top + hintView.getLocalBounds().height();

			if (bounds.top < bounds.bottom) bounds.top= bounds.bottom+1;
		}
		else originalBounds= null;
	}
	
	protected void showHint() {
		hintView= new ReloadHintView(page);
		content.addChild(hintView);
		// The hint is positioned by anchor spec strings and then sized against the page, not
		// against this layer.
		hintView.setAnchorSpec("0s", "-0.5s", "1w", "0s");
		hintView.anchorTo(page.getLocalBounds().width(), page.getLocalBounds().height());
		
		updateHintBounds();
	}
	
	@Override
	public void setBounds(RectF newBounds) {
		super.setBounds(newBounds);
		// Rerun after every bounds change so the saved bounds follow the new ones.
		updateHintBounds();
	}
	
	@Override
	public void handleScroll(TouchEvent event, float dx, float dy) {
		// When pulling is false, scroll gestures are ignored entirely.
		if (pulling) {
			startScroll(event, dx, dy);
		}
	}
	
	@Override
	public void scrollBy(float dx, float dy) {
		super.scrollBy(dx, dy);
	}

	@Override
	public void onRelease(TouchEvent event) {
		float dx= event.x - downX;
		float dy= event.y - downY;
    	
		// Threshold example: with a hint 100 px tall, a content top of 61 triggers a reload, while
		// 60 does not.
		if (dragging && hintView != null && !NetworkClient.instance.isStopped() && content.getLocalBounds().top > hintView.getLocalBounds().height()*0.6f) {
			page.reload();
		}
		
		// The base release handling still runs after a reload has been started.
		super.onRelease(event);
	}
	
	@Override
	public boolean isOutOfBounds() {
		// while loading with a reload hint, test against the saved bounds
		if (originalBounds != null) return !RectF.intersects(originalBounds, content.localBounds);
		return super.isOutOfBounds();
	}
	
}
