package app.ralnevik.ui;

import android.view.View;

/**
 * the MapSaveClickListener saves the item in the {@link MapItemEditFragment}.
 */
public final class MapSaveClickListener implements View.OnClickListener {
    public final MapItemEditFragment screen;

    /**
     * converts the constructor args into attributes.
     *
     * @param screen provides the presenter that saves the item
     */
    public MapSaveClickListener(final MapItemEditFragment screen) {
        this.screen = screen;
    }

    /**
     * calls the save operation on the presenter
     */
    @Override
    public void onClick(View view) {
        // Saving goes through saveSafely on this map screen's presenter. The clicked view is
        // ignored.
        screen.presenter.saveSafely();
    }
}
