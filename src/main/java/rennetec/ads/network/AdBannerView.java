/*
 * A custom View that cycles through a list of AdItems, drawing either the current item or a
 * running Transition to the next one. After a pending timer ends, the next draw starts an
 * AutoAdvanceTask, which sleeps for the current item's duration and then calls advance().
 * advance() starts the item's transition, or a NoTransition, and Transition.draw later moves
 * currentIndex on and clears currentTransition. A completed tap slides in a dark overlay with the
 * button text and arrows, and a second tap while it is shown hides it and passes the current item
 * to the listener.
 */
package rennetec.ads.network;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import rennetec.ads.RennetecAds;

public class AdBannerView extends View {
	/**
	 * Holds AdItem objects in display order, cast on each get; getNextItemIndex wraps from the
	 * last back to the first.
	 */
	protected List items = new ArrayList();
	/**
	 * Changed only by Transition.draw when a transition completes, and read by AutoAdvanceTask on
	 * its own thread.
	 */
	protected int currentIndex;
	private boolean touchDown = false;
	/**
	 * True while the download overlay is shown; while it is set, draw discards any transition
	 * instead of running it.
	 */
	private boolean animating = false;
	protected Paint paint = new Paint();
	/**
	 * Non-null while a timer is pending; the task clears it before advancing, so the next draw can
	 * start a fresh one.
	 */
	protected Thread autoAdvanceThread;
	protected Transition currentTransition;
	/**
	 * Time in milliseconds at which the overlay was shown; reset to zero when it is hidden.
	 */
	private long startTime;
	protected RennetecAd listener;

	public AdBannerView(Context context) {
		super(context);
		paint.setAntiAlias(true);
		refreshLayout();
		// Copied once, so later changes to RennetecAds.releaseMode do not affect an existing view.
		releaseMode = RennetecAds.releaseMode;
	}

	private void startAutoAdvance() {
		// The null check keeps repeated calls from draw and onSizeChanged from stacking timers.
		if (autoAdvanceThread == null) {
			autoAdvanceThread = new Thread(new AutoAdvanceTask(this));
			autoAdvanceThread.start();
		}
	}

	final void advance() {
		// With no items there is nothing to transition to, so it only redraws; postInvalidate is
		// used because this runs on the timer thread.
		if (items.size() <= 0) {
			postInvalidate();
			return;
		}

		if (((AdItem) items.get(currentIndex)).transition != null) {
			currentTransition = ((AdItem) items.get(currentIndex)).transition;
		} else {
			currentTransition = new NoTransition(this);
		}

		// start() snapshots the current and next indices, so an item's transition object is reset
		// each time it is reused.
		currentTransition.start();
		postInvalidate();
	}

	public void refreshLayout() {
		// Before the first layout pass getWidth and getHeight are 0, so items laid out then are
		// laid out again in onSizeChanged.
		for (int i = 0; i < items.size(); i++) {
			((AdItem) items.get(i)).layout(getWidth(), getHeight());
		}
	}

	public void addItem(AdItem item) {
		items.add(item);
	}

