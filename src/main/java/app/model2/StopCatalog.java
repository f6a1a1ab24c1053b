/*
 * Finds events by location, lists locations and all stops, and selects a provider by string.
 */
package app.model2;

import de.talnolor.data.Location;

import java.util.List;

public interface StopCatalog {

	public List<Event> findStops(Location loc);

	public List<Location> getLocations();

	public void select(String provider);

	public List<Event> getAllStops();
}
