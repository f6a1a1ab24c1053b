package app.screen.back;

import app.core.screen.BaseScreen;

/**
 * What a screen does on back; false passes the press on.
 */
public interface BackPressCallback extends BaseScreen.ActionRunnable {
    @Override
    boolean run();
}
