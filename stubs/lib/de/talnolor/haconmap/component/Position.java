package de.talnolor.haconmap.component;

/**
 * Stand-in for the maker's map engine: a tapped position in microdegrees.
 */
public class Position {
    public int latitudeE6;
    public int longitudeE6;

    public void setCoordinate(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }

    public double getLatitude() {
        return latitudeE6 / 1E6;
    }

    public double getLongitude() {
        return longitudeE6 / 1E6;
    }
}
