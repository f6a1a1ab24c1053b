/*
 * Orders NamedEntry objects by key with String.compareTo, which compares UTF-16 code units and is
 * case-sensitive. A null key throws NullPointerException, and any other element type throws
 * ClassCastException.
 */
package app.model;

import java.util.Comparator;

public final class ByNameComparator implements Comparator {
    public static final ByNameComparator INSTANCE = new ByNameComparator();

    @Override
    public final int compare(final Object a, final Object b) {
        NamedEntry leftEntry = (NamedEntry) a;
        NamedEntry rightEntry = (NamedEntry) b;
        return leftEntry.key.compareTo(rightEntry.key);
    }
}
