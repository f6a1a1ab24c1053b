/*
 * Lists the TileArchiveVerifier entries of a location as rows showing each entry's display name,
 * with no header view. The fragment's MapItemClickListener maps a row position back to the same
 * items list.
 */
package app.locationinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.talnolor.android.R;

import app.ui.connection.BaseAdapter2;
import app.map.hint.TileArchiveVerifier;

import java.util.List;

public class LocationMapAdapter extends BaseAdapter2 {
    public final Context context;
    public List<TileArchiveVerifier> items;

    public LocationMapAdapter(final Context context, List<TileArchiveVerifier> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // Reads items at call time, so assigning a new list to the public field changes the count
        // on the next layout; items must not be null.
        return items.size();
    }

    @Override
    public View getView(final int position, final ViewGroup container) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // A new row is inflated on every call; no view is recycled.
        final View item = inflater.inflate(R.layout.haf_view_location_map, container, false);
        final TextView networkTitle = item.findViewById(de.talnolor.common.R.id.text_network_title);
        networkTitle.setText(items.get(position).getDisplayName(networkTitle.getContext()));
        return item;
    }

    @Override
    public View getHeaderView(final ViewGroup container) {
        return null;
    }
}
