package app.model2;

public class Stop implements Comparable {

    public final int minor;

    public final String label;

    public final int order;

    public final int major;

    public final String title;

    public Stop(String id, int minor, String title, String label, int position, int major, int order) {
        this.minor = minor;
        this.order = order;
        this.title = title;
        this.label = label;
        this.major = major;
    }

    public String toKey() {
        // Example: major 2, order 5, minor 1 gives "2,5,1".
        return major + "," + order + "," + minor;
    }

    @Override
    public int compareTo(Object o) {
        final Stop other = (Stop) o;

        // Orders by minor only, so stops with equal minor compare as 0 even when other fields
        // differ.
        return minor - other.minor;
    }
}
