package app.screens;

import android.os.Bundle;

import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.data.Location;

import app.locationsearch.LocationSearchScreen;

/**
 * A calendar event picked as a location: its place (as the calendar names it) goes back to the
 * location search that opened the list, and the list closes.
 */
public final class CalendarEventSelectedListener {
    public final CalendarEventsFragment fragment;

    public CalendarEventSelectedListener(CalendarEventsFragment fragment) {
        this.fragment = fragment;
    }

    public void onEventSelected(CalendarEventsFragment.CalendarEvent event) {
        if (fragment.locationResult != null) {
            Bundle bundle = new Bundle();
            bundle.putString(LocationSearchScreen.RESULT_LOCATION, new Location(event.location).getLocationAsString());
            Object payload = fragment.locationResult.payload;
            if (payload instanceof Integer) {
                bundle.putInt(LocationSearchScreen.RESULT_ID, (Integer) payload);
            } else if (payload != null) {
                bundle.putString(LocationSearchScreen.RESULT_ID, payload.toString());
            }
            FragmentResultManager.INSTANCE.setResult(fragment.locationResult.requestKey, bundle);
        }
        fragment.close();
    }
}
