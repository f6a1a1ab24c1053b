/*
 * Orders Location objects by their distance from the owning QuickSelectionHeader's current center
 * point, closest ordering decided by a shared null-aware comparison helper.
 */
package app.map.flyout;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

import app.ui.util.AppUiKt;
import app.core.util.GeoUtils;

import java.util.Comparator;
import java.util.Objects;

public final class DistanceComparator<T> implements Comparator<T> {
    public final QuickSelectionHeader owner;

    public DistanceComparator(QuickSelectionHeader quickSelectionHeader) {

        this.owner = quickSelectionHeader;
    }

    @Override
    public final int compare(T t, T t2) {
        // Both elements must be Location instances, or the cast throws ClassCastException;
        // centerPoint is read fresh for each comparison, so it must be set before sorting.
        GeoPoint point = ((Location) t).getPoint();
        GeoPoint geoPoint = this.owner.centerPoint;
        Objects.requireNonNull(geoPoint);
        Integer distance = GeoUtils.distance(point, geoPoint);
        GeoPoint point2 = ((Location) t2).getPoint();
        GeoPoint geoPoint2 = this.owner.centerPoint;
        Objects.requireNonNull(geoPoint2);
        // GeoUtils.distance returns an Integer that may be null, so the ordering of the two values
        // is left to compareNullsFirst.
        return AppUiKt.compareNullsFirst(distance, GeoUtils.distance(point2, geoPoint2));
    }
}
