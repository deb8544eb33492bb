/*
 * Pager that draws a strip of item slots around the current item and scrolls them by drag, fling
 * and a timed snap. offset is counted in slots: a drag sets it from the touch distance, and a
 * fling decays velocity each frame in onDraw. Once speed falls below a threshold, startSettle
 * picks a target and settleStep eases offset toward it over settleDuration. When the snap ends,
 * the current index moves by the rounded offset, offset returns to zero and the new item is
 * dispatched.
 */
package rennetec.chart.core.item;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import rennetec.chart.Ether;
import rennetec.chart.SceneView;
import rennetec.chart.core.TouchEvent;
import rennetec.chart.core.base.BaseDrawable;

/**
 * Przewijana lista elementow: localBounds to rozmiar widoku, itemSize to rozmiar jednego slotu.
 */
public class LineItem extends Pager{
	
	protected boolean horizontal;
	
	/**
	 * Scroll position in slots relative to the current item; negative values bring later items to
	 * the centre.
	 */
	protected float offset;
	
	/**
	 * Fling speed as given by the touch controller, scaled by flingMultiplier; it is reduced every
	 * frame until it drops below 0.3 of the scene's shorter side.
	 */
	protected float velocity;
	
	/**
	 * Slot length along the scroll axis, in localBounds units; 320 unless setSizeRatio replaces
	 * it.
	 */
	protected float itemSize;

	/**
	 * Scales both drag distance and release velocity.
	 */
	protected float flingMultiplier;
	
	protected float touchDownX;
	
	protected float touchDownY;
	
	public float getItemSize() {
		return itemSize;
	}



	/**
	 * Mnoznik hamowania predkosci po rzuceniu.
	 */
	protected float friction;

	/**
	 * Fraction of the view's length used as itemSize; 0 keeps the fixed itemSize.
	 */
	protected float sizeRatio;
	
	protected BaseDrawable overlay;



	public LineItem() {
		super();
		this.horizontal = true;
		this.offset = 0;
		this.itemSize = 320;
		this.flingMultiplier = 2.4f;
		this.friction = 1.0f;
		this.settleDuration = 300;
	}
	
	/**
	 * Keeps the view's top-left corner and sets its length to itemSize along the axis and to the
	 * full view across it.
	 */
	private void resizeItem(Item item) {
		if(horizontal) {
			item.view.setBounds(
					new RectF(item.view.localBounds.left,item.view.localBounds.top,item.view.localBounds.left + itemSize,item.view.localBounds.top + localBounds.height()));
		}
		else {
			item.view.setBounds(
					new RectF(item.view.localBounds.left,item.view.localBounds.top,item.view.localBounds.left + localBounds.width(),item.view.localBounds.top + itemSize));
		}
	}
	

	
	/**
	 * Snap length in milliseconds.
	 */
	protected int settleDuration;
	
	protected boolean settling;
	
	protected long settleStartTime;
	
	protected float settleStartOffset;

	protected float settleTargetOffset;
	
	/**
	 * Offset a drag continues from: 0 when the list was at rest, otherwise the offset at
	 * touch-down, so catching a moving list doesn't make it jump.
	 */
	protected float dragStartOffset;



	/**
	 * Rozpoczyna dociaganie do najblizszego slotu; gdy petla jest wylaczona i przesuniecie
	 * wyszlo poza liste, dociaga do pierwszego lub ostatniego elementu.
	 */
	private void startSettle() {
		settleStartTime = System.currentTimeMillis();
		settleStartOffset = offset;
		// With max set to false, resolveIndex returns -1 or -2 when the target lies before the
		// first or past the last item and looping is off.
		int dest = resolveIndex(-Math.round(offset),false);
		if(dest<0) {
			if(dest==-1) {
				// przed poczatkiem, dociagnij do indeksu 0
				settleTargetOffset  = currentIndex-offset;
			}
			else if(dest==-2) {
				// za koncem, dociagnij do ostatniego
				settleTargetOffset  = -offset-(items.size()-1-currentIndex);
			}
		}
		else {
			// Otherwise the snap goes to the nearest whole slot: offset 1.3 moves by -0.3 to 1.
			settleTargetOffset  = Math.round(offset)-offset;
		}
		settling = true;
	}

	public void setSizeRatio(float value) {
		this.sizeRatio = value;
		// A ratio of 0 is stored but leaves itemSize as it was.
		if(sizeRatio==0.0f)
			return;
		if(horizontal)
			itemSize = localBounds.width()*sizeRatio;
		else
			itemSize = localBounds.height()*sizeRatio;
	}

	@Override
	public void anchorTo(float dx, float dy) {
		super.anchorTo(dx, dy);
		if(sizeRatio!=0.0f)
			setSizeRatio(sizeRatio);
		for(int i=0; i<items.size(); i++) {
			Item item = (Item)items.get(i);
			// Each item view gets the slot size and this view's height as anchor values, then is
			// resized to its slot.
			item.view.anchorTo(itemSize,localBounds.height());
			this.resizeItem(item);
		}
	}
	
