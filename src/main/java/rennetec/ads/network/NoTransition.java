/*
 * Switches at once. With duration -1 the computed progress is negative, so it is forced to 1 and
 * Transition.draw advances on the first frame.
 */
package rennetec.ads.network;

import android.graphics.Canvas;
import android.graphics.Paint;

public class NoTransition extends Transition {
	public NoTransition(AdBannerView root) {
		super(root);
		this.duration = -1;
	}

	@Override
	protected void drawTransition(Canvas canvas, Paint paint) {
		progress = 1;
		currentItem.draw(canvas, paint);
		owner.postInvalidate();
	}
}
