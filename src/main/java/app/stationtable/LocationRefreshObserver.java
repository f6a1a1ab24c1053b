/*
 * Publishes the view model's single stationData object to board again whenever the holder's
 * location changes, as wired for the INFO tab.
 */
package app.stationtable;

import androidx.lifecycle.Observer;

import de.talnolor.data.Location;

/**
 * Publishes the station data again whenever the location changes.
 */
public class LocationRefreshObserver implements Observer<Location> {
    public final StationTableViewModel owner;

    public LocationRefreshObserver(StationTableViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(Location location) {
        // setValue notifies observers even when the same object is passed again.
        owner.board.setValue(owner.stationData);
    }
}
