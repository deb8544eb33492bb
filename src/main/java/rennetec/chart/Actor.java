package rennetec.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The constructor reads Ether.instance's scene, so a main Ether with a scene must exist before any
 * actor is created.
 */
public abstract class Actor {

	protected boolean finished = false;
	protected boolean removed;
	/**
	 * Wall-clock creation time. getElapsedTime counts from construction, not from when the actor
	 * is added.
	 */
	protected long startTime = System.currentTimeMillis();
	protected Paint paint = new Paint();

	public boolean releasable = true; //If true, this object has textures to release when finished. Otherwise, it does not and we can avoid the overhead of releasing textures.
	public boolean enabled = true;
	public int depth;

	public Actor() {
		paint.setAntiAlias(Ether.instance.getScene().antialias);
	}

	/**
	 * Perform whatever the actor does when drawing itself to the scene.
	 * @param canvas	The drawing surface to use.
	 */
	public abstract void draw(Canvas canvas);
	
	/**
	 * Advances the actor's state by one frame.
	 */
	public abstract void update();

	/**
	 * Removes references to textures associated with the actor.
	 */
	public void release() {
		// The actor itself is the reference key it released bitmaps under.
		if(releasable)
			BitmapCache.release(this);
	}
	
	public void finish() {
		// Only sets a flag. Ether.update kills and removes the actor on its next pass.
		finished = true;
	}
	
	public long getElapsedTime() {
		return System.currentTimeMillis() - startTime;
	}
}
