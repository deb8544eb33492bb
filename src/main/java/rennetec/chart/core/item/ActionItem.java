/*
 * Scene node whose drawing step does nothing, so it renders no content.
 */
package rennetec.chart.core.item;

import android.graphics.Canvas;

public class ActionItem extends SceneNode{

	@Override
	public void onDraw(Canvas canvas) {

	}

}
