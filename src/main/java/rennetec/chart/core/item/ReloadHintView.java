/*
 * Draws the pull-to-reload hint above a page's content while its owner is loading: a black bar
 * with one centered line of text. If the network client is stopped the offline message shows in
 * orange. Otherwise, once the content has been pulled down more than 60% of the hint height, a
 * cyan release prompt shows; below that, a white drag-down prompt. Nothing is drawn while the
 * owner is not loading.
 */
package rennetec.chart.core.item;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import rennetec.chart.core.GameEngine;
import rennetec.commons.StringIds;
import rennetec.network.NetworkClient;

public class ReloadHintView extends SceneNode {
	
	protected PageView owner;
	
	public ReloadHintView(PageView owner) {
		this.owner= owner;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (owner.loading) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.BLACK);
			canvas.drawRect(drawBounds, paint);
			paint.setTextAlign(Paint.Align.CENTER);
			// Text size tracks the bar width, for example 36 px on a bar 600 px wide.
			paint.setTextSize(0.06f*drawBounds.width());
			
			// Vertical text baseline: bottom minus half the content's pull offset minus a quarter
			// of the text size, for example 200 - 80*0.5 - 0.25*30 = 152.5.
			float tx= drawBounds.bottom - owner.pageLayer.getContent().getLocalBounds().top*0.5f - 0.25f*paint.getTextSize();
			
			if (NetworkClient.instance.isStopped()) {
				paint.setColor(0xFFFF9900);
				canvas.drawText(GameEngine.instance.activity.getString(StringIds.offline_mode), drawBounds.centerX(), tx, paint);
			}
			else if (owner.pageLayer.getContent().getLocalBounds().top > localBounds.height()*0.6f) {
				paint.setColor(Color.CYAN);
				canvas.drawText(GameEngine.instance.activity.getString(StringIds.reload_release), drawBounds.centerX(), tx, paint);
			}
			else {
				paint.setColor(Color.WHITE);
				canvas.drawText(GameEngine.instance.activity.getString(StringIds.reload_drag_down), drawBounds.centerX(), tx, paint);
			}
		}
	}

}
