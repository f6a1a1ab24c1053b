/*
 * Builds the configuration for one map key from raw JSON resources and answers settings queries
 * from it. The constructor fills five by-id tables from the shared common resources, then parses
 * the given map resources with a Gson whose deserializers hold those same tables, keeping the
 * first resource that contains a map named after the key. It then merges layer data from each
 * mapped map config into that map's modes and quick-selection items, dropping modes no layer
 * backs. The getters read the resulting map object; the constructor only returns once it is set.
 */
package app.map.hint;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import app.map2.MissingConfigException;
import app.map.deserializer.BoundingBoxDeserializer;
import app.map.deserializer.HaitiLayerDeserializer;
import app.map.deserializer.LocationGroupDeserializer;
import app.map.deserializer.LocationLayerDeserializer;
import app.map.deserializer.MapModeDeserializer;
import app.ui.util.AppUiKt;
import de.talnolor.data.GeoRect;
import de.talnolor.data.MapConfig;
import de.talnolor.data.MapConfigs;
import de.talnolor.data.MapLayer;
import de.talnolor.maps.data.MapHciMapping;
import de.talnolor.maps.pojo.BoundingBox;
import de.talnolor.maps.pojo.HaitiLayer;
import de.talnolor.maps.pojo.LiveMap;
import de.talnolor.maps.pojo.LocationGroup;
import de.talnolor.maps.pojo.LocationLayer;
import de.talnolor.maps.pojo.Map;
import de.talnolor.maps.pojo.MapCommons;
import de.talnolor.maps.pojo.MapConfigurations;
import de.talnolor.maps.pojo.MapMode;
import de.talnolor.maps.pojo.MobilityMap;
import de.talnolor.maps.pojo.NetworkHaitiLayer;
import de.talnolor.maps.pojo.QuickSelectionGroup;
import de.talnolor.maps.pojo.QuickSelectionItem;
import de.talnolor.maps.pojo.Reachability;
import de.talnolor.maps.pojo.WalkCircleConf;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Loads the map settings for a key from raw JSON resources.
 * <p>
 * See {@link de.talnolor.maps.pojo.Map} for specific structure
 */
public class TalnolorMapSettings implements MapConfiguration {

    /**
     * Compared with each parsed map's name and used to look up the config names to merge.
     */
    public final String key;
    /**
     * Replaced in the constructor by the decimal hash code of the parsed map, taken before config
     * layers are merged.
     */
    public String revision = "UNKNOWN";

    /**
     * The map entry whose name equals the key; the constructor edits its modes and quick-selection
     * items in place.
     */
    public Map mapSettings;
    /**
     * These tables are filled by loadCommonResource by non-empty id, a later resource replacing an
     * earlier entry with the same id; the constructor hands these same map objects to the Gson
     * deserializers.
     */
    public final java.util.Map<String, MapMode> modesById = new HashMap<>();
    public final java.util.Map<String, HaitiLayer> haitiLayersById = new HashMap<>();
    public final java.util.Map<String, LocationGroup> locationGroupsById = new HashMap<>();
    public final java.util.Map<String, LocationLayer> locationLayersById = new HashMap<>();
    public final java.util.Map<String, BoundingBox> boundingBoxesById = new HashMap<>();

