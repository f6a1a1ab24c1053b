package de.talnolor.maps.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of location layers of the map configuration.
 */
public class LocationGroup {

    private String id;
    private List<LocationLayer> locationLayer = new ArrayList<>();

    public String getId() {
        return id;
    }

    public List<LocationLayer> getLocationLayer() {
        return locationLayer;
    }

    public void setLocationLayer(List<LocationLayer> locationLayer) {
        this.locationLayer = locationLayer;
    }
}
