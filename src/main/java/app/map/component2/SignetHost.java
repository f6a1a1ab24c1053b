/*
 * Interface for markers that carry a signet. Implementers must supply the profile, builder, icon,
 * bitmap, visibility, selection and z-index members, while every other setter defaults to doing
 * nothing. A few defaults only forward: setLocation goes to setPosition, and setStyle goes to the
 * two-argument setHighlighted, which drops the context and calls the one-argument form.
 */
package app.map.component2;

import android.content.Context;
import android.graphics.Bitmap;

import app.map2.MapProductMarker;
import app.map2.MarkerBuilder;

import de.talnolor.data.GeoPoint;

/**
 * A marker that owns a SignetDrawer. The drawer reads getProfile() for the stop whose line name
 * and delay it renders. Marker kinds that cannot show a property leave its setter as is.
 */
public interface SignetHost {
    MapProductMarker getProfile();

    MarkerBuilder getBuilder();

    void setIcon(Bitmap icon);

    void setBitmap(Bitmap bitmap);

    void setVisible(boolean visible);

    void setSelected(boolean selected, Context context);

    void setZIndex(float zIndex);

    /**
     * Alias for getProfile.
     */
    default MapProductMarker getProductMarker() {
        return getProfile();
    }

    default void setPosition(GeoPoint position) {
    }

    default void setLocation(GeoPoint location) {
        setPosition(location);
    }

    default void setRotation(float rotation) {
    }

    default void setMoving(boolean moving) {
    }

    default void setScale(float scale) {
    }

    default void setAlpha(float alpha) {
    }

    default void setActive(boolean active) {
    }

    default void setColor(int color, Context context) {
    }

    default void setHighlighted(boolean highlighted) {
    }

    default void setHighlighted(boolean enabled, Context context) {
        setHighlighted(enabled);
    }

    default void setStyle(boolean highlighted, Context context) {
        setHighlighted(highlighted, context);
    }

    default void setFlat(boolean flat) {
    }

    default void setFlags(int flags, Context context) {
    }

    default void setPinned(boolean pinned) {
    }

    default void setRing(Bitmap ring) {
    }

    /**
     * Null unless a marker overrides it, so callers must handle having no drawer.
     */
    default SignetDrawer getSignetDrawer() {
        return null;
    }
}
