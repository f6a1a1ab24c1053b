/*
 * Supplies the map with markers for favorite locations. It derives a live list of locations from
 * the location history and turns each location into a marker overlay. shouldObserve reports
 * whether the map should observe that list at all, based on the configuration's offline flag. The
 * superclass receives the loading callback, and createMapItem passes that same callback to every
 * overlay it builds.
 */
package f.a.i.mapoverlay;

import androidx.lifecycle.Transformations;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import androidx.lifecycle.LiveData;

import de.talnolor.common.R;
import de.talnolor.data.Location;

import java.util.List;

import app.map2.MapCallbacks;
import app.map2.MarkerAnchor;
import app.map2.MarkerBuilder;
import app.map.hint.AbstractMapOverlay;
import app.map.hint.LocationOverlay;
import app.map.hint.MapConfiguration;
import app.model2.history.HistoryList;
import app.model2.history.HistoryManager;

public final class FavoriteMapData extends ItemMapCache {

    /**
     * Read once in the constructor, so a later change to the configuration does not affect an
     * existing instance.
     */
    public final boolean enabled;
    public final LiveData<List<Location>> favorites;

    public FavoriteMapData(MapConfiguration config, MapCallbacks mapLoadingCallback) {
        super(mapLoadingCallback);

        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(mapLoadingCallback, "mapLoadingCallback");

        HistoryList<Location> history = HistoryManager.getLocationHistory();
        Intrinsics.checkNotNullExpressionValue(history, "History.getLocationHistory()");

        // The mapped LiveData recomputes the location list whenever the history changes, so
        // favorites keeps in step with the history without any extra wiring.
        favorites = Transformations.map(history.getLiveData(), HistoryToLocations.INSTANCE);
        Intrinsics.checkNotNullExpressionValue(favorites, "Transformations.map(Hist\u2026map { it.data }\n        }");

        enabled = config.isOfflineEnabled();
    }

    @Override
    public boolean shouldObserve() {
        return enabled;
    }

    @Override
    public LiveData<List<Location>> getLiveData() {
        return favorites;
    }

    @Override
    public AbstractMapOverlay createMapItem(Object o, Context context) {
        Location item = (Location) o;
        Intrinsics.checkNotNullParameter(item, "$this$toMapData");
        Intrinsics.checkNotNullParameter(context, "context");
        // The favorite anchor and the shared loading callback are given to the overlay together
        // with the location itself.
        MarkerAnchor anchor = MarkerAnchor.FAVORITE;
        MapCallbacks callback = this.mapLoadingCallback;
        AbstractMapOverlay overlay = new LocationOverlay(context, item, anchor, callback);
        Intrinsics.checkNotNullExpressionValue(overlay, "MapDataFactory.getLazyLo\u2026RITE, mapLoadingCallback)");
        // Each builder in the overlay gets the same priority, z-index offset and formatted title.
        for (MarkerBuilder builder : overlay.getItemsCopy()) {
            Intrinsics.checkNotNullExpressionValue(builder, "locationParams");
            builder.priority = 2000;
            Location location = builder.location;
            Intrinsics.checkNotNullExpressionValue(location, "locationParams.location");
            // The z-index is nudged by 0.001 above the location's own value, so the marker sorts
            // just above an ordinary marker for the same location.
            builder.setZIndex(location.getZIndex() + 0.001F);
            Object[] objArr = new Object[1];
            Location namedLocation = builder.location;
            Intrinsics.checkNotNullExpressionValue(namedLocation, "locationParams.location");
            objArr[0] = namedLocation.getName();
            // The title is the resource string formatted with the location's name as its single
            // argument.
            builder.title = context.getString(R.string.haf_map_favorite_marker_description, objArr);
        }
        return overlay;
    }
}
