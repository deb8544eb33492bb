/*
 * Drives screen switches frame by frame. animate records the target and the start time. update
 * turns the elapsed time into an eased offset for the DataNode transition, and draw lets that
 * transition paint current and next. At the end of a switch the target becomes the stage's focused
 * actor, and the matrices, offsets and the current/next pair are reset. current and next are
 * public and are only cleared here.
 */
package rennetec.chart.core.data;

import android.graphics.Canvas;

import rennetec.chart.core.Actor;
import rennetec.chart.core.GameEngine;
import rennetec.chart.core.Stage;
import rennetec.chart.core.TouchEvent;

/**
 * Switches a stage between its screens, playing its transition over the frames of the switch.
 */
public class Backdrop {
	public Actor current, next;
	protected Stage scene;
	protected DataNode transition;
	protected boolean enabled = true, animating, forward;
	protected Actor target;
	protected long startTime;
	protected long duration = 400;
	protected int orientation = 1;
	protected float offsetX, offsetY;

	public Backdrop(Stage scene) {
		this.scene = scene;
		// The transition comes from the engine's director, so GameEngine.instance must exist
		// before a Backdrop is built.
		transition = GameEngine.instance.director.createModel(this);
	}

	public Stage getScene() {
		return scene;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setTransition(DataNode transition) {
		this.transition = transition;
	}

	public DataNode getTransition() {
		return transition;
	}

	public Slots getCurrentSlot() {
		Actor focused = scene.getFocusedActor();
		return focused != null ? focused.slots : null;
	}

	/**
	 * 1 horizontal, 2 vertical.
	 */
	public int getOrientation() {
		return orientation;
	}

	public boolean isAnimating() {
		return animating;
	}

	/**
	 * Starts switching from the focused screen to target; forward moves towards the right-hand
	 * neighbour. A target that is focused or already being switched to is ignored.
	 */
	public void animate(Actor target, boolean forward) {
		if (target == null || target == scene.getFocusedActor() || (animating && target == this.target)) return;
		this.target = target;
		this.forward = forward;
		// A new target restarts the clock, so an interrupted switch starts over from offset 0.
		startTime = System.currentTimeMillis();
		animating = true;
	}

	/**
	 * Advances the switch by one frame; at its end the target is focused.
	 */
	public void update() {
		if (!animating) return;
		// Normalised time t in the range 0 to 1. For example, 200 ms into a 400 ms switch gives
		// 0.5.
		float t = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) duration);
		// Cosine ease: t 0.25 gives about 0.146, t 0.5 gives 0.5, and t 1 gives 1.
		float p = (float) (0.5 - 0.5 * Math.cos(t * Math.PI));
		// A forward switch uses a negative offset, which DataNode.findTarget maps to the right or
		// bottom neighbour.
		float d = forward ? -p : p;
		if (orientation == 2) setOffset(0, d);
		else setOffset(d, 0);
		if (t >= 1f) {
			// Still animating while focus moves, so a switch asked for by the unfocused screen is
			// ignored.
			scene.setFocusedActor(target);
			// Matrices are cleared so the screens draw untransformed once the switch has ended.
			if (current != null) current.setMatrix(null);
			target.setMatrix(null);
			target.setVisible(true);
			offsetX = offsetY = 0;
			current = next = null;
			animating = false;
		}
	}

	protected void setOffset(float nx, float ny) {
		offsetX = nx;
		offsetY = ny;
		transition.updateOffset(nx, ny);
	}

	public void draw(Canvas canvas) {
		transition.drawFrame(canvas);
	}

	/**
	 * Puts both screens at the stage's origin.
	 */
	public void arrange(Actor current, Actor next) {
		if (current != null) current.resetBounds();
		if (next != null) next.resetBounds();
	}

	/**
	 * The backdrop takes no drags of its own: a disabled one, and any other, leaves them to the
	 * stage's nodes.
	 */
	public boolean handleTouch(TouchEvent touch) {
		return false;
	}

	public boolean onScroll(boolean horizontal, float d) {
		return false;
	}
}
