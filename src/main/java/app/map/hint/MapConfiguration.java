package app.map.hint;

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

    /**
     * LiveMapSettings receives its LiveMap separately in the constructor rather than reading it
     * from here.
     */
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

    /**
     * Lookup by key within the modes from getMapModes.
     */
    MapMode getMapMode(String key);
}
