/*
 * Stores its owning PageStateMachine in a final field and defines no behaviour of its own beyond
 * PageState.
 */
package rennetec.chart.core.state;

class EnterKeyState extends PageState {

    final PageStateMachine machine;

    /**
     * Receives the machine before the machine's constructor body has run, so the machine's fields
     * may still be null.
     */
    EnterKeyState(PageStateMachine machine) {

        this.machine = machine;

    }

}
