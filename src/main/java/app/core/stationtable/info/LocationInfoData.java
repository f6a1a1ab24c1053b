package app.core.stationtable.info;

import android.content.Context;

import app.stationtable.info.LocationInfoEntry;

import de.talnolor.data.Location;

/**
 * The station data of a board built for a location screen.
 */
public class LocationInfoData extends LocationInfoEntry {
    public LocationInfoData(Context context, Location location) {
        super(context, location);
    }
}
