package app.core.screen;

import app.base.HostContext;

/**
 * A modal screen that may show as a dialog above the screen below it: those that do say so with
 * setShowsDialog(true) (as the avatar dialogs do); the others, such as the station board form,
 * show as screens.
 */
public class BaseDialogScreen extends BaseScreen {

    public BaseDialogScreen() {
    }

    public BaseDialogScreen(HostContext hostContext) {
        this();
        setHostContext(hostContext);
    }

    @Override
    public boolean isModal() {
        return true;
    }
}
