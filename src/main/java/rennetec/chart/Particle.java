/*
 * Position, velocity and HSV color of one point in a ParticleSwarm.
 */
package rennetec.chart;

class Particle {
	public float posX;
	public float posY;
	public float velX;
	public float velY;
	public float[] hsv;
}
