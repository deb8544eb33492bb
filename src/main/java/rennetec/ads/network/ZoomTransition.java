/*
 * Draws the next item, then the current one scaled about its centre by 3p²+1, from 1x up to 4x;
 * progress 0.5 gives 1.75x.
 */
package rennetec.ads.network;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class ZoomTransition extends Transition {
	public ZoomTransition(AdBannerView root) {
		super(root);
	}

	@Override
	protected void drawTransition(Canvas canvas, Paint paint) {
		nextItem.draw(canvas, paint);

		Matrix matrix = new Matrix();
		float scale = progress * progress * 3 + 1;
		matrix.postScale(scale, scale, currentItem.width * 0.5F,
				currentItem.height * 0.5F);

		currentItem.matrix = matrix;
		currentItem.draw(canvas, paint);

		if (progress >= 1) {
			currentItem.matrix = null;
			nextItem.matrix = null;
		}
	}
}
