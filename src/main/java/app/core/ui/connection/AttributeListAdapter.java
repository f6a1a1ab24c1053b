/*
 * Turns a section's chosen attributes into plain text rows. Both the row count and the row text
 * come only from the shown holders, and getView builds a new TextView for each index, filled with
 * the description AttributeInfo derives from the holder's item. The full list and showDeviation
 * are kept as fields for subclasses and callers.
 */
package app.core.ui.connection;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import app.core.util.AttributeInfo;
import app.model2.ItemHolder;
import app.model2.ItemList;
import app.model2.RouteInfo;
import app.ui.connection.BaseAdapter2;

/** The chosen attributes of a section, one text row each; showDeviation marks those of a deviation. */
public class AttributeListAdapter extends BaseAdapter2 {
    public final Context context;
    public final ItemList<RouteInfo> all;
    public final List<ItemHolder<RouteInfo>> shown;
    public boolean showDeviation;

    public AttributeListAdapter(Context context, ItemList<RouteInfo> all, List<ItemHolder<RouteInfo>> shown) {
        this.context = context;
        this.all = all;
        this.shown = shown;
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @Override
    public View getView(int index, ViewGroup parent) {
        // A new view is made on every call; no earlier row view is reused.
        TextView row = new TextView(parent.getContext());
        row.setText(new AttributeInfo(context, shown.get(index).getItem()).getDescription());
        return row;
    }
}
