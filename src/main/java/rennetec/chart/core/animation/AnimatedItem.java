/*
 * Actor with a four-phase lifecycle timed by the wall clock. start and dismiss only set the phase
 * and its start time. drawOverlay, called once per frame, moves RISING to SHOWN and ends FALLING
 * by removing the item. Both animations last duration milliseconds, and the progress getters clamp
 * at 1.
 */
package rennetec.chart.core.animation;

import android.graphics.Canvas;

import rennetec.chart.core.Actor;
import rennetec.chart.core.Stage;

/**
 * A modal screen shown over the stage: start() pushes it as the top overlay and plays its rise,
 * dismiss() plays its fall, after which it leaves the stage.
 */
public class AnimatedItem extends Actor {
	protected static final int IDLE = 0, RISING = 1, SHOWN = 2, FALLING = 3;
	protected long duration = 300;
	protected long animationStart;
	protected int phase = IDLE;
	protected boolean opaque = true;

	public AnimatedItem(Stage stage) {
		super(stage);
	}

	public void start() {
		stage.pushOverlay(this);
		phase = RISING;
		animationStart = System.currentTimeMillis();
	}

	public void dismiss() {
		phase = FALLING;
		animationStart = System.currentTimeMillis();
	}

	/**
	 * 0 before start, then the milliseconds since the current animation began.
	 */
	public long getElapsedTime() {
		return phase == IDLE ? 0 : System.currentTimeMillis() - animationStart;
	}

	public boolean isReady() {
		// && binds tighter than ||, so the item is ready once its rise is complete, even before
		// drawOverlay has marked it SHOWN.
		return isRising() && getRisingProgress() >= 1f || phase == SHOWN;
	}

	public boolean isOpaque() {
		return opaque;
	}

	public boolean isFinished() {
		// RISING and FALLING count as unfinished. IDLE counts as finished both before start and
		// after removal.
		return phase == IDLE || phase == SHOWN;
	}

	public boolean isRising() {
		return phase == RISING;
	}

	public float getRisingProgress() {
		// Example: 150 ms into a 300 ms rise gives 0.5.
		return Math.min(1f, getElapsedTime() / (float) duration);
	}

	public boolean isFalling() {
		return phase == FALLING;
	}

	public float getFallingProgress() {
		return Math.min(1f, getElapsedTime() / (float) duration);
	}

	/**
	 * Draws the item; once its fall has ended it leaves the stage instead.
	 */
	public void drawOverlay(Canvas canvas) {
		if (isRising() && getRisingProgress() >= 1f) phase = SHOWN;
		if (isFalling() && getFallingProgress() >= 1f) {
			phase = IDLE;
			setMatrix(null);
			stage.removeOverlay(this);
			return;
		}
		draw(canvas);
	}
}
