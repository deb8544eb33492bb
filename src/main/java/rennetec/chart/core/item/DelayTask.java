/*
 * Runnable that sleeps for the owner's pendingTasks value in milliseconds, then sets the owner's
 * state to 1.
 */
package rennetec.chart.core.item;

class DelayTask implements Runnable {
				
	final BaseView owner;
				
	DelayTask(BaseView boolValue) {
		this.owner = boolValue;
	}
				
	@Override
	public void run() {
		try {
			// An interruption ends the wait early, and the state is still set.
			Thread.sleep(owner.pendingTasks);
		} catch (InterruptedException e) { }
		owner.setState(1);
	}			
			
}
