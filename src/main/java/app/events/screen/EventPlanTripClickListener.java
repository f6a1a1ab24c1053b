/*
 * Starts a trip search to the shown event, from the current position to the event's location at
 * the event's times. It then opens a FilterDialog with that request.
 */
package app.events.screen;

import android.view.View;

import app.model2.Event;
import app.request.connection.ConnectionProduct;
import app.main.ui.dialog.FilterDialog;
import app.ui.util.AppUiKt;
import de.talnolor.data.Location;
import de.talnolor.tracking.Webbug;

import java.util.Objects;

public final class EventPlanTripClickListener implements View.OnClickListener {
    public final EventDetailsScreen fragment;

    public EventPlanTripClickListener(EventDetailsScreen fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        EventDetailsScreen fragment = this.fragment;
        Objects.requireNonNull(fragment);
        Webbug.trackEvent("events-plantrip-pressed");
        Location currentPositionLocation = AppUiKt.getCurrentPositionLocation(fragment.requireContext());
        Event event = fragment.event;
        Location location = event.getLocation();
        Event event2 = fragment.event;
        ConnectionProduct product = new ConnectionProduct(currentPositionLocation, location, event2.getTimes());
        // timeIsDeparture is set to false, so the request does not treat the event's times as a
        // departure time.
        product.timeIsDeparture = false;
        FilterDialog dialog = new FilterDialog();
        // The request is assigned before show, because the dialog is told to search on start with
        // it.
        dialog.request = product;
        dialog.searchOnStart = true;
        dialog.show(fragment.getScreenStack(), false);
    }
}
