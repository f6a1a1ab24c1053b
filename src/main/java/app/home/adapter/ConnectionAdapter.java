/*
 * Shows a home module's connections as cards in a RecyclerView. The adapter keeps its own list,
 * which setItems replaces as a whole and moveItem reorders while a card is dragged. Each card
 * shows the first part's departure, the last part's arrival and the trip's duration.
 */
package app.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.base.HostContext;
import app.core.util.ViewUtils;
import app.home.module.ConnectionViewHolder;
import app.model2.Connection;
import app.ui.util.AppUiKt;
import de.talnolor.android.R;
import de.talnolor.app.menu.navigationactions.Home;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

/**
 * The cards of a home module's connections: start and destination with their times and the
 * duration; a tap opens the connection's details, a drag moves the card (CardElevationCallback).
 */
public class ConnectionAdapter extends RecyclerView.Adapter<ConnectionViewHolder> {
    public final HostContext host;
    /**
     * The adapter's own list: setItems copies the given entries in, so later changes to the
     * caller's list do not reach the cards.
     */
    public final List<Connection> items = new ArrayList<>();

    public ConnectionAdapter(HostContext host) {
        this.host = host;
    }

    public void setItems(List<Connection> connections) {
        items.clear();
        items.addAll(connections);
        // Any entry may have changed, so the whole list is redrawn.
        notifyDataSetChanged();
    }

    public void moveItem(int from, int to) {
        // For a step of one, as from 2 to 3, a swap is the same as moving the card, which
        // notifyItemMoved tells the list so it can animate it.
        Collections.swap(items, from, to);
        notifyItemMoved(from, to);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ConnectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only for layout parameters; the RecyclerView attaches the view
        // itself.
        return new ConnectionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.haf_view_plannedconnection_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ConnectionViewHolder holder, int position) {
        Connection connection = items.get(position);
        View row = holder.cardView;
        ViewUtils.setText((TextView) row.findViewById(de.talnolor.common.R.id.text_history_item_from_time), AppUiKt.formatStopTime(row.getContext(), connection.getFirstPart().getDepartureTime(), true));
        ViewUtils.setText((TextView) row.findViewById(de.talnolor.common.R.id.text_history_item_from), connection.getFirstPart().getLocation().getName());
        ViewUtils.setText((TextView) row.findViewById(de.talnolor.common.R.id.text_history_item_to_time), AppUiKt.formatStopTime(row.getContext(), connection.getLastPart().getArrivalTime(), true));
        ViewUtils.setText((TextView) row.findViewById(de.talnolor.common.R.id.text_history_item_to), connection.getLastPart().getLocation().getName());
        ViewUtils.setText((TextView) row.findViewById(de.talnolor.common.R.id.text_history_item_time), AppUiKt.formatShortTimeDuration(row.getContext(), connection.getDuration()));
        // The listener is set again on every bind and captures this position's connection, so a
        // recycled card opens the connection it now shows.
        row.setOnClickListener(v -> host.getNavigation().navigate(new ConnectionDetailsScreen.Builder(connection).build(), Home.INSTANCE, 7));
    }
}
