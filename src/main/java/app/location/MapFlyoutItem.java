/*
 * Location row for the map flyout that is always expandable and draggable and never a favorite,
 * with its icon from LocationIconLoader's flyout variant. Config options and the location's own
 * data decide whether it is enabled and whether its direction is shown.
 */
package app.location;

import android.content.Context;
import android.graphics.drawable.Drawable;

import de.talnolor.data.Location;

import app.base.AppConfig;
import app.util.LocationIconLoader;

/**
 * Extension of {@link LocationListItem} allowing for additional features
 */
public class MapFlyoutItem extends LocationListItem {

    public MapFlyoutItem(Context context, Location location) {
        this.context = context;
        this.location = location;
    }

    @Override
    public boolean isExpandable() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        // Enabled only when MAP_FLYOUT_FAVORITE is on, the location needs no refining and it is
        // selectable on the map.
        return AppConfig.instance.getBooleanOption("MAP_FLYOUT_FAVORITE", false) &&
                !location.isToRefine() && location.isMapSelectable();
    }

    @Override
    public boolean isChecked() {
        // Unlike StationListItem, STATION_LIST_HIDE_PRODUCTS does not affect whether products are
        // shown here.
        return location.getType() == Location.TYP_STATION && location.getProducts() != null && location.getProducts().size() > 0;
    }

    @Override
    public boolean isDirectionHidden() {
        // Direction is shown only when LOCATION_DIRECTION_SHOW is on and both geoPoint and the
        // location's own point are non-null.
        return !AppConfig.instance.getBooleanOption("LOCATION_DIRECTION_SHOW", false) || geoPoint == null ||
                location.getPoint() == null;
    }

    @Override
    public Drawable getIcon() {
        LocationIconLoader loader = new LocationIconLoader(context, location);
        return loader.getFlyoutIcon();
    }

    @Override
    public boolean isFavorite() {
        return false;
    }

    @Override
    public boolean isDraggable() {
        return true;
    }
}
