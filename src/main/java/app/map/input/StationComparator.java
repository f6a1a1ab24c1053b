/*
 * Orders MarkerBuilders by distanceFromCenter of their location, nearest first.
 */
package app.map.input;

import app.map2.MarkerBuilder;

import java.util.Comparator;

public final class StationComparator implements Comparator {
    public final MapListFragment fragment;

    public StationComparator(MapListFragment mapListFragment) {
        this.fragment = mapListFragment;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        MapListFragment mapListFragment = this.fragment;
        MarkerBuilder first = (MarkerBuilder) obj;
        MarkerBuilder second = (MarkerBuilder) obj2;
        // A negative difference puts the first builder ahead; for example, distances 120 and 300
        // give -180.
        return mapListFragment.distanceFromCenter(first.location) - mapListFragment.distanceFromCenter(second.location);
    }
}
