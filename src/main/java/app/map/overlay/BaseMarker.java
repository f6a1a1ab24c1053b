/*
 * Holds the properties of one map marker and mirrors changes onto a Google Maps Marker once one
 * exists. Before addTo, setters only store fields; addTo picks an icon from a bitmap or a
 * resource, builds the Marker from those fields, and afterwards setters push to the Marker while
 * most getters read back from it. clear removes the Marker and nulls it so a later addTo makes a
 * new one. Subclasses supply the product, the builder and their own icon and selection handling.
 */
package app.map.overlay;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import de.talnolor.data.GeoPoint;
import de.talnolor.googlemap.component.GoogleMapComponent;

import app.core.util.AccessibilityUtils;

import app.map2.MapProductMarker;
import app.map2.MarkerBuilder;

public abstract class BaseMarker implements MarkerObject {

    public final GoogleMapComponent component;

    public GeoPoint position;

    public boolean selected = false;

    /**
     * Null until addTo or the constructor supplies one, and again after clear; each setter that
     * touches the map checks it first.
     */
    public Marker marker;

    public float rotation = 0.f;
    public String title = null;
    public boolean flat = false;
    public boolean clickable = true;
    public float anchorU = 0.5f;
    public float anchorV = 0.5f;
    public int iconResId = 0;
    public BitmapDescriptor icon = null;
    public boolean visible = true;
    public int zIndex = 1;
    /**
     * Z-index applied to the Marker; setZIndex writes here.
     */
    public float altitude = 0;

    public Bitmap bitmap;

    public boolean pinned;

    /** how many map entries share this marker */
    public int referenceCount;

    /**
     * The type string becomes the title; a null marker is created later by addTo.
     */
    public BaseMarker(BitmapDescriptor icon, Marker marker, GoogleMapComponent component, GeoPoint position, String type, boolean visible) {
        this.title = type;
        this.position = position;
        this.icon = icon;
        this.component = component;
        this.visible = visible;
        this.marker = marker;
    }

    @Override
    public void clear() {
        this.selected = false;
        if(this.marker != null) {
            // Removing also drops the selection, so a re-added marker starts unselected.
            this.marker.remove();
        }

        this.marker = null;
    }

    @Override
    public void setZIndex(float altitude) {
        this.altitude = altitude;
        if(this.marker != null) {
            this.marker.setZIndex(altitude);
        }
    }

    @Override
    public Marker getMarker() {
        return this.marker;
    }

    @Override
    public void setSelected(boolean selected, Context ctx) {
        this.selected = selected;
    }

    @Override
    public void setRotation(float rotation) {
        this.rotation = rotation;
        if(this.marker != null) {
            this.marker.setRotation(rotation);
        }

    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // Switching to a bitmap drops any resource id and descriptor; without a Marker the
        // descriptor is built later in addTo.
        this.iconResId = 0;
        this.icon = null;
        this.bitmap = bitmap;
        if(this.marker != null) {
            this.icon = BitmapDescriptorFactory.fromBitmap(bitmap);
            this.marker.setIcon(this.icon);
            // The anchor is set again after each icon swap.
            this.marker.setAnchor(this.anchorU, this.anchorV);
        }

    }

    /**
     * Does nothing here; BitmapMarker overrides it.
     */
    @Override
    public void setIcon(Bitmap bitmap) {
    }

