/*
 * Touch callback for dialog rows: when the touched view carries an Item, it makes that item
 * current in the owning Arc and dispatches it, then dismisses the dialog in every case.
 */
package rennetec.chart.core.item;

import rennetec.chart.core.TouchEvent;
import rennetec.ui.listener.TouchCallback;

class ItemClickListener extends TouchCallback {
	
	final Dialog dialog;
	
	ItemClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleTouch(SceneNode view, TouchEvent through) {
		if(view.userData!=null && (view.userData instanceof Item)) {
			Item target = ((Item)view.userData);
			dialog.owner.selectItem(target);
			dialog.owner.dispatchEvent(target.view,target.data);
		}
		dialog.dismiss();
	}

}
