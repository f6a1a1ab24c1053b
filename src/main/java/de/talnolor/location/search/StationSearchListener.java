package de.talnolor.location.search;

import de.talnolor.data.Location;

/**
 * Told the outcome of a station search: the picked location (null when none), and a return code.
 */
public interface StationSearchListener {
    void onStationSearchFinished(Location result, int ret);
}
