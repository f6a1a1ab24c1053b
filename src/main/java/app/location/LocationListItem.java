/*
 * Describes one location row for a list: subclasses must supply the icon and may override the
 * other getters, which default to the location's name as title, no extra info and every flag off
 * except enabled. The context, location and point fields are public and are filled in by whoever
 * builds the item. getTitle and createClickListener read location, so it must be set before either
 * is called.
 */
package app.location;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.ui.view.FavoriteAndDistanceView;

import app.ui.connection.BaseAdapter2;
import app.ui.listener.LocationClickListener;

public abstract class LocationListItem {

    public Context context;
    public Location location;
    public GeoPoint geoPoint;

    @Nullable
    public abstract Drawable getIcon();

    public CharSequence getTitle() {
        return location.getName();
    }

    @Nullable
    public CharSequence getSubtitle() {
        return null;
    }

    public Typeface getTypeface() {
        return Typeface.DEFAULT;
    }

    public boolean isHighlighted() {
        return false;
    }

    @Nullable
    public BaseAdapter2 getTrailingInfo() {
        return null;
    }

    @Nullable
    public BaseAdapter2 getSecondaryInfo() {
        return null;
    }

    public boolean isExpandable() {
        return false;
    }

    public boolean isClickable() {
        return false;
    }

    public boolean isEnabled() {
        return true;
    }

    /**
     * Every item that does not override this reports 2 spans.
     */
    public int getSpanCount() {
        return 2;
    }

    public boolean isFavorite() {
        return false;
    }

    public boolean isSelected() {
        return false;
    }

    public boolean isChecked() {
        return false;
    }

    public boolean isDraggable() {
        return false;
    }

    @ColorRes
    public int getDividerColor() {
        // Returns a color resource id, not a color value; it has to be resolved through a context
        // before drawing.
        return R.color.haf_divider;
    }

    public View.OnClickListener createClickListener(FavoriteAndDistanceView headView) {
        // Each call builds a new listener from the location set at that moment, so reassigning
        // location later does not change listeners made earlier.
        return new LocationClickListener(headView, location);
    }

    public boolean isDirectionHidden() {
        // The direction stays hidden unless LOCATION_DIRECTION_SHOW is true, and a missing option
        // counts as false. The option is read on every call.
        return !MainConfig.instance.getBooleanOption("LOCATION_DIRECTION_SHOW", false);
    }
}
