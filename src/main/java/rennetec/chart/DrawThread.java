/*
 * Runs a SceneView's render loop on its own thread while the view's started flag is set. Each pass
 * locks the surface canvas, clears it to backgroundColor, lets the view draw and posts the canvas,
 * but only while the view is updating or marked dirty. Otherwise it polls every 10 ms.
 */
package rennetec.chart;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;

import rennetec.chart.log.Logger;

public class DrawThread extends Thread {
	
	private SurfaceHolder holder;
	private SceneView view;
	public int backgroundColor = Color.BLACK;
	
	public DrawThread(SceneView view) {
		this.view = view;
		this.holder = view.getHolder();
	}

	/**
	 * onDraw is called directly with the locked canvas, hence the suppressed lint check;
	 * exceptions from it are only logged, so one failing frame does not end the loop.
	 */
	@SuppressLint("WrongCall")
	@Override
	public void run() {
		
		Canvas c = null;
		while (view.started) {
			
			if (view.updating || view.dirty) {
				
				// The flag is cleared before drawing, so anything that marks the view dirty during
				// this frame causes another frame.
				view.dirty = false;
				c = null;
				
				try {
					c = holder.lockCanvas(null);

					if (c != null) {
						// lock the surfaceholder while drawing
						synchronized(holder) {
							c.drawColor(backgroundColor);
							try {
								view.onDraw(c);
							} catch (Exception e) {
								Logger.instance.logWarnException("SurfaceViewThread", "Error while drawing!", e);
							}
						}
					} 
					else
					{
						Logger.instance.logInfo("SurfaceViewThread", "No Canvas!");
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {}
						
					}
					
				} finally {
					// Only a canvas that was actually locked is posted; the sleep after it keeps
					// frames at least sleepTime milliseconds apart.
					if (c != null) {
						holder.unlockCanvasAndPost(c);
						if (view.sleepTime > 0){
							try {
								Thread.sleep((long)(view.sleepTime));
							} catch (InterruptedException e) {}
						}
					}
				}
			}
			else
			{
				Logger.instance.logWarn("SurfaceThreadView", "NO DRAWING RIGHT NOW!");
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {}
			}
		}
	}

}
