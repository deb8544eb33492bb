package rennetec.chart.core;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;

import rennetec.chart.core.animation.AnimatedItem;
import rennetec.chart.core.item.Group;
import rennetec.chart.core.item.SceneNode;
import rennetec.chart.core.item.Trigger;

public class TouchController implements View.OnTouchListener {
	protected Stage stage;
	protected ArrayList samples;
	protected SceneNode pressedTarget, focusedTarget;
	protected Trigger buttonTarget;
	protected boolean softInputShown = false;
	/**TouchController handles the touch events sent to the Stage: pressing, dragging and
	 * releasing nodes.  It also records touch samples used to compute a fling velocity.
	 * */
	public TouchController(Stage stage){
		this.samples = new ArrayList();
		this.stage = stage;
	}
	
	public Stage getStage(){
		return stage;
	}
	
	public boolean isPressing(){
		return pressedTarget != null && pressedTarget.isEnabled();
	}
	
	/**Resets the currently pressed target, if any.*/
	public void cancelPressed(){
		if(pressedTarget != null){
			pressedTarget.reset();
		}
	}
	
	/**onTouch()
	 * Records the touch sample, finds the touched node and dispatches presses, drags
	 * and releases to it.
	 * */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if(stage != null){
			TouchEvent touch = new TouchEvent(this, event);
			final int action = event.getAction();
			
			// ACTION_DOWN clears the samples, so velocity only covers the current gesture.
			switch(action){
			case MotionEvent.ACTION_DOWN:
				resetSamples(touch);
				break;
			case MotionEvent.ACTION_MOVE:
				recordSample(touch);
				break;
			case MotionEvent.ACTION_UP:
				recordSample(touch);
				break;
			default:
				//Other actions record no sample
				break;
			}
			
			SceneNode target = null;
			
			//Find the touched node
			Actor hitActor = null;
			// With an overlay shown, only the top overlay is hit-tested, and only once it is
			// ready; otherwise target stays null.
			if(stage.hasOverlays){
				AnimatedItem overlay = stage.getTopOverlay();
				if(overlay.isReady()){
					target = stage.getTopOverlay().hitTest(event.getX(), event.getY());
				}
			}
			else{
				if(stage.hasExtraActors){
					for(int index = 0; index < stage.extraActors.size(); index++){
						Actor candidate = (Actor)stage.extraActors.get(index);
						// The first extra actor containing the point wins; otherwise the focused
						// actor is tested.
						if(candidate != null && candidate.getDrawBounds().contains(event.getX(), event.getY())){
							hitActor = candidate;
							break;
						}
					}
					if(hitActor == null){
						hitActor = stage.getFocusedActor();
					}
				} else {
					hitActor = stage.getFocusedActor();
				}
				if(hitActor != null){
					target = hitActor.hitTest(event.getX(), event.getY());
				}
			}
			
			//A touched group passes the touch on to its trigger child
			if(target instanceof Group){
				Group group = (Group)target;
				SceneNode child = null;
				// Only ACTION_DOWN hit-tests the group's children; later actions go to the default
				// target even if the finger has moved off.
				if(action == MotionEvent.ACTION_DOWN){
					child = group.hitTest(event.getX(), event.getY());
				}
				else{
					child = group.getTouchedChild();
				}
				if(child instanceof Trigger){
					// buttonTarget persists across events until an ACTION_UP or ACTION_CANCEL clears it.
					buttonTarget = (Trigger)child;
				}
			}
			else if(target instanceof Trigger){
				buttonTarget = (Trigger)target;
			}
			if(buttonTarget != null){
				buttonTarget.getContent().getTouchController().onTouch(null, event);
				// The trigger swallows every event before ACTION_UP; on ACTION_UP or ACTION_CANCEL
				// it is cleared and the touch continues to dispatch.
				if(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL){
					return false;
				}
				buttonTarget = null;
			}
			
			// buttonTarget is always null by this point. The backdrop only gets touches with no
			// overlay and no enabled pressed node.
			boolean backdropHit = stage.backdrop != null
								&& (!stage.hasOverlays &&
									((pressedTarget == null
									|| !pressedTarget.isEnabled()) && buttonTarget == null));
			
			// If the backdrop does not handle the touch, it falls through to dispatch.
			if(backdropHit && stage.backdrop.handleTouch(touch)){
				//Handled by the backdrop
			}
			else{
				dispatch(touch, target, action);
			}
		}
		return false;
	}
	
	public SceneNode getFocusedTarget(){
		return focusedTarget;
	}
	
	public void setFocusedTarget(SceneNode newTarget){
		if(focusedTarget != null && !focusedTarget.equals(newTarget)){
			focusedTarget.clearDirty();
		}
		focusedTarget = newTarget;
		// newTarget must be non-null.
		focusedTarget.markDirty();
	}
	
	/**Dispatch touch events from the Stage to the pressed or newly touched target.
	 * @return Always false.
	 */
	protected boolean dispatch(TouchEvent event, SceneNode target, final int action){
		float x = event.x;
		float y = event.y;
		if(action == MotionEvent.ACTION_DOWN){
			if(pressedTarget != null){
				pressedTarget.reset();
			}
			// A press starts only inside the stage bounds, but drag and release then reach the
			// pressed node wherever the finger goes.
			if(stage.bounds.contains(x, y) && target != null){
				target.dispatchPress(event);
				pressedTarget = target;
			}
		}
		else if(action == MotionEvent.ACTION_MOVE) {
			if(pressedTarget != null){
				pressedTarget.dispatchDrag(event);
			}
		}
		else if(action == MotionEvent.ACTION_UP){
			if(pressedTarget != null){
				pressedTarget.dispatchRelease(event);
			}
			pressedTarget = null;
		} 
		else if(action == MotionEvent.ACTION_CANCEL) {
			// Cancel resets the node but keeps it as pressedTarget until the next ACTION_DOWN or
			// ACTION_UP.
			if(pressedTarget != null){
				pressedTarget.reset();
			}
		}
		return false;
	}
	
	protected void resetSamples(TouchEvent touch){
		samples.clear();
		recordSample(touch);
	}
	
	protected void recordSample(TouchEvent touch){
		TouchSample sample = new TouchSample();
		// Stamped with wall-clock time at recording, not the MotionEvent time.
		sample.timeMillis = System.currentTimeMillis();
		sample.x = touch.x;
		sample.y = touch.y;
		samples.add(sample);
	}
	
	/**Compute the finger smudge velocity for flinging/transitioning the view.*/
	public PointF computeVelocity(int millisWindowInPast, final float pixelThreshold){
		long start = System.currentTimeMillis() - millisWindowInPast;
		//Negative 1 because size == count, and we need an array index!
		TouchSample oldest = null, recent = null;
		// Walks back from the newest sample; oldest ends as the earliest sample inside the window.
		for(int x = samples.size()-1; x >= 0; x--){
			TouchSample sample = (TouchSample)samples.get(x);
			if(sample.timeMillis < start){
				break;
			}
			oldest = sample;
		}
		
		if(samples.size() > 0){
			recent = (TouchSample)samples.get(samples.size()-1);
		}
		PointF result = new PointF();
		if(oldest == null || recent == null){
			return result;
		}
		
		float totalX = recent.x - oldest.x;
		float totalY = recent.y - oldest.y;
		// Example: 120 px over 200 ms is 0.2 s, giving 600 px/s; with threshold 400 the result is
		// clamped to 400.
		float timeSeconds = (float)((recent.timeMillis - oldest.timeMillis) * 0.001);
		
		// A single sample or equal timestamps give zero time, so velocity is zero instead of a
		// division.
		if(timeSeconds <= 0){
			result.x = 0;
			result.y = 0;
		}
		else{
			result.x = (totalX / timeSeconds);
			result.y = (totalY / timeSeconds);
		}
		//Snap the velocity to the provided threshold
		if(result.x > pixelThreshold){
			result.x = pixelThreshold;
		}
		else if(result.x < -pixelThreshold){
			result.x = -pixelThreshold;
		}
		if(result.y > pixelThreshold){
			result.y = pixelThreshold;
		}
		else if(result.y < -pixelThreshold){
			result.y = -pixelThreshold;
		}
		
		return result;
	}
	
	public void showSoftInput(){
		if(!softInputShown){
			// Requires GameEngine.start() to have run.
			InputMethodManager imm = (InputMethodManager) GameEngine.instance.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
			softInputShown = true;
			// The stage is recorded as current scene while the keyboard is shown.
			GameEngine.instance.currentScene = stage;
		}
	}
	
	public void hideSoftInput(){
		if(softInputShown){
			// Only clears the flag and scene; no InputMethodManager call is made here.
			softInputShown = false;
			GameEngine.instance.currentScene = null;
		}
	}
}
