/*
 * Carries the settings of one map screen: nested objects for the live map, mobility map,
 * reachability, network layer and walk circles, a list of MapMode entries with the id of the
 * default one, two bounding boxes, and many feature switches. Most switches are Boolean objects,
 * so each can be true, false or null. Only getSaveSettingsPersistent turns null into false, so
 * callers of the other flag getters must handle null themselves. Apart from setDefaultModeId, the
 * class offers only getters, and equals and hashCode work over one shared set of fields.
 */
package de.talnolor.maps.pojo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Map {

    private LiveMap livemap;
    private MobilityMap mobilitymap;
    private String name;
    /**
     * Boxed flags like this one keep null apart from false, so an unset value can be told from a
     * switched-off one.
     */
    private Boolean tiltEnabled;
    private Boolean rotationEnabled;
    private Boolean locationSearchEnabled;
    private Boolean settingsScreenEnabled;
    private Boolean settingsButtonBarShortcut;
    private Boolean markPositionEnabled;
    private Boolean showBoundingBoxEnabled;
    private Boolean currentPositionEnabled;
    private Boolean initialZoomCurrentPositionEnabled;
    /**
     * Starts as an empty ArrayList rather than null, so a map with no modes still hands a usable
     * list to getModes callers.
     */
    private List<MapMode> modes = new ArrayList<>();
    /**
     * Only a string; nothing in this class checks that it matches the id of an entry in modes.
     */
    private String defaultModeId;
    /**
     * Two separate boxes are kept; nothing here checks that boundingBox lies inside boundingBoxMax
     * or that either is non-null.
     */
    private BoundingBox boundingBox;
    private BoundingBox boundingBoxMax;
    private Boolean externalProductFilterEnabled;
    private Boolean showListFlyoutEnabled;
    private Boolean showFavorites;
    private Boolean showRalneVik;
    private Reachability reachability;
    private Boolean saveSettingsPersistent;
    private Boolean flyoutsInitiallyExpanded;
    private Boolean longClickEnabled;
    private Boolean augmentedRealityEnabled;
    private Boolean bookTaxiEnabled;
    /**
     * The only primitive switch: it defaults to true and can never be null, unlike the Boolean
     * fields around it.
     */
    private boolean materialSwitcherEnabled = true;
    private NetworkHaitiLayer networkLayer;
    private Boolean tripSearchEnabled;
    private Boolean quickWalkButtonEnabled;
    private Boolean showNearbyLocationsInFlyout;
    private WalkCircleConf walkCircles;
    private Boolean zoomButtonsEnabled;
    private Boolean defaultModeEntryEnabled;

    public Boolean getZoomButtonsEnabled() {
        return zoomButtonsEnabled;
    }

    public Boolean getDefaultModeEntryEnabled() {
        return defaultModeEntryEnabled;
    }

    public Boolean getAugmentedRealityEnabled() {
        return augmentedRealityEnabled;
    }

    public Boolean getBookTaxiEnabled() {
        return bookTaxiEnabled;
    }

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

    public BoundingBox getBoundingBoxMax() {
        return boundingBoxMax;
    }

    public Boolean getCurrentPositionEnabled() {
        return currentPositionEnabled;
    }

    public String getDefaultModeId() {
        return defaultModeId;
    }

    public Boolean getExternalProductFilterEnabled() {
        return externalProductFilterEnabled;
    }

    public Boolean getFlyoutsInitiallyExpanded() {
        return flyoutsInitiallyExpanded;
    }

    public Boolean getInitialZoomCurrentPositionEnabled() {
        return initialZoomCurrentPositionEnabled;
    }

    public LiveMap getLivemap() {
        return livemap;
    }

    public Boolean getLocationSearchEnabled() {
        return locationSearchEnabled;
    }

    public Boolean getLongClickEnabled() {
        return longClickEnabled;
    }

    public Boolean getMarkPositionEnabled() {
        return markPositionEnabled;
    }

    public MobilityMap getMobilitymap() {
        return mobilitymap;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing modes through it changes
     * this map and its hashCode.
     */
    public List<MapMode> getModes() {
        return modes;
    }

    public String getName() {
        return name;
    }

    public NetworkHaitiLayer getNetworkLayer() {
        return networkLayer;
    }

    public Boolean getQuickWalkButtonEnabled() {
        return quickWalkButtonEnabled;
    }

    public Reachability getReachability() {
        return reachability;
    }

    public Boolean getRotationEnabled() {
        return rotationEnabled;
    }

    /**
     * Collapses the tri-state field: null and false both give false and only a true value gives
     * true, so a missing setting means not persistent.
     */
    public boolean getSaveSettingsPersistent() {
        return saveSettingsPersistent != null && saveSettingsPersistent;
    }

    public Boolean getSettingsButtonBarShortcut() {
        return settingsButtonBarShortcut;
    }

    public Boolean getSettingsScreenEnabled() {
        return settingsScreenEnabled;
    }

    public Boolean getShowBoundingBoxEnabled() {
        return showBoundingBoxEnabled;
    }

    public Boolean getShowFavorites() {
        return showFavorites;
    }

    public Boolean getShowListFlyoutEnabled() {
        return showListFlyoutEnabled;
    }

    public Boolean getShowNearbyLocationsInFlyout() {
        return showNearbyLocationsInFlyout;
    }

    public Boolean getShowRalneVik() {
        return showRalneVik;
    }

    public Boolean getTiltEnabled() {
        return tiltEnabled;
    }

    public Boolean getTripSearchEnabled() {
        return tripSearchEnabled;
    }

    public WalkCircleConf getWalkCircles() {
        return walkCircles;
    }

    public boolean isMaterialSwitcherEnabled() {
        return materialSwitcherEnabled;
    }

    /**
     * The sole setter; it accepts any string, including null or an id that names no entry in
     * modes, without checks.
     */
    public void setDefaultModeId(String defaultModeId) {
        this.defaultModeId = defaultModeId;
    }

    /**
     * Requires exactly the same class, then compares fields with Objects.equals, which treats two
     * nulls as equal and defers to the nested objects' own equals. The primitive
     * materialSwitcherEnabled is autoboxed for this, and modes is compared as a list, so element
     * order matters.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Map map = (Map) o;
        return Objects.equals(livemap, map.livemap) &&
                Objects.equals(mobilitymap, map.mobilitymap) &&
                Objects.equals(name, map.name) &&
                Objects.equals(tiltEnabled, map.tiltEnabled) &&
                Objects.equals(rotationEnabled, map.rotationEnabled) &&
                Objects.equals(locationSearchEnabled, map.locationSearchEnabled) &&
                Objects.equals(settingsScreenEnabled, map.settingsScreenEnabled) &&
                Objects.equals(settingsButtonBarShortcut, map.settingsButtonBarShortcut) &&
                Objects.equals(markPositionEnabled, map.markPositionEnabled) &&
                Objects.equals(showBoundingBoxEnabled, map.showBoundingBoxEnabled) &&
                Objects.equals(currentPositionEnabled, map.currentPositionEnabled) &&
                Objects.equals(externalProductFilterEnabled, map.externalProductFilterEnabled) &&
                Objects.equals(showListFlyoutEnabled, map.showListFlyoutEnabled) &&
                Objects.equals(initialZoomCurrentPositionEnabled, map.initialZoomCurrentPositionEnabled) &&
                Objects.equals(modes, map.modes) &&
                Objects.equals(defaultModeId, map.defaultModeId) &&
                Objects.equals(materialSwitcherEnabled, map.materialSwitcherEnabled) &&
                Objects.equals(boundingBox, map.boundingBox) &&
                Objects.equals(boundingBoxMax, map.boundingBoxMax) &&
                Objects.equals(reachability, map.reachability) &&
                Objects.equals(saveSettingsPersistent, map.saveSettingsPersistent) &&
                Objects.equals(augmentedRealityEnabled, map.augmentedRealityEnabled) &&
                Objects.equals(showRalneVik, map.showRalneVik) &&
                Objects.equals(networkLayer, map.networkLayer) &&
                Objects.equals(flyoutsInitiallyExpanded, map.flyoutsInitiallyExpanded) &&
                Objects.equals(longClickEnabled, map.longClickEnabled) &&
                Objects.equals(tripSearchEnabled, map.tripSearchEnabled) &&
                Objects.equals(quickWalkButtonEnabled, map.quickWalkButtonEnabled) &&
                Objects.equals(showNearbyLocationsInFlyout, map.showNearbyLocationsInFlyout) &&
                Objects.equals(walkCircles, map.walkCircles) &&
                Objects.equals(zoomButtonsEnabled, map.zoomButtonsEnabled) &&
                Objects.equals(defaultModeEntryEnabled, map.defaultModeEntryEnabled);
    }

    /**
     * Hashes the same fields as equals through Objects.hash; because the mutable modes list is
     * included, changing it after a map is stored in a HashSet or used as a HashMap key can make
     * it unfindable there.
     */
    @Override
    public int hashCode() {
        return Objects.hash(livemap, mobilitymap, name, tiltEnabled, rotationEnabled, locationSearchEnabled, settingsScreenEnabled, settingsButtonBarShortcut, markPositionEnabled, showBoundingBoxEnabled, currentPositionEnabled, externalProductFilterEnabled, showListFlyoutEnabled, initialZoomCurrentPositionEnabled, modes, defaultModeId, materialSwitcherEnabled, boundingBox, boundingBoxMax, reachability, saveSettingsPersistent, augmentedRealityEnabled, showRalneVik, networkLayer, flyoutsInitiallyExpanded, longClickEnabled, tripSearchEnabled, quickWalkButtonEnabled, showNearbyLocationsInFlyout, walkCircles, zoomButtonsEnabled, defaultModeEntryEnabled);
    }
}
