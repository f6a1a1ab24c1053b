/*
 * Marker for one MapProductMarker, placed at its stop's position at construction time. Besides the
 * icon, it holds a bitmap drawn by a MarkerImpl layer. Selecting swaps in a haloed copy and raises
 * the z-index, and setFlags shows a count badge through a SignetDrawer. The z-index setter keeps a
 * normal and a selected value in step.
 */
package app.map.component;

import android.content.Context;
import android.graphics.Bitmap;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.component.HaconMapComponent;
import de.talnolor.haconmap.view.MapView;

import app.map.engine.core.layer.Marker2;
import app.map.engine.core.layer.MarkerImpl;
import app.map2.MapProductMarker;
import app.map2.MarkerBuilder;
import app.map.component2.SignetDrawer;

public class PlaceMarker extends MapMarkerBase {

    public Bitmap bitmap = null;
    public float normalSize;
    public float selectedSize;
    public Bitmap highlightBitmap;

    public final MapProductMarker item;

    public SignetDrawer badge;

    public PlaceMarker(Context context, MapProductMarker marker, Bitmap icon, Bitmap bitmap, HaconMapComponent mapComponent) {
        // The position is taken once, for the current time; later moves need setLocation.
        super(context, icon, mapComponent, marker.stop.getPositionAt(System.currentTimeMillis(), null, true), marker.stop.getName(), true);

        item = marker;
        this.bitmap = bitmap;
        // Goes through the override below, so normalSize becomes 2503 and selectedSize becomes
        // 2990.
        setZIndex(2503);
    }

    @Override
    public void setFlags(int count, Context context) {
        SignetDrawer badge = this.badge;
        // A zero count removes the badge; any other count reuses the existing drawer or creates
        // one, then sets its count.
        if (count == 0) {
            badge = null;
        } else {
            if (badge == null) {
                badge = new SignetDrawer(this, context);
            }
            badge.badgeCount = count;
        }
        this.badge = badge;
        if (mapLayer != null) {
            mapLayer.setSignetDrawer(badge);
        }

        component.invalidate();
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        Marker2 marker = mapLayer;
        this.bitmap = bitmap;

        if (marker != null) {
            marker.setIcon(bitmap);
        }

        component.invalidate();
    }

    @Override
    public void setSelected(boolean selected, Context context) {

        Marker2 marker = mapLayer;
        // A marker without a layer cannot be selected, so the request is stored as false.
        selected = selected && marker != null;

        if (marker != null) {
            if (selected) {
                if (highlightBitmap == null) {
                    // The halo copy is built once and reused until deselection clears it.
                    highlightBitmap = FcmExecutors.addMarkerHalo(context, bitmap);
                }
                marker.setIcon(highlightBitmap);
            } else {
                highlightBitmap = null;
                marker.setIcon(bitmap);
            }
        }

        this.selected = selected;
        // Calls the base setter so normalSize and selectedSize stay as they are. The override
        // would make the current value the new normal size and add 487 again.
        super.setZIndex(selected ? selectedSize : normalSize);
    }

    @Override
    public SignetDrawer getSignetDrawer() {
        return badge;
    }

    @Override
    public MapProductMarker getProfile() {
        return this.item;
    }

    @Override
    public MarkerBuilder getBuilder() {
        return null;
    }

    @Override
    public void attach(Context context, MapView map) {
        {

            if (mapLayer == null) {
                // mapLayer is null here, so title and location come from the fields.
                final String title = mapLayer == null ? this.title : mapLayer.title;
                final GeoPoint location = mapLayer == null ? this.location : mapLayer.location;

                mapLayer = new MarkerImpl(context, location, title, icon, bitmap);

                // Apply anchor and z-index, then register the marker with the map view
                mapLayer.setAnchor(anchorX, anchorY);
                mapLayer.zIndex = zIndex;

                map.overlays.markers.add(mapLayer);

            }
        }
    }

    @Override
    public void setZIndex(float z) {
        this.zIndex = this.normalSize = z;
        this.selectedSize = z + 487;
        if (this.mapLayer != null) {
            this.mapLayer.zIndex = z;
        }
        component.invalidate();
    }
}
