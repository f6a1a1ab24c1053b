package app.core.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Vector;

import app.location.HistoryItem;
import de.talnolor.android.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.ui.view.LocationView;

/**
 * A list of locations, one row each with its distance from the reference point.
 */
public class LocationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /** The locations the list shows. */
    public Vector<Location> items = new Vector<>();
    public GeoPoint referencePoint;

    public LocationListAdapter(Context context) {
        this.context = context;
    }

    /** Takes the locations to show; here the items are the list itself. */
    public void updateItems() {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LocationView view = (LocationView) LayoutInflater.from(context).inflate(R.layout.haf_nearby_location_item, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HistoryItem item = new HistoryItem(context, items.get(position), false);
        item.geoPoint = referencePoint;
        ((LocationView) holder.itemView).setViewModel(item);
    }
}
