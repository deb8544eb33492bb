/*
 * A tappable view holding a checked flag. A tap either lets its selection group select it
 * exclusively or flips the flag itself, then runs the base tap handling and reports the resulting
 * state to the toggle listener.
 */
package rennetec.chart.core.item;

import rennetec.chart.core.TouchEvent;
import rennetec.ui.listener.ViewCallback;

public class ToggleNode extends BaseView {

    protected SelectionGroup controller;
    protected boolean on;
    protected ViewCallback toggleListener;

    @Override
    public void onTap(TouchEvent touchEvent) {
        if (controller != null) controller.selectExclusive(this);
        else on = !on;
        super.onTap(touchEvent);
        if (toggleListener != null) toggleListener.handle(this, on);
    }

    public void setChecked(boolean on) {
        this.on = on;
    }

    public boolean isChecked() {
        return on;
    }

}
