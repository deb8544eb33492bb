/*
 * Maps key codes to page states; registering a duplicate key replaces the earlier state.
 */
package rennetec.chart.core.state;

import java.util.HashMap;

public class StateRegistry {

    protected HashMap<Integer, PageState> states = new HashMap<Integer, PageState>();

    public void register(PageState state) {

        states.put(state.key, state);

    }

}
