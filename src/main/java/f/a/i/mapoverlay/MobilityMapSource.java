/*
 * Supplies mobility markers to the item map cache. Loaded marker vectors go into mutableItems,
 * ItemsToListMapper maps them into groupedItems, and createMapItem turns each vector into a
 * VectorMapOverlay. attach connects zoom, viewport and settings changes to one shared
 * MobilityLoadAction, and clear interrupts the current loader and unregisters the settings
 * listener. Whether the cache observes at all depends on the enabled flag, which is read once in
 * the constructor.
 */
package f.a.i.mapoverlay;

import androidx.lifecycle.Transformations;
import androidx.lifecycle.MutableLiveData;
import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.map2.MapCallbacks;
import app.map2.MarkerBuilder;
import app.map.hint.AbstractMapOverlay;
import app.map.hint.MapConfiguration;
import app.map.hint.MapSettings;
import app.map.hint.MobilityLoader;
import app.map.hint.VectorMapOverlay;

import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.pojo.MobilityMap;

import java.util.List;
import java.util.Vector;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class MobilityMapSource extends ItemMapCache {

    public final MapViewModel mapViewModel;
    public final MapConfiguration config;
    public final MapSettings mapSettings;
    public MapSettings.MapSettingsListener settingsListener;
    /**
     * Replaced by MobilityLoadAction on each run, so it always holds the most recent loader.
     */
    public MobilityLoader mapLoader;
    public final MutableLiveData<Vector<MarkerBuilder>> mutableItems;
    /**
     * The same object as mutableItems, exposed under the read-only LiveData type.
     */
    public final LiveData<Vector<MarkerBuilder>> items2;
    public final LiveData<List<Vector<MarkerBuilder>>> groupedItems;
    /**
     * Fixed at construction, so later configuration changes do not affect shouldObserve.
     */
    public final boolean enabled;

    public MobilityMapSource(final MapViewModel mapViewModel, final MapConfiguration config, final MapSettings mapSettings,
                             final MapCallbacks mapLoadingCallback) {
        super(mapLoadingCallback);

        this.mapViewModel = mapViewModel;
        this.config = config;
        this.mapSettings = mapSettings;
        this.mutableItems = new MutableLiveData<>();
        this.items2 = mutableItems;
        // Wraps every loaded item vector into a single-element list
        LiveData evolvingLiveData = Transformations.map(items2, ItemsToListMapper.INSTANCE);
        groupedItems = evolvingLiveData;
        MobilityMap mobilityMap = config.getMobilityMap();
        // A missing map or a null enabled flag both count as disabled.
        enabled = Intrinsics.areEqual(mobilityMap != null ? mobilityMap.getEnabled() : null, Boolean.TRUE);
    }

    @Override
    public void clear() {
        super.clear();
        MobilityLoader loader = this.mapLoader;
        if (loader != null) {
            loader.interrupt();
        }

        MapSettings.MapSettingsListener listener = this.settingsListener;
        if (listener != null) {
            // settingsListener keeps its reference after removal, so a second clear calls
            // removeListener again with the same listener.
            this.mapSettings.removeListener(listener);
        }
    }

    @Override
    public void attach(final Context context, final LifecycleOwner lifecycleOwner, final Function1 onItemsAdded,
                       final Function1 onItemsRemoved) {
        super.attach(context, lifecycleOwner, onItemsAdded, onItemsRemoved);
        MobilityMap mobilityMap = config.getMobilityMap();
        // With no mobility map configured, nothing is observed and no listener is registered.
        if (mobilityMap != null) {
            MobilityLoadAction loadAction = new MobilityLoadAction(mobilityMap, this, context, lifecycleOwner);
            // The observers are tied to lifecycleOwner and stop when it ends, but the settings
            // listener stays registered until clear. Each observer also fires once for a value
            // already set when the owner becomes active, so the action can run right after attach.
            mapViewModel.zoomLevel.observe(lifecycleOwner, new ZoomLevelObserver<>(loadAction));
            mapViewModel.viewport.observe(lifecycleOwner, new ZoomLevelObserver<>(loadAction));
            SettingsChangeListener settingsChangeListener = new SettingsChangeListener(loadAction);
            settingsListener = settingsChangeListener;
            mapSettings.addListener(settingsChangeListener);
        }

    }

    @Override
    public boolean shouldObserve() {
        return enabled;
    }

    @Override
    public LiveData<List<Vector<MarkerBuilder>>> getLiveData() {
        return groupedItems;
    }

    @Override
    public AbstractMapOverlay createMapItem(final Object data, final Context context) {
        // data must be a Vector; any other type fails the cast.
        Vector items = (Vector) data;
        AbstractMapOverlay mapData = new VectorMapOverlay(context, items, this.mapLoadingCallback);
        // The overlay is initialized here, before the cache receives it.
        mapData.initialize();
        return mapData;
    }
}
