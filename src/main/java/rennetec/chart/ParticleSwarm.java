/*
 * Draws a burst of small colored squares that start at one point, fly out with random velocities
 * and are pulled down by gravity. The constructor seeds every particle from the scaled size of the
 * static Ether instance's scene, so that scene must exist first. Each update moves the particles
 * by the scene's deltaTime and shifts their saturation and brightness over time. Once duration has
 * passed, update calls finish, and Ether then drops the swarm.
 */
package rennetec.chart;

import android.graphics.Canvas;
import android.graphics.Color;

import java.util.ArrayList;

public class ParticleSwarm extends Actor {

	protected ArrayList particles = new ArrayList();
	
	protected float originY = 0f;
	protected int count = 66;
	protected float speed = 1.0f;
	protected float lifetime = 800;
	protected int duration = 2222;
	protected float gravity = 0.6f;
	protected int alpha = 255;
	protected int maxAlpha = 255;
	protected boolean fading = false;
	
	protected float size;
	protected int screenHeight;
	
	public ParticleSwarm(float x, float y, float hue, int count, float speed, float lifetime) {
		this.originY = hue;
		this.count = count;
		this.speed = speed;
		this.lifetime = lifetime;
		
		float screenWidth = Ether.instance.getScene().scaledWidth;
		size = ((float)screenWidth) * 0.0035f;
		screenHeight = Ether.instance.getScene().scaledHeight;
		
		for(int i = 0; i < count; i++) {
			Particle particle = new Particle();
			particle.posX = x;
			particle.posY = y;
			
			// mag is centered on zero; with speed 1 and a scaled width of 1000 it ranges from -225
			// to 225, and a negative value sends the particle the opposite way.
			float mag = (float)((Math.random() - 0.5d) * speed * screenWidth * .45f);
			float angle = (float)(Math.random() * Math.PI);
			
			particle.velX = (float)(Math.sin(angle) * mag);
			particle.velY = (float)(Math.cos(angle) * mag);
			particle.hsv = new float[]{(float)(hue + Math.random()*30), 0f, 1f};
			
			particles.add(particle);
		}
		
		enabled = false;
	}

	@Override
	public void draw(Canvas canvas) {
		
		for(int i = 0; i < particles.size(); i++) {
			Particle p = (Particle)particles.get(i);
			
			paint.setColor(Color.HSVToColor(p.hsv));
			paint.setAlpha(alpha);
			
			canvas.drawRect(p.posX, p.posY, p.posX + size, p.posY + size, paint);
		}
	}

	@Override
	public void update() {
		Ether ether = Ether.instance;
		SceneView scene = ether.getScene();
		float dt = scene.deltaTime;
		long elapsed = getElapsedTime();
		
		// rel runs from 0 to 1 over duration, so with duration 2222 ms, an elapsed time of 1111 ms
		// gives 0.5.
		float rel = ((float)elapsed) / ((float)duration);
		if(rel > 1f) rel = 1f;
		
		if(fading) {
			float multiplier = 1.0f - rel;
			alpha = (int)(multiplier * (float)maxAlpha);
		}
		
		if(rel == 1f)
			finish();
		else {
			for(int i = 0; i < particles.size(); i++) {
				Particle p = (Particle)particles.get(i);
				p.velY += gravity * dt * screenHeight;
				p.posX += p.velX * dt;
				p.posY += p.velY * dt;
				
				//Alter saturation/brightness
				p.hsv[1] = ((float)elapsed) / ((float)lifetime);
				
				if(!fading)
					p.hsv[2] = 1f - rel;
			}
		}
	}

}
