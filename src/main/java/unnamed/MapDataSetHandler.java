/*
 * A one-argument Kotlin lambda that takes a set of map overlays and, for each one, calls
 * addMapData (variant 0) or removeMapData (variant 1) on the map view model of a MapScreen.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.map.MapScreen;
import app.map.hint.AbstractMapOverlay;

import java.util.Set;

public final class MapDataSetHandler extends Lambda implements Function1 {

    // 0 adds the given map data, 1 removes it
    public final int variant;
    public final Object target;

    public MapDataSetHandler(int variant, Object target) {
        super(1);
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke(Object set) {
        int variant = this.variant;
        if (variant == 0) {
            // The cast is unchecked, so a set holding another element type fails only when the
            // loop reaches such an element.
            Set<? extends AbstractMapOverlay> set2 = (Set<? extends AbstractMapOverlay>) set;
            Intrinsics.checkNotNullParameter(set2, "addedMapDataSet");
            // Overlays are handled one at a time, so an empty set changes nothing. The view model
            // is fetched again for every element.
            for (AbstractMapOverlay abstractMapOverlay : set2) {
                ((MapScreen) this.target).getMapViewModel().addMapData(abstractMapOverlay);
            }
            return Unit.INSTANCE;
        } else if (variant == 1) {
            Set<? extends AbstractMapOverlay> set3 = (Set<? extends AbstractMapOverlay>) set;
            Intrinsics.checkNotNullParameter(set3, "removedMapDataSet");
            for (AbstractMapOverlay abstractMapOverlay2 : set3) {
                ((MapScreen) this.target).getMapViewModel().removeMapData(abstractMapOverlay2);
            }
            return Unit.INSTANCE;
        } else {
            // throw null raises NullPointerException for any variant other than 0 or 1.
            throw null;
        }
    }
}
