/*
 * One drawn piece of a route path: its points, the product it is styled by, and locations keyed by
 * index.
 */
package app.model2;

import app.core.model2.style.StyleBuilder;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

import java.util.List;
import java.util.Map;

public class PathSegment {

	public RouteProduct product;

	public Map<Integer, Location> locations;

	public final List<GeoPoint> points;

	public PathSegment(List<GeoPoint> points, RouteProduct route) {
		this.points = points;
		this.product = route;
	}

	/**
	 * Styles the segment by the part's first product, wrapped in a StyleBuilder. A null part
	 * throws NullPointerException.
	 */
	public PathSegment(List<GeoPoint> points, TripSegment part) {
		this.points = points;
		this.product = new StyleBuilder(part.getFirstProduct());
	}

	/**
	 * Returns null when no locations are set, the index is negative, or it is not below the map's
	 * size.
	 */
	public Location getLocation(int index) {
		if (locations != null && locations.size() > index && index >= 0) {
			return locations.get(index);
		}
		return null;
	}
}
