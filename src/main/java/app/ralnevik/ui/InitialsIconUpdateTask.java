package app.ralnevik.ui;

import app.core.features.takemethere.edit.InitialsResultHandler;
import app.core.screen.BaseScreen;

////////////////////////////////////////////////////////////////////////////////
// action tasks
////////////////////////////////////////////////////////////////////////////////

/**
 * The InitialsIconUpdateTask passes the initials entered on the screen
 *   to the callback attached to the screen.
 */
public final class InitialsIconUpdateTask implements BaseScreen.ActionRunnable {
    public final InitialsEditFragment screen;

    /**
     * converts the constructor args into attributes.
     *
     * @param screen provides a reference to the callback
     */
    public InitialsIconUpdateTask(final InitialsEditFragment screen) {
        this.screen = screen;
    }

    /**
     * passes non-empty initials from the model to the callback.
     *
     * @return the constant {@code false}
     */
    @Override
    public boolean run() {
        // Each check guards the next one. A missing model, a missing callback or empty initials
        // leaves the callback's model untouched. The callback must be an InitialsResultHandler, or
        // the cast below fails.
        if (screen.model != null
                && screen.callback != null
                && screen.model.getInitials().length() > 0) {
            ((InitialsResultHandler) screen.callback).model.setInitials(screen.model.getInitials());
        }

        return false;
    }
}
