/*
 * Handles a click on an entry of the quick-walk instruction list. Selecting entry i stops follow
 * mode, zooms the map to that section's points and posts the section's start point.
 */
package app.map.flyout;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.data.GeoPoint;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.CustomListView;

import app.map.api.MapOptions;
import app.ui.util.AppUiKt;

import java.util.Arrays;

public final class QuickWalkItemClickListener implements CustomListView.OnItemClickListener {
    public final CustomListView listView;
    public final QuickWalkContext parent;

    @Override
    public final void onItemClick(ViewGroup viewGroup, View view, int i) {
        Webbug.trackEvent("mapflyout-quickwalk-instruction-selected");
        GeoPoint[] navigationSectionPoints = AppUiKt.getNavigationSectionPoints(this.parent.location, i);
        // A null point array leaves follow mode and the map unchanged.
        if (navigationSectionPoints != null) {
            QuickWalkFlyout.getFollowPositionHandler(this.parent.flyout).stop();
            MapViewModel mapViewModel = this.parent.flyout.mapViewModel;
            MapOptions options = new MapOptions();
            // Rotation is disabled, and the options get their own copy of the points rather than
            // sharing the array.
            options.withRotationEnabled(false);
            options.points = Arrays.copyOf(navigationSectionPoints, navigationSectionPoints.length);
            mapViewModel.zoomTo(options);
            FcmExecutors.postUnitEventNow(this.parent.flyout.mapViewModel.unitEvent);
            QuickWalkContext quickWalkContext = this.parent;
            MapViewModel mapViewModel2 = quickWalkContext.flyout.mapViewModel;
            // The start point comes from the same location and index as the zoom points, so marker
            // and zoom refer to the same section.
            GeoPoint findStartPoint = AppUiKt.getStartPoint(quickWalkContext.location, i);
            FcmExecutors.postLiveValue(mapViewModel2.pointData, findStartPoint);
        }
    }

    public QuickWalkItemClickListener(CustomListView customListView, QuickWalkContext quickWalkContext) {
        this.listView = customListView;
        this.parent = quickWalkContext;
    }
}
