package app.model2;

/**
 * A leg giving its origin stop, destination time and attribute list.
 */
public interface Leg extends Journey {

	public Stop2 getOrigin();

	public JourneyTime getDestinationTime();

	public ItemList<RouteInfo> getAttributes();

	default Stop2 getDepartureStop() {
		return getOrigin();
	}

	default Stop2 getStopLocation() {
		return getOrigin();
	}

	/** The product class bits of the leg (the server's product class is a bit mask). */
	default int getProductMask() {
		return getProductClass();
	}

	default String getDestinationName() {
		return getDirection();
	}

	default JourneyTime getDate() {
		return getDestinationTime();
	}

	@Override
	default Stop2 getStop() {
		return getOrigin();
	}
}