    public void addTo(final GoogleMap map) {
        // A bitmap wins over a resource id, and neither is converted if a descriptor already
        // exists.
        if(this.bitmap != null && this.icon == null) {
            this.icon = BitmapDescriptorFactory.fromBitmap(this.bitmap);
        } else if(this.iconResId != 0 && this.icon == null){
            this.icon = BitmapDescriptorFactory.fromBitmap(AccessibilityUtils.drawableToBitmap(component.getContext().getDrawable(iconResId)));
        }
        // Repeated addTo calls leave an existing Marker alone rather than adding a second one.
        if(this.marker == null) {
            MarkerOptions options = new MarkerOptions();
            // Before a Marker exists this returns 1, so new markers start opaque.
            options.alpha(this.getInfoAnchorOrAlpha());
            float anchorX = this.anchorU;
            float anchorY = this.anchorV;
            options.anchor(anchorX, anchorY);
            options.flat(this.isFlat());
            // The clickable flag is applied as the Marker's draggable property, and isClickable
            // reads it back from isDraggable.
            options.draggable(this.isClickable());
            options.icon(this.icon);
            options.infoWindowAnchor(0.5F, 0.0F);
            // position must be set before addTo, since its coordinates are read here.
            options.position(new LatLng(this.position.getLatitude(), this.position.getLongitude()));
            options.rotation(this.getRotation());
            options.title(this.getTitle());
            options.zIndex(this.altitude);
            options.visible(this.isVisible());
            this.marker = map.addMarker(options);
        }
    }

    @Override
    public void setPinned(boolean draggable) {
        // Only recorded; nothing on the map changes.
        this.pinned = draggable;
    }

    @Override
    public void setPosition(GeoPoint geoPoint) {
        this.position = geoPoint;
        if(this.marker != null) {
            this.marker.setPosition(new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude()));
        }

    }

    public float getInfoAnchorOrAlpha() {
        if(this.marker == null) {
            return 1.0F;
        } else {
            return this.marker.getAlpha();
        }
    }

    /**
     * This and the getters below read the live Marker when there is one, else the stored field.
     */
    public float getAltitude() {
        if(this.marker == null) {
            return this.altitude;
        } else {
            return this.marker.getZIndex();
        }
    }

    public float getRotation() {
        if(this.marker == null) {
            return this.rotation;
        } else {
            return this.marker.getRotation();
        }
    }

    @Override
    public void setFlat(boolean flat) {
        this.flat = flat;
        if(this.marker != null) {
            this.marker.setFlat(flat);
        }
    }

    public boolean isFlat() {
        if(this.marker == null) {
            return this.flat;
        } else {
            return this.marker.isFlat();
        }
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        if(this.marker != null) {
            this.marker.setVisible(visible);
        }

    }

    public boolean isClickable() {
        if(this.marker == null) {
            return this.clickable;
        } else {
            return this.marker.isDraggable();
        }
    }

    public boolean isVisible() {
        if(this.marker == null) {
            return this.visible;
        } else {
            return this.marker.isVisible();
        }
    }

    public void setAnchor(float anchorX, float anchorY) {
        this.anchorU = anchorX;
        this.anchorV = anchorY;
        if(this.marker != null) {
            this.marker.setAnchor(anchorX, anchorY);
        }
    }

    /**
     * Stores into clickable, which addTo and isClickable map to draggable.
     */
    public void setDraggable(boolean clickable) {
        this.clickable = clickable;
        if(this.marker != null) {
            this.marker.setDraggable(clickable);
        }
    }

    public void setIconBitmap(Bitmap bitmap) {
        setBitmap(bitmap);
    }

    public void setIconResource(int resId)  {
        this.bitmap = null;
        this.icon = null;
        this.iconResId = resId;
        if(this.marker != null) {
            // Resources are resolved through the component's Context only once a Marker exists;
            // otherwise addTo does it.
            this.icon = BitmapDescriptorFactory.fromBitmap(AccessibilityUtils.drawableToBitmap(this.component.getContext().getDrawable(resId)));
            this.marker.setIcon(this.icon);
            this.marker.setAnchor(this.anchorU, this.anchorV);
        }

    }

    public String getTitle() {
        if(this.marker == null) {
            return this.title;
        } else {
            return this.marker.getTitle();
        }
    }

    @Override
    public abstract MapProductMarker getProfile();

    @Override
    public abstract MarkerBuilder getBuilder();
}
