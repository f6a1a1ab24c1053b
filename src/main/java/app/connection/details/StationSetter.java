package app.connection.details;

import app.picker.location.LocationListener;

import de.talnolor.data.Location;

/**
 * A stop picked on the planner's expanding map goes into the field that is selected (origin or
 * destination).
 */
public class StationSetter implements LocationListener {
    public final ConnectionRequestScreen2 screen;

    public StationSetter(ConnectionRequestScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public void onLocationSelected(Location location, int requestCode) {
        if (location != null && screen.actions != null) {
            screen.actions.locationInput.setLocation(location, screen.actions.locationInput.selectedField);
        }
    }
}
