/*
 * Moves both items together along one axis: the current item leaves by one edge as the next enters
 * from the opposite one. The square root of progress makes the motion fast at first and slower
 * near the end.
 */
package rennetec.ads.network;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class SlideTransition extends Transition {
	// Direction the items move: 1 = left, 2 = right, 3 = up, 4 = down
	protected int direction = 3;

	public SlideTransition(AdBannerView root) {
		super(root);
	}

	public void setDirection(int slideInDir) {
		direction = slideInDir;
	}

	@Override
	protected void drawTransition(Canvas canvas, Paint paint) {
		// Example: progress 0.25 eases to 0.5. Sliding up with height 50, the current item is at
		// -25 and the next at +25.
		float easedProgress = (float) Math.sqrt(getProgress());

		Matrix currentPosition = new Matrix();
		Matrix nextPosition = new Matrix();

		// Direction codes other than 1 to 4 leave both matrices as identity, so the current item
		// simply covers the next until the end.
		if (direction == 3) {
			currentPosition.postTranslate(0, -easedProgress * currentItem.height);
			nextPosition.postTranslate(0, (1 - easedProgress) * nextItem.height);
		} else if (direction == 4) {
			currentPosition.postTranslate(0, currentItem.height * easedProgress);
			nextPosition.postTranslate(0, -(1 - easedProgress) * nextItem.height);
		} else if (direction == 2) {
			currentPosition.postTranslate(currentItem.width * easedProgress, 0);
			nextPosition.postTranslate((-(1 - easedProgress)) * nextItem.width, 0);
		} else if (direction == 1) {
			currentPosition.postTranslate((-easedProgress) * currentItem.width, 0);
			nextPosition.postTranslate((1 - easedProgress) * nextItem.width, 0);
		}

		currentItem.matrix = currentPosition;
		nextItem.matrix = nextPosition;

		// The next item is drawn first so the current one lies on top where they overlap.
		nextItem.draw(canvas, paint);
		currentItem.draw(canvas, paint);

		// Both matrices are cleared at the end so later draws are in place.
		if (easedProgress >= 1) {
			currentItem.matrix = null;
			nextItem.matrix = null;
		}
	}
}
