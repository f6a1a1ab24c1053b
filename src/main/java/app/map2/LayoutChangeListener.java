/*
 * Reacts to size changes of the map container's view. When the view's top or bottom edge moves and
 * the overlay is not visible, it recentres the map on the current camera centre and zoom, then
 * sets the map's top padding to the new height. When the overlay is visible, it shifts the view up
 * by its height instead.
 */
package app.map2;

import android.view.View;

import de.talnolor.data.GeoPoint;
import de.talnolor.map.viewmodel.MapViewModel;

import app.core.util.livedata.Resource;
import app.map.api.MapOptions;
import app.map.state.MapState;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final MapContainer container;
    public final MapViewModel mapViewModel;

    public LayoutChangeListener(MapContainer mapContainer, MapViewModel mapViewModel) {
        this.container = mapContainer;
        this.mapViewModel = mapViewModel;
    }

    @Override
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        MapContainer mapContainer = this.container;
        MapViewModel mapViewModel = this.mapViewModel;
        // The arguments are the new left, top, right and bottom, then the old ones. A layout is
        // ignored if it belongs to another view or if top (i2 against i6) and bottom (i4 against
        // i8) are unchanged.
        if (mapContainer.view == view && (i2 != i6 || i4 != i8)) {
            Boolean bl = mapViewModel.overlayVisibleData.getValue();
            // A null overlay flag counts as not visible.
            if (bl == null || !bl.booleanValue()) {
                // This is the new height; for example, top 100 and bottom 700 give 600.
                int n = i4 - i2;
                GeoPoint geoPoint;
                MapOptions mapOptions;
                // Any failed check leaves this block and skips the zoom, but the padding below is
                // still applied.
                label0:
                {
                    Resource<MapState> resource = mapViewModel.cameraPositionData.getValue();
                    if (resource == null) {
                        break label0;
                    }
                    MapState mapState = resource.getContent();
                    if (mapState == null) {
                        break label0;
                    }
                    geoPoint = mapState.getCenter();
                    float f = mapState.getZoom();
                    // A centre with a zero latitude or longitude is treated as unset and is not
                    // zoomed to.
                    if (geoPoint.getLatitudeE6() == 0 || geoPoint.getLongitudeE6() == 0) {
                        break label0;
                    }
                    mapOptions = new MapOptions();
                    mapOptions.points = new GeoPoint[]{geoPoint};
                    mapOptions.defaultZoom = f;
                    mapViewModel.zoomTo(mapOptions);
                }
                mapViewModel.setMapPaddingTop(n);
            } else {
                // Moves the view up by its full new height, for example -600 for a height of 600.
                mapContainer.view.setTranslationY((float)(- (i4 - i2)));
            }
        }
    }
}
