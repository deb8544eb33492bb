/*
 * Runs on the UI thread and finds the container again by the AdContainer's id. It then passes it
 * to addContainerView with the width and height stored on that AdContainer.
 */
package rennetec.ads;

import android.view.ViewGroup;

class AdContainerPost implements Runnable {
	private final AdContainerCheck owner;

	AdContainerPost(AdContainerCheck owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		ViewGroup container = (ViewGroup) RennetecAds.instance.activity
				.findViewById(owner.owner.containerId);

		RennetecAds.instance.addContainerView(container, owner.owner.width,
				owner.owner.height);
	}
}
