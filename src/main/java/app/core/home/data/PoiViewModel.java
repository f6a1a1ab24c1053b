package app.core.home.data;

import android.content.Context;

import app.location.StationListItem;
import de.talnolor.data.Location;

/**
 * A row of the nearby POI module: the location with its icon, description and distance; it can be tapped.
 */
public class PoiViewModel extends StationListItem {

    public PoiViewModel(Context context, Location location) {
        super(context, location);
    }

    @Override
    public boolean isClickable() {
        return true;
    }
}
