/*
 * On a touch, builds an ACTION_SEND text intent with title as the subject and text as the body,
 * and starts it through GameEngine's activity. Both fields default to null.
 */
package rennetec.inflater;

import android.content.Intent;

import rennetec.chart.core.GameEngine;
import rennetec.chart.core.TouchEvent;
import rennetec.chart.core.item.SceneNode;
import rennetec.ui.listener.TouchCallback;

/**
 * Offers title and text to the apps that share text.
 */
class ShareAction extends TouchCallback {
    protected String title;
    protected String text;

    @Override
    public void handleTouch(SceneNode parent, TouchEvent event) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, title);
        i.putExtra(Intent.EXTRA_TEXT, text);
        // createChooser makes the system ask which app to use, with title as the chooser's
        // heading.
        GameEngine.instance.activity.startActivity(Intent.createChooser(i, title));
    }
}
