package de.talnolor.maps.pojo;

import app.base.RequestOptionsStore;
import app.core.base.config.ConfigSource;

public final class WalkCircleKt {

    /**
     * Converts a walking time into a distance, using the configured walk speed.
     * @param minutes
     * @return distance in meters
     */
    private static final float minutesToMeter(float minutes) {
        RequestOptionsStore store = RequestOptionsStore.INSTANCE;
        float walkSpeed = 3f; // km/h
        ConfigSource config = store.config;
        try {
            walkSpeed = Float.parseFloat(
                    config.getString("MAP_WALK_CIRCLE_CONVERSION_WALK_SPEED",
                                     null));
        }
        catch (Exception e) {
            // do nothing; keep default value
        }
        // Evaluated left to right as (1000 * speed / 60) * minutes, so the default 3 km/h gives 50
        // meters per minute and 10 minutes give 500 meters.
        return 1000*walkSpeed / 60*minutes;
    }

    public static final float calculateRadius(WalkCircle walkCircle) {
        // A meter radius of exactly 0 means unset, so the minute radius is converted instead.
        float radius =
                walkCircle.getMeterRadius() == 0.0f
                        ? minutesToMeter(walkCircle.getMinuteRadius())
                        : walkCircle.getMeterRadius();
        return radius;
    }
}
