/*
 * A SurfaceView that runs a frame loop. onDraw updates the main and overlay Ethers, refreshes the
 * timing, then draws the scene hook, the main actors and the overlay, in that order. start
 * launches a DrawThread once. Time is kept in seconds since the first frame. The size fields come
 * from this view, or from sizeSource when it is set, and are scaled by sceneSize.
 */
package rennetec.chart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;

public class SceneView extends SurfaceView {
	
	public float centerX, centerY;
	protected int width, height; //Measured size of the scene

	public int scaledWidth, scaledHeight, minSide, maxSide;
	protected float sceneSize = 1f;
		
	protected View sizeSource; //This view will be used to check the size of the scene 
	
	public float lastTime, currentTime, deltaTime; 
	public long startMillis;
	
	protected int sleepTime = 0;
	
	protected Ether ether;
	public Ether overlayEther;
	public DrawThread loopThread;
	
	protected volatile boolean started = false;
	public boolean antialias = true;
	
	protected Paint paint;
	
	protected boolean initialized = false;
	
	public boolean updating = true;
	
	public boolean dirty;
	
	public SceneView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs, defStyle, null);
	}
	
	/**
	 * A supplied Ether is bound to this scene; otherwise a new one is created and becomes the
	 * static instance, which the overlay Ether never replaces.
	 */
	public SceneView(Context context, AttributeSet attrs, int defStyle, Ether ether) {
		super(context, attrs, defStyle);
		if(ether == null)
			this.ether = new Ether(this);
		else {
			ether.scene = this;
			this.ether = ether;
		}
		
		overlayEther = new Ether(this, false);
		
		paint = new Paint();
		paint.setAntiAlias(antialias);
		
		// Display metrics are recorded only for an Activity context; with other contexts,
		// ScreenMetrics keeps whatever values it held.
		if(context instanceof Activity) {
			DisplayMetrics metrics = new DisplayMetrics();
			((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
			
			if(metrics != null)
				ScreenMetrics.setMetrics(metrics);
		}
	}
	
	public void setup() {
	}
	
	public void drawScene(Canvas canvas) {
		
	}
	
	public void drawEther(Canvas canvas) {
		try {
			// If the list shrinks between the size check and get, the caught exception ends this
			// draw pass instead of propagating.
			for(int i = 0; i < ether.objects.size(); i++) {
				Actor a = (Actor)ether.objects.get(i);
				a.draw(canvas);
			}
		}
		catch(IndexOutOfBoundsException e) {
			;
		}
	}
	
	/**
	 * Calling start again while started does nothing. stop clears the flag, waits for the draw
	 * thread to end and drops its reference.
	 */
	public void start() {
		if(!started) {
			started = true;
			// This value is in milliseconds while updateTime works in seconds, so the first
			// deltaTime it computes is negative and is clamped to 0.
			lastTime = System.currentTimeMillis();
			loopThread = new DrawThread(this);
			loopThread.start();
		}
	}

	public void drawOverlay(Canvas canvas) {
		try {
			for(int i = 0; i < overlayEther.objects.size(); i++) {
				Actor a = (Actor)overlayEther.objects.get(i);
				a.draw(canvas);
			}
		}
		catch(IndexOutOfBoundsException e) {
			;
		}
	}

	public void stop() {
		started = false;
		if(loopThread != null) {
			try {
				loopThread.join();
			} catch (InterruptedException e) {}
		}
		loopThread = null;
	}
	
	public void drawForeground(Canvas canvas) {
		drawOverlay(canvas);
	}
	
	/**
	 * For example, a 1080x1920 view with sceneSize 0.5 gives a center of 540,960, a scaled size of
	 * 540x960, minSide 540 and maxSide 960.
	 */
	public void updateSize() {
		if(sizeSource != null) {
			width = sizeSource.getWidth();
			height = sizeSource.getHeight();
		}
		else {
			width = this.getWidth();
			height = this.getHeight();
		}
		
		centerX = ((float)(width)) * 0.5f; 
		centerY = ((float)(height)) * 0.5f;
		
		scaledWidth = (int)((float)width * sceneSize);
		scaledHeight = (int)((float)height * sceneSize);
		
		if(scaledWidth > scaledHeight) {
			minSide = scaledHeight;
			maxSide = scaledWidth;
		}
		else {
			minSide = scaledWidth;
			maxSide = scaledHeight;
		}
	}
	
	/**
	 * The first call records startMillis and runs setup once. currentTime is the number of seconds
	 * since then, so 1500 ms later it is 1.5, and deltaTime is the gap to the previous call,
	 * floored at 0.
	 */
	public void updateTime() {
		long now = System.currentTimeMillis();
		
		if(!initialized) {
			initialized = true;
			startMillis = now;
			setup();
		}
		
    	currentTime = (float)((now - startMillis) * 0.001);
    	deltaTime = currentTime - lastTime; 
    	if(deltaTime < 0) deltaTime = 0F;
    	lastTime = currentTime;
	}
	
	public float getCx() { 
		return centerX;
	}
	
	public float getCy() {
		return centerY;
	}
	
	public Ether getEther() {
		return ether;
	}
	
	public int getH() {
		return height;
	}
	
	public Paint getPaint() {
		return paint; 
	}
	
	public float getSceneSize() {
		return sceneSize;
	}
	
	public int getSleepTime() {
		return sleepTime;
	}
	
	public int getW() {
		return width;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		
		// Actors are updated before the time advances, so their update sees the deltaTime of the
		// previous frame.
		ether.update();
		overlayEther.update();
		
		updateTime();

		drawScene(canvas);
		drawEther(canvas);
		
		drawForeground(canvas);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateSize();
	}

	public void setAntialias(boolean a) {
		antialias = a;
		paint.setAntiAlias(a);
	}
	
	/**
	 * Unlike updateSize, this always reads this view's own size and leaves minSide and maxSide
	 * unchanged.
	 */
	public void setSceneSize(float sceneSize) {
		this.sceneSize = sceneSize;
		
		//force the width/height update so that we don't have to wait a frame
		width = this.getWidth();
		height = this.getHeight();
		
		centerX = ((float)(width)) * 0.5f; 
		centerY = ((float)(height)) * 0.5f;
		
		scaledWidth = (int)((float)width * sceneSize);
		scaledHeight = (int)((float)height * sceneSize);	
	}
	
	public void setSleepTime(int s) {
		sleepTime = s;
	}
}