	@Override
	public void draw(Canvas canvas) {
		if (items.size() == 0) {
			return;
		}

		AdItem item = (AdItem) items.get(currentIndex);

		// With no overlay shown, a running transition draws both items and requests another frame.
		// Otherwise any transition is dropped without advancing currentIndex, and its matrices are
		// cleared so the items draw in place.
		if (!animating && currentTransition != null) {
			currentTransition.draw(canvas, paint);
			postInvalidate();
		} else {
			if (currentTransition != null) {
				if (currentTransition.currentItem != null) {
					currentTransition.currentItem.matrix = null;
				}
				if (currentTransition.nextItem != null) {
					currentTransition.nextItem.matrix = null;
				}
				currentTransition = null;
			}
			item.draw(canvas, paint);
		}

		// The next timer starts only from draw, so auto-advance continues only while the view
		// keeps being drawn.
		if (autoAdvanceThread == null) {
			startAutoAdvance();
		}

		// Overlay label shown unless release mode is on
		if (!releaseMode) {
			// The label box spans the right 30% of the width, and its height is 1.3 times a text
			// size of 20% of the view height; at 50 px high the text is 10 px and the box 13 px.
			paint.setColor(0x99000000);
			paint.setTextSize(0.2F * getHeight());
			canvas.drawRect(0.7F * getWidth(), 0, getWidth(),
					paint.getTextSize() * 1.3F, paint);
			paint.setColor(0xFFFF0000);
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText("Sample Ads - TEST MODE", getWidth() * 0.98F,
					paint.getTextSize(), paint);
		}

		// Download overlay: slides in, fades its text in, later slides out
		if (animating) {
			// One unit is about 333 ms. From 0 to 1 the overlay slides up, from 1 to 5 its text
			// fades in, it holds until 15, and it slides down until 16. Past 16 (about 5333 ms) it
			// ends before drawing. At 1000 ms, elapsed is 3, yFactor is 1 and textFactor is 0.5.
			float elapsedTime = (float) (0.003 * (System.currentTimeMillis() - startTime));
			float yFactor = elapsedTime;
			float textFactor = 0F;
			if (elapsedTime > 1) {
				textFactor = Math.min((elapsedTime - 1) / 4F, 1);
				if (elapsedTime > 15) {
					yFactor = 16 - elapsedTime;
					if (yFactor < 0) {
						animating = false;
						startTime = 0;
						return;
					}
				} else {
					yFactor = 1F;
				}
			}

			canvas.save();
			// A yFactor of 0 puts the overlay wholly below the view, and 1 covers it exactly.
			canvas.translate(0, (1 - yFactor) * getHeight());
			RectF screenRect = new RectF(0, 0, getWidth(), getHeight());
			paint.setColor(0xDD000000);
			canvas.drawRect(screenRect, paint);

			paint.setColor(Color.WHITE);
			// setAlpha must follow setColor, which resets alpha to opaque; the arrows use the same
			// paint, so they fade in with the text.
			paint.setAlpha((int) (textFactor * 255));
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(getHeight() * 0.4F);
			String uri = item.getButtonText() != null ? item.getButtonText()
					: "Download now!";
			canvas.drawText(uri, getWidth() * 0.5F,
					getHeight() * 0.5F + paint.getTextSize() * 0.35F, paint);

			// arrowHeight is the shaft's half-width and arrowThickness the head's half-width. For
			// a 320x50 view: shaft 14 px wide from y 5 to 27.5, head 30 px wide, tip at y 45, and
			// centre x 302.
			float arrowHeight = getHeight() * 0.14F;
			float arrowThickness = getHeight() * 0.3F;
			float arrowTipOffset = arrowThickness;
			float arrowX = getWidth() - arrowTipOffset * 1.2F;
			float topY = getHeight() * 0.1F;
			float bottomY = getHeight() * 0.9F;
			float middleY = getHeight() * 0.55F;

			Path path = new Path();
			path.moveTo(arrowX - arrowHeight, topY);
			path.lineTo(arrowX + arrowHeight, topY);
			path.lineTo(arrowX + arrowHeight, middleY);
			path.lineTo(arrowX + arrowThickness, middleY);
			path.lineTo(arrowX, bottomY);
			path.lineTo(arrowX - arrowThickness, middleY);
			path.lineTo(arrowX - arrowHeight, middleY);
			path.lineTo(arrowX - arrowHeight, topY);
			path.close();

			canvas.drawPath(path, paint);

			if (item.icon != null) {
				item.icon.draw(canvas);
			} else {
				// Moves the second arrow's centre to 1.2 times arrowThickness, the same margin
				// from the left edge as the first arrow has from the right.
				canvas.translate(-arrowX + arrowThickness * 1.2F, 0);
				canvas.drawPath(path, paint);
			}

			// Keeps frames coming while the overlay is shown; restore pairs with the save above.
			postInvalidate();

			canvas.restore();
		}
	}

	public void onTransitionStart() {
	}

	public int getNbItems() {
		return items.size();
	}

	protected int getNextItemIndex() {
		// Example: with 3 items, index 2 wraps to 0. With one item it returns 0, so a transition
		// runs from the item to itself.
		int nextIndex = currentIndex + 1;
		if (nextIndex >= items.size()) {
			nextIndex = 0;
		}
		return nextIndex;
	}

	public void clearItems() {
		items.clear();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Lays the items out at the new size, then ensures a timer is running.
		refreshLayout();
		startAutoAdvance();
	}

	private boolean releaseMode;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true for DOWN is needed to receive the rest of the gesture. Moves and an UP
		// without a preceding DOWN are consumed but ignored.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchDown = true;
			return true;
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			touchDown = false;
			return false;
		} else if (!touchDown || !(event.getAction() == MotionEvent.ACTION_UP)) {
			return true;
		}
		touchDown = false;

		// An UP while the overlay shows counts as the click: it hides the overlay and reports the
		// current item. Otherwise the tap shows the overlay.
		if (animating) {
			startTime = 0;
			animating = false;
			if (listener != null) {
				listener.onAdClick((AdItem) items.get(currentIndex));
			}
		} else {
			startTime = System.currentTimeMillis();
			animating = true;
		}
		postInvalidate();
		return true;
	}
}
