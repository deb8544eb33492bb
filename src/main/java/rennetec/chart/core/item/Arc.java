/*
 * Pager that draws only its current item, stretched to its own bounds, and opens a Dialog listing
 * every item when tapped. onDraw lends the current item's view this node's local and draw bounds,
 * draws it, then gives back the view's own bounds, so the same view keeps its row layout inside
 * the dialog. Once a dialog exists, nothing is drawn until that dialog reports elapsed time above
 * zero.
 */
package rennetec.chart.core.item;

import android.graphics.Canvas;
import android.graphics.RectF;

import rennetec.chart.core.TouchEvent;

public class Arc extends Pager {

	protected Dialog dialog;

	/**
	 * Number of column layouts the Dialog spreads items over; 1 unless changed.
	 */
	protected int columnCount;
	
	public Arc() {
		super();
		this.columnCount = 1;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		if(dialog==null) {
			Item item = getCurrentItem();
			if(item!=null) {
				RectF oldDrawBounds = item.view.drawBounds;
				RectF oldDraw = item.view.getLocalBounds();
				
				item.view.setBounds(new RectF(this.localBounds));
				item.view.drawBounds = new RectF(this.drawBounds);
				item.view.draw(canvas);
				
				item.view.setBounds(oldDraw);
				item.view.drawBounds = oldDrawBounds;
			}
		}
		else if(dialog.getElapsedTime()>0){
			// animacja zaczela sie
			Item item = getCurrentItem();
			if(item!=null) {
				RectF oldDrawBounds = item.view.drawBounds;
				RectF oldDraw = item.view.getLocalBounds();
				
				item.view.setBounds(new RectF(this.localBounds));
				item.view.drawBounds = new RectF(this.drawBounds);
				item.view.draw(canvas);
				
				item.view.setBounds(oldDraw);
				item.view.drawBounds = oldDrawBounds;
			}
		}
	}
	
	@Override
	public void onTap(TouchEvent in) {
		super.onTap(in);
		// Each tap builds a fresh Dialog and replaces the reference to any earlier one.
		dialog = new Dialog(this);
		dialog.start();
	}
		
	@Override
	public void dispatchEvent(SceneNode view,Object data) {
		super.dispatchEvent(view,data);
		// After every dispatched selection, all BarItem rows in the dialog lose their pressed
		// flag.
		if(dialog!=null)
			dialog.updateSelection(true);
	}
	
	@Override
	public void onPress(TouchEvent in) {
		super.onPress(in);
	}
	
	@Override
	public void onRelease(TouchEvent in) {
		super.onRelease(in);
	}

}
