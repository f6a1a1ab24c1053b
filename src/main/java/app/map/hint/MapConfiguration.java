/*
 * Declares a read-only view of one map configuration. It has abstract getters for the key,
 * variant, feature flags and sub-configurations, plus default methods derived from them. Most
 * defaults just return one other getter, so overriding a getter also changes every default built
 * on it. getVersion defaults to the variant. isVersionCompatible compares a stored version string
 * against it.
 */
package app.map.hint;

import de.talnolor.app.MainConfig;
import de.talnolor.maps.pojo.BoundingBox;
import de.talnolor.maps.pojo.LiveMap;
import de.talnolor.maps.pojo.MapMode;
import de.talnolor.maps.pojo.MobilityMap;
import de.talnolor.maps.pojo.NetworkHaitiLayer;
import de.talnolor.maps.pojo.Reachability;
import de.talnolor.maps.pojo.WalkCircleConf;

import java.util.List;

/**
 * Interface for map configurations.
 */
public interface MapConfiguration {
    String getKey();

    String getVariant();

    boolean isRouteEnabled();

    BoundingBox getBoundingBox();

    boolean isSearchEnabled();

    LiveMap getLiveMap();

    String getName();

    boolean isStationsEnabled();

    boolean isTrafficEnabled();

    boolean isCacheEnabled();

    Reachability getReachability();

    boolean hasFeature(String feature);

    WalkCircleConf getWalkCircleConf();

    boolean isEnergyEnabled();

    boolean isFilterEnabled();

    boolean isLocationVisible();

    boolean isRotationEnabled();

    boolean isPanEnabled();

    boolean isTiltEnabled();

    boolean isPlaybackEnabled();

    boolean isDebugEnabled();

    NetworkHaitiLayer getNetworkLayer();

    boolean isAnimationEnabled();

    boolean isSearchOnTripEnabled();

    boolean isTransitEnabled();

    boolean isCarEnabled();

    boolean isBikeEnabled();

    boolean isScooterEnabled();

    boolean isMobilityEnabled();

    boolean isWalkCircleEnabled();

    MobilityMap getMobilityMap();

    boolean isLiveMapEnabled();

    BoundingBox getMaxBoundingBox();

    List<MapMode> getMapModes();

    MapMode getMapMode(String key);

    boolean isOfflineEnabled();

    boolean isZoomButtonsEnabled();

    boolean isDefaultModeEntryEnabled();

    /**
     * Stored map settings carry this version and are dropped when it no longer fits.
     */
    default String getVersion() {
        return getVariant();
    }

    default boolean isVersionCompatible(String version) {
        // Null is never compatible, and otherwise the strings must match exactly. With variant
        // "2", a stored "2" passes and "3" does not.
        return version != null && version.equals(getVersion());
    }

    default boolean isSettingsPersistable() {
        // Whether settings may be persisted follows the scooter flag exactly.
        return isScooterEnabled();
    }

    // The map view model names the same flags by what they switch on the map.

    default boolean isMarkPositionEnabled() {
        return isEnergyEnabled();
    }

    default boolean isCurrentPositionEnabled() {
        return isLocationVisible();
    }

    default boolean isShowBoundingBoxEnabled() {
        return isCacheEnabled();
    }

    default boolean isButtonBarShortcutEnabled() {
        return isDebugEnabled();
    }

    default boolean isModeSwitchEnabled() {
        return isStationsEnabled();
    }

    default boolean isBookTaxiEnabled() {
        return isBikeEnabled();
    }

    default boolean isTripSearchEnabled() {
        return isSearchEnabled();
    }

    default boolean isSettingsEnabled() {
        return isMobilityEnabled();
    }

    default boolean isZoomToCurrentPositionEnabled() {
        return isAnimationEnabled();
    }

    default boolean isFlyoutEnabled() {
        // Unlike the other defaults, this reads the global MainConfig instead of this
        // configuration.
        return MainConfig.instance.isUseMapFlyout();
    }

    default boolean isMobilityMap() {
        // True whenever a mobility map object is present, regardless of isMobilityEnabled.
        return getMobilityMap() != null;
    }

    default WalkCircleConf getWalkCircles() {
        // Another name for getWalkCircleConf that returns the same object.
        return getWalkCircleConf();
    }
}
