package app.ralnevik.ui;

import android.view.View;

import app.core.features.takemethere.edit.MenuHost;
import app.core.features.takemethere.edit.TakeMeThereDeleteAction;

/**
 * The TextDeleteClickListener performs a delete operation
 * if possible.
 */
public final class TextDeleteClickListener implements View.OnClickListener {
    public final TextItemEditFragment screen;

    /**
     * converts the constructor args into attributes.
     *
     * @param screen provides the context for a new delete action.
     */
    public TextDeleteClickListener(final TextItemEditFragment screen) {
        this.screen = screen;
    }

    /**
     * delegates the user interaction to the presenter object.
     */
    @Override
    public void onClick(View view) {
        MenuHost presenter = screen.presenter;
        // With a null originalName the click does nothing. Otherwise the delete action only goes
        // to the confirmation prompt and is not run here.
        if (presenter.model.originalName != null) {
            presenter.askConfirmDelete(new TakeMeThereDeleteAction(presenter));
        }
    }
}
