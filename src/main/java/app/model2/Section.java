/*
 * Holds a section's stops in a list that can't be changed.
 */
package app.model2;

import java.util.Collections;
import java.util.List;

public class Section {
    public final List<Stop> stops;

    public Section(String label, int minor, String id, List<Stop> stops, int order) {

        // This is an unmodifiable view of the given list. A null list throws NullPointerException.
        this.stops = Collections.unmodifiableList(stops);
    }
}
