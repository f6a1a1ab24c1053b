/*
 * Holds the itinerary's sections in a list that can't be changed.
 */
package app.model2;

import java.util.Collections;
import java.util.List;

public class Itinerary {
    public final List<Section> sections;

    public Itinerary(String key, int index, String id, List<Section> sections) {

        // Wraps the given list in an unmodifiable view, so callers can't add or remove sections
        // through this field. A null list throws NullPointerException.
        this.sections = Collections.unmodifiableList(sections);
    }
}
