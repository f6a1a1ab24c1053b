/*
 * Ties the attribute rows to a route: the route's own attribute list becomes the full list, and
 * the route is kept for callers.
 */
package app.core.ui.connection;

import android.content.Context;

import java.util.List;

import app.model2.ItemHolder;
import app.model2.RouteInfo;
import app.model2.RouteSet;

/** The chosen attributes of a route's section. */
public class RouteAttributeListAdapter extends AttributeListAdapter {
    public final RouteSet route;

    public RouteAttributeListAdapter(Context context, RouteSet route, List<ItemHolder<RouteInfo>> shown) {
        // The route must be non-null, because its attributes are read before the field is set.
        super(context, route.getAttributes(), shown);
        this.route = route;
    }
}
