package app.input.location;

import android.content.Context;

import app.picker.location.MapLocationPicker;
import app.request.connection.ConnectionProduct;
import app.search.support.ConnectionRequestHolder;
import app.search.support.SearchTriggerCallback;

import de.talnolor.data.Location;

/**
 * The origin (field 100), destination (field 200) and vias (field 300 on) of a request form. A location set here goes
 * into the held request, and the trigger may then start the search.
 */
public class LocationInput implements MapLocationPicker {
    public static final int FIELD_START = 100;
    public static final int FIELD_TARGET = 200;
    /** The first via; the via at index i is field FIELD_VIA + i. */
    public static final int FIELD_VIA = 300;

    public final Context context;
    public final ConnectionRequestHolder<ConnectionProduct> requestHolder;
    public final SearchTriggerCallback triggerCallback;
    /** The field a picked location goes to. */
    public Integer selectedField = FIELD_START;

    public LocationInput(Context context, ConnectionRequestHolder<ConnectionProduct> requestHolder, SearchTriggerCallback triggerCallback) {
        this.context = context;
        this.requestHolder = requestHolder;
        this.triggerCallback = triggerCallback;
    }

    public void setLocation(Location location, int field) {
        ConnectionProduct request = requestHolder.getRequest();
        if (field >= FIELD_VIA) {
            request.setVia(field - FIELD_VIA, location);
        } else if (field == FIELD_TARGET) {
            request.target = location;
        } else {
            request.start = location;
        }
        requestHolder.setRequest(request);
        if (location != null) {
            triggerCallback.onTrigger(SearchTriggerCallback.TriggerType.LAST_LOCATION);
        }
    }

    /** A location found or picked for a field goes into it. */
    public void onLocationResult(Location location, int field) {
        setLocation(location, field);
    }

    /** A location picked in a list or on the map goes into the field it was picked for. */
    @Override
    public void onLocationSelected(Location location, int requestCode) {
        setLocation(location, requestCode);
    }
}
