/*
 * Immutable value pairing walk-circle attributes with a center point, with equality, hashing and
 * text form built from both fields.
 */
package app.map.hint;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.pojo.WalkCircle;
import kotlin.jvm.internal.Intrinsics;

public final class MapWalkCircle {
    public final WalkCircle attributes;

    public final GeoPoint center;

    public MapWalkCircle(WalkCircle attributes, GeoPoint center) {
        super();
        this.attributes = attributes;
        this.center = center;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MapWalkCircle)) return false;

        MapWalkCircle that = (MapWalkCircle) o;

        // areEqual treats two nulls as equal and otherwise defers to equals, so either field may
        // be null.
        if (!Intrinsics.areEqual(attributes, that.attributes)) return false;
        return Intrinsics.areEqual(center, that.center);
    }

    @Override
    public int hashCode() {
        // A null field adds 0; the attribute hash is multiplied by 31 before the center hash is
        // added.
        int result = attributes != null ? attributes.hashCode() : 0;
        result = 31 * result + (center != null ? center.hashCode() : 0);
        return result ;
    }

    @Override
    public String toString() {
        return "MapWalkCircle(attributes=" + attributes + ", center=" + center + ")";
    }
}
