package app.ui.locationview;

import de.talnolor.ui.view.LocationView;

/**
 * Shows the current data of a location view; posted to the main thread.
 */
public class RefreshLocationViewTask implements Runnable {
    public final LocationView view;

    public RefreshLocationViewTask(LocationView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.refresh();
    }
}
