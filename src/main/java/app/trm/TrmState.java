/*
 * Pairs a screen with an optional location and its TrmLocationType.
 */
package app.trm;

import de.talnolor.data.Location;
import de.talnolor.trm.TrmLocationType;

public class TrmState {
    public TrmLocationType locationType;
    public Location location;
    public TrmScreen screen;

    /**
     * Screen-only state: locationType is NONE and location is null.
     */
    public TrmState(TrmScreen screen) {
        this.locationType = TrmLocationType.NONE;
        this.screen = screen;
        this.location = null;
    }

    /**
     * No argument is checked; nulls are stored as given.
     */
    public TrmState(TrmScreen screen, TrmLocationType locationType, Location location) {
        this.locationType = locationType;
        this.screen = screen;
        this.location = location;
    }
}
