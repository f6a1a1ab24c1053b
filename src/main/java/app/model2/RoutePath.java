/*
 * An ordered list of path segments, assembled through Builder, with flags telling whether the path
 * is complete or loaded.
 */
package app.model2;

import de.talnolor.data.GeoPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Geographic route path representation
 */
public final class RoutePath {

	public final List<PathSegment> segments;
	public boolean complete;

	public boolean loaded;

	/**
	 * The path takes the builder's own list rather than a copy, so segments added to the builder
	 * later also appear here.
	 */
	private RoutePath(Builder builder) {
		this.segments = builder.segments;
	}

	/**
	 * Joins the points of every segment in order into a new Vector.
	 */
	public Vector<GeoPoint> getPoints() {
		Vector<GeoPoint> merged = new Vector<>();

		for (PathSegment segment : getSegmentList()) {
			merged.addAll(segment.points);
		}

		return merged;
	}

	/**
	 * Returns a new copy on each call, so changing the result leaves the path unchanged.
	 */
	public Vector<PathSegment> getSegmentList() {

		return new Vector<>(segments);
	}

	/** The segments of the path, as getSegmentList. */
	public List<PathSegment> getItems() {
		return getSegmentList();
	}

	/**
	 * A path with no segments counts as empty only once it is marked complete or loaded.
	 */
	public boolean isEmpty() {
		return (complete || loaded) && getSegmentList().size() == 0;
	}

	public static class Builder {

		public List<PathSegment> segments;

		public List<Itinerary> itineraries;

		public Builder() {

			this.segments = new ArrayList<>();

			new Vector<>();
		}


		/**
		 * Null segments are skipped, so the path never holds null.
		 */
		public Builder addSegment(PathSegment segment) {
			if (segment != null) {
				this.segments.add(segment);
			}
			return this;
		}

		public RoutePath build() {
			return new RoutePath(this);
		}
	}

	public Vector<GeoPoint> getAllPoints() {
		return getPoints();
	}
}
