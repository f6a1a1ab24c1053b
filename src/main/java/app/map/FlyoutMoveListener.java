/*
 * Listens to flyout events and, once after a non-journey flyout is set, pans the map to the
 * location marker if the collapsed flyout would cover it. onFlyoutSet arms the shouldRecenter
 * flag. onFlyoutStateChanged consumes the flag on the first non-dragging state and, only when that
 * state is COLLAPSED, compares the marker's screen position with the space left above the flyout
 * before asking the view model to zoom.
 */
package app.map;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.flyout.Flyout;

import app.map.api.MapController;
import app.map.api.MapOptions;
import app.map.flyout.JourneyFlyout;
import app.map.flyout.MapFlyout;
import f.a.i.mapoverlay.LocationMarkerHelper;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

/**
 * Moves the map so the location marker stays visible when the flyout collapses over it.
 */
public final class FlyoutMoveListener extends Flyout.Listener {

    public final MapViewModel viewModel;

    public final ViewGroup container;

    public final MapController mapComponent;

    public final LocationMarkerHelper locationManager;
    /**
     * Weakly holds the flyout request the view model had at construction; state changes of that
     * same provider are ignored.
     */
    public WeakReference<MapFlyout> mapRef;
    /**
     * True between onFlyoutSet for a non-journey flyout and the next settled state, so recentering
     * happens at most once per set flyout.
     */
    public boolean shouldRecenter;

    public FlyoutMoveListener(ViewGroup viewScreen, MapViewModel mapViewModel, MapController mapComponent, LocationMarkerHelper locationManager) {
        this.container = viewScreen;
        this.viewModel = mapViewModel;
        this.mapComponent = mapComponent;
        this.locationManager = locationManager;
        this.mapRef = new WeakReference<>(viewModel.getFlyoutRequest());
    }

    @Override
    public void onFlyoutSet(Flyout flyout, MapFlyout provider) {
        this.shouldRecenter = !(provider instanceof JourneyFlyout);
    }

    @Override
    public void onFlyoutStateChanged(Flyout flyout, Flyout.State state, int top) {
        if (!Intrinsics.areEqual(flyout.getProvider(), this.mapRef.get())) {
            if (this.shouldRecenter) {
                // Dragging states are skipped without clearing the flag, so the check waits until
                // the flyout settles; any settled state other than COLLAPSED clears it without
                // moving the map.
                if (state != Flyout.State.DRAGGING) {
                    this.shouldRecenter = false;
                    if (state == Flyout.State.COLLAPSED) {
                        View mapView = this.container.findViewById(R.id.frag_map_container);
                        Location markerLocation = this.locationManager.markerLocation;
                        Point markerPoint = null;
                        if (markerLocation != null) {
                            markerPoint = this.mapComponent.toPixels(markerLocation.getPoint(), null);
                        }

                        if (mapView != null && markerPoint != null) {
                            Rect mapRect = new Rect();
                            mapView.getGlobalVisibleRect(mapRect);
                            int flyoutMargin = this.container.getResources().getDimensionPixelSize(R.dimen.haf_flyout_move_location_to_center_margin);
                            int locMarkerOffset = this.locationManager.defaultDiameter / 2;
                            // Example: map top 100, bottom 1900, marker y 1500, diameter 40
                            // (offset 20), top argument 600, margin 50 gives 1620 > 1250, so the
                            // map zooms to the marker at the current zoom level.
                            if (mapRect.top + markerPoint.y + locMarkerOffset > mapRect.bottom - top - flyoutMargin) {
                                MapOptions options = new MapOptions();
                                options.points = new GeoPoint[]{markerLocation != null ? markerLocation.getPoint() : null};
                                options.defaultZoom = this.mapComponent.getZoomLevel();
                                options.withRotationEnabled(true);
                                this.viewModel.zoomTo(options);
                            }
                        }
                    }
                }
            }
        }
    }
}
