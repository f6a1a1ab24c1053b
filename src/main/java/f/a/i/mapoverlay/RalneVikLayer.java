/*
 * Feeds every item of the RalneVikStore into the item cache and turns each one into a
 * TakeMeThereMapData overlay. Items come from the store's all-items LiveData. Whether the layer is
 * observed depends only on the car setting of the configuration passed in.
 */
package f.a.i.mapoverlay;

import android.content.Context;

import androidx.lifecycle.LiveData;

import app.map2.MapCallbacks;
import app.map.hint.AbstractMapOverlay;
import app.map.hint.MapConfiguration;
import app.core.map.hint.TakeMeThereMapData;

import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Layer to provide access to the
 * {@link TakeMeThereMapData} instances from the
 * {@link de.talnolor.data.ralnevik.RalneVikStore}
 */
public final class RalneVikLayer extends ItemMapCache<RalneVikItem> {

    public final LiveData<List<RalneVikItem>> items;
    public final boolean visible;

    /**
     * The LiveData reference and the visibility flag are captured once here, so later
     * configuration changes do not alter this layer.
     */
    public RalneVikLayer(MapConfiguration config, MapCallbacks mapLoadingCallback) {
        super(mapLoadingCallback);
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(mapLoadingCallback, "mapLoadingCallback");
        RalneVikStore instance = RalneVikStore.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "RalneVikStore.getInstance()");
        LiveData<List<RalneVikItem>> allLive = instance.getAllLive();
        Intrinsics.checkNotNullExpressionValue(allLive, "RalneVikStore.getInstance().allLive");
        this.items = allLive;
        this.visible = config.isCarEnabled();
    }

    @Override
    public boolean shouldObserve() {
        // This returns the car setting read at construction, and it decides whether the cache
        // observes the store's items.
        return visible;
    }

    @Override
    public LiveData<List<RalneVikItem>> getLiveData() {
        return this.items;
    }

    @Override
    public AbstractMapOverlay createMapItem(RalneVikItem item, Context context) {
        // The string labels only name the checked values in the exception that is thrown when an
        // argument is null.
        Intrinsics.checkNotNullParameter(item, "$this$toMapData");
        Intrinsics.checkNotNullParameter(context, "context");
        // A new overlay is created on each call, and it reports through the loading callback
        // inherited from the superclass.
        TakeMeThereMapData mapData = new TakeMeThereMapData(context, item, RalneVikLayer.this.mapLoadingCallback);
        Intrinsics.checkNotNullExpressionValue(mapData,
                "MapDataFactory.getLazyTa\u2026this, mapLoadingCallback)");
        return mapData;
    }
}
