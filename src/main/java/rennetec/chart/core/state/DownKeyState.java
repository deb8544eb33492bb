/*
 * Keeps its PageStateMachine in a final field and adds no behaviour beyond what PageState gives
 * it.
 */
package rennetec.chart.core.state;

class DownKeyState extends PageState {

    final PageStateMachine machine;

    /**
     * Built during the machine's constructor; the machine's field for this state is still null
     * here.
     */
    DownKeyState(PageStateMachine machine) {

        this.machine = machine;

    }

}
