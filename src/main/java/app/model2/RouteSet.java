/*
 * Declares a route's stops, times, operating days, codes and names. Default methods forward
 * getStopCount to getCount, getDate to getTime and getOperatingDays to getItems, and hasPath
 * checks getPath for null.
 */
package app.model2;

public interface RouteSet extends MessageSource, Routable {

	public int getCount();

	public ItemList<OperatingDay> getItems();

	public int getLength();

	public boolean isHidden();

	boolean isCancelled();

	default int getStopCount() {
		return getCount();
	}

	default JourneyTime getDate() {
		return getTime();
	}

	default ItemList<OperatingDay> getOperatingDays() {
		return getItems();
	}

	/** Whether the route's path (geometry) is there. */
	default boolean hasPath() {
		return getPath() != null;
	}

	public int getIndex();

	public JourneyTime getTime();

	public Stop2 getStop(int x);

	public ItemList<String> getRefs();

	public ItemList<RouteInfo> getAttributes();

	ItemList<String> getCodes();

	public ItemList<String> getNames();
}
