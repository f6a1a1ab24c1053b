/*
 * On each refresh, copies the map component's current zoom level and center into the quick-walk
 * flyout's lastZoom and lastCenter fields.
 */
package app.map.flyout;

import app.map2.Refreshable;

public final class MapStateSaver implements Refreshable {
    public final QuickWalkFlyout presenter;

    @Override
    public final void onRefresh() {
        QuickWalkFlyout quickWalkFlyout = this.presenter;
        quickWalkFlyout.lastZoom = quickWalkFlyout.mapComponent.getZoomLevel();
        QuickWalkFlyout quickWalkFlyout2 = this.presenter;
        quickWalkFlyout2.lastCenter = quickWalkFlyout2.mapComponent.getCenter();
    }

    public MapStateSaver(QuickWalkFlyout quickWalkFlyout) {
        this.presenter = quickWalkFlyout;
    }
}
