/*
 * Holds its PageStateMachine in a final field; all other behaviour is whatever PageState provides.
 */
package rennetec.chart.core.state;

class EscapeKeyState extends PageState {

    final PageStateMachine machine;

    /**
     * Built during the machine's constructor; the machine's field for this state is still null
     * here.
     */
    EscapeKeyState(PageStateMachine machine) {

        this.machine = machine;

    }

}
