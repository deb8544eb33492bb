/*
 * Stores its PageStateMachine in a final field and defines no behaviour beyond that of PageState.
 */
package rennetec.chart.core.state;

class RightKeyState extends PageState {

    final PageStateMachine machine;

    /**
     * Built during the machine's constructor; the machine's field for this state is still null
     * here.
     */
    RightKeyState(PageStateMachine machine) {

        this.machine = machine;

    }

}