    /**
     * Resources are tried in array order; configs or mapping being null skips the merge of config
     * layers.
     */
    public TalnolorMapSettings(final Context context, final String key, final int[] resources, final MapConfigs configs,
            final MapHciMapping mapping) {
        this.key = key;
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Each deserializer is given the table object itself, the same one loadCommonResources
        // fills below.
        gsonBuilder.registerTypeAdapter(MapMode.class, new MapModeDeserializer(modesById));
        gsonBuilder.registerTypeAdapter(HaitiLayer.class, new HaitiLayerDeserializer(haitiLayersById));
        gsonBuilder.registerTypeAdapter(LocationGroup.class, new LocationGroupDeserializer(locationGroupsById));
        gsonBuilder.registerTypeAdapter(LocationLayer.class, new LocationLayerDeserializer(locationLayersById));
        gsonBuilder.registerTypeAdapter(BoundingBox.class, new BoundingBoxDeserializer(boundingBoxesById));

        Gson gson = gsonBuilder.create();
        try {

            // Common resources load before any map resource is parsed, so the tables are filled by
            // the time the deserializers run.
            loadCommonResources(context);
            for (final int id : resources) {
                loadMapConfiguration(context, key, gson, id);
                // Stops at the first resource that yields a match, so later resources cannot
                // replace it.
                if (mapSettings != null) {
                    break;
                }
            }
        }
        catch (final Exception e) {
            // Any failure while reading or parsing, including an I/O error or a null parse result,
            // is reported as a JsonParseException naming the key.
            throw new JsonParseException("invalid configuration for key: " + key, e);
        }

        // Thrown outside the try, so a key found in no resource surfaces as MissingConfigException
        // rather than being wrapped.
        if (mapSettings == null) {
            throw new MissingConfigException(key);
        }
        revision = String.valueOf(mapSettings.hashCode());

        // apply the layers of the assigned map configurations to the modes and quick selection layers
        if (configs != null && mapping != null) {
            // A null at any step of the lookup (name table, entry for this key, or a named config)
            // skips that part of the merge.
            java.util.Map<String, List<String>> configNamesByKey = mapping.getConfigNames();
            if (configNamesByKey != null) {
                List<String> configNames = configNamesByKey.get(key);
                if (configNames != null) {
                    // Configs are applied in list order; a later config may overwrite values set
                    // by an earlier one, and modes removed earlier stay removed.
                    for (String configName : configNames) {
                        MapConfig config = configs.getConfig(configName);
                        if (config != null) {
                            // Counts modes flagged as list modes; the check throws if the count
                            // wraps past Integer.MAX_VALUE.
                            int listModeCount = 0;
                            for (MapMode mode : getMapModes()) {
                                if (mode.getSystemModeList() && ++listModeCount < 0) {
                                    throw new ArithmeticException("Count overflow has happened.");
                                }
                            }
                            // modes without a layer are only removed while more than this count remain
                            int minModeCount = listModeCount + 1;

                            // Walking from the end keeps removal by index from shifting modes not
                            // yet visited. Example: list modes L1 and L2 give a floor of 3; for
                            // [L1, L2, A, B, C] with no layer for A, B or C, C and B are removed
                            // and A stays, leaving three modes.
                            for (int index = getMapModes().size() - 1; index >= 0; index--) {
                                // Reading the raw list matches the loop bound: getMapModes returns
                                // this same list when it is non-null, and when it is null the loop
                                // runs zero times.
                                MapMode mode = mapSettings.getModes().get(index);
                                // List modes are never matched to a layer or removed in this loop.
                                if (mode.getSystemModeList()) {
                                    continue;
                                }
                                // The explicit mode mapping wins; otherwise map and satellite
                                // modes use the fixed native layer ids and any other mode uses its
                                // own id.
                                String layerId = mapping.getModeMapping().get(mode.getId());
                                if (layerId == null) {
                                    if (mode.getSystemModeMap()) {
                                        layerId = "NATIVE";
                                    } else if (mode.getSystemModeSatellite()) {
                                        layerId = "NATIVE_SATELLITE";
                                    } else {
                                        layerId = mode.getId();
                                    }
                                }
                                // A null id, possible only when an unmapped mode has no id, counts
                                // as no layer.
                                MapLayer layer = layerId != null ? config.getModeLayer(layerId) : null;
                                if (layer == null) {
                                    if (mapSettings.getModes().size() > minModeCount) {
                                        mapSettings.getModes().remove(index);
                                    }
                                    continue;
                                }
                                mode.getId();
                                // Values are copied as the layer gives them, so a null from the
                                // layer replaces the parsed value.
                                mode.setName(layer.getName());
                                mode.setNotice(layer.getNotice());
                                mode.setMinZoomlevel(layer.getMinZoomlevel());
                                mode.setMaxZoomlevel(layer.getMaxZoomlevel());
                                GeoRect rect = layer.getBoundingBox();
                                // Bounding boxes are rebuilt from the layer's rectangles; a
                                // missing rectangle clears the mode's box.
                                mode.setBoundingBox(rect != null ? new BoundingBox(rect) : null);
                                GeoRect maxRect = layer.getBoundingBoxMax();
                                mode.setBoundingBoxMax(maxRect != null ? new BoundingBox(maxRect) : null);
                                mode.setAlpha(layer.getAlpha());
                                // List modes were skipped above, so this is true only for map and
                                // satellite modes, which keep their parsed hosts and URLs.
                                boolean systemMode = mode.getSystemModeList() || mode.getSystemModeMap()
                                        || mode.getSystemModeSatellite();
                                if (!systemMode) {
                                    mode.setHosts(layer.getHosts());
                                    String url = layer.getUrl();
                                    // Other modes get the layer URL as a one-element list, or no
                                    // URLs, and lose any retina URLs.
                                    mode.setUrls(url != null ? AppUiKt.singletonList(url) : Collections.<String>emptyList());
                                    mode.setRetinaUrls(Collections.<String>emptyList());
                                }
                                // Because the walk runs from last to first, when several modes of
                                // one config have default layers, the lowest-index one is written
                                // last and becomes the default.
                                if (layer.isDefault()) {
                                    mapSettings.setDefaultModeId(mode.getId());
                                }
                            }

                            // Quick-selection items are merged the same way, using the layer
                            // mapping and the config's haiti layers.
                            MobilityMap mobilityMap = mapSettings.getMobilitymap();
                            if (mobilityMap != null) {
                                Iterable<QuickSelectionGroup> groups = mobilityMap.getQuickSelectionGroup();
                                if (groups != null) {
                                    for (QuickSelectionGroup group : groups) {
                                        for (QuickSelectionItem item : group.getQuickSelectionItem()) {
                                            HaitiLayer haitiRef = item.getHaitiRef();
                                            if (haitiRef != null) {
                                                String layerId = mapping.getLayerMapping().get(haitiRef.getId());
                                                // Without a mapping entry the referenced layer's own
                                                // id is tried.
                                                if (layerId == null) {
                                                    layerId = haitiRef.getId();
                                                }
                                                MapLayer layer = layerId != null ? config.getHaitiLayer(layerId) : null;
                                                if (layer == null) {
                                                    // Dropping the reference means later configs skip
                                                    // this item, since they only process items that
                                                    // still hold one.
                                                    item.setHaitiRef(null);
                                                    continue;
                                                }
                                                haitiRef.getId();
                                                haitiRef.setMinZoomlevel(layer.getMinZoomlevel());
                                                haitiRef.setMaxZoomlevel(layer.getMaxZoomlevel());
                                                haitiRef.setHosts(layer.getHosts());
                                                haitiRef.setUrl(layer.getUrl());
                                                // The retina URL is cleared and the item's enabled
                                                // state follows the layer's default flag.
                                                haitiRef.setRetinaUrl(null);
                                                GeoRect rect = layer.getBoundingBox();
                                                haitiRef.setBoundingBox(rect != null ? new BoundingBox(rect) : null);
                                                GeoRect maxRect = layer.getBoundingBoxMax();
                                                haitiRef.setBoundingBoxMax(maxRect != null ? new BoundingBox(maxRect) : null);
                                                haitiRef.setNotice(layer.getNotice());
                                                haitiRef.setAlpha(layer.getAlpha());
                                                item.setIsEnabled(layer.isDefault());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the common files from general to specific; since each entry replaces any with the same
     * id, a later file overrides an earlier one.
     */
    public final void loadCommonResources(final Context context) throws IOException {
        final Gson gson = new Gson();
        loadCommonResource(gson, context, "haf_map_common_base");
        loadCommonResource(gson, context, "haf_map_common");

        // The server string is split on "-" into sections, and each section's own file is loaded
        // after the general ones.
        String[] servers = AppUiKt.splitString("prod", "-");
        // Load rules for each of the stage-sections ...
        for (String server : servers) {
            loadCommonResource(gson, context, "haf_map_common_" + server);
        }

        // ... and rules for a combination of all sections
        if (servers.length > 1) {
            // With more than one section, a file named from all sections combined loads last and
            // overrides the single-section files.
            loadCommonResource(gson, context, "haf_map_common_" + AppUiKt.joinStrings(servers, "_"));
        }
    }

    /**
     * Parses one optional raw resource as MapCommons and registers its modes, haiti layers,
     * location groups, location layers and bounding boxes by id.
     */
    public final void loadCommonResource(final Gson gson, final Context context, final String resourceName)
            throws IOException {
        if (TextUtils.isEmpty(resourceName)) {
            return;
        }

        Resources resources = context.getResources();
        // getIdentifier returns 0 when no raw resource has this name, so a missing file is skipped
        // without error.
        int id = resources.getIdentifier(resourceName, "raw", context.getPackageName());
        if (id == 0) {
            return;
        }

        MapCommons definition;
        // The reader is closed even if parsing fails; the Gson passed in from loadCommonResources
        // has no custom deserializers registered.
        try (InputStreamReader streamReader = new InputStreamReader(resources.openRawResource(id))) {
            definition = gson.fromJson(streamReader, MapCommons.class);
        }
        // A null parse result or a missing section is skipped; entries with an empty or null id
        // are not registered.
        if (definition != null && definition.getModes() != null) {
            for (MapMode mode : definition.getModes()) {
                if (!TextUtils.isEmpty(mode.getId())) {
                    modesById.put(mode.getId(), mode);
                }
            }
        }
        if (definition != null && definition.getHaitiLayers() != null) {
            for (HaitiLayer layer : definition.getHaitiLayers()) {
                if (!TextUtils.isEmpty(layer.getId())) {
                    haitiLayersById.put(layer.getId(), layer);
                }
            }
        }
        if (definition != null && definition.getLocationGroups() != null) {
            for (LocationGroup group : definition.getLocationGroups()) {
                if (!TextUtils.isEmpty(group.getId())) {
                    locationGroupsById.put(group.getId(), group);
                }
                // Location layers nested in a group are also registered in the flat layer table.
                if (group.getLocationLayer() != null) {
                    for (LocationLayer layer : group.getLocationLayer()) {
                        if (!TextUtils.isEmpty(layer.getId())) {
                            locationLayersById.put(layer.getId(), layer);
                        }
                    }
                }
            }
        }
        // Top-level location layers come after the groups, so one with the same id as a nested
        // layer replaces it.
        if (definition != null && definition.getLocationLayers() != null) {
            for (LocationLayer layer : definition.getLocationLayers()) {
                if (!TextUtils.isEmpty(layer.getId())) {
                    locationLayersById.put(layer.getId(), layer);
                }
            }
        }
        if (definition != null && definition.getBoundingBoxes() != null) {
            for (BoundingBox box : definition.getBoundingBoxes()) {
                if (!TextUtils.isEmpty(box.getId())) {
                    boundingBoxesById.put(box.getId(), box);
                }
            }
        }
    }

    /**
     * Reads one map resource and assigns each entry whose name equals the key in turn, so the last
     * match in the file wins; a null parse result throws when its map list is read.
     */
    public final void loadMapConfiguration(final Context context, final String key, final Gson gson, final int id)
            throws IOException {
        try (InputStreamReader streamReader = new InputStreamReader(context.getResources().openRawResource(id))) {
            final MapConfigurations defs = gson.fromJson(streamReader, MapConfigurations.class);
            for (final Map item : defs.getMap()) {
                if (item.getName().equals(key)) {
                    mapSettings = item;
                }
            }
        }
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getName() {
        return mapSettings.getName();
    }

    /**
     * A missing setting counts as enabled here; only an explicit false disables it. The other
     * getters that test for null follow the same rule.
     */
    @Override
    public boolean isZoomButtonsEnabled() {
        return mapSettings.getZoomButtonsEnabled() == null || mapSettings.getZoomButtonsEnabled();
    }

    @Override
    public boolean isDefaultModeEntryEnabled() {
        return AppUiKt.isTrue(mapSettings.getDefaultModeEntryEnabled());
    }

    @Override
    public boolean isSearchOnTripEnabled() {
        // Reads the same trip-search setting as isSearchEnabled.
        return AppUiKt.isTrue(mapSettings.getTripSearchEnabled());
    }

    @Override
    public boolean isOfflineEnabled() {
        return AppUiKt.isTrue(mapSettings.getShowFavorites());
    }

    @Override
    public boolean isTrafficEnabled() {
        return AppUiKt.isTrue(mapSettings.getQuickWalkButtonEnabled());
    }

    @Override
    public boolean isLocationVisible() {
        return mapSettings.getCurrentPositionEnabled() == null || mapSettings.getCurrentPositionEnabled();
    }

    @Override
    public boolean isRouteEnabled() {
        return AppUiKt.isTrue(mapSettings.getShowListFlyoutEnabled());
    }

    @Override
    public boolean isSearchEnabled() {
        return AppUiKt.isTrue(mapSettings.getTripSearchEnabled());
    }

    @Override
    public boolean isCacheEnabled() {
        return AppUiKt.isTrue(mapSettings.getShowBoundingBoxEnabled());
    }

    @Override
    public boolean isScooterEnabled() {
        return mapSettings.getSaveSettingsPersistent();
    }

    @Override
    public boolean isEnergyEnabled() {
        return AppUiKt.isTrue(mapSettings.getMarkPositionEnabled());
    }

    @Override
    public boolean isCarEnabled() {
        return AppUiKt.isTrue(mapSettings.getShowRalneVik());
    }

    @Override
    public boolean isBikeEnabled() {
        return AppUiKt.isTrue(mapSettings.getBookTaxiEnabled());
    }

    @Override
    public boolean isFilterEnabled() {
        return mapSettings.getLongClickEnabled() == null || mapSettings.getLongClickEnabled();
    }

    @Override
    public boolean isPlaybackEnabled() {
        return AppUiKt.isTrue(mapSettings.getExternalProductFilterEnabled());
    }

    @Override
    public boolean isLiveMapEnabled() {
        return mapSettings.getLocationSearchEnabled() == null || mapSettings.getLocationSearchEnabled();
    }

    @Override
    public boolean isTransitEnabled() {
        return AppUiKt.isTrue(mapSettings.getShowNearbyLocationsInFlyout());
    }

    @Override
    public boolean isMobilityEnabled() {
        return AppUiKt.isTrue(mapSettings.getSettingsScreenEnabled());
    }

    @Override
    public boolean isStationsEnabled() {
        return mapSettings.isMaterialSwitcherEnabled();
    }

    @Override
    public LiveMap getLiveMap() {
        return mapSettings.getLivemap();
    }

    @Override
    public Reachability getReachability() {
        return mapSettings.getReachability();
    }

    @Override
    public boolean isTiltEnabled() {
        return AppUiKt.isTrue(mapSettings.getTiltEnabled());
    }

    @Override
    public boolean isRotationEnabled() {
        return AppUiKt.isTrue(mapSettings.getRotationEnabled());
    }

    @Override
    public boolean isWalkCircleEnabled() {
        return AppUiKt.isTrue(mapSettings.getAugmentedRealityEnabled());
    }

    @Override
    public boolean isPanEnabled() {
        return AppUiKt.isTrue(mapSettings.getFlyoutsInitiallyExpanded());
    }

    @Override
    public boolean isDebugEnabled() {
        return AppUiKt.isTrue(mapSettings.getSettingsButtonBarShortcut());
    }

    @Override
    public boolean isAnimationEnabled() {
        return mapSettings.getInitialZoomCurrentPositionEnabled() == null ||
                mapSettings.getInitialZoomCurrentPositionEnabled();
    }

    @Override
    public NetworkHaitiLayer getNetworkLayer() {
        return mapSettings.getNetworkLayer() != null ? mapSettings.getNetworkLayer() : null;
    }

    @Override
    public boolean hasFeature(final String featureNummer) {
        try {
            // Only a numeric string equal to the map's current hash code matches; that hash is
            // taken at call time, after the merge, while revision was taken before it. Null or
            // non-numeric input gives false.
            return Long.parseLong(featureNummer) == mapSettings.hashCode();
        }
        catch (final NumberFormatException e) {
            return false;
        }
    }

    @Override
    public List<MapMode> getMapModes() {
        // A missing mode list yields a new empty list on each call, not stored, so changes to it
        // are lost.
        return mapSettings.getModes() != null ? mapSettings.getModes() : new ArrayList<>();
    }

    /**
     * Returns the first mode whose id equals the given id; a null id returns null without
     * scanning.
     */
    public static MapMode findModeById(final List<MapMode> modes, final String id) {
        if (id != null) {
            for (final MapMode info : modes) {
                if (id.equals(info.getId())) {
                    return info;
                }
            }
        }
        return null;
    }

    @Override
    public MapMode getMapMode(final String id) {
        final List<MapMode> modes = getMapModes();
        MapMode mode = findModeById(modes, id);
        if (mode == null) {
            mode = findModeById(modes, mapSettings.getDefaultModeId());
        }
        if (mode == null && modes.size() > 0) {
            mode = modes.get(0);
        }
        return mode;
    }

    @Override
    public WalkCircleConf getWalkCircleConf() {
        return mapSettings.getWalkCircles();
    }

    @Override
    public String getVariant() {
        // The variant is the revision string, the map's hash from before the config merge.
        return revision;
    }

    @Override
    public MobilityMap getMobilityMap() {
        return mapSettings.getMobilitymap();
    }

    @Override
    public BoundingBox getBoundingBox() {
        return mapSettings.getBoundingBox();
    }

    @Override
    public BoundingBox getMaxBoundingBox() {
        return mapSettings.getBoundingBoxMax();
    }
}
