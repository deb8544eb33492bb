/*
 * Looks up the owner's container view by id and, only when that view exists, posts an
 * AdContainerPost to the UI thread, which adds the ad view at the owner's stored width and height.
 */
package rennetec.ads;

import android.view.ViewGroup;

class AdContainerCheck implements Runnable {
    final AdContainer owner;

    AdContainerCheck(AdContainer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ViewGroup container = (ViewGroup) RennetecAds.instance.activity.findViewById(owner.containerId);
        if (container != null) {
            RennetecAds.instance.activity.runOnUiThread(new AdContainerPost(this));
        }
    }
}
