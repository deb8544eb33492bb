/*
 * Position, speed, size, brightness and cached color of one StarField star.
 */
package rennetec.chart;

public class Star {
	public float x, y;
	public float speed, size;
	public float brightness;
	public int paletteIndex;
	public int color;
}
