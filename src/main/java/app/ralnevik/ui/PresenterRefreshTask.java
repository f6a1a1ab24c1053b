package app.ralnevik.ui;

import app.core.features.takemethere.edit.MenuHost;
import app.core.screen.BaseScreen;

/**
 * PresenterRefreshTask is a refresh task to perform {@link MenuHost#close()}
 * as the result of a screen action.
 */
public final class PresenterRefreshTask implements BaseScreen.ActionRunnable {
    public final MenuHost presenter;

    /**
     * converts the constructor args into attributes.
     *
     * @param presenter is called on {@link #run()}
     */
    public PresenterRefreshTask(final MenuHost presenter) {
        this.presenter = presenter;
    }

    /**
     * triggers the {@link MenuHost#close()} operation, after a confirmation
     * if the model has been modified.
     *
     * @return always true
     */
    @Override
    public boolean run() {
        // A modified model hands close to the cancel confirmation, so closing waits for the user
        // to confirm. An unmodified model closes at once.
        if (presenter.model.modified) {
            presenter.askConfirmCancel(presenter::close);
        } else {
            presenter.close();
        }

        return true;
    }
}
