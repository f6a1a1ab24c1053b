/*
 * Applies a sort mode picked in the sort options layout to the overview screen: it marks the mode
 * as selected, sorts the loaded connections, records the choice and redraws.
 */
package app.connection.details;

import de.talnolor.data.request.connection.groups.ConnectionSortMode;
import de.talnolor.ui.view.ConnectionSortOptionsLayout;

public class SortOptionAdapter implements ConnectionSortOptionsLayout.SortOption.SortListener {
    public final ConnectionOverviewScreen screen;

    public SortOptionAdapter(ConnectionOverviewScreen screen) {
        this.screen = screen;
    }

    /** The shown connections take the picked order, which the next search of the overview keeps. */
    @Override
    public void onSortModeSelected(ConnectionSortMode mode) {
        if (screen.sortAdapter != null) {
            // indexOf gives -1 when mode is not in options, null included, so no option is then
            // marked.
            screen.sortAdapter.selected = screen.sortAdapter.options.indexOf(mode);
        }
        // A null mode skips only the sorting; tracking and refreshDisplay still run.
        if (screen.connections != null && mode != null) {
            screen.connections.setSortType(mode.getType());
        }
        ConnectionOverviewScreen.trackSortMode(screen);
        screen.refreshDisplay();
    }
}
