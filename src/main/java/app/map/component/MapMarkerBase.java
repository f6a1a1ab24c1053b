/*
 * Base for point markers. It keeps the icon, title, location, anchor and z-index in fields and,
 * once attach has built the Marker2 layer, copies icon, location, z-index, anchor, visibility and
 * alpha changes onto it, invalidating the map component after each change. Before attach, setters
 * only update the fields (visibility and alpha are dropped), and attach copies those fields into
 * the new layer. detach takes the layer off the map it was added to and clears both references, so
 * a later attach builds a fresh layer. Subclasses supply the profile, builder and signet drawer.
 */
package app.map.component;

import android.content.Context;
import android.graphics.Bitmap;

import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.component.HaconMapComponent;
import de.talnolor.haconmap.view.MapView;

import app.map.engine.core.layer.MapLayer2;
import app.map.engine.core.layer.Marker2;
import app.map2.MapProductMarker;
import app.map2.MarkerBuilder;
import app.map.component2.SignetHost;

public abstract class MapMarkerBase implements MapObject, SignetHost {

    public float zIndex = 0;
    public boolean selected;
    public Marker2 mapLayer;
    public String title = null;
    public float anchorX = 0.5f;
    public float anchorY = 0.5f;
    public Bitmap icon = null;
    /**
     * Number of items the marker stands for; GroupMarker refreshes its icon only while this is
     * above zero.
     */
    public int stackCount = 1;
    public boolean active;
    public GeoPoint location;
    public final HaconMapComponent component;
    /**
     * Set by attach and read by detach to reach the map's marker list.
     */
    private MapView attachedMap;

    public MapMarkerBase(Context context, Bitmap icon, HaconMapComponent mapComponent, GeoPoint location, String title, boolean isRecyclable) {
        this.icon = icon;
        this.component = mapComponent;
        this.title = title;
        this.location = location;
    }

    @Override
    public void detach() {
        // Removes the layer from the map it was attached to and clears the reference.
        if (mapLayer != null && attachedMap != null) {
            attachedMap.overlays.markers.remove(mapLayer);
            component.invalidate();
        }
        // Cleared even when nothing was removed, so the next attach always creates a new layer.
        attachedMap = null;
        mapLayer = null;
    }

    @Override
    public void setSelected(boolean selected, Context context) {
        this.selected = selected;
    }

    @Override
    public abstract MapProductMarker getProfile();

    @Override
    public void setIcon(Bitmap icon) {
        this.icon = icon;

        Marker2 marker = mapLayer;
        if (marker != null) {
            marker.icon = icon;
        }

        // Invalidates whether or not a layer exists.
        component.invalidate();
    }

    @Override
    public MapLayer2 getLayer() {
        return mapLayer;
    }

    @Override
    public void setLocation(GeoPoint location) {
        this.location = location;
        Marker2 marker = mapLayer;
        if (marker != null) {
            marker.location = location;
            // The signet drawer is applied again together with the new location.
            marker.setSignetDrawer(this.getSignetDrawer());
        }

        component.invalidate();
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    public void attach(Context context, MapView map) {
        if (mapLayer == null) {

            // mapLayer is null inside this branch, so title and location always come from the
            // fields.
            final String title = mapLayer == null ? this.title : mapLayer.title;
            final GeoPoint location = mapLayer == null ? this.location : mapLayer.location;

            mapLayer = new Marker2(context, location, title, icon);

            // Apply anchor and z-index, then register the marker with the map view
            mapLayer.setAnchor(anchorX, anchorY);
            mapLayer.zIndex = zIndex;
            // The subclass's signet drawer, which may be null, sets the badge on the new layer.
            mapLayer.setSignetDrawer(this.getSignetDrawer());

            map.overlays.markers.add(mapLayer);
            attachedMap = map;
        }
    }

    @Override
    public void setZIndex(float z) {
        this.zIndex = z;
        if (this.mapLayer != null) {
            this.mapLayer.zIndex = z;
        }
        component.invalidate();
    }

    public void setAnchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        Marker2 marker = mapLayer;
        if (marker != null) {
            marker.setAnchor(anchorX, anchorY);
        }
        component.invalidate();
    }

    @Override
    public void setVisible(boolean visible) {
        // Visibility is not kept in a field, so a layer rebuilt by a later attach starts without
        // it; setAlpha behaves the same way.
        MapLayer2 marker = mapLayer;
        if (marker != null) {
            marker.visible = visible;
        }
        component.invalidate();
    }

    @Override
    public void setAlpha(float alpha) {
        Marker2 marker = mapLayer;
        if (marker != null) {
            marker.alpha = alpha;
        }
        component.invalidate();
    }

    @Override
    public void setHighlighted(boolean highlighted) {
        //not used here
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
    }

    @Override
    public abstract MarkerBuilder getBuilder();
}
