package rennetec.chart.core.state;

class ThirdPageState extends PageState {

    final PageStateMachine machine;

    /**
     * Built during the machine's constructor; the machine's field for this state is still null
     * here.
     */
    ThirdPageState(PageStateMachine machine) {

        this.machine = machine;

    }

}
