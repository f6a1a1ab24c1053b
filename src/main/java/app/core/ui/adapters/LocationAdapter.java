package app.core.ui.adapters;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Vector;

import app.search.select.LocationClickListener;
import de.talnolor.data.Location;

/**
 * A location list of search results: a new result list (locations) becomes the rows on
 * updateItems, and a tap on a row opens its location through the listener.
 */
public class LocationAdapter extends LocationListAdapter {
    public Vector<Location> locations = new Vector<>();
    public LocationClickListener listener;
    private Vector<Location> shown;

    public LocationAdapter(Context context) {
        super(context);
    }

    @Override
    public void updateItems() {
        // the rows follow a new result list; a list emptied since (a message in its place) stays empty
        if (locations != shown) {
            shown = locations;
            items = new Vector<>(locations);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Location location = items.get(position);
        holder.itemView.setOnClickListener(listener != null ? (View v) -> listener.openLocation(v, location) : null);
    }
}
