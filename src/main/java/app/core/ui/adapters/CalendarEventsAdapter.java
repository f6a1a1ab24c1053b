/*
 * Shows calendar events as rows built in code, each a title above a line with the start time and
 * the place, and hands the tapped row's event to the listener. The constructor fills the legend
 * once from the list as it is then, so the legend tells whether that list was empty.
 * onCreateViewHolder keeps the two text views in the holder so that onBindViewHolder can fill them
 * without looking them up.
 */
package app.core.ui.adapters;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.common.R;

import app.screens.CalendarEventSelectedListener;
import app.screens.CalendarEventsFragment;

import java.util.List;

/**
 * The calendar events with a place: title, start time and place a row; a tap picks the event.
 * The legend below the list says when there is none.
 */
public class CalendarEventsAdapter extends RecyclerView.Adapter<CalendarEventsAdapter.EventHolder> {
    public final Context context;
    public final List<CalendarEventsFragment.CalendarEvent> events;
    public final CalendarEventSelectedListener listener;

    public CalendarEventsAdapter(Context context, List<CalendarEventsFragment.CalendarEvent> events,
                                 CalendarEventSelectedListener listener, TextView legendView) {
        this.context = context;
        this.events = events;
        this.listener = listener;
        if (legendView != null) {
            legendView.setText(R.string.haf_calendar_no_events);
            // The list must be non-null here; an empty list shows the legend and a list with any
            // event hides it with GONE, so it takes no space.
            legendView.setVisibility(events.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    public static class EventHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView detailsView;

        public EventHolder(LinearLayout row, TextView titleView, TextView detailsView) {
            super(row);
            this.titleView = titleView;
            this.detailsView = detailsView;
        }
    }

    @NonNull
    @Override
    public EventHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are built in code rather than inflated; RecyclerView.LayoutParams with MATCH_PARENT
        // width make each row as wide as the list and only as tall as its two lines.
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(parent.getContext());
        TextView details = new TextView(parent.getContext());
        row.addView(title);
        row.addView(details);
        return new EventHolder(row, title, details);
    }

    @Override
    public void onBindViewHolder(@NonNull EventHolder holder, int position) {
        CalendarEventsFragment.CalendarEvent event = events.get(position);
        holder.titleView.setText(event.title);
        // getTimeFormat follows the device's 12 or 24 hour setting, so a 2:05 pm start reads as
        // "14:05 · place" or "2:05 PM · place".
        holder.detailsView.setText(DateFormat.getTimeFormat(context).format(event.startDate) + " · " + event.location);
        // The listener is set again on every bind, so a recycled row reports the event it shows
        // now and not the one it showed before.
        holder.itemView.setOnClickListener(v -> listener.onEventSelected(event));
    }

    @Override
    public int getItemCount() {
        return events.size();
    }
}
