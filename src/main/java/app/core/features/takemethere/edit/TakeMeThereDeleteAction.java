package app.core.features.takemethere.edit;

import app.ralnevik.edit.RalneVikEditPresenter;
import de.talnolor.data.ralnevik.RalneVikStore;

/**
 * Deletes the edited destination from the store (under the name it is stored by) and closes the
 * editor.
 */
public class TakeMeThereDeleteAction implements Runnable {
    public final RalneVikEditPresenter presenter;

    public TakeMeThereDeleteAction(RalneVikEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        RalneVikStore.getInstance().deleteItem(presenter.model.originalName);
        presenter.close();
    }
}
