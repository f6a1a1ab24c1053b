/*
 * Holds a rectangle as four nullable Integer bounds plus a String id, built either from explicit
 * values or from a GeoRect. The shown API only reads the values back, and equality and hashing
 * cover the id and all four bounds together, with two nulls counting as equal.
 */
package de.talnolor.maps.pojo;

import de.talnolor.data.GeoRect;

public class BoundingBox {

    public BoundingBox() {
    }

    public BoundingBox(Integer minLatitude, Integer minLongitude, Integer maxLatitude, Integer maxLongitude) {
        // Chains to the empty no-arg constructor; neither value constructor assigns id, so it
        // stays null.
        this();
        this.minLatitude = minLatitude;
        this.minLongitude = minLongitude;
        this.maxLatitude = maxLatitude;
        this.maxLongitude = maxLongitude;
    }

    public BoundingBox(GeoRect nwBoundingBox) {
        // Copies the rect's E6 getter results unscaled; a null rect throws NullPointerException at
        // the first getter call.
        this(nwBoundingBox.getMinLatE6(), nwBoundingBox.getMinLonE6(), nwBoundingBox.getMaxLatE6(), nwBoundingBox.getMaxLonE6());
    }

    private String id;
    private Integer minLatitude;
    private Integer minLongitude;
    private Integer maxLatitude;
    private Integer maxLongitude;

    public String getId() {
        return id;
    }

    public Integer getMaxLatitude() {
        return maxLatitude;
    }

    public Integer getMaxLongitude() {
        return maxLongitude;
    }

    public Integer getMinLatitude() {
        return minLatitude;
    }

    public Integer getMinLongitude() {
        return minLongitude;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BoundingBox that = (BoundingBox) o;

        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (minLatitude != null ? !minLatitude.equals(that.minLatitude) : that.minLatitude != null) return false;
        if (maxLatitude != null ? !maxLatitude.equals(that.maxLatitude) : that.maxLatitude != null) return false;
        if (minLongitude != null ? !minLongitude.equals(that.minLongitude) : that.minLongitude != null) return false;
        return maxLongitude != null ? maxLongitude.equals(that.maxLongitude) : that.maxLongitude == null;

    }

    /**
     * Folds id, minLatitude, maxLatitude, minLongitude and maxLongitude in that order with
     * multiplier 31, counting nulls as 0; e.g. a null id with only minLatitude = 1 steps through
     * 1, 31, 961, 29791.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (minLatitude != null ? minLatitude.hashCode() : 0);
        result = 31 * result + (maxLatitude != null ? maxLatitude.hashCode() : 0);
        result = 31 * result + (minLongitude != null ? minLongitude.hashCode() : 0);
        result = 31 * result + (maxLongitude != null ? maxLongitude.hashCode() : 0);
        return result;
    }
}
