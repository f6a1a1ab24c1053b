/*
 * Holds the shared lists behind getters only; none is initialised, so each getter returns null
 * until the instance is filled.
 */
package de.talnolor.maps.pojo;

import java.util.List;

/**
 * Entries shared by all map configurations, referenced from them by id.
 */
public class MapCommons {

    /**
     * Returned as is, not copied; callers check for null before iterating, as with the four lists
     * below.
     */
    private List<MapMode> modes;
    private List<HaitiLayer> haitiLayers;
    private List<LocationGroup> locationGroups;
    private List<LocationLayer> locationLayers;
    private List<BoundingBox> boundingBoxes;

    public List<MapMode> getModes() {
        return modes;
    }

    public List<HaitiLayer> getHaitiLayers() {
        return haitiLayers;
    }

    public List<LocationGroup> getLocationGroups() {
        return locationGroups;
    }

    public List<LocationLayer> getLocationLayers() {
        return locationLayers;
    }

    public List<BoundingBox> getBoundingBoxes() {
        return boundingBoxes;
    }
}
