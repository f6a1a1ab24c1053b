/*
 * Shows a popup menu anchored to the clicked view for a history or favourite location. Its entries
 * use the location as the start or the destination of a connection request, paired with the
 * current position, or open its departures and arrivals.
 */
package app.search.select;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import de.talnolor.android.R;
import de.talnolor.data.Location;

import app.base.HostContext;
import app.model2.JourneyTime;
import app.request.connection.ConnectionProduct;
import app.core.model.request.stationboard.StationBoardContext;
import app.ui.util.AppUiKt;

/**
 * Displays a menu for a selected location offering the option to build a request with the location or
 * open the station table for the location.
 */
public class LocationMenuListener extends LocationClickListener {

    public LocationMenuListener(HostContext navigator) {
        super(navigator);
    }

    @Override
    public void openLocation(View view, Location location) {
        PopupMenu popup = new PopupMenu(navigator.getContext(), view);
        popup.getMenuInflater().inflate(R.menu.haf_history_location_select_menu, popup.getMenu());

        // departures/arrivals are only offered for locations of type 1
        MenuItem item = popup.getMenu().findItem(de.talnolor.common.R.id.menu_show_departure_arrival);
        // The inflated menu may not contain this entry, so it is only hidden when it is found and
        // the location is not a station.
        if (item != null) {
            if (location.getType() != Location.TYP_STATION) {
                item.setVisible(false);
            }
        }
        popup.setOnMenuItemClickListener(menuItem -> {
            int itemId = menuItem.getItemId();
            // The current position and a new JourneyTime are created on every menu click before
            // the item id is checked, including for the departures entry, which does not use the
            // position.
            Location currentLocation = AppUiKt.getCurrentPositionLocation(navigator.getContext());
            JourneyTime time = new JourneyTime();
            if (itemId == de.talnolor.common.R.id.menu_take_location_as_start) {
                AppUiKt.applyDefaultOptions(navigator.getViewNavigation(), new ConnectionProduct(location, currentLocation, time));
            } else if (itemId == de.talnolor.common.R.id.menu_take_location_as_destination) {
                AppUiKt.applyDefaultOptions(navigator.getViewNavigation(), new ConnectionProduct(currentLocation, location, time));
            } else if (itemId == de.talnolor.common.R.id.menu_show_departure_arrival) {
                AppUiKt.openLocationSearchScreen(navigator.getHost(), navigator.getViewNavigation(), navigator.getConfig(), new StationBoardContext(
                        location, time, true
                ));
            } else {
                // Unknown ids return false so the click is not consumed; the three handled ids
                // return true.
                return false;
            }
            return true;
        });
        popup.show();
    }
}
