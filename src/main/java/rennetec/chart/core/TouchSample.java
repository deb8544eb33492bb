/*
 * One touch position with the wall-clock time it was recorded.
 */
package rennetec.chart.core;

public class TouchSample {
	public long timeMillis;
	public float x, y;
}
