package de.talnolor.maps.pojo;

/**
 * A layer of locations on the map, filtered by product mask and drawn from a tile key.
 */
public class LocationLayer {

    private String id;
    private String haitiKey;
    private Integer productMask;

    public String getId() {
        return id;
    }

    public String getHaitiKey() {
        return haitiKey;
    }

    public Integer getProductMask() {
        return productMask;
    }
}
