package rennetec.chart.core.state;

class SixthPageState extends PageState {

    final PageStateMachine machine;

    /**
     * Built during the machine's constructor; the machine's field for this state is still null
     * here.
     */
    SixthPageState(PageStateMachine machine) {

        this.machine = machine;

    }

}
