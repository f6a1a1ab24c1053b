package de.talnolor.maps.pojo;

/**
 * One walk circle around the position: radius in meters, or in walking minutes when no meters are set, and its zoom range.
 */
public class WalkCircle {

    private float meterRadius;
    private float minuteRadius;
    private float minZoomLevel;
    private float maxZoomLevel;
    private String textResName;

    public float getMeterRadius() {
        return meterRadius;
    }

    public float getMinuteRadius() {
        return minuteRadius;
    }

    public float getMinZoomLevel() {
        return minZoomLevel;
    }

    public float getMaxZoomLevel() {
        return maxZoomLevel;
    }

    public String getTextResName() {
        return textResName;
    }
}
