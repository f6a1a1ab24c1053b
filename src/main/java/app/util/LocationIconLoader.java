package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import de.talnolor.android.R;
import de.talnolor.data.Location;

/**
 * The icon of a location by its kind: a stop for stations, the position icon for the current
 * position, a place pin for addresses, points of interest and coordinates.
 */
public class LocationIconLoader {
    public final Context context;
    public final Location location;

    public LocationIconLoader(Context context, Location location) {
        this.context = context;
        this.location = location;
    }

    public int getIconRes() {
        if (location == null) {
            return R.drawable.haf_menu_location;
        }
        if (location.getType() == 98 || location.getWasCurrentPosition()) {
            return R.drawable.haf_action_location;
        }
        if (location.getType() == Location.TYP_STATION) {
            return R.drawable.haf_loc_stop;
        }
        return R.drawable.haf_menu_location;
    }

    public Drawable getIcon() {
        return context.getDrawable(getIconRes());
    }

    public Drawable load() {
        return getIcon();
    }

    public Drawable getListIcon() {
        return getIcon();
    }

    public Drawable getFlyoutIcon() {
        return getIcon();
    }

    /** The icon shown inside a map pin; the same icon as in lists. */
    public Drawable getPinIcon() {
        return getIcon();
    }

    public Bitmap loadBitmap() {
        Drawable icon = getIcon();
        int width = Math.max(1, icon.getIntrinsicWidth());
        int height = Math.max(1, icon.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, width, height);
        icon.draw(new Canvas(bitmap));
        return bitmap;
    }
}
