package app.core;

/**
 * How legs are compared when they are grouped: names equal exactly, or ignoring case and
 * surrounding blanks.
 */
public class GroupingCriteria {

    public final boolean ignoreCase;

    public GroupingCriteria(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }

    public boolean matches(String a, String b) {
        if (a == null || b == null) {
            return a == b;
        }
        return ignoreCase ? a.trim().equalsIgnoreCase(b.trim()) : a.equals(b);
    }
}
