/*
 * Replaces the map's built-in location dot with a bitmap marker and a translucent accuracy circle,
 * driven by the inherited MyLocationSource. start hides the built-in layer, adds both overlays
 * hidden at 0,0, forces the tracker bearing onto every location and activates the source with a
 * forwarder into onLocationUpdate. Each update moves, rotates and shows the overlays. stop
 * deactivates the source, removes the overlays and re-enables the built-in layer when fine
 * location permission is granted. The googlemap, context and locationSource fields inherited from
 * the base class must be set before start is called.
 */
package de.talnolor.googlemap.component;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import app.map.listener.LocationChangeForwarder;
import app.map.api.BearingMode;

import androidx.core.graphics.ColorUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

/**
 * Helper class to display a custom location marker and accuracy circle and update it with the current location.
 * The updates are provided by the {@link GoogleMapMyLocationMarkerRotationHelper.MyLocationSource} of the base class,
 * changes of the {@link BearingMode} are ignored.
 *
 * @see GoogleMapMyLocationMarkerRotationHelper
 */
public final class GoogleMapCustomLocationMarkerHelper extends GoogleMapMyLocationMarkerRotationHelper {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Icon drawn as the location marker; color tints the accuracy circle's fill and stroke.
     */
    public final Bitmap icon;
    public final int color;
    /**
     * Non-null only between start and stop; start uses it as the flag that the overlays already
     * exist.
     */
    public Marker locationMarker;
    public Circle accuracyCircle;

    public GoogleMapCustomLocationMarkerHelper(Bitmap icon, int color) {
        super();
        this.icon = icon;
        this.color = color;
    }

    @Override
    @SuppressLint("MissingPermission")
    public void start() {
        // Calling start twice does not add duplicate overlays; stop nulls the marker, which allows
        // a later start.
        if (locationMarker != null) {
            return;
        }
        // Turns off the built-in location layer so only the custom marker is shown.
        googlemap.setMyLocationEnabled(false);
        // Centre anchor and flat(true) make the icon rotate about its middle and lie on the map
        // surface; it stays invisible at 0,0 until the first fix arrives.
        locationMarker = googlemap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(icon))
                .anchor(.5f, .5f)
                .flat(true)
                .zIndex(10000)
                .position(new LatLng(0, 0))
                .visible(false)
        );
        // The fill uses the same color with alpha 50 out of 255, so it is about 20% opaque, while
        // the stroke is fully opaque.
        accuracyCircle = googlemap
                .addCircle(new CircleOptions()
                        .fillColor(ColorUtils.setAlphaComponent(color, 50))
                        .strokeWidth(2.5f)
                        .strokeColor(color)
                        .zIndex(10001)
                        .center(new LatLng(0, 0))
                        .visible(false)
                );

        if (locationSource != null) {
            // With this flag set, updateLocation always overwrites the fix's bearing with the
            // tracker bearing, so the marker rotation follows the tracked heading.
            locationSource.forceCustomBearing = true;
        }
        if (locationSource != null) {
            // forwards the updates of the location source to onLocationUpdate
            class LocationUpdateListener extends FunctionReferenceImpl implements Function1 {
                /**
                 * Kotlin function-reference adapter of arity 1 that makes the private
                 * onLocationUpdate callable as a Function1 on this helper.
                 */
                public LocationUpdateListener(GoogleMapCustomLocationMarkerHelper helper) {
                    super(1, helper, GoogleMapCustomLocationMarkerHelper.class, "onLocationUpdate",
                            "onLocationUpdate(Landroid/location/Location;)V", 0);
                }

                @Override
                public Object invoke(Object o) {
                    Location location = (Location) o;
                    // Throws if the forwarder passes null, so onLocationUpdate never receives a
                    // null Location.
                    Intrinsics.checkNotNullParameter(location, "p1");

                    GoogleMapCustomLocationMarkerHelper receiver =
                            (GoogleMapCustomLocationMarkerHelper) this.receiver;
                    receiver.onLocationUpdate(location);
                    return Unit.INSTANCE;
                }
            }
            LocationUpdateListener listener = new LocationUpdateListener(this);
            // Activation registers for location fixes and bearing updates; if bearing registration
            // fails, the base class sets sensorFailed and detaches the map's location source.
            locationSource.activate(new LocationChangeForwarder(listener));
        }
    }

    private void onLocationUpdate(Location location) {
        // The same position drives both overlays, so the circle always stays centred under the
        // marker.
        LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
        if (locationMarker != null) {
            locationMarker.setPosition(position);
            locationMarker.setRotation(location.getBearing());
            locationMarker.setVisible(true);
        }
        if (accuracyCircle != null) {
            accuracyCircle.setCenter(position);
            // getAccuracy is in metres, and setRadius takes metres, so a fix with 15 m accuracy
            // draws a 15 m circle.
            accuracyCircle.setRadius(location.getAccuracy());
            accuracyCircle.setVisible(true);
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    public void stop() {
        // The built-in layer is restored only when fine location is granted, because enabling it
        // without permission fails.
        if (context != null && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googlemap.setMyLocationEnabled(true);
        }

        if (locationSource != null) {
            locationSource.deactivate();
        }
        if (locationMarker != null) {
            locationMarker.remove();
        }
        // Fields are nulled even when they were already null, so the next start rebuilds both
        // overlays.
        locationMarker = null;
        if (accuracyCircle != null) {
            accuracyCircle.remove();
        }
        accuracyCircle = null;
    }

    /**
     * Bearing-mode switches in the base class would replace locationSource, so ignoring them keeps
     * the custom marker's source intact.
     */
    @Override
    public void onTrackingModeChanged(BearingMode mode) {
        // mode changes do not affect the custom marker
    }
}
