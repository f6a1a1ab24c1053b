/*
 * Location row for station lists with its icon from LocationIconLoader. Products are shown for
 * stations unless STATION_LIST_HIDE_PRODUCTS is on, and the description serves as subtitle only
 * when products are not shown.
 */
package app.location;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import de.talnolor.data.Location;

import app.base.AppConfig;
import app.util.LocationIconLoader;

/**
 * Extension of {@link LocationListItem} using {@link LocationIconLoader} to properly display location entries.
 */
public class StationListItem extends LocationListItem {

    public StationListItem(Context context, Location location) {
        this.context = context;
        this.location = location;
    }

    @Override
    public boolean isChecked() {
        return !AppConfig.instance.getBooleanOption("STATION_LIST_HIDE_PRODUCTS", false) &&
                location.getType() == Location.TYP_STATION && location.getProducts() != null &&
                location.getProducts().size() > 0;
    }

    @Override
    public boolean isDirectionHidden() {
        // Direction is hidden whenever geoPoint or the location's point is missing; no config
        // option is involved.
        return geoPoint == null || location.getPoint() == null;
    }

    @Override
    public Drawable getIcon() {
        LocationIconLoader loader = new LocationIconLoader(context, location);
        return loader.getListIcon();
    }

    @Override
    public CharSequence getSubtitle() {
        // Returns null for rows showing products or with an empty description.
        if (!isChecked() && !TextUtils.isEmpty(location.getDescription())) {
            return location.getDescription();
        }
        return null;
    }
}
