/*
 * Turns observed location icon data into a bitmap and a color and hands both to the map component
 * as the alternate my-location icon.
 */
package app.map;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.Observer;

import app.map.api.MapController;
import app.mapdata.LocationIconData;
import app.core.util.AccessibilityUtils;

public final class LocationIconObserver<T> implements Observer<T> {
    public final MapScreen fragment;

    public LocationIconObserver(MapScreen fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(T t) {
        Bitmap drawable;
        LocationIconData iconData = (LocationIconData) t;
        MapController mapComponent = fragment.getMapComponent();

        // The bitmap stays null when the data is null, its icon resource id is 0, or the drawable
        // cannot be loaded.
        if (iconData != null && iconData.iconResId.intValue() != 0) {
            Drawable iconDrawable = AppCompatResources.getDrawable(fragment.requireContext(), iconData.iconResId.intValue());
            if (iconDrawable != null) {
                drawable = AccessibilityUtils.toBitmap(iconDrawable);
            } else {
                drawable = null;
            }
        } else {
            drawable = null;
        }

        // Color falls back to 0 when the data is null or its color resource id is 0; otherwise it
        // is resolved from the context.
        int color = 0;
        if (iconData != null && iconData.colorResId.intValue() != 0) {
            color = fragment.requireContext().getColor(iconData.colorResId.intValue());
        }

        mapComponent.setAlternateMyLocationIcon(drawable, color);
    }
}
