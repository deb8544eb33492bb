/*
 * Touch callback that only dismisses its dialog, whatever view or event it receives.
 */
package rennetec.chart.core.item;

import rennetec.chart.core.TouchEvent;
import rennetec.ui.listener.TouchCallback;

class OkClickListener extends TouchCallback {
	
	final Dialog dialog;
	
	OkClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleTouch(SceneNode view, TouchEvent through) {
		dialog.dismiss();
	}

}
