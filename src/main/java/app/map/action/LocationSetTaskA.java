/*
 * Runnable that passes a stored location to the selection listener's far selection, so the call
 * can be deferred or posted to another thread.
 */
package app.map.action;

import de.talnolor.data.Location;
import de.talnolor.map.viewmodel.MapViewModel;

public final class LocationSetTaskA implements Runnable {

    public final MapViewModel.SelectionListener listener;
    public final Location location;

    @Override
    public final void run() {
        listener.selectFar(location);
    }

    public LocationSetTaskA(MapViewModel.SelectionListener  viewModel, Location location) {

        this.listener = viewModel;
        this.location = location;
    }
}
