package de.talnolor.ui.planner.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.connection.details.ConnectionOverviewScreen;
import app.core.screen.BaseScreen;
import app.model2.Connection;
import app.model2.FavoriteConnections;
import app.model2.NotificationDetails;
import app.model2.RouteSet;
import app.model2.Stop2;
import app.model2.TripSegment;
import app.request.connection.BaseConnectionRequestService;

import de.talnolor.common.R;

/**
 * The details of one connection: a summary line, then each leg with its line, its departure and
 * arrival stop and time, and the stops it passes on the way.
 */
public class ConnectionDetailsScreen extends BaseScreen {
    public static final int REQUEST_CODE = 4712;
    public static final int DEFAULT_REQUEST_CODE = 0;

    public Connection connection;
    public FavoriteConnections connectionSet;
    public BaseConnectionRequestService requestService;
    public NotificationDetails notificationDetails;
    public boolean showDetails;
    public boolean standalone;
    public boolean fromNavigation;
    public View rootView;
    public LinearLayout connectionList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(de.talnolor.android.R.layout.planner_connection_details, container, false);
        connectionList = rootView.findViewById(R.id.planner_leg_list);
        setTitle(R.string.haf_title_conn_details);
        updateHeader();
        updateConnectionList();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        connectionList = null;
    }

    /** The summary: departure and arrival time of the whole connection and its changes. */
    public void updateHeader() {
        if (rootView == null || connection == null) {
            return;
        }
        TextView summary = rootView.findViewById(R.id.planner_details_summary);
        summary.setText(getString(R.string.haf_planner_connection_times,
                ConnectionOverviewScreen.formatHourMinute(connection.getDeparture().getDepartureHourMinute()),
                ConnectionOverviewScreen.formatHourMinute(connection.getArrival().getArrivalHourMinute()))
                + "  " + getResources().getQuantityString(R.plurals.haf_planner_changes, connection.getChangeCount(), connection.getChangeCount()));
    }

    /** One block per leg; a leg that carries its stops lists the ones between its ends. */
    public void updateConnectionList() {
        if (connectionList == null || connection == null) {
            return;
        }
        connectionList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < connection.getSectionCount(); i++) {
            TripSegment leg = connection.getSection(i);
            View item = inflater.inflate(de.talnolor.android.R.layout.planner_leg_item, connectionList, false);
            ((TextView) item.findViewById(R.id.planner_leg_name)).setText(leg.getName());
            ((TextView) item.findViewById(R.id.planner_leg_departure)).setText(stopText(leg.getDeparture(), true));
            ((TextView) item.findViewById(R.id.planner_leg_arrival)).setText(stopText(leg.getArrival(), false));
            LinearLayout stops = item.findViewById(R.id.planner_leg_stops);
            if (leg instanceof RouteSet) {
                RouteSet route = (RouteSet) leg;
                // The first and last stop are the leg's departure and arrival, shown above.
                for (int s = 1; s < route.getCount() - 1; s++) {
                    TextView stop = new TextView(getContext());
                    stop.setText(stopText(route.getStop(s), false));
                    stops.addView(stop);
                }
            }
            connectionList.addView(item);
        }
    }

    public static String stopText(Stop2 stop, boolean departure) {
        int time = departure ? stop.getDepartureHourMinute() : stop.getArrivalHourMinute();
        return (time >= 0 ? ConnectionOverviewScreen.formatHourMinute(time) + " " : "") + stop.getLocation().getName();
    }

    /**
     * Collects what the details screen shows; several callers name the same parts differently.
     */
    public static class Builder {
        public final Connection connection;
        public BaseConnectionRequestService requestService;
        public BaseConnectionRequestService provider;
        public BaseConnectionRequestService options;
        public BaseConnectionRequestService connectionRequest;
        public FavoriteConnections favoriteConnections;
        public FavoriteConnections profile;
        public FavoriteConnections connectionResult;
        public NotificationDetails details;
        public NotificationDetails subscription;
        public boolean showDetails;
        public boolean standalone;
        public boolean fromNavigation;

        public Builder(Connection connection) {
            this.connection = connection;
        }

        public ConnectionDetailsScreen build() {
            ConnectionDetailsScreen screen = new ConnectionDetailsScreen();
            screen.connection = connection;
            screen.requestService = firstOf(requestService, provider, options, connectionRequest);
            screen.connectionSet = firstOf(favoriteConnections, profile, connectionResult);
            screen.notificationDetails = firstOf(details, subscription);
            screen.showDetails = showDetails;
            screen.standalone = standalone;
            screen.fromNavigation = fromNavigation;
            return screen;
        }

        @SafeVarargs
        public static <T> T firstOf(T... values) {
            for (T value : values) {
                if (value != null) {
                    return value;
                }
            }
            return null;
        }
    }
}
