/*
 * Draws only the next item, under a white wash that fades from opaque to clear over 300 ms.
 */
package rennetec.ads.network;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class FadeTransition extends Transition {
	public FadeTransition(AdBannerView root) {
		super(root);
		duration = 300;
	}

	@Override
	protected void drawTransition(Canvas canvas, Paint paint) {
		nextItem.draw(canvas, paint);

		canvas.save();
		canvas.clipRect(0, 0, owner.getWidth(), owner.getHeight());
		canvas.drawColor(Color.argb((int) ((1 - progress) * 255), 255, 255, 255));
		canvas.restore();
	}
}
