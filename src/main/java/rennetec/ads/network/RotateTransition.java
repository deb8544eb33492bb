/*
 * Draws the next item, then the current one rotated about its bottom-left corner by up to 66
 * degrees and dropped by up to three times its height, uncovering the next item.
 */
package rennetec.ads.network;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class RotateTransition extends Transition {
	public RotateTransition(AdBannerView root) {
		super(root);
	}

	@Override
	protected void drawTransition(Canvas canvas, Paint paint) {
		nextItem.draw(canvas, paint);

		Matrix matrix = new Matrix();
		matrix.postRotate(progress * 66, 0, currentItem.height);
		matrix.postTranslate(0, progress * progress * 3 * currentItem.height);

		currentItem.matrix = matrix;
		currentItem.draw(canvas, paint);

		if (progress >= 1) {
			currentItem.matrix = null;
			nextItem.matrix = null;
		}
	}
}
