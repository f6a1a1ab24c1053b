package app.core.screen;

import app.base.HostContext;

/**
 * A screen the navigation shows as a dialog above the screen below it.
 */
public class BaseDialogScreen extends BaseScreen {

    public BaseDialogScreen() {
        setShowsDialog(true);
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
