package rennetec.chart.core.state;

import rennetec.chart.core.item.SceneNode;

public class PageStateMachine extends StateRegistry {

    /**
     * Static, so every machine instance shares one current page.
     */
    public static SceneNode currentPage;

    /**
     * Created in a field initializer, which runs before the constructor body below.
     */
    public PageState firstState = new FirstPageState(this);
    public PageState secondState;
    public PageState thirdState;
    public PageState fourthState;
    public PageState fifthState;
    public PageState sixthState;

    public PageStateMachine() {

        // Keys are Android key codes: enter, escape, d-pad left, right, up, down
        firstState.key = 66;
        // Each key has to be set before register, because register reads it only once.
        register(firstState);
        secondState = new SecondPageState(this);
        secondState.key = 111;
        register(secondState);
        thirdState = new ThirdPageState(this);
        thirdState.key = 21;
        register(thirdState);
        fourthState = new FourthPageState(this);
        fourthState.key = 22;
        register(fourthState);
        fifthState = new FifthPageState(this);
        fifthState.key = 19;
        register(fifthState);
        sixthState = new SixthPageState(this);
        sixthState.key = 20;
        register(sixthState);

    }

    /**
     * Unlocks the previous page only when it differs from the new one. Page must not be null,
     * because activate dereferences it.
     */
    public void switchTo(SceneNode page) {

        if (currentPage != null) {

            if (!currentPage.equals(page)) currentPage.unlockLayout();

        }

        activate(page);

    }

    public void activate(SceneNode page) {

        page.lockLayout();

        currentPage = page;

        // With no scene, only currentPage changes.
        if (page.getScene() != null) page.getScene().getTouchController().setFocusedTarget(page);

    }

}
