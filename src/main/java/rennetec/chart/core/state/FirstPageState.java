package rennetec.chart.core.state;

class FirstPageState extends PageState {

    final PageStateMachine machine;

    /**
     * Receives the machine before the machine's constructor body has run, so the machine's fields
     * may still be null.
     */
    FirstPageState(PageStateMachine machine) {

        this.machine = machine;

    }

}
