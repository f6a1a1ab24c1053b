package app.map.hint;

import android.content.Context;

import androidx.annotation.Nullable;

import de.talnolor.data.Location;

import app.map2.MapCallbacks;
import app.map2.MarkerAnchor;

import kotlin.collections.CollectionsKt;

public final class LocationOverlay extends FavoriteOverlay implements Refreshable {

    public LocationOverlay(Context context, Location location, MarkerAnchor locationParamsType, MapCallbacks callback) {
        super(context, location, locationParamsType, callback);
        // Markers are built here so hashCode and equals see the locations from construction on.
        build2();
    }

    @Override
    public void refresh() {
        afterBuild();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        LocationOverlay overlay = obj instanceof LocationOverlay ? (LocationOverlay) obj : null;
        // Two overlays are equal when their joined location keys match, that is, the same
        // keys in the same order.
        return overlay != null && overlay.joinedKeys().equals(joinedKeys());
    }

    // Hash of the joined location keys of all markers
    @Override
    public int hashCode() {
        return joinedKeys().hashCode();
    }

    private String joinedKeys() {
        // A limit of -1 means the list is never truncated, so the "..." marker never appears.
        return CollectionsKt.joinToString(items, ", ", "", "", -1, "...", LocationKeySelector.INSTANCE);
    }
}
