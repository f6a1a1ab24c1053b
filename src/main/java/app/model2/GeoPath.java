/*
 * Holds geographic points in order, keeping the given list as a public, mutable field.
 */
package app.model2;

import de.talnolor.data.GeoPoint;

import java.util.List;

/**
 * Simple geographic path representation
 */
public class GeoPath {

	public List<GeoPoint> points;

	public GeoPath(List<GeoPoint> points) {

		this.points = points;
	}
}
