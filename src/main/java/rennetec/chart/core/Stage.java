package rennetec.chart.core;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import rennetec.chart.core.animation.AnimatedItem;
import rennetec.chart.core.item.SceneNode;
import rennetec.chart.core.item.TextNode;
import rennetec.chart.core.data.Backdrop;
import rennetec.chart.core.data.Slots;
import rennetec.chart.core.state.StateRegistry;

public class Stage extends rennetec.chart.Actor {
	@Deprecated
	protected List actors;
	protected List overlays;
	protected List extraActors;
	protected Actor focusedActor;
	protected Backdrop backdrop;
	protected TouchController touchController;
	protected RectF bounds;
	protected Activity activity;
	protected boolean hasOverlays, hasExtraActors;
	protected StateRegistry keyStates;
	
	/**Holds the focused actor, overlays and extra actors, and owns the touch controller
	 * that dispatches touch events to them.*/
	public Stage(Activity givenActivity){
		actors = new ArrayList();
		overlays = new ArrayList();
		extraActors = new ArrayList();
		touchController = new TouchController(this);
		activity = givenActivity;
	}

	///Update routine for attached stage.
	@Override
	public void update() {
		
	}

	/**Draws the stage clipped to its bounds: the top overlay, the text node being edited
	* while the soft keyboard is shown, or else the actors.*/
	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		// bounds stays null until setBounds() is called, so bounds must be set before the first
		// draw.
		canvas.clipRect(bounds);
		
		if(backdrop != null){
			backdrop.update();
		}
		
		if(hasOverlays){
			AnimatedItem overlay = getTopOverlay();
			// Actors show through only while the overlay is not ready or not opaque; extra actors
			// are never drawn under an overlay.
			if(!overlay.isReady() || !overlay.isOpaque()){
				drawActors(canvas, false);
			}
			overlay.drawOverlay(canvas);
		}
		//Screen Keyboard Editing
		else if(touchController.softInputShown && touchController.focusedTarget != null){
			if(touchController.focusedTarget instanceof TextNode){
				((TextNode)touchController.focusedTarget).drawContent(canvas);
			}
		}
		else{
			drawActors(canvas, true);
		}
		
		// Every branch falls through to here, so save and restore stay paired.
		canvas.restore();
	}
	
	/**Draw the actors.*/
	private void drawActors(Canvas canvas, boolean drawExtra){
		// While the backdrop animates or transitions, it draws in place of the focused actor.
		if(backdrop != null && (backdrop.isAnimating() || backdrop.getTransition().isRunning())){
			backdrop.draw(canvas);
		}
		else{
			final Actor scene = getFocusedActor();
			if(scene != null){
				scene.draw(canvas);
			}
		}
		
		if(hasExtraActors && drawExtra){
			for(int a = 0; a < extraActors.size(); a++){
				((Actor)extraActors.get(a)).draw(canvas);
			}
		}
	}
	
	
	public void setBounds(RectF bounds){
		this.bounds = bounds;
		
		// Only the deprecated actors list is notified; extra actors get no resetBounds() call.
		for(int x = 0; x < actors.size(); x++){
			((Actor)actors.get(x)).resetBounds();
		}
	}
	
	public RectF getBounds(){
		return bounds;
	}
	
	public void pushOverlay(AnimatedItem overlay){
		// Pushing an overlay that is already present moves it to the top instead of adding a
		// duplicate.
		if(!overlays.contains(overlay)){
			overlays.add(overlay);
		}
		else{
			overlays.remove(overlay);
			overlays.add(overlay);
		}
		// draw() and touch handling read this flag, so every change to overlays must update it.
		hasOverlays = overlays.size() > 0;
	}
	
	public AnimatedItem getTopOverlay(){
		// Throws on an empty list; callers check hasOverlays first.
		return (AnimatedItem)overlays.get(overlays.size()-1);
	}
	
	public void removeOverlay(AnimatedItem dialog){
		overlays.remove(dialog);
		hasOverlays = overlays.size() > 0;
	}
	
	public void dispatchTouch(SceneNode item){
		// getTopOverlay() is reached only when hasOverlays guarantees a non-empty list.
		boolean dialogTouch = this.hasOverlays && getTopOverlay() != null;
		if(!dialogTouch && getFocusedActor() != null){
			getFocusedActor().onTouch(item);
		}
	}

	public Actor getFocusedActor(){
		return focusedActor;
	}
	
	/**Set the currently focused Actor, notifying the previous and the new actor when it changes.*/
	public void setFocusedActor(Actor newActor){
		// The old actor is unfocused before the new one is notified, and the new one receives the
		// previous actor. newActor must be non-null whenever focus changes.
		boolean dirty = focusedActor == null || !focusedActor.equals(newActor);
		if(focusedActor != null && !focusedActor.equals(newActor)){
			focusedActor.onUnfocused();
		}
		if(dirty){
			newActor.onFocusChanged(focusedActor);
		}
		focusedActor = newActor;
	}
	
	public void setBackdrop(Backdrop backdrop){
		this.backdrop = backdrop;
	}
	
	public List getActors(){
		return actors;
	}
	
	public Backdrop getBackdrop(){
		return backdrop;
	}
	
	public TouchController getTouchController(){
		return touchController;
	}
	
	/**Focus the current slot's left actor, if a backdrop is present.*/
	public void focusSlotA(){
		if(backdrop == null)
			return;
		
		Slots slots = backdrop.getCurrentSlot();
		if(slots == null || slots.left == null)
			return;
		
		setFocusedActor(slots.left.actor);
	}
	
	/**Focus the current slot's right actor, if a backdrop is present.*/
	public void focusSlotB(){
		if(backdrop == null)
			return;
		
		Slots slots = backdrop.getCurrentSlot();
		if(slots == null || slots.right == null)
			return;
		
		setFocusedActor(slots.right.actor);
	}

	/**Focus the current slot's top actor, if a backdrop is present.*/
	public void focusSlotC(){
		if(backdrop == null)
			return;
		
		Slots slots = backdrop.getCurrentSlot();
		if(slots == null || slots.top == null)
			return;
		
		setFocusedActor(slots.top.actor);
	}

	/**Focus the current slot's bottom actor, if a backdrop is present.*/
	public void focusSlotD(){
		if(backdrop == null)
			return;
		
		Slots slots = backdrop.getCurrentSlot();
		if(slots == null || slots.bottom == null)
			return;
		
		setFocusedActor(slots.bottom.actor);
	}

	/**Modify all actors to only render themselves on this scene if included within the given array*/
	public void setActiveActors(Actor... actors){
		boolean active = false;
		for(int actor = 0; actor < this.actors.size(); actor++){
			// A match sets active and stops the inner loop; any non-match before it leaves active
			// false.
			for(int check = 0; check < actors.length; check++){
				if(((Actor)this.actors.get(actor)).equals(actors[check])){
					active = true;
					break;
				}
				active = false;
			}
			((Actor)this.actors.get(actor)).setVisible(active);
		}
	}
	
	/**
	 * Shows only the focused actor; with no focused actor, equals(null) is false, so all are
	 * hidden.
	 */
	public void refreshActors(){
		Actor active = getFocusedActor();
		for(int actor = 0; actor < actors.size(); actor++){
			if(((Actor)actors.get(actor)).equals(active))
				((Actor)actors.get(actor)).setVisible(true);
			else
				((Actor)actors.get(actor)).setVisible(false);
		}
	}
	
	public Activity getActivity(){
		return activity;
	}
}
