package app.model2;

/**
 * A leg giving its origin stop, destination time and attribute list.
 */
public interface Leg extends Journey {

	public Stop2 getOrigin();

	public JourneyTime getDestinationTime();

	public ItemList<RouteInfo> getAttributes();
}
