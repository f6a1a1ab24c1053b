/*
 * Moves the connection pager one item back: it asks the search listener for a position, passing 0,
 * and scrolls one step lower.
 */
package app.connection.details;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class DecrementPositionRunnable implements Runnable {
    public final ConnectionDetailsScreen.ConnectionSearchListener screen;

    public DecrementPositionRunnable(ConnectionDetailsScreen.ConnectionSearchListener connectionSearchListener) {
        this.screen = connectionSearchListener;
    }

    @Override
    public final void run() {
        ConnectionDetailsScreen.ConnectionSearchListener listener = this.screen;
        int position = listener.findPosition(0);
        // This is clamped at the first item: position 3 scrolls to 2, while 0 stays at 0.
        listener.scrollTo(position > 0 ? position - 1 : position);
    }
}
