package app.model;

import app.model2.TripSegment;

/**
 * A section of a connection travelled on one's own (on foot, by bike or by car), not on a line.
 */
public interface IndividualSection extends TripSegment {
}
