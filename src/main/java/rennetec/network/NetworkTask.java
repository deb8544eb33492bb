/*
 * Base for request threads: processQueue assigns a connection and starts the thread, run marks the
 * connection busy and the task done, and finish frees the connection, drops the task from the
 * queue and restarts queue processing.
 */
package rennetec.network;

import java.util.ConcurrentModificationException;

abstract class NetworkTask extends Thread {
	protected String url;
	protected PooledConnection connection;
	protected boolean done;

	NetworkTask() {
		this.done = false;
	}

	public void finish() {
		// Set to idle before processQueue runs, so this same connection can take the next waiting
		// task.
		this.connection.state = 1;
		boolean removed = false;
		while (!removed) {
			try {
				synchronized (NetworkClient.instance) {
					NetworkClient.instance.queue.remove(this);
				}
				removed = true;
			}
			catch (ConcurrentModificationException e) {
				try {
					Thread.sleep(11L);
				}
				catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		}
		NetworkClient.instance.processQueue();
	}

	@Override
	public void run() {
		this.connection.state = 2;
		this.done = true;
	}
}
