/*
 * Builds and keeps the mobility map's tile layers from its quick-selection groups and items.
 * updateLayers runs each pass on one background thread and cancels the previous pass. A pass
 * groups the active items by Haiti layer id, reuses or creates one HaitiTileProvider per id in
 * layerCache, and reports them through onNewTileProviders. A separate traffic tile source is added
 * or removed through the callbacks when the TRAFFIC setting's group turns on or off, and
 * trafficEnabled tracks that state. The constructor sets trafficEnabled, and after that it is read
 * and written on the executor thread together with layerCache.
 */
package f.a.i.mapoverlay;

import kotlin.collections.CollectionsKt;
import android.content.Context;

import androidx.arch.core.util.Function;

import app.map.model.HaitiTileProvider;
import app.map2.MapLayer2;
import app.map.hint.MapConfiguration;
import app.map.hint.MapSettings;
import app.map.overlay3.TrafficTileSource;
import app.ui.util.AppUiKt;

import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.pojo.HaitiLayer;
import de.talnolor.maps.pojo.LocationLayer;
import de.talnolor.maps.pojo.MobilityMap;
import de.talnolor.maps.pojo.QuickSelectionGroup;
import de.talnolor.maps.pojo.QuickSelectionItem;
import de.talnolor.maps.pojo.Zoomable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class MobilityLayerManager {

    public final Context context;
    public final MapViewModel mapViewModel;
    public final MapConfiguration config;
    public final MapSettings mapSettings;
    /**
     * Providers keyed by Haiti layer id. This class only adds entries, so a provider whose id
     * drops out is emptied rather than discarded.
     */
    public final Map<String, HaitiTileProvider> layerCache;
    public final Function1<Set<? extends MapLayer2>, Unit> onNewTileProviders;
    public final Function1<MapLayer2, Unit> onLayerUpdate;
    public final Function1<MapLayer2, Unit> onLayerRemove;
    /**
     * There is one worker thread, so update passes run one after another in submission order.
     */
    public final ExecutorService executor;
    /**
     * Holds the last submitted pass, so the next updateLayers call can cancel it.
     */
    public Future<?> pendingUpdate;
    /**
     * The single traffic layer is created once and passed to the callbacks each time traffic turns
     * on or off.
     */
    public final TrafficTileSource tileProvider;
    public MapSettings.MapSettingsListener settingsListener;
    /**
     * Holds the last traffic state reported to the callbacks. A pass compares it with a fresh
     * isTrafficEnabled result and fires callbacks only on a change.
     */
    public boolean trafficEnabled;

    public MobilityLayerManager(final Context context, final MapViewModel mapViewModel,
                                final MapConfiguration config, final MapSettings mapSettings,
                                final Function1<? super Set<? extends MapLayer2>, Unit> onNewTileProviders,
                                final Function1<? super MapLayer2, Unit> onLayerUpdate,
                                final Function1<? super MapLayer2, Unit> onLayerRemove) {
        this.context = context;
        this.mapViewModel = mapViewModel;
        this.config = config;
        this.mapSettings = mapSettings;
        // The wildcard callbacks are narrowed by unchecked casts so they can be stored with exact
        // types; they are only ever invoked with MapLayer2 values and sets of them.
        this.onNewTileProviders = (Function1<Set<? extends MapLayer2>, Unit>) (Function1) onNewTileProviders;
        this.onLayerUpdate = (Function1<MapLayer2, Unit>) onLayerUpdate;
        this.onLayerRemove = (Function1<MapLayer2, Unit>) onLayerRemove;
        this.layerCache = new HashMap<>();
        this.tileProvider = new TrafficTileSource(context, mapSettings);
        this.executor = Executors.newSingleThreadExecutor();

        // Seeds the traffic state from the current settings, so the first pass fires traffic
        // callbacks only if the state differs from this value.
        this.trafficEnabled = isTrafficEnabled();
    }

    /**
     * Returns false unless a selection is set (selection is not -1) and a mobility map is present.
     * groupStates is indexed by the group's position in the list.
     */
    public final boolean isTrafficEnabled() {
        // Traffic is on when an active group contains an item referring to the TRAFFIC setting.
        boolean trafficEnabled = false;
        if (mapSettings.selection != -1) {
            MobilityMap mapConfig = mapSettings.mobilityMap;
            if (mapConfig != null) {
                List<QuickSelectionGroup> groups = mapConfig.getQuickSelectionGroup();
                int groupCount = groups.size();
                for (int i = 0; i < groupCount; ++i) {
                    QuickSelectionGroup currentGroup = groups.get(i);
                    List<QuickSelectionItem> itemsOfGroup = currentGroup.getQuickSelectionItem();
                    for (QuickSelectionItem itemOfGroup : itemsOfGroup) {
                        // The group flag is read last, so groupStates is indexed only for groups
                        // that hold a TRAFFIC item.
                        if (itemOfGroup.getSettingsRef() != null
                                && itemOfGroup.getSettingsRef().getId().equals("TRAFFIC")
                                && mapSettings.groupStates[i]) {
                            trafficEnabled = true;
                            break;
                        }
                    }

                    // The inner break leaves only the item loop; this check also ends the group
                    // loop.
                    if (trafficEnabled) {
                        break;
                    }
                }
            }
        }

        return trafficEnabled;
    }

    /**
     * Schedules an asynchronous rebuild and returns at once; the callbacks are invoked on the
     * executor thread, not the caller's.
     */
    public final void updateLayers() {
        final MobilityMap config = this.config.getMobilityMap();
        // Comparing with Boolean.TRUE treats a missing map or a null enabled flag as disabled.
        if (!Intrinsics.areEqual(config != null ? config.getEnabled() : null, Boolean.TRUE)) {
            // Mobility map is disabled in the configuration.
            return;
        }

        final Future<?> oldTask = pendingUpdate;
        if (oldTask != null) {
            // cancel(true) drops a queued pass and interrupts a running one; the running pass only
            // notices at the Thread.interrupted check below.
            oldTask.cancel(true);
        }

        pendingUpdate = executor.submit(new Runnable() {
            @Override
            public final void run() {
                // Maps each Haiti layer id to the set of Haiti keys requested for it and the layer
                // description taken from the first item seen.
                final HashMap<String, Pair<HashSet<String>, HaitiLayer>> layersByHaitiId = new HashMap<>();
                final List<QuickSelectionGroup> itemGroups = config.getQuickSelectionGroup();
                final ArrayList<QuickSelectionGroup> activeGroups = new ArrayList<>();
                for (QuickSelectionGroup group : itemGroups) {
                    // A group counts when its button modifies settings or the settings mark it
                    // active.
                    if (group.isButtonModifiesSettingsEnabled() || mapSettings.isGroupActive(group)) {
                        activeGroups.add(group);
                    }
                }

                final ArrayList<QuickSelectionItem> items = new ArrayList<>();
                for (QuickSelectionGroup group : activeGroups) {
                    items.addAll(group.getQuickSelectionItem());
                }

                // Only items with a layer and a haiti reference that are visible at the current zoom level
                final ArrayList<QuickSelectionItem> layerItems = new ArrayList<>();
                for (QuickSelectionItem item : items) {
                    boolean matches;
                    if (item.getLayerRef() != null && item.getHaitiRef() != null) {
                        Zoomable haitiRef = item.getHaitiRef();
                        Integer maxZoomlevel = haitiRef != null ? haitiRef.getMaxZoomlevel() : null;
                        // An item without a max zoom level is shown at every zoom.
                        int maxZoom = maxZoomlevel != null ? maxZoomlevel : Integer.MAX_VALUE;
                        // The comparison is strict: with a max zoom of 15, the item shows at zoom
                        // 14 but not at 15.
                        matches = maxZoom > mapSettings.zoomLevel && mapSettings.isItemActive(item);
                    } else {
                        matches = false;
                    }
                    if (matches) {
                        layerItems.add(item);
                    }
                }

                for (QuickSelectionItem item : layerItems) {
                    HaitiLayer haitiRef = item.getHaitiRef();
                    // Items that share a Haiti id add their keys to one set; two items with id A
                    // and keys k1 and k2 give A -> {k1, k2}.
                    Pair<HashSet<String>, HaitiLayer> haitiLayerPair = layersByHaitiId.get(haitiRef.getId());
                    if (haitiLayerPair == null) {
                        haitiLayerPair = new Pair<>(new HashSet<>(), item.getHaitiRef());
                    }
                    HashSet<String> haitiKeys = haitiLayerPair.getFirst();
                    LocationLayer layerRef = item.getLayerRef();
                    haitiKeys.add(layerRef.getHaitiKey());
                    layersByHaitiId.put(item.getHaitiRef().getId(), haitiLayerPair);
                }
                // Cancellation checkpoint. Thread.interrupted also clears the flag, and nothing
                // later checks it, so a pass cancelled after this point runs to the end.
                if (Thread.interrupted()) {
                    return;
                }
                for (Map.Entry<String, HaitiTileProvider> entry : layerCache.entrySet()) {
                    String haitiId = entry.getKey();
                    HaitiTileProvider haitiTileProvider = entry.getValue();

                    if (!layersByHaitiId.containsKey(haitiId)) {
                        // Cached providers whose id is no longer requested get an empty key set
                        // rather than being removed, so a later pass can refill them.
                        haitiTileProvider.updateLayers(new HashSet<>());
                    }
                }

                final boolean newTrafficEnabled = isTrafficEnabled();
                if (newTrafficEnabled != trafficEnabled) {
                    trafficEnabled = newTrafficEnabled;
                    // When traffic turns on, the source is first announced as a new provider and
                    // then signalled as updated; when it turns off, it is only removed.
                    if (!trafficEnabled) {
                        onLayerRemove.invoke(tileProvider);
                    } else {
                        onNewTileProviders.invoke(AppUiKt.singletonSetOf(tileProvider));
                        onLayerUpdate.invoke(tileProvider);
                    }
                }
                Function1 onNewTileProviders = MobilityLayerManager.this.onNewTileProviders;
                // Built only from the requested ids, so the final set leaves out cached providers
                // that were emptied above.
                ArrayList<HaitiTileProvider> providers = new ArrayList<>(layersByHaitiId.size());
                for (Map.Entry<String, Pair<HashSet<String>, HaitiLayer>> entry : layersByHaitiId.entrySet()) {
                    String key = entry.getKey();

                    HaitiTileProvider provider = MobilityLayerManager.this.layerCache.get(key);

                    if (provider == null) {
                        // A new provider receives the remove and update callbacks wrapped in
                        // FunctionAdapter, and a null callback is passed on as null.
                        provider = new HaitiTileProvider(MobilityLayerManager.this.context, entry.getValue().getSecond(),
                                (Function) (MobilityLayerManager.this.onLayerRemove != null ? new FunctionAdapter(MobilityLayerManager.this.onLayerRemove) : null),
                                (Function) (MobilityLayerManager.this.onLayerUpdate != null ? new FunctionAdapter(MobilityLayerManager.this.onLayerUpdate) : null));
                        MobilityLayerManager.this.layerCache.put(key, provider);
                    }
                    // Existing and new providers alike get this pass's key set.
                    provider.updateLayers(entry.getValue().getFirst());
                    providers.add(provider);
                }
                // Runs even when no id is requested, and then passes an empty set; the traffic
                // source is reported separately above.
                onNewTileProviders.invoke(CollectionsKt.toSet(providers));
            }
        });
    }
}
