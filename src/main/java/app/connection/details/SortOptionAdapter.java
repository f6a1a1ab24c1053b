package app.connection.details;

import de.talnolor.ui.view.ConnectionSortOptionsLayout;

/**
 * Keeps the overview screen for sort option callbacks.
 */
public class SortOptionAdapter implements ConnectionSortOptionsLayout.SortOption.SortListener {
    public final ConnectionOverviewScreen screen;

    public SortOptionAdapter(ConnectionOverviewScreen screen) {
        this.screen = screen;
    }
}
