/*
 * Declares the operations a map implementation offers to the rest of the app. These cover adding
 * and removing layers, overlays and markers, converting between screen pixels and geographic
 * points, reading and setting the camera, its zoom and its bounds, and toggling map features. Each
 * marker addition returns a SignetHost, and hasJourneyMarker takes a SignetHost back as a query.
 */
package app.map.api;

import android.graphics.Bitmap;
import android.graphics.Point;

import androidx.fragment.app.Fragment;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.GeoRect;
import de.talnolor.data.Location;

import app.map2.MapLayer2;
import app.map2.MapProductMarker;
import app.map2.MapType;
import app.map2.MarkerBuilder;
import app.core.map.callback.MapEventListener;
import app.map.component2.SignetHost;
import app.map.hint.AbstractMapOverlay;
import app.model2.JourneyPart;

import java.util.List;

public interface MapController {
    void addLayer(MapLayer2 mapLayer);

    void addMapData(AbstractMapOverlay mapOverlay);

    SignetHost addMarker(MarkerBuilder markerBuilder);

    SignetHost addMarker(MapProductMarker mapProductMarker);

    /**
     * Screen pixel coordinates go in and a geographic point comes out; toPixels does the reverse
     * and also takes a Point, the same type it returns.
     */
    GeoPoint fromPixels(float f, float f2);

    List<Location> getAddedLocations();

    GeoPoint getCenter();

    Fragment getMapFragment();

    GeoRect getMaxBoundingBox();

    float getZoomLevel();

    boolean hasJourneyMarker(SignetHost signetHost);

    boolean hasMapData(AbstractMapOverlay mapOverlay);

    boolean isMapLoaded();

    boolean isRotationEnabled();

    boolean isTiltEnabled();

    void removeLayer(MapLayer2 mapLayer);

    void removeMapData(AbstractMapOverlay mapOverlay);

    void removeMarker(Location location);

    void removeMarker(JourneyPart journeyPart);

    void resetViewport();

    void runWhenMapIsLoaded(Runnable runnable);

    void setAlternateMyLocationIcon(Bitmap bitmap, int i);

    void setBearingUpdateMode(BearingMode bearingMode);

    void setIndoorEnabled(boolean z);

    void setInfoWindowEnabled(boolean z);

    void setInitialBoundingBox(GeoRect geoRect);

    void setMapCallback(MapEventListener mapEventListener);

    void setMapMode(MapType mapType);

    void setMaxBoundingBox(GeoRect geoRect);

    void setMaxZoomLevel(float f);

    void setMinZoomLevel(float f);

    void setMyLocationEnabled(boolean z);

    void setPadding(int i, int i2, int i3, int i4);

    Point toPixels(GeoPoint geoPoint, Point point);

    void updateLayer(MapLayer2 mapLayer);

    /**
     * Takes the whole MapOptions bundle, including its points, zoom limits, rotation and tilt
     * flags and optional layer.
     */
    void zoom(MapOptions mapOptions);
}
