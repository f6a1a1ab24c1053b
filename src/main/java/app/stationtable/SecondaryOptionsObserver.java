/*
 * Keeps the flyout's line radio choice in step with a Boolean setting. True selects it, false or
 * null clears it, and the radio buttons are then refreshed.
 */
package app.stationtable;

import androidx.lifecycle.Observer;

import de.talnolor.location.LocationScreen;
import de.talnolor.location.stationtable.StationTableOverviewOptions;

import java.util.Objects;

public final class SecondaryOptionsObserver implements Observer {
    public final LocationScreen screen;

    public SecondaryOptionsObserver(LocationScreen screen) {
        this.screen = screen;
    }


    @Override
    public final void onChanged(Object object) {
        LocationScreen screen = this.screen;
        Boolean it = (Boolean) object;
        Objects.requireNonNull(screen);
        // A null value takes the else branch, the same as false.
        if (it != null && it.booleanValue()) {
            StationTableOverviewOptions stationTableOverviewOptions = screen.flyout;
            stationTableOverviewOptions.lineSelected = true;
            stationTableOverviewOptions.refreshRadioButtons();
        } else {
            StationTableOverviewOptions stationTableOverviewOptions2 = screen.flyout;
            stationTableOverviewOptions2.lineSelected = false;
            stationTableOverviewOptions2.refreshRadioButtons();
        }
    }
}
