/*
 * Base for animations between the banner's current and next item. start() snapshots both indices
 * and items from the owner and stamps the start time. Each draw() then computes progress as
 * elapsed time over duration, capped at 1, and lets the subclass paint. Once progress reaches 1 it
 * clears the owner's transition and moves the owner to the next index.
 */
package rennetec.ads.network;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class Transition {
	protected int currentIndex, nextIndex;
	protected long startTime;
	protected int duration = 1000;
	protected float progress;
	protected AdBannerView owner;
	AdItem nextItem, currentItem;

	public Transition(AdBannerView root) {
		owner = root;
	}

	protected float getProgress() {
		// Example: 500 ms into a 1000 ms transition gives 0.5.
		float fraction = (float) (System.currentTimeMillis() - startTime) / duration;
		return (fraction > 1) ? 1 : fraction;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	protected abstract void drawTransition(Canvas canvas, Paint paint);

	public void draw(Canvas canvas, Paint paint) {
		// Before start() has run there is no start time, so nothing is drawn.
		if (startTime == 0) {
			return;
		}
		progress = getProgress();
		drawTransition(canvas, paint);
		if (progress >= 1) {
			owner.currentTransition = null;
			owner.currentIndex = nextIndex;
		}
	}

	public void start() {
		currentIndex = owner.currentIndex;
		nextIndex = owner.getNextItemIndex();
		currentItem = (AdItem) owner.items.get(currentIndex);
		nextItem = (AdItem) owner.items.get(nextIndex);
		startTime = System.currentTimeMillis();
		progress = 0;
	}
}
