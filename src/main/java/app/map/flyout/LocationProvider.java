/*
 * Supplies a single Location to code that needs one from a source.
 */
package app.map.flyout;

import de.talnolor.data.Location;

public interface LocationProvider {
    Location getLocation();
}