	@Override
	public void setCurrentIndex(int index) {
		super.setCurrentIndex(index);
		settling = false;
		velocity = 0;
		// Changing the index resets offset, so slot positions stay relative to the new current
		// item.
		offset = 0;
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.save();
		canvas.clipRect(drawBounds);
		if(velocity!=0) {
			SceneView scene = Ether.instance.getScene();
			// Deceleration per unit of deltaTime, scaled by friction and twice the scene's shorter
			// side.
			float speed = friction * scene.minSide * 2.0f;
			offset += (velocity / scene.minSide) * scene.deltaTime;
			
			if(!looping) {
				// is is the fractional item index at the centre; more than half a slot past either
				// end, the fling stops.
				float is = -offset+currentIndex;
				if(is<-0.5f || is>items.size()-0.5f) {
					velocity = 0;
				}
			}
	
			float change = ((velocity>=0)?-speed:speed) * scene.deltaTime;
			if(velocity!=0)
				velocity = change + velocity;

			// Below 0.3 of the shorter side the fling ends and snapping starts; this also runs
			// when the end check above has set velocity to zero.
			if(Math.abs(velocity) < 0.3f*scene.minSide) {
				velocity = 0.0f;
				startSettle();
			}
		}
		else if(settling) {
			settleStep();
		}

		// Slots needed to cover the view, at least 1: a 1000-long view with 320-long slots needs
		// ceil(3.125) = 4 on each side of the centre.
		int needed = Math.max(1, (int)Math.ceil((horizontal?localBounds.width():localBounds.height()) / itemSize));
		// od najdalszych slotow do srodkowego, zeby srodkowy byl rysowany na wierzchu
		for(int i=needed; i>=0; i--) {
			int relativeMinus = (int)(-offset-i);
			Item item = getItemAt(relativeMinus,false);
			if(item!=null) {
				positionItem(item,relativeMinus);
				item.view.draw(canvas);
			}
			if(i>0) {
				int relative = (int)(-offset+i);
				item = getItemAt(relative,false);
				if(item!=null) {
					positionItem(item,relative);
					item.view.draw(canvas);
				}
			}
		}
		if(overlay!=null)
			drawDrawable(canvas,overlay);
		canvas.restore();
	}
	
	public void positionItem(Item item,int index) {
		float newX, newY;
		if(horizontal) {
			// A slot's left (or top) edge sits half a slot before its centre: with offset 0, slot
			// 0 spans from centre - itemSize/2 to centre + itemSize/2.
			newX = drawBounds.centerX() + (offset*itemSize + itemSize * (index-0.5f));
			newY = drawBounds.top;
		}
		else {
			newX = drawBounds.left;
			newY = drawBounds.centerY() + (offset*itemSize + itemSize * (index-0.5f)); 
		}
		item.view.moveTo(newX, newY);
	}
	
	public void setContentRenderer(BaseDrawable progressOverlay) {
		overlay = progressOverlay;
	}

	@Override
	public void onPress(TouchEvent in) {
		if(!settling && velocity==0)
			dragStartOffset = 0.0f;
		else
			dragStartOffset = offset;
		settling = false;
		enabled = true;
		touchDownX = in.x;
		touchDownY = in.y;
		velocity = 0;
	}
	
	@Override
	public void onReset() {
		if(velocity==0)
			startSettle();
	}

	@Override
	public void onRelease(TouchEvent in) {
		// Velocity comes from the touch controller, capped at three times the scene's longer side;
		// a zero result starts the snap at once.
		PointF vel = in.controller.computeVelocity(100,Ether.instance.getScene().maxSide*3.0f);
		velocity = horizontal?vel.x:vel.y;
		velocity*=flingMultiplier;
		if(velocity==0.0f)
			startSettle();
		longPressTime = System.currentTimeMillis();
		enabled = false;
	}
	
	@Override
	public void onDrag(TouchEvent in) {
		enabled = true;
		// Drag distance is converted to slots: a 160 drag with itemSize 320 and multiplier 2.4
		// puts offset 1.2 past the drag start.
		float dd = (horizontal?in.x-touchDownX:in.y-touchDownY)/itemSize;
		offset = dragStartOffset+dd*flingMultiplier;
	}
	
	/**
	 * Postep dociagania z wygladzeniem sinusem; po uplywie settleDuration ustawia nowy biezacy element.
	 */
	protected float computeSettleProgress() {
		float progress = 1.0f;
		long elapsed = System.currentTimeMillis() - settleStartTime;
		// t runs from 0 to 1 over settleDuration, and sin(t·π/2) gives a fast start and a slow
		// finish.
		float t = (float)((double)elapsed/settleDuration);
		if(t>=1.0f) {
			settling = false;
			velocity = 0.0f;
			// The index moves by the rounded offset, clamped to the list ends when not looping,
			// and a dispatch happens only when that rounded offset was nonzero.
			int target = -Math.round(offset);
			this.setCurrentIndex(resolveIndex(target,true));
			Item current = getCurrentItem();
			if(current!=null && target!=0) {

				dispatchEvent(current.view,current.data);
			}
			offset = 0.0f;
		}
		else
			progress = t;
		return (float) Math.sin((float)(progress * Math.PI / 2.0));
	}
	
	protected void settleStep() {
		float eased = computeSettleProgress();
		// When the snap has finished, the result is 1 and offset has already been reset, so it
		// isn't overwritten here.
		if(eased < 1.0f)
			offset = settleStartOffset + eased * settleTargetOffset;
	}
	
	public boolean isHorizontal() {
		return horizontal;
	}
	
	@Override
	public void updateDrawBounds() {
		super.updateDrawBounds();
		// Every draw-bounds update applies the slot sizes to all items again.
		for(int i=0; i<items.size(); i++) {
			Item item = (Item)items.get(i);
			this.resizeItem(item);
		}
	}

}
