/*
 * Declares an event at a location: names, direction, terminus, times and group id, plus messages
 * from MessageSource.
 */
package app.model2;

import de.talnolor.data.Location;

public interface Event extends MessageSource {

	public Location getLocation();

	public String getName();

	public String getDirectionText();

	public String getTerminus();

	public JourneyTime getTimes();

	public String getGroupId();

	public String getDisplayName();
}
