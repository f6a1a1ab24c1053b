/*
 * Updates the map's direction arrow on each map state change, but only while the presenter can
 * still be obtained, the arrow view exists and the map allows rotation or tilt.
 */
package app.map.view;

import android.view.View;
import androidx.lifecycle.Observer;
import de.talnolor.maps.view.DefaultMapContent;

import app.map.manager.MapManager;
import app.map.state.MapState;


public final class MapOrientationObserver implements Observer {
    public final DefaultMapContent mapContent;

    public MapOrientationObserver(DefaultMapContent defaultMapContent) {
        this.mapContent = defaultMapContent;
    }

    @Override
    public final void onChanged(Object obj) {
        DefaultMapContent defaultMapContent = this.mapContent;
        MapState mapState = (MapState) obj;
        // The presenter comes from a reference whose get may return null; when it does, or when
        // neither rotation nor tilt is enabled, the arrow is left exactly as it was.
        MapManager mapManager = defaultMapContent.contentPresenterRef.get();
        if (mapManager != null && defaultMapContent.arrowView != null && (mapManager.mapView.isRotationEnabled() || mapManager.mapView.isTiltEnabled())) {
            if (mapState.getBearing() != 0.0f || mapState.getTilt() != 0.0f) {
                defaultMapContent.arrowView.setVisibility(View.VISIBLE);
                // The arrow turns against the bearing; bearing 90 gives orientation -90. It shows
                // while bearing or tilt is non-zero, otherwise it is gone.
                defaultMapContent.arrowView.setOrientation(-mapState.getBearing());
                return;
            }
            defaultMapContent.arrowView.setVisibility(View.GONE);
        }
    }
}
