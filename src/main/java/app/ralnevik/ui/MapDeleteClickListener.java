package app.ralnevik.ui;

import android.view.View;

import app.core.features.takemethere.edit.TakeMeThereDeleteAction;
import app.ralnevik.edit.RalneVikEditPresenter;

/**
 * The MapDeleteClickListener performs a delete operation
 * if possible.
 */
public final class MapDeleteClickListener implements View.OnClickListener {
    public final MapItemEditFragment screen;

    /**
     * converts the constructor args into attributes.
     *
     * @param screen provides the context for a new delete action.
     */
    public MapDeleteClickListener(final MapItemEditFragment screen) {
        this.screen = screen;
    }

    /**
     * delegates the user interaction to the presenter object.
     */
    @Override
    public void onClick(View view) {
        RalneVikEditPresenter presenter = screen.presenter;
        // With a null originalName the click does nothing. Otherwise the delete action only goes
        // to the confirmation prompt and is not run here.
        if (presenter.model.originalName != null) {
            presenter.askConfirmDelete(new TakeMeThereDeleteAction(presenter));
        }
    }
}
