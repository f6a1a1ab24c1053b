/*
 * Keeps the camera on one fixed point and exposes that point, the settings' points and zoom values
 * as map state. updateCamera calls back synchronously with a CameraPosition on the point, its zoom
 * clamped into the settings' min and max levels.
 */
package app.camera;

import android.content.Context;
import android.os.Parcelable;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.GeoRect;

import app.map2.Refreshable;
import app.map.state.MapState;
import app.map.api.MapOptions;

public class StaticCameraSource extends MapState implements CameraSource {

    public GeoPoint point;

    public MapOptions settings;

    public StaticCameraSource(GeoPoint point, MapOptions settings) {
        super(settings.isRotationEnabled());
        this.point = point;
        this.settings = settings;
    }

    @Override
    public void updateCamera(Context ctx, GeoRect boundingBox, int reqWidth, int reqHeight, CameraUpdateCallback callback) {
        Parcelable.Creator<CameraPosition> creator = CameraPosition.CREATOR;
        CameraPosition.Builder builder = new CameraPosition.Builder();
        builder.target(new LatLng(point.getLatitude(), point.getLongitude()));
        // With only a range set, zoom starts from 0 clamped into it, e.g. min 3 and max 18 give 3.
        if(settings.minZoomLevel != null || settings.maxZoomLevel != null) {
            builder.zoom(clampZoom(0));
        }
        // A non-negative defaultZoom replaces that, still clamped, e.g. 20 with max 18 gives 18.
        if(settings.defaultZoom != null && settings.defaultZoom >= 0) {
            builder.zoom(clampZoom(settings.defaultZoom));
        }

        callback.onCameraUpdate(CameraUpdateFactory.newCameraPosition(builder.build()));

    }

    /**
     * The minimum is applied before the maximum, so if min exceeds max the max wins, e.g. min 10
     * and max 5 give 5.
     */
    private float clampZoom(float zoom) {
        if(settings.minZoomLevel != null) {
            zoom = Math.max(zoom, settings.minZoomLevel);
        }
        if(settings.maxZoomLevel != null) {
            zoom = Math.min(zoom, settings.maxZoomLevel);
        }
        return zoom;
    }

    @Override
    public Refreshable getLayer() {
        return settings.layer;
    }

    @Override
    public float getMinZoom() {
        // Unset levels read as 0.
        return settings.minZoomLevel != null ? settings.minZoomLevel : 0;
    }

    @Override
    public GeoPoint[] getPoints() {
        return settings.points;
    }

    @Override
    public GeoPoint getPoint() {
        return point;
    }

    @Override
    public float getMaxZoom() {
        return settings.maxZoomLevel != null ? settings.maxZoomLevel : 0;
    }

    @Override
    public float getDefaultZoom() {
        return settings.defaultZoom != null ? settings.defaultZoom : 0;
    }

    // The map state of this camera, under the names map listeners read it by.
    @Override
    public GeoPoint getCenter() {
        return getPoint();
    }

    @Override
    public GeoPoint[] getBounds() {
        // An empty array stands in for missing points so callers can iterate without a null check.
        return settings.points != null ? settings.points : new GeoPoint[0];
    }

    @Override
    public float getZoom() {
        // Reports defaultZoom unclamped, so it can differ from the zoom updateCamera applied.
        return getDefaultZoom();
    }

}
