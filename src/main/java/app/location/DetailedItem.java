/*
 * Location row whose title, subtitle, icon and minimum height come from public fields set by the
 * caller rather than from the location. setLocation classifies the location's type code into the
 * emphasized and special flags, which then drive the enabled state, the bold typeface and the
 * highlight. getTitle returns the subtitle field, getSubtitle returns label, and getDividerColor
 * returns minHeight.
 */
package app.location;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import de.talnolor.data.Location;

import app.base.AppConfig;

/**
 * Extension of {@link LocationListItem} with configurable title, subtitle and icon.
 */
public class DetailedItem extends LocationListItem {

    public int minHeight;
    public CharSequence subtitle;
    public CharSequence label;
    public Drawable icon;
    public boolean emphasized;
    public boolean special;
    public boolean clickable;

    public DetailedItem(Context context, Location location) {
        // setLocation is called instead of assigning the field so that the emphasized and special
        // flags are derived at once.
        this.context = context;
        setLocation(location);
    }

    @Override
    public int getDividerColor() {
        return minHeight;
    }

    @Override
    public boolean isEnabled() {
        // Emphasized rows are never enabled; other rows are enabled when clickable is set or when
        // the location needs no refining.
        return !emphasized && (clickable || !location.isToRefine());
    }

    @Override
    public boolean isChecked() {
        // Products are shown only for stations with a non-empty product list, and never while
        // STATION_LIST_HIDE_PRODUCTS is on.
        return !AppConfig.instance.getBooleanOption("STATION_LIST_HIDE_PRODUCTS", false) &&
                location.getType() == Location.TYP_STATION && location.getProducts() != null &&
                location.getProducts().size() > 0;
    }

    @Override
    public boolean isDirectionHidden() {
        // Direction is hidden only when the base class would also hide it, the location is a
        // station, POI or address, and geoPoint is known; any other type keeps the direction
        // visible.
        return (super.isDirectionHidden() && (location.getType() == Location.TYP_STATION ||
                location.getType() == Location.TYP_POI || location.getType() == Location.TYP_ADDRESS) &&
                geoPoint != null);
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    @Override
    public boolean isHighlighted() {
        return special;
    }

    @Override
    public CharSequence getSubtitle() {
        return label;
    }

    @Override
    public Typeface getTypeface() {
        return emphasized ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
    }

    @Override
    public CharSequence getTitle() {
        return subtitle;
    }

    public void setLocation(Location location) {
        this.location = location;
        int type = location.getType();
        // The emphasized codes are the special codes plus 98, so a type-98 location is bold and
        // disabled but not highlighted.
        emphasized = (type == 98 || type == 96 ||
                type == 95 || type == 97 ||
                type == 105 || type == 106 ||
                type == 107);

        special = (type == 96 || type == 95 ||
                type == 97 || type == 105 ||
                type == 106 || type == 107);
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public int getSpanCount() {
        return Integer.MAX_VALUE;
    }
}
