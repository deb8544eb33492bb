/*
 * Abstract transition owned by one Backdrop. Subclasses place the screens in updateOffset, while
 * drawFrame, isRunning and findTarget read the backdrop's shared current, next and offset fields.
 * applyVisibility is an empty hook that runs before every frame.
 */
package rennetec.chart.core.data;

import android.graphics.Canvas;

import rennetec.chart.core.Actor;

/**
 * A backdrop's transition: moves the current and next screen for an offset between -1 and 1 and
 * draws them.
 */
public abstract class DataNode {
	protected Backdrop backdrop;

	public DataNode(Backdrop backdrop) {
		this.backdrop = backdrop;
	}

	public abstract void updateOffset(float nx, float ny);

	/**
	 * Draws the next screen, then the current one over it.
	 */
	public void drawFrame(Canvas canvas) {
		applyVisibility(backdrop.current, backdrop.next);
		if (backdrop.next != null) backdrop.next.draw(canvas);
		if (backdrop.current != null) backdrop.current.draw(canvas);
	}

	public void applyVisibility(Actor current, Actor next) {
	}

	/**
	 * True while the backdrop holds a non-zero offset.
	 */
	public boolean isRunning() {
		return backdrop.offsetX != 0 || backdrop.offsetY != 0;
	}

	/**
	 * The neighbour in the offset's direction: left for nx > 0, right for nx < 0, top for ny > 0,
	 * bottom for ny < 0, else null.
	 */
	public Slots findTarget(Slots s, float nx, float ny) {
		// The horizontal offset wins: when nx and ny are both non-zero, only nx picks the
		// neighbour. The result is null where no neighbour is linked.
		if (nx > 0) return s.left;
		if (nx < 0) return s.right;
		if (ny > 0) return s.top;
		if (ny < 0) return s.bottom;
		return null;
	}
}
