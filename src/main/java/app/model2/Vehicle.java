package app.model2;

import de.talnolor.data.TalnolorDataTypes;

/**
 * A vehicle acts both as a trip segment and as a result list.
 */
public interface Vehicle extends TripSegment, ResultList {
	Route getRoute();

	TalnolorDataTypes.IVGisType getType();

	String getOperatorName();

	boolean isAccessible();

	boolean isActive();

	boolean isReserved();

	default RouteProduct getStyle() {
		return getFirstProduct();
	}

	/** Whether navigation instructions are there for the section, and whether they are all done. */
	boolean hasNavigation();

	boolean isNavigationFinished();

	java.util.Vector<RouteSection> getRouteSections();

	java.util.Vector<NavigationStep> getNavigationElements();

	default RoutePath getRoutePath() {
		return getPath();
	}

	/** Whether the section's row opens to its navigation instructions. */
	default boolean isExpandable() {
		return hasNavigation();
	}
	/** Whether the section's way can be shown on a map. */
	default boolean hasMap() {
		return getPath() != null;
	}
	/** Whether the section is a hidden (short) footwalk. */
	boolean isHidden();

	default int getAscentMeters() {
		return getPositiveAltitude();
	}

	default int getDescentMeters() {
		return getNegativeAltitude();
	}
}
