/*
 * Row adapter over a RouteSet's attribute list, showing each attribute item's title in a newly
 * created text view.
 */
package app.ui.connection;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.model2.RouteSet;

/** The attributes of a journey's route, one text row each. */
public class AttributeAdapter extends BaseAdapter2 {
    public final Context context;
    public RouteSet route;

    public AttributeAdapter(Context context, RouteSet route) {
        this.context = context;
        this.route = route;
    }

    /**
     * Replaces the route and tells every registered observer to rebuild its rows.
     */
    public void setQuery(RouteSet route) {
        this.route = route;
        notifyChanged();
    }

    @Override
    public int getItemCount() {
        // A null route counts as zero rows.
        return route != null ? route.getAttributes().size() : 0;
    }

    @Override
    public View getView(int index, ViewGroup parent) {
        TextView row = new TextView(parent.getContext());
        row.setText(route.getAttributes().get(index).getItem().getTitle());
        return row;
    }
}
