package app.stationtable.info;

import android.content.Context;

import app.location.DetailedItem;
import app.model2.ConnectionView2;
import app.ui.connection.WellaLinHeader;

import de.talnolor.data.Location;

/**
 * The station data a station board shows above its tabs: the location (a type 99 placeholder
 * until the first result names the stop), the header built from the results, and whether the
 * info tab is offered.
 */
public class LocationInfoEntry extends DetailedItem {
    public ConnectionView2 boardData;
    public WellaLinHeader<?> header;
    public boolean showInfoTab;

    public LocationInfoEntry(Context context, Location location) {
        super(context, location);
    }
}
