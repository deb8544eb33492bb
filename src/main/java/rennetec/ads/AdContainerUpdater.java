/*
 * Replaces whatever a container holds with a LoadingView sized to the container's current
 * dimensions. It does nothing when the container id no longer finds a view.
 */
package rennetec.ads;

import android.view.ViewGroup;

import rennetec.ads.placeholder.LoadingView;

class AdContainerUpdater implements Runnable {
    private final AdContainer owner;

    AdContainerUpdater(AdContainer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ViewGroup container = (ViewGroup) RennetecAds.instance.activity.findViewById(owner.containerId);
        if (container != null) {
            // getContainerSize returns the width at index 0 and the height at index 1.
            int[] dims = RennetecAds.getContainerSize(container);
            int w = dims[0];
            int h = dims[1];

            // Clearing first leaves the placeholder as the container's only child.
            container.removeAllViews();
            container.addView(new LoadingView(RennetecAds.instance.activity, w, h));
        }
    }
}
