/*
 * Moves the connection pager one item forward, passing the last index to findPosition, and stays
 * on the last item when it is already there.
 */
package app.connection.details;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class IncrementPositionRunnable implements Runnable {
    public final ConnectionDetailsScreen.ConnectionSearchListener screen;

    public IncrementPositionRunnable(ConnectionDetailsScreen.ConnectionSearchListener connectionSearchListener) {
        this.screen = connectionSearchListener;
    }

    @Override
    public final void run() {
        ConnectionDetailsScreen.ConnectionSearchListener listener = this.screen;
        int position = listener.findPosition(listener.screen.connectionPager.getItemCount() - 1);
        // With 5 items the last index is 4: position 2 scrolls to 3, and position 4 stays at 4.
        listener.scrollTo(position < listener.screen.connectionPager.getItemCount() - 1 ? position + 1 : position);
    }
}
