/*
 * Holds a synchronized list of actors and steps them once per update call. Each unfinished actor
 * is advanced, while finished ones are marked removed, released and then dropped from the list.
 * The last Ether built with setInstance true becomes the static instance that actors use to reach
 * the scene.
 */
package rennetec.chart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Ether {

	public static Ether instance;
	protected List objects;
	protected SceneView scene;
	protected Comparator comparator;
	
	public Ether() {
		objects = Collections.synchronizedList(new ArrayList());
		comparator = new DepthComparator(this);
	}
	
	public Ether(SceneView scene) {
		this(scene, true);
	}
		
	public Ether(SceneView scene, boolean setInstance) {
		this();
		this.scene = scene;
		
		if(setInstance)
			Ether.instance = this;
	}
	
	public void update() {
		ArrayList toDelete = new ArrayList();
		
		for(int i = 0; i < objects.size(); i++) {
			Actor a = (Actor)objects.get(i);
			
			if(a != null) {
				if(a.finished) {
					toDelete.add(a);
					kill(a);
				}
				else {
					a.update();
				}
			}
		}
		
		// Finished actors are collected and removed only after the loop, so the indexes stay valid
		// while iterating.
		objects.removeAll(toDelete);
	}
	
	public void add(Actor a) {
		objects.add(a);
	}
	
	public void setScene(SceneView scene) {
		this.scene = scene;
	}
	
	public SceneView getScene() {
		return scene;
	}
	
	public void kill(Actor a) {
		a.removed = true;
		a.release();
	}
	
}
