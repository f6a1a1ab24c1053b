package app.ralnevik.ui;

import android.view.View;

/**
 * The MapLocationClickListener starts a location search operation from the screen
 * object.
 */
public final class MapLocationClickListener implements View.OnClickListener {
    public final MapItemEditFragment screen;

    /**
     * converts the constructor args into attributes.
     *
     * @param screen the screen whose presenter opens the location search
     */
    public MapLocationClickListener(final MapItemEditFragment screen) {
        this.screen = screen;
    }

    /**
     * calls openLocationSearch on the presenter.
     */
    @Override
    public void onClick(View _ignoredView) {
        // This map screen is passed on, so the presenter opens the location search from it. The
        // clicked view is unused.
        screen.presenter.openLocationSearch(screen);
    }
}
