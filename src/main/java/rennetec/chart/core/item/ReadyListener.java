/*
 * Callback that PageView calls once setRoot has installed and laid out new page content.
 */
package rennetec.chart.core.item;

public abstract class ReadyListener {
	
	public abstract void onReady();

}
