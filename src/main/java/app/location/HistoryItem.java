/*
 * Location row for history entries whose icon comes from LocationIconLoader and whose subtitle is
 * the location description when products are not shown. The highlight flag passed at construction
 * controls both isFavorite and isDraggable, and the second constructor unwraps a history entry and
 * passes false.
 */
package app.location;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import de.talnolor.data.Location;

import app.base.AppConfig;
import app.util.LocationIconLoader;

/**
 * Extension of {@link LocationListItem} using {@link LocationIconLoader} to properly display history entries.
 */
public class HistoryItem extends LocationListItem {
    public final boolean historyFlag;

    public HistoryItem(Context context, Location location, boolean highlight) {
        this.context = context;
        this.location = location;
        this.historyFlag = highlight;
    }

    public HistoryItem(Context context, app.model2.history.HistoryItem<Location> item) {
        // Items built from a history entry are neither favorite nor draggable.
        this(context, item.getData(), false);
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public boolean isChecked() {
        // Products are shown only when HISTORY_LOCATION_SHOW_PRODUCTS is on (off by default), the
        // type code is 1 and the product list is non-empty.
        return AppConfig.instance.getBooleanOption("HISTORY_LOCATION_SHOW_PRODUCTS", false) && location.getType() ==
                1 && location.getProducts() != null && location.getProducts().size() > 0;
    }

    @Override
    public Drawable getIcon() {
        // A new loader is created on every call, so the icon is not cached by this item.
        LocationIconLoader loader = new LocationIconLoader(context, location);
        return loader.getListIcon();
    }

    @Override
    public CharSequence getSubtitle() {
        // Description and products exclude each other: a row showing products gets no subtitle,
        // and an empty description also gives null.
        if (!isChecked() && !TextUtils.isEmpty(location.getDescription())) {
            return location.getDescription();
        }
        return null;
    }

    @Override
    public boolean isFavorite() {
        return historyFlag;
    }

    @Override
    public boolean isDraggable() {
        return historyFlag;
    }
}
