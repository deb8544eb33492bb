/*
 * Base of the scene tree. Each node keeps bounds relative to its parent plus draw bounds shifted
 * by the parent chain, a paint, optional drawables and layout constraints, and a press state
 * machine. Touch input arrives through dispatchPress, dispatchDrag and dispatchRelease, which
 * update state and timing and then call the overridable onPress, onDrag, onTap and onRelease
 * hooks; reset cancels a gesture in progress. draw applies the matrix and clipping, paints the
 * background color and drawable, calls the subclass's onDraw, then paints the foreground. The
 * constructor reads antialiasing from the current scene and registers each node with the engine's
 * director, so the engine must exist before any node is built.
 */
package rennetec.chart.core.item;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

import rennetec.chart.Ether;
import rennetec.chart.ScreenMetrics;
import rennetec.chart.core.GameEngine;
import rennetec.chart.core.Stage;
import rennetec.chart.core.TouchEvent;
import rennetec.chart.core.base.BaseDrawable;
import rennetec.scene.render.Renderer;
import rennetec.ui.listener.TouchCallback;

/**
 * Base class of all scene nodes.
 */
public abstract class SceneNode {
	protected Bitmap bitmap;
	protected RectF localBounds= new RectF(), drawBounds= new RectF();	// bounds relative to the parent, bounds offset by the parents used for drawing
	protected Matrix matrix;
	protected Stage scene;
	protected ElementGroup parent;
	protected int state= 1, pressSoundId, releaseSoundId;	// state: 1 normal, 2 pressed, 3 pressed with the pointer outside
	protected long pressTime, lastHoldTime, releaseTime, longPressTime, pressStart;
	protected Drawable background, foreground, icon;
	protected LayoutConstraints anchor;
	public Object userData;
	protected long timestamp;
	protected boolean touched, visible= true, enabled= false, fillWidth= false, fillHeight= false;
	protected RectF margins= new RectF();
	protected boolean dirty;
	protected int backgroundColor, borderWidth;
	protected TouchCallback touchListener;
	protected float weight, alpha= 1, downX, downY, downOffsetX, downOffsetY;
	protected boolean clipped= false, highlighted= false, hasOnTap= false;
	/**
	 * Becomes true the first time the single-argument setBounds runs.
	 */
	private boolean laidOut= false;
	protected String tag;
	private boolean layoutLocked= false;
	
	protected List drawHooks;
	/**
	 * Renderers listed here are taken out of drawHooks after each hook pass.
	 */
	private ArrayList removedHooks= new ArrayList();
	
	protected boolean cancelled;
	
	// paint used for drawing
	protected Paint paint= new Paint();
	
	public SceneNode() {
		paint.setAntiAlias(Ether.instance.getScene().antialias);
		GameEngine.instance.director.register(this);
	}
	
	/**
	 * Setting cancelled makes dispatchDrag and dispatchRelease ignore the rest of the gesture
	 * until the next press; a pressed state falls back to 1.
	 */
	public void reset() {
		cancelled= true;
		
		if (state >= 2) {
			state= 1;
			pressTime= System.currentTimeMillis();
		}
		
		longPressTime= 0L;
		lastHoldTime= 0L;
		touched= false;
		onReset();
	}
	
	/**
	 * Returns the sum of all ancestors' local origins, the offset of this node's frame in draw
	 * coordinates; with a parent at (10,20) under one at (5,5) the result is (15,25).
	 */
	public PointF getCenter() {
		PointF v= new PointF();
		return toLocal(v);
	}

	public RectF getDrawBounds() {
		return drawBounds;
	}
	
	public void clearDirty() {
		dirty= false;
	}
	
	/**
	 * Fits the node to the scene's size; without a scene nothing changes.
	 */
	public void updateSize() {
		if (getScene() != null) anchorTo(getScene().getBounds().width(), getScene().getBounds().height());
	}

	public RectF getLocalBounds() {
		return this.localBounds;
	}

	public void lockLayout() {
		this.layoutLocked= true;
	}

	public void unlockLayout() {
		this.layoutLocked= false;
	}

	public int getState() {
		return this.state;
	}

	public ElementGroup getParent() {
		return this.parent;
	}

