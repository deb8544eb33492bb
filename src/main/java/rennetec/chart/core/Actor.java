package rennetec.chart.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import rennetec.chart.core.item.Node2;
import rennetec.chart.core.item.SceneNode;
import rennetec.chart.core.data.Slots;
import rennetec.chart.core.state.PageStateMachine;
import rennetec.ui.listener.LayoutCallback;

///A node that knows which stage it belongs to.  Has a paint
///for rendering a canvas.
public class Actor extends Node2 {
	public long lastTouchTime;
	public Slots slots;
	public Stage stage;
	protected LayoutCallback listener;
	protected SceneNode hitTarget;
	
	public Actor(Stage stage) {
		this.stage = stage;
		paint = new Paint();
		paint.setAntiAlias(true);
		// Reads stage.getBounds(), so the stage must have bounds before any Actor is constructed.
		resetBounds();
	}

	public void onEnter(){
		
	}
	
	/**Transforms the point through the node, then offsets it by the stage's top-left corner.*/
	@Override
	public PointF toLocal(PointF point) {
		PointF local = super.toLocal(point);
		// Adds the stage offset. Example: stage left 100, top 50 turns local (10, 20) into (110,
		// 70).
		local.x += stage.bounds.left;
		local.y += stage.bounds.top;
		return local;
	}
	
	public void onTouch(SceneNode hit){
		
	}

	@Override
	public void draw(Canvas canvas) {
		if(!visible){
			return;
		}
		super.draw(canvas);
	}
	
	public void onFocusChanged(Actor unfocused){
		// onUnfocused() resets this to 0, so 0 marks an actor that has lost focus.
		lastTouchTime = System.currentTimeMillis();
		if(listener != null){
			listener.onReplace(this, unfocused);
		}
		// Runs after the listener has been told of the replacement.
		notifyHitTarget();
	}
	
	public void onUnfocused(){
		lastTouchTime = 0;
		if(listener != null){
			listener.onAttach(this);
		}
	}
	
	@Override
	public Stage getScene(){
		return stage;
	}
	
	@Override
	public Stage findScene(){
		return stage;
	}
	
	public void notifyHitTarget(){
		if(hitTarget != null && stage.keyStates != null){
			// Only a PageStateMachine is switched; other registries are left untouched.
			if(stage.keyStates instanceof PageStateMachine){
				((PageStateMachine)stage.keyStates).switchTo(hitTarget);
			}
		}
	}
	
	public void resetBounds(){
		// Stage size at origin zero. Example: stage (100, 50, 500, 350) gives (0, 0, 400, 300).
		setBounds(new RectF(0, 0, stage.getBounds().width(), stage.getBounds().height()));
	}
}
