/*
 * Pairs a MotionEvent with its TouchController, copying the event's x and y at construction.
 */
package rennetec.chart.core;

import android.view.MotionEvent;

public class TouchEvent {
	public TouchController controller;
	public MotionEvent event;
	public float x, y;
	
	public TouchEvent(TouchController controller, MotionEvent event){
		this.controller = controller;
		this.event = event;
		this.x = event.getX();
		this.y = event.getY();
	}
}
