/*
 * Selection listener that forwards a chosen location to a LocationListener with one of two fixed
 * radii, a near one and a far one.
 */
package app.map.action;

import kotlin.jvm.internal.Intrinsics;
import de.talnolor.data.Location;
import de.talnolor.map.viewmodel.MapViewModel;

import app.picker.location.LocationListener;


public final class StationFocusSetter implements MapViewModel.SelectionListener {

    public final LocationListener stationSetter;
    public final int nearRadius;
    public final int farRadius;

    /**
     * Bit 2 of the mask replaces i with 100 and bit 4 replaces i2 with 200; the one-argument
     * constructor passes 6, so both defaults apply (near 100, far 200) and the zero arguments are
     * ignored.
     */
    public StationFocusSetter(LocationListener stationSetter, int i, int i2, int i3) {
        Intrinsics.checkNotNullParameter(stationSetter, "stationSetter");
        if ((i3 & 2) != 0) {
            i = 100;
        }
        if ((i3 & 4) != 0) {
            i2 = 200;
        }
        this.stationSetter = stationSetter;
        this.nearRadius = i;
        this.farRadius = i2;
    }

    @Override
    public void selectFar(Location location) {
        Intrinsics.checkNotNullParameter(location, "location");
        stationSetter.onLocationSelected(location, farRadius);
    }

    @Override
    public void selectNear(Location location) {
        Intrinsics.checkNotNullParameter(location, "location");
        stationSetter.onLocationSelected(location, nearRadius);
    }

    public StationFocusSetter(LocationListener stationSetter) {
        this(stationSetter, 0, 0, 6);
    }
}
