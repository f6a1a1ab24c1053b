package app.base.ui.adapter;

// The rows of the connection overview's list: one per connection of the shown result.

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.connection.details.ConnectionOverviewScreen;
import app.model2.Connection;
import app.model2.FavoriteConnections;
import app.ui.connection.BaseAdapter2;
import de.talnolor.common.R;
import de.talnolor.ui.view.ConnectionTravelInfoView;
import de.talnolor.ui.view.OverviewRealtimeView;

public class ConnectionListAdapter extends BaseAdapter2 {

    /** Told when a row is tapped. */
    public interface ItemListener {
        void onConnectionClicked(Connection connection);
    }

    public final Context context;
    public final ItemListener itemListener;
    /** The result the rows show. */
    public FavoriteConnections result;
    /** A connection set of the adapter's own (a group's), whose earlier/later flags the screen's buttons follow; null without one. */
    public FavoriteConnections connections;
    /** The rows belong to a push subscription's overview. */
    public boolean pushMode;

    public ConnectionListAdapter(Context context, FavoriteConnections result, boolean pushMode, ItemListener itemListener) {
        this.context = context;
        this.result = result;
        this.pushMode = pushMode;
        this.itemListener = itemListener;
    }

    /** The rows are built again from the result. */
    public void refresh() {
        notifyChanged();
    }

    @Override
    public int getItemCount() {
        return result != null ? result.size() : 0;
    }

    @Override
    public View getView(int index, ViewGroup parent) {
        return getRowView(result.getConnection(index), parent);
    }

    /** One row: departure and arrival time, the number of changes, the travel infos (duration, price) and realtime notes. */
    public View getRowView(Connection connection, ViewGroup parent) {
        View row = LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.planner_connection_item, parent, false);
        ((TextView) row.findViewById(R.id.planner_connection_times)).setText(context.getString(R.string.haf_planner_connection_times,
                ConnectionOverviewScreen.formatHourMinute(connection.getDeparture().getDepartureHourMinute()),
                ConnectionOverviewScreen.formatHourMinute(connection.getArrival().getArrivalHourMinute())));
        ((TextView) row.findViewById(R.id.planner_connection_info)).setText(context.getResources()
                .getQuantityString(R.plurals.haf_planner_changes, connection.getChangeCount(), connection.getChangeCount()));
        ((ConnectionTravelInfoView) row.findViewById(R.id.connection_travel_infos)).setConnection(connection);
        ((OverviewRealtimeView) row.findViewById(R.id.planner_connection_realtime)).setConnection(connection);
        if (itemListener != null) {
            row.setOnClickListener(v -> itemListener.onConnectionClicked(connection));
        }
        return row;
    }
}
