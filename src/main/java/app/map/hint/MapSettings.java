package app.map.hint;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.pojo.MapMode;
import de.talnolor.maps.pojo.MobilityMap;
import de.talnolor.maps.pojo.QuickSelectionGroup;
import de.talnolor.maps.pojo.QuickSelectionItem;
import de.talnolor.messaging.FcmExecutors;

import app.map.overlay3.TileLayerManager;
import app.storage.KeyValueStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The user's state of one map configuration: current mode, enabled quick selection groups and
 * layers, walk circles, traffic offset. Changes are told to the listeners and can be saved.
 */
public class MapSettings {

    /**
     * Told about changes by key; implementers take the callback they need.
     */
    public interface MapSettingsListener {
        default void onSettingChanged(String key) {
        }

        default void onSelectionChanged(String value) {
        }

        default void onSettingsChanged(String change) {
        }
    }

    /**
     * A listener that is also asked to start over when the settings are refreshed.
     */
    public interface Listener extends MapSettingsListener {
        void onResetRequested(String source);
    }

    public final MapConfiguration config;
    public final MobilityMap mobilityMap;
    public MapMode mapMode;
    public TileLayerManager tileLayerManager;
    public GeoPoint[] boundingBox;
    public boolean[] groupStates;
    public boolean walkCirclesEnabled;
    public boolean networkLayer = true;
    public boolean settingsInitialized;
    /** set once the stored settings were read back */
    public boolean restored;
    /** index of the selected layer option, -1 for none */
    public int selection = -1;
    /** minutes added to the traffic layer's time, -1 when the traffic layer is off */
    public int trafficTimeOffset = -1;
    public int zoomLevel;
    public final Map<String, QuickSelectionItem> quickSelectionItems = new LinkedHashMap<>();
    public final Map<String, Boolean> features = new HashMap<>();

    private final List<QuickSelectionItem> layerItems = new ArrayList<>();
    private final List<Boolean> layerEnabled = new ArrayList<>();
    private final List<MapSettingsListener> listeners = new CopyOnWriteArrayList<>();

    public MapSettings(MapConfiguration config) {
        this.config = config;
        this.mobilityMap = config != null ? config.getMobilityMap() : null;
        this.walkCirclesEnabled = config != null && config.getWalkCircleConf() != null;
        List<QuickSelectionGroup> groups = mobilityMap != null ? mobilityMap.getQuickSelectionGroup() : null;
        groupStates = new boolean[groups != null ? groups.size() : 0];
        if (groups != null) {
            for (QuickSelectionGroup group : groups) {
                if (group.getQuickSelectionItem() == null)
                    continue;
                for (QuickSelectionItem item : group.getQuickSelectionItem()) {
                    if (item.getSettingsRef() != null && item.getSettingsRef().getId() != null)
                        quickSelectionItems.put(item.getSettingsRef().getId(), item);
                    if (item.getLayerRef() != null) {
                        layerItems.add(item);
                        layerEnabled.add(Boolean.TRUE.equals(item.getQuickSelectionEnabled()));
                    }
                }
            }
        }
    }

    public void addListener(MapSettingsListener listener) {
        if (listener != null && !listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeListener(MapSettingsListener listener) {
        listeners.remove(listener);
    }

    public void notifyChanged(String key) {
        for (MapSettingsListener listener : listeners) {
            listener.onSettingChanged(key);
            listener.onSettingsChanged(key);
        }
    }

    public void onSettingChanged(String key) {
        notifyChanged(key);
    }

    /**
     * Tells the listeners about an event that is no settings change, such as a mode change.
     */
    public void postEvent(String event) {
        for (MapSettingsListener listener : listeners) {
            listener.onSelectionChanged(event);
        }
    }

    /**
     * Asks the listeners to reload their data with unchanged settings.
     */
    public void refresh() {
        for (MapSettingsListener listener : listeners) {
            if (listener instanceof Listener)
                ((Listener) listener).onResetRequested("refresh");
        }
        notifyChanged("REFRESH");
    }

    private int groupIndex(QuickSelectionGroup group) {
        List<QuickSelectionGroup> groups = mobilityMap != null ? mobilityMap.getQuickSelectionGroup() : null;
        return groups != null ? groups.indexOf(group) : -1;
    }

    public boolean isGroupEnabled(QuickSelectionGroup group) {
        int index = groupIndex(group);
        return index >= 0 && index < groupStates.length && groupStates[index];
    }

    public boolean isGroupActive(QuickSelectionGroup group) {
        return isGroupEnabled(group);
    }

    public int layerIndex(QuickSelectionItem item) {
        return layerItems.indexOf(item);
    }

    public void setLayerEnabled(int index, boolean enabled) {
        if (index >= 0 && index < layerEnabled.size())
            layerEnabled.set(index, enabled);
    }

    public boolean isItemActive(QuickSelectionItem item) {
        int index = layerIndex(item);
        return index >= 0 && layerEnabled.get(index);
    }

    public void setLayerSelection(int selection) {
        this.selection = selection;
        notifyChanged("LAYER_SELECTION");
    }

    public void setTrafficLayer(int timeOffset) {
        this.trafficTimeOffset = timeOffset;
        notifyChanged("TRAFFIC");
    }

    public void setFeatureEnabled(String feature, boolean enabled) {
        features.put(feature, enabled);
    }

    /**
     * Switches the layers of the mobility map's items to the stored features, named by the
     * item's settings or layer id.
     */
    public void applyMobilityMap(MobilityMap map) {
        if (map.getQuickSelectionGroup() == null)
            return;
        for (QuickSelectionGroup group : map.getQuickSelectionGroup()) {
            if (group.getQuickSelectionItem() == null)
                continue;
            for (QuickSelectionItem item : group.getQuickSelectionItem()) {
                String id = item.getSettingsRef() != null ? item.getSettingsRef().getId()
                        : item.getLayerRef() != null ? item.getLayerRef().getId() : null;
                Boolean enabled = id != null ? features.get(id) : null;
                if (enabled != null)
                    setLayerEnabled(layerIndex(item), enabled);
            }
        }
    }

    public int getZoom() {
        return zoomLevel;
    }

    public void setZoom(int zoom) {
        this.zoomLevel = zoom;
    }

    /**
     * Stores the walk circle flag, the group states and the features as read back on the next start.
     */
    public void saveSettings() {
        if (config == null)
            return;
        KeyValueStore store = FcmExecutors.getMapPreferences(config, "mobilitymapsettings");
        store.put("walk_circles_enabled", String.valueOf(walkCirclesEnabled));
        StringBuilder states = new StringBuilder("[");
        for (int i = 0; i < groupStates.length; i++) {
            states.append(i > 0 ? "," : "").append(groupStates[i]);
        }
        store.put("group_state", states.append("]").toString());
        StringBuilder featureList = new StringBuilder();
        for (Map.Entry<String, Boolean> entry : features.entrySet()) {
            if (featureList.length() > 0)
                featureList.append("/");
            featureList.append(entry.getKey()).append("#").append(entry.getValue());
        }
        store.put("featurelist", featureList.toString());
    }
}
