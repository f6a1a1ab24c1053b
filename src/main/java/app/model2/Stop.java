/*
 * A stop with numeric keys (major, order, minor), a title, a label and floor data.
 */
package app.model2;

public class Stop implements Comparable {

    public final int minor;

    public final String label;

    public final int order;

    public final int major;

    public final String title;

    /** The floor's id, its flag (non-zero when it has a visible floor code), level, sort order and map tile URL. */
    public final String id;
    public final int floorFlag;
    public final int floorLevel;
    public final int sortOrder;
    public final String mapUrl;

    /**
     * The floor fields are filled from the other arguments: floorFlag from position, floorLevel
     * from minor, sortOrder from order and mapUrl from label.
     */
    public Stop(String id, int minor, String title, String label, int position, int major, int order) {
        this.minor = minor;
        this.order = order;
        this.title = title;
        this.label = label;
        this.major = major;
        this.id = id;
        this.floorFlag = position;
        this.floorLevel = minor;
        this.sortOrder = order;
        this.mapUrl = label;
    }

    public String getId() {
        return id;
    }

    /**
     * Joins major, order and minor with commas, for example major 2, order 5 and minor 1 give
     * "2,5,1".
     */
    public String toKey() {
        return major + "," + order + "," + minor;
    }

    /**
     * Orders stops by minor, lowest first. An argument that is not a Stop throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        final Stop other = (Stop) o;

        return minor - other.minor;
    }
}
