/*
 * Turns map settings into a camera update for a bounding box, either at once or after a location
 * fix. When tilt is enabled or the settings hold exactly one point, updateCamera cancels the
 * previous location request and builds a CameraPosition once a new fix arrives. Otherwise
 * createBoundsUpdate fits the settings' points or centers on them. pendingTask keeps the location
 * task so the next call can cancel it.
 */
package app.camera;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.GeoRect;

import app.map2.Refreshable;
import app.map.api.MapOptions;
import app.ui.util.AppUiKt;
import app.location.core.BaseLocationProvider;
import app.location.core.LocationFix;
import app.search.support.CancelableTask;

import java.lang.ref.WeakReference;

public class BoundsCameraSource implements CameraSource {

    public MapOptions settings;

    public WeakReference<CancelableTask> pendingTask = new WeakReference<>(null);

    public BoundsCameraSource(MapOptions settings) {
        this.settings = settings;
    }

    @Override
    public void updateCamera(Context ctx, final GeoRect boundingBox, final int reqWidth, final int reqHeight, final CameraUpdateCallback callback) {
        // The previous request is cancelled and its reference cleared before a new update is
        // worked out.
        CancelableTask pending = this.pendingTask.get();
        if(pending != null) {
            pending.cancel();
            pendingTask.clear();
        }
        // With tilt off and exactly one point, a fix is still requested, although the consumer
        // then ignores it and targets that point.
        if (settings.isTiltEnabled() || (settings.points != null && settings.points.length == 1)) {
            BaseLocationProvider.LocationConsumer consumer = new BaseLocationProvider.LocationConsumer()
            {
                @Override
                public void accept(LocationFix fix) {
                    CameraPosition.Builder builder = new CameraPosition.Builder();
                    // A null fix with tilt on falls through to the single point if there is one,
                    // else to createBoundsUpdate.
                    if(settings.isTiltEnabled() && fix != null) {
                        // Tilt on with a fix inside the box targets the fix; a fix outside fits
                        // the whole box with zero padding instead.
                        if(AppUiKt.isInRect(fix.getPoint(), boundingBox)) {
                            GeoPoint location = fix.getPoint();
                            builder.target(new LatLng(location.getLatitude(), location.getLongitude()));
                        } else {
                            callback.onCameraUpdate(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(new LatLng(boundingBox.getMinLatitude(), boundingBox.getMinLongitude()), new LatLng(boundingBox.getMaxLatitude(), boundingBox.getMaxLongitude())), 0));
                            return;
                        }
                    } else if (settings.points != null && settings.points.length == 1) {
                        GeoPoint point = settings.points[0];
                        builder.target(new LatLng(point.getLatitude(), point.getLongitude()));
                    } else {
                        // Reached with tilt on, no fix and not exactly one point;
                        // createBoundsUpdate returns null for fewer than two points, so the
                        // callback can get null.
                        callback.onCameraUpdate(createBoundsUpdate(reqWidth, reqHeight));
                        return;
                    }
                    if(settings.minZoomLevel != null) {
                        builder.bearing(settings.minZoomLevel);
                    }
                    if(settings.maxZoomLevel != null) {
                        builder.tilt(settings.maxZoomLevel);
                    }
                    if(settings.defaultZoom != null) {
                        builder.zoom(settings.defaultZoom);
                    }
                    callback.onCameraUpdate(CameraUpdateFactory.newCameraPosition(builder.build()));
                }
            };
            CancelableTask task = AppUiKt.getLocationService(ctx).requestLocation(consumer);
            // The task is stored only after run(), so the next updateCamera call can cancel it.
            task.run();
            pendingTask = new WeakReference<>(task);
        } else {
            // Here points is null or not of length one; null or empty yields a null update.
            CameraUpdate update = createBoundsUpdate(reqWidth, reqHeight);
            callback.onCameraUpdate(update);
        }
    }

    @Override
    public Refreshable getLayer() {
        return settings.layer;
    }

    @Override
    public boolean isEnabled() {
        return settings.isRotationEnabled();
    }

    public final CameraUpdate createBoundsUpdate(int reqWidth, int reqHeight)  {
        if(settings.points != null && settings.points.length > 1) {
            // Padding is bearingMode if set, else a tenth of the smaller side, e.g. 1080 by 1920
            // gives min(108, 192) = 108.
            int padding = settings.bearingMode != null ? settings.bearingMode : (int) Math.min((double) reqWidth * 0.1D, (double) reqHeight * 0.1D);
            GeoPoint[] pointList = this.settings.points;
            // Start values lie far outside any coordinate, so the first non-null point replaces
            // them; null entries are skipped.
            double minLatitude = 2.147483647E9D;
            double minLongitude = 2.147483647E9D;
            double maxLatitude = -2.147483648E9D;
            double maxLongitude = -2.147483648E9D;
            GeoPoint[] bounds = pointList;
            int i = 0;

            for (int count = pointList.length; i < count; ++i) {
                GeoPoint latLon = bounds[i];
                if (latLon != null) {
                    minLatitude = Math.min(minLatitude, latLon.getLatitude());
                    minLongitude = Math.min(minLongitude, latLon.getLongitude());
                    maxLatitude = Math.max(maxLatitude, latLon.getLatitude());
                    maxLongitude = Math.max(maxLongitude, latLon.getLongitude());
                }

            }

            // max holds the southwest corner built from the minimums and center the northeast
            // corner built from the maximums.
            LatLng max = new LatLng(minLatitude, minLongitude);
            LatLng center = new LatLng(maxLatitude, maxLongitude);
            // a zoom of exactly 14.5 means: fit the bounds instead of zooming on their center
            if (settings.defaultZoom == null || settings.defaultZoom == 14.5F) {
                return CameraUpdateFactory.newLatLngBounds(new LatLngBounds(max, center), padding);
            } else {

                CameraUpdate update;
                // Any other defaultZoom centers the camera on the midpoint of the bounds at that
                // zoom instead of fitting them.
                update = CameraUpdateFactory.newLatLngZoom(boundsCenter(new LatLngBounds(max, center)), settings.defaultZoom);

                return update;
            }
        } else {
            return null;
        }
    }


    // center of the bounds, also for bounds that cross the antimeridian
    private static LatLng boundsCenter(LatLngBounds bounds)  {
        double centerLatitude = (bounds.southwest.latitude + bounds.northeast.latitude) / 2.0D;
        double eastLongitude = bounds.northeast.longitude;
        double westLongitude = bounds.southwest.longitude;
        // Longitudes are averaged directly unless east is less than west; e.g. west 170 and east
        // -170 give (-170 + 360 + 170) / 2 = 180.
        return new LatLng(centerLatitude, eastLongitude >= westLongitude?(eastLongitude + westLongitude) / 2.0D:(eastLongitude + 360.0D + westLongitude) / 2.0D);
    }

}