	public boolean isVisible() {
		return this.visible;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public Paint getPaint() {
		return this.paint;
	}

	public long getLastHoldTime() {
		return this.lastHoldTime;
	}

	public long getPressTime() {
		return this.pressTime;
	}

	public long getReleaseTime() {
		return this.releaseTime;
	}

	public Bitmap getBitmap() {
		return this.bitmap;
	}

	public float getBitmapScale() {
		return this.alpha;
	}

	public boolean isTouched() {
		return this.touched;
	}

	public LayoutConstraints getAnchor() {
		return this.anchor;
	}

	/**
	 * Creates the constraints lazily, so edits through the returned object change this node's own
	 * anchor.
	 */
	public LayoutConstraints getOrCreateAnchor() {
		if (anchor == null) anchor= new LayoutConstraints();
		return anchor;
	}

	public String getTag() {
		return this.tag;
	}

	public long getTimestamp() {
		return this.timestamp;
	}

	public Drawable getIcon() {
		return this.icon;
	}

	public boolean isDirty() {
		return this.dirty;
	}

	/**
	 * Adds each ancestor's left and top in turn while walking up, changing and returning the same
	 * PointF.
	 */
	public PointF toLocal(PointF v) {
		if (parent != null) {
			v.x+= parent.localBounds.left;
			v.y+= parent.localBounds.top;
			v= parent.toLocal(v);
		}

		return v;
	}

	/**
	 * Nodes without constraints keep their current bounds.
	 */
	public void anchorTo(float vw, float vh) {
		if (anchor != null) anchor.applyTo(this, vw, vh);
	}

	public void setTimestamp(long time) {
		this.timestamp= time;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap= bitmap;
	}

	public abstract void onDraw(Canvas canvas);

	/**
	 * A BaseDrawable is given this node as its shape; any other drawable gets drawBounds rounded
	 * through ScreenMetrics.toRect.
	 */
	public void drawDrawable(Canvas canvas, Drawable d) {
		if (d instanceof BaseDrawable) {
			((BaseDrawable)d).setShape(this);
			d.draw(canvas);
		}
		else {
			d.setBounds(ScreenMetrics.toRect(drawBounds));
			d.draw(canvas);
		}
	}

	public void setMatrix(Matrix m) {
		this.matrix= m;
	}

	/**
	 * Keeps the passed RectF itself rather than a copy, so callers pass a fresh one, as PageView
	 * does; drawBounds are recomputed from it.
	 */
	public void setBounds(RectF newBounds) {
		this.localBounds= newBounds;
		updateDrawBounds();
		laidOut= true;
	}
	
	/**
	 * Sets both rectangles as given, with no recomputation, and leaves laidOut unchanged.
	 */
	public void setBounds(RectF newBounds, RectF newDrawBounds) {
		localBounds= newBounds;
		drawBounds= newDrawBounds;
	}

	public void setBackground(Drawable newBg) {
		this.background= newBg;
	}

	/**
	 * Sizes against the scene; setAnchorSpecAt takes explicit sizes and setAnchorSpecTo takes them
	 * from another node's bounds.
	 */
	public void setAnchorSpec(String l, String t, String r, String b) {
		getOrCreateAnchor().setConstraints(l, t, r, b);
		updateSize();
	}

	public void setAnchorSpecAt(String l, String t, String r, String b, float vx, float vy) {
		getOrCreateAnchor().setConstraints(l, t, r, b);
		anchorTo(vx, vy);
	}

	public void setAnchorSpecTo(String l, String t, String r, String b, SceneNode ref) {
		setAnchorSpecAt(l, t, r, b, ref.getLocalBounds().width(), ref.getLocalBounds().height());
	}

	public void setTouchListener(TouchCallback listener) {
		this.touchListener= listener;
	}

	/**
	 * When hasOnTap is set, the node also becomes the touch controller's focused target before the
	 * listener runs.
	 */
	public void onTap(TouchEvent event) {
		if (hasOnTap) getScene().getTouchController().setFocusedTarget(this);

		if (touchListener != null) {
			touchListener.handleTouch(this, event);
		}
	}

	public void setAnchor(LayoutConstraints newAnchor) {
		this.anchor= newAnchor;
	}

	@SuppressLint("WrongCall")
	public void draw(Canvas canvas) {
		if (visible) {
			runDrawHooks(canvas);
			boolean hasMatrix= matrix != null;
			canvas.save();
			
			if (hasMatrix) canvas.concat(matrix);
			if (clipped) canvas.clipRect(drawBounds);
			
			if (backgroundColor != 0) {
				paint.setColor(backgroundColor);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawRect(drawBounds, paint);
			}
			
			if (background != null) drawDrawable(canvas, background);
			onDraw(canvas);
			if (foreground != null) drawDrawable(canvas, foreground);
			
			canvas.restore();
		}
	}

	public void setForeground(Drawable newFg) {
		this.foreground= newFg;
	}

	public void onPress(TouchEvent event) {
	}

	public void setParent(ElementGroup newParent) {
		this.parent= newParent;
	}
	
	public void onReset() {
	}

	/**
	 * @param newState 1 normal, 2 pressed, 3 pressed with the pointer outside
	 */
	public void setState(int newState) {
		this.state= newState;
	}

	public void setTag(String newTag) {
		this.tag= newTag;
	}

	public void onRelease(TouchEvent event) {
	}

	/**
	 * Walks up through parents; a node at the top without an override gives null.
	 */
	public Stage findScene() {
		if (this.parent != null) return this.parent.findScene();
		return null;
	}
	
	/**
	 * Moves the node to the specified location.
	 */
	public void moveTo(float newX, float newY) {
		localBounds.offsetTo(newX, newY);
		updateDrawBounds();
	}

	public void setBackgroundColor(int color) {
		this.backgroundColor= color;
	}
	
	/**
	 * Hooks run in list order on every draw; hooks listed in removedHooks are then dropped.
	 */
	public void runDrawHooks(Canvas canvas) {
		if (drawHooks != null) {
			for (int n= 0; n < drawHooks.size(); n++) ((Renderer)drawHooks.get(n)).draw(this, canvas);
			
			if (removedHooks != null) {
				try {
					drawHooks.removeAll(removedHooks);
				}
				catch (ConcurrentModificationException ex) {
				}
			}
		}
	}

	public void onDrag(TouchEvent event) {
	}

	/**
	 * Caches the first non-null scene found; while none is found the lookup repeats on each call.
	 */
	public Stage getScene() {
		if (scene == null) scene= findScene();
		return scene;
	}

	public void setWeight(float weight) {
		this.weight= weight;
	}

	public void translate(float dx, float dy) {
		moveTo(localBounds.left + dx, localBounds.top + dy);
	}

	public void setBorderWidth(int bw) {
		this.borderWidth= bw;
	}

	public void setAlpha(float newAlpha) {
		alpha= newAlpha;
	}

	/**
	 * Replaces any existing matrix with a scale around the draw-bounds center; sx 2 about center
	 * (50,50) maps x 60 to 70.
	 */
	public void setScaleAt(float sx, float sy) {
		Matrix m= new Matrix();
		m.postScale(sx, sy, drawBounds.centerX(), drawBounds.centerY());
		this.matrix= m;
	}
	
	/**
	 * Starts a gesture: state 2, down point and its offset within drawBounds recorded, cancelled
	 * cleared; touched is set only after onPress and the press sound.
	 */
	public void dispatchPress(TouchEvent event) {
		longPressTime= pressTime= 0l;
		pressStart= System.currentTimeMillis();
		lastHoldTime= System.currentTimeMillis();
		this.state= 2;

		downX= event.x;
		downY= event.y;
		downOffsetX= event.x - drawBounds.left;
		downOffsetY= event.y - drawBounds.top;
		cancelled= false;

		onPress(event);

		if (pressSoundId > 0) GameEngine.instance.soundPlayer.playFullVolume(pressSoundId);

		touched= true;
	}
	
	public void setVisible(boolean yes) {
		this.visible= yes;
	}

	/**
	 * Leaving drawBounds moves state 2 to 3; coming back moves 3 to 2 and restarts lastHoldTime,
	 * so the release decides whether a tap happens.
	 */
	public void dispatchDrag(TouchEvent event) {
		if (!cancelled) {
			if (drawBounds.contains(event.x, event.y)) {
				if (this.state == 3) {
					state= 2;
					lastHoldTime= System.currentTimeMillis();
				}
			}
			else if (this.state == 2) this.state= 3;
			
			// call listener
			onDrag(event);
		}
	}
	
	public void setFillWidth(boolean yes) {
		this.fillWidth= yes;
	}
	
	public boolean contains(float vx, float vy) {
		return drawBounds.contains(vx, vy);
	}

	/**
	 * Only a release in state 2, with the pointer still inside, fires the release sound and onTap,
	 * which always runs before onRelease; state 3 ends without a tap and with longPressTime 0.
	 */
	public void dispatchRelease(TouchEvent event) {
		if (!cancelled) {
			// Activate release
			if (state >= 2) {
				if (this.state == 2) {
					this.longPressTime= System.currentTimeMillis();
					if (releaseSoundId > 0) GameEngine.instance.soundPlayer.playFullVolume(releaseSoundId);
					onTap(event);
				}
				else this.longPressTime= 0;
	
				if (this.state > 1) this.state= 1;
			}
			else this.longPressTime= 0l;
	
			touched= false;
			releaseTime= System.currentTimeMillis();
			pressTime= System.currentTimeMillis();
	
			onRelease(event);
		}
	}
	
	public void setClipped(boolean clipped) {
		this.clipped= clipped;
	}

	public void setFillHeight(boolean fillHeight) {
		this.fillHeight= fillHeight;
	}
	
	public void setHighlighted(boolean b) {
		highlighted= b;
	}
	
	public void refresh() {
		updateDrawBounds();
	}
	
	public void markDirty() {
		dirty=true;
	}

	/**
	 * Example: local (5,5,15,15) with an ancestor offset of (10,20) gives draw (15,25,25,35); only
	 * this node and its background are updated, not the foreground or any children.
	 */
	public void updateDrawBounds() {
		PointF center= getCenter();
		float dx= center.x;
		float dy= center.y;

		// offset the local bounds by the parents' position
		drawBounds= new RectF(localBounds.left + dx, localBounds.top + dy,localBounds.right + dx,localBounds.bottom + dy);
		
		if (background != null) {
			background.setBounds(ScreenMetrics.toRect(drawBounds));
		}
	}
}
