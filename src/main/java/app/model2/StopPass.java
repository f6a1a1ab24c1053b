/*
 * Declares a passing stop's direction, name, terminus, track, sequence, attributes, distance and
 * messages.
 */
package app.model2;

public interface StopPass extends MessageSource {

	public String getDirectionName();

	public String getName();

	public String getTerminusName();

	public int getTrack();

	public int getSequence();

	public ItemList<RouteInfo> getAttributes();

	public int getDistance();
}
