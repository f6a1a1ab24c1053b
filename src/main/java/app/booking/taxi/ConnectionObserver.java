/*
 * Fills the taxi form each time the view model's external link changes. Without a connection, only
 * the start field is set, from the start location of the request parameters. With a connection, it
 * picks the tariff's section or else the whole connection, then writes start, destination,
 * duration and distance. It then swaps the map overlay for the new connection and presets the
 * departure date in the fragment's input controller if none is set yet.
 */
package app.booking.taxi;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import de.talnolor.common.R;
import de.talnolor.data.ExternalLink;
import de.talnolor.data.Location;
import de.talnolor.map.viewmodel.MapViewModel;

import app.model2.Connection;
import app.model2.JourneyTime;
import app.search.support.ConnectionPart;
import app.request.connection.ConnectionProduct;
import app.input.InputController;
import base.app.mapview.handle.MapDataHandle;
import app.map.model.FocusMode;
import app.tariff.TariffBuilder;
import app.ui.util.AppUiKt;

public final class ConnectionObserver<T> implements Observer<ExternalLink> {
    /**
     * Start and destination may be null when the layout lacks them; each write checks first.
     */
    public final TextView start;
    public final TextView destination;
    public final View rootView;
    public final TaxiBookingFragment fragment;

    public ConnectionObserver(TextView textView, TextView textView2, View view, TaxiBookingFragment taxiBookingFragment) {
        this.start = textView;
        this.destination = textView2;
        this.rootView = view;
        this.fragment = taxiBookingFragment;
    }

    @Override
    public final void onChanged(ExternalLink externalLink) {
        ExternalLink externalLink2 = externalLink;
        Connection connection = externalLink2.getConnection();
        if (connection == null) {
            TextView textView = this.start;
            if (textView != null) {
                // getValue() is used without a null check, so the request parameters must already
                // hold a value when a link without a connection arrives.
                ConnectionProduct value = this.fragment.getTaxiViewModel().getConReqParams().getValue();
                textView.setText(value.start != null ? value.start.getName() : null);
            }
        } else {
            TariffBuilder.TariffFare tariffDefinition = externalLink2.getTariffDefinition();
            // Only a non-null, non-negative section index is kept. For example, 2 selects part 2,
            // while -1 or a missing tariff gives null.
            Number connectionSection = tariffDefinition != null && tariffDefinition.connectionSection != null && tariffDefinition.connectionSection.intValue() >= 0 ? tariffDefinition.connectionSection : null;
            // Fall back to the whole connection when no valid section is given
            ConnectionPart part = connectionSection != null ? connection.getPart(connectionSection.intValue()) : null;
            if (part == null) {
                part = connection;
            }
            TextView textView2 = this.start;
            if (textView2 != null) {
                Location location = part.getDepartureStop().getLocation();
                textView2.setText(location != null ? location.getName() : null);
            }
            TextView textView3 = this.destination;
            if (textView3 != null) {
                Location location = part.getArrivalStop().getLocation();
                textView3.setText(location != null ? location.getName() : null);
            }
            // Duration and distance views are looked up from the root on each change and skipped
            // if absent.
            TextView duration = (TextView) this.rootView.findViewById(R.id.text_connection_duration);
            String formatMinutesShort = AppUiKt.formatShortTimeDuration(fragment.requireContext(), part.getDuration());
            TextView textView5 = duration;
            if (textView5 != null) {
                textView5.setText(formatMinutesShort);
            }
            TextView distance = (TextView) this.rootView.findViewById(R.id.text_connection_distance);
            String formatDistance = AppUiKt.formatDistance(fragment.requireContext(), part.getDistance());
            TextView textView6 = distance;
            if (textView6 != null) {
                textView6.setText(formatDistance);
            }
            MapViewModel mapViewModel = fragment.mapViewModel;
            if (mapViewModel != null) {
                MapDataHandle focusState = fragment.mapFocusHandle;
                if (focusState != null) {
                    // The old overlay is removed before the new one is added, so the previous
                    // connection does not stay drawn next to the new one.
                    focusState.remove();
                }
                FocusMode focusMode = FocusMode.ZOOM_FUNCTION;
                MapDataCallback focusCallback = new MapDataCallback(fragment, connection, part);
                // The returned handle is stored so the next change and the fragment's
                // onContentCleared can remove this overlay.
                fragment.mapFocusHandle = mapViewModel.addConnection(connection, focusMode, focusCallback);
            }
            // Preset the departure time, but not earlier than five minutes from now
            JourneyTime minTime = new JourneyTime();
            minTime.addMinutes(5);
            // The departure combines the connection's day count with the chosen part's departure
            // minutes.
            JourneyTime departureTime = new JourneyTime(connection.getDepartureDate().getDayCount(), part.getDepartureStop().getTimeMinutes());
            InputController controller = fragment.inputController;
            // A date already set in the controller is kept; only an empty one is preset.
            if ((controller != null ? controller.getDate() : null) == null) {
                InputController inputController = fragment.inputController;
                if (inputController != null) {
                    int minutes = departureTime.getMinutes();
                    // The later of the two wins. For example, if minTime gives 610 and the
                    // departure gives 600, minTime is used; with a departure of 620, the departure
                    // is used.
                    JourneyTime journeyTime = minutes >= minTime.getMinutes() ? departureTime : minTime;
                    inputController.setDate(journeyTime);
                }
            }
        }
    }
}
