package app.ralnevik.ui;

import android.view.View;

////////////////////////////////////////////////////////////////////////////////
// click listeners
////////////////////////////////////////////////////////////////////////////////

/**
 * The LocationEditClickListener starts a location search operation from the screen
 * object.
 */
public final class LocationEditClickListener implements View.OnClickListener {
    public final TextItemEditFragment screen;

    /**
     * converts the constructor args into attributes.
     *
     * @param screen the screen whose presenter opens the location search
     */
    public LocationEditClickListener(final TextItemEditFragment screen) {
        this.screen = screen;
    }

    /**
     * calls openLocationSearch on the presenter.
     */
    @Override
    public void onClick(View _ignoredView) {
        // This screen itself is passed on, so the presenter opens the location search from this
        // fragment. The clicked view is not used.
        screen.presenter.openLocationSearch(screen);
    }
}
