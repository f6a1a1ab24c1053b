package app.core.common.data;

import app.model2.TripSegment;

/**
 * The height profile of a section's way, shown as a web page for bike sections; the app's sections
 * carry no profile address, so there is none.
 */
public class HeightProfile {
    public final TripSegment section;

    public HeightProfile(TripSegment section) {
        this.section = section;
    }

    public String getUrl() {
        return null;
    }
}
