package app.core.screen;

import app.base.HostContext;

/**
 * A screen whose content is a list.
 */
public class BaseListScreen extends BaseScreen {

    public BaseListScreen() {
    }

    public BaseListScreen(HostContext hostContext) {
        super(hostContext);
    }
}
