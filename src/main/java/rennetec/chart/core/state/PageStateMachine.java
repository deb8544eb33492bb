/*
 * Builds six key states, tags each with an Android key code and registers it under that code. It
 * also tracks which scene node is the current page. switchTo unlocks the previous page's layout
 * when the new page differs, then calls activate. activate locks the new page's layout and stores
 * it in the static currentPage, which all instances share. It also gives the page touch focus when
 * the page belongs to a scene.
 */
package rennetec.chart.core.state;

import android.view.KeyEvent;

import rennetec.chart.core.item.SceneNode;

public class PageStateMachine extends StateRegistry {

    public static SceneNode currentPage;

    /**
     * Field initializers run before the constructor body, so enterState already exists when the
     * constructor sets its key.
     */
    public PageState enterState = new EnterKeyState(this);
    public PageState escapeState;
    public PageState leftState;
    public PageState rightState;
    public PageState upState;
    public PageState downState;

    public PageStateMachine() {

        // Each key must be set before register, which reads key as the map key.
        enterState.key = KeyEvent.KEYCODE_ENTER;
        register(enterState);
        escapeState = new EscapeKeyState(this);
        escapeState.key = KeyEvent.KEYCODE_ESCAPE;
        register(escapeState);
        leftState = new LeftKeyState(this);
        leftState.key = KeyEvent.KEYCODE_DPAD_LEFT;
        register(leftState);
        rightState = new RightKeyState(this);
        rightState.key = KeyEvent.KEYCODE_DPAD_RIGHT;
        register(rightState);
        upState = new UpKeyState(this);
        upState.key = KeyEvent.KEYCODE_DPAD_UP;
        register(upState);
        downState = new DownKeyState(this);
        downState.key = KeyEvent.KEYCODE_DPAD_DOWN;
        register(downState);

    }

    public void switchTo(SceneNode page) {

        if (currentPage != null) {

            // Switching to the same page keeps its layout locked, and activate still runs on it.
            if (!currentPage.equals(page)) currentPage.unlockLayout();

        }

        activate(page);

    }

    public void activate(SceneNode page) {

        // page must be non-null here, because lockLayout is called on it directly.
        page.lockLayout();

        currentPage = page;

        if (page.getScene() != null) page.getScene().getTouchController().setFocusedTarget(page);

    }

}
