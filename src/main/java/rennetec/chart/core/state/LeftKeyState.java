/*
 * Keeps the owning PageStateMachine in a final field and adds nothing else to PageState.
 */
package rennetec.chart.core.state;

class LeftKeyState extends PageState {

    final PageStateMachine machine;

    /**
     * Built during the machine's constructor; the machine's field for this state is still null
     * here.
     */
    LeftKeyState(PageStateMachine machine) {

        this.machine = machine;

    }

}
