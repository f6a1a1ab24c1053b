package app.ralnevik.ui;

import app.ralnevik.edit.RalneVikEditPresenter;
import app.core.screen.BaseScreen;

/**
 * SelectionRefreshTask is a refresh task to perform {@link RalneVikEditPresenter#close()} operation
 * as the result of a screen action.
 */
public final class SelectionRefreshTask implements BaseScreen.ActionRunnable {
    public final RalneVikEditPresenter presenter;

    /**
     * converts the constructor args into attributes.
     *
     * @param presenter is called on {@link #run()}
     */
    public SelectionRefreshTask(final RalneVikEditPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * triggers the {@link RalneVikEditPresenter#close()} operation, after a
     * confirmation if the model has been modified.
     *
     * @return always true
     */
    @Override
    public boolean run() {
        // This follows the same rule as the text screen. A modified model routes close through the
        // cancel confirmation, and an unmodified one closes immediately. The task always reports
        // true.
        if (presenter.model.modified) {
            presenter.askConfirmCancel(presenter::close);
        } else {
            presenter.close();
        }

        return true;
    }
}
