/*
 * A label with centered text whose tap first starts a DelayTask thread when pendingTasks is
 * positive, then runs the usual label tap handling.
 */
package rennetec.chart.core.item;

import android.graphics.Paint;

import rennetec.chart.core.TouchEvent;

public abstract class BaseView extends Label {
	
	protected int pendingTasks = 0;
	
	public BaseView() {
		this.alignment= Paint.Align.CENTER;
	}
	
	@Override
	public void onTap(TouchEvent event) {
		if (pendingTasks > 0) {
			new Thread(new DelayTask(this)).start();
		}
		
		super.onTap(event);
	}

}
