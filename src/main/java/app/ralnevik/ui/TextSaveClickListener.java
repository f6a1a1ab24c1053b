package app.ralnevik.ui;

import android.view.View;

/**
 * The TextSaveClickListener saves the item in the {@link TextItemEditFragment}
 */
public final class TextSaveClickListener implements View.OnClickListener {
    public final TextItemEditFragment screen;

    /**
     * converts the constructor args into attributes.
     *
     * @param screen provides the presenter that saves the item.
     */
    public TextSaveClickListener(final TextItemEditFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View _ignoredView) {
        // Saving always goes through saveSafely on this screen's presenter. The clicked view plays
        // no part.
        screen.presenter.saveSafely();
    }
}
