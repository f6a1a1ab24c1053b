package app.ralnevik.ui;

import android.view.View;

import de.talnolor.common.R;

import app.ralnevik.edit.RalneVikEditPresenter;
import app.core.util.ExecutorHolder;
import app.core.util.LocationFetchTask;

/**
 * CurrentPositionClickListener is an internal implementation to run
 *   the current position fetch operation from the presenter.
 */
public final class CurrentPositionClickListener implements View.OnClickListener {
    public final MapItemEditFragment screen;

    /**
     * converts the constructor args into attributes.
     *
     * @param screen allows the presenter to handle user interface elements.
     */
    public CurrentPositionClickListener(final MapItemEditFragment screen) {
        this.screen = screen;
    }

    /**
     * fetches the current position if the location permission is granted,
     * otherwise shows the location permission snackbar.
     */
    @Override
    public void onClick(View _ignoredView) {
        final RalneVikEditPresenter presenter = screen.presenter;
        final RalneVikEditPresenter.LocationSearchCallback callback =
                presenter.new LocationSearchCallback();

        // The permission is read through iconPicker. If it is granted, the position fetch runs on
        // ExecutorHolder.executor and reports to the LocationSearchCallback. Otherwise only the
        // permission snackbar is shown.
        if (presenter.iconPicker.hasPermission()) {
            ExecutorHolder.executor.execute(
                    new LocationFetchTask(presenter.fragment.getHost(), null, null, callback::onLocationSelected, 0));
        } else {
            presenter.showUndoSnackbar(
                    R.string.haf_permission_location_snackbar,
                    R.string.haf_permission_location_snackbar_action);
        }
    }
}
