/*
 * Holds the owning PageStateMachine in a final field and adds no behaviour of its own to
 * PageState.
 */
package rennetec.chart.core.state;

class UpKeyState extends PageState {

    final PageStateMachine machine;

    /**
     * Built during the machine's constructor; the machine's field for this state is still null
     * here.
     */
    UpKeyState(PageStateMachine machine) {

        this.machine = machine;

    }

}
