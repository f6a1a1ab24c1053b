/*
 * Draws a stop as up to three Google Maps markers at one position: the base marker from
 * BaseMarker, an icon marker just below it carrying a separate bitmap, and an overlay marker drawn
 * by a SignetDrawer. addTo creates the base and icon markers; setPosition moves them and creates,
 * refreshes or removes the overlay depending on the drawer chosen by setFlags. Altitude, rotation,
 * visibility and selection are applied to whichever parts exist. hideOverlay removes the overlay
 * and stops setPosition from moving the icon or overlay afterwards.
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
import de.talnolor.messaging.FcmExecutors;

import de.talnolor.data.GeoPoint;
import de.talnolor.googlemap.component.GoogleMapComponent;

import app.map2.MapProductMarker;
import app.map2.MarkerBuilder;
import app.map.component2.SignetDrawer;

public class BitmapMarker extends BaseMarker {

    public final MapProductMarker product;


    public Marker overlayMarker;

    public Marker iconMarker;

    public BitmapDescriptor bitmapDescriptor;
    public Bitmap iconBitmap;

    /**
     * Z-index when unselected and when selected; setZIndex keeps the second 487 above the first.
     */
    public float normalAltitude;
    public float selectedAltitude;

    public volatile Boolean overlayHidden = false;

    public SignetDrawer infoWindowIcon;

    public BitmapMarker(MapProductMarker product, Bitmap bitmap, Bitmap overlay, GoogleMapComponent component) {
        // The position is taken from product.stop.getTimeAt at the current time and the title from
        // the stop's name.
        super(BitmapDescriptorFactory.fromBitmap(bitmap), null, component, product.stop.getTimeAt(System.currentTimeMillis(), null, true), product.stop.getName(), true);
        iconMarker = null;
        this.product = product;
        this.bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(this.iconBitmap = Bitmap.createBitmap(overlay));
        // Sets normalAltitude 2503 and selectedAltitude 2990 (2503 + 487).
        setZIndex(2503.f);

    }

    @Override
    public void clear() {
        super.clear();
        if(this.iconMarker != null) {
            this.iconMarker.remove();
        }

        this.iconMarker = null;

        if(this.overlayMarker != null) {
            this.overlayMarker.remove();
        }

        this.overlayMarker = null;
    }

    @Override
    public void setFlags(int i, Context ctx) {
        SignetDrawer drawer = infoWindowIcon;
        // Flag 0 drops the drawer; any other value reuses or creates one and stores the value as
        // its mode. The map only changes on the next setPosition.
        if(i == 0) {
            infoWindowIcon = null;
        } else {
            if(drawer == null) {
                drawer = new SignetDrawer(this, ctx);
                this.infoWindowIcon = drawer;
            }

            drawer.mode = i;
        }

    }

    public final void applyAltitude(float altitude) {
        this.altitude = altitude;
        if(this.marker != null) {
            this.marker.setZIndex(altitude);
        }

        // the icon marker is drawn just below the base marker
        if(this.iconMarker != null) {
            // Reads back through getAltitude, so it follows the base Marker's z-index once that
            // exists.
            this.iconMarker.setZIndex(getAltitude() - 0.000390625F);
        }

        if(this.overlayMarker != null) {
            this.overlayMarker.setZIndex(getAltitude());
        }

    }

    @Override
    public void setZIndex(float altitude) {
        // An unchanged value returns early and keeps the previous normal and selected values;
        // otherwise e.g. 100 gives 100 and 587.
        if(altitude == getAltitude()) {
            return;
        }

        this.normalAltitude = altitude;
        this.selectedAltitude = altitude + 487.0F;
        this.applyAltitude(altitude);
    }

    @Override
    public void setIcon(Bitmap bitmap) {
        // iconBitmap is kept as the source for the selection halo.
        this.bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(this.iconBitmap = bitmap);
        if(this.iconMarker != null) {
            this.iconMarker.setIcon(this.bitmapDescriptor);
        }
    }

    @Override
    public void setSelected(boolean selected, Context ctx) {
        // Selection needs the icon marker, so before addTo it always resolves to false.
        selected = selected && this.iconMarker != null;

        if(this.selected != selected) {
            if(!selected) {
                if(this.iconMarker != null) {
                    this.iconMarker.setIcon(this.bitmapDescriptor);
                }
            } else {
                // The halo bitmap is built anew from iconBitmap on each selection; deselection
                // restores the stored descriptor.
                Bitmap marker = FcmExecutors.addMarkerHalo(ctx, this.iconBitmap);
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(marker);
                if(this.iconMarker != null) {
                    this.iconMarker.setIcon(descriptor);
                }
            }

            if(this.iconMarker != null) {
                this.iconMarker.setAnchor(this.anchorU, this.anchorV);
            }

            this.selected = selected;
            this.applyAltitude(selected?this.selectedAltitude:this.normalAltitude);
        }
    }

    @Override
    public void addTo(final GoogleMap map) {
        super.addTo(map);
        if(this.marker != null) {
            // The base marker starts unrotated; setRotation later turns it with the map bearing.
            this.marker.setRotation(0.0F);
        }

        if(this.iconMarker == null) {
            MarkerOptions iconMarkerOptions = new MarkerOptions();
            iconMarkerOptions.alpha(this.getInfoAnchorOrAlpha());
            float markerAnchorX = this.anchorU;
            float markerAnchorY = this.anchorV;
            iconMarkerOptions.anchor(markerAnchorX, markerAnchorY);
            iconMarkerOptions.flat(this.isFlat());
            iconMarkerOptions.draggable(this.isClickable());
            iconMarkerOptions.icon(this.bitmapDescriptor);
            iconMarkerOptions.infoWindowAnchor(0.5F, 0.0F);
            iconMarkerOptions.position(new LatLng(this.position.getLatitude(), this.position.getLongitude()));
            iconMarkerOptions.rotation(this.getRotation());
            iconMarkerOptions.title(this.getTitle());
            iconMarkerOptions.zIndex(this.getAltitude() - 0.000390625F);
            iconMarkerOptions.visible(this.isVisible());
            this.iconMarker = map.addMarker(iconMarkerOptions);
        }

    }

    @Override
    public SignetDrawer getSignetDrawer() {
        return this.infoWindowIcon;
    }

    @Override
    public void setPosition(GeoPoint geoPoint) {
        GeoPoint old;
        // The old position is read from the Marker if present, so an equal position returns before
        // anything moves.
        if(marker != null) {
            LatLng oldPosition = marker.getPosition();
            old = new GeoPoint(oldPosition.latitude, oldPosition.longitude);
        } else {
            old = position;
        }

        if(geoPoint.equals(old)) {
            return;
        }

        super.setPosition(geoPoint);
        synchronized (overlayHidden) {
            // After hideOverlay only the base marker follows position changes.
            if(overlayHidden) {
                return;
            }
        }
        if(iconMarker != null) {
            iconMarker.setPosition(new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude()));
        }

        SignetDrawer drawable = this.infoWindowIcon;
        if(drawable != null) {
            // The drawer's radius at the icon rotation relative to the map bearing, plus 45, sets
            // a vertical anchor; e.g. radius 20 and total height 100 give -0.2.
            float rotationInfo = (float)drawable.getRadiusAt(this.getRotation() - this.component.getBearing() + 45.0F);
            float anchorOffset = -rotationInfo / drawable.getTotalHeight();
            if(overlayMarker == null) {
                GoogleMap googleMap = this.component.getGoogleMap();
                Bitmap bitmap = drawable.createBitmap(true);
                // Without a bitmap or a GoogleMap no overlay is created; the next setPosition
                // tries again.
                if(bitmap != null && googleMap != null) {
                    MarkerOptions overlayMarkerOptions = new MarkerOptions();
                    overlayMarkerOptions.alpha(this.getInfoAnchorOrAlpha());
                    overlayMarkerOptions.anchor(0.5F, anchorOffset);
                    overlayMarkerOptions.flat(this.isFlat());
                    overlayMarkerOptions.draggable(this.isClickable());
                    overlayMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
                    overlayMarkerOptions.infoWindowAnchor(0.5F, 0.0F);
                    overlayMarkerOptions.position(new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude()));
                    // This equals lastBearing modulo 360, e.g. bearing 90 gives -270.
                    overlayMarkerOptions.rotation(-(360.0F - this.lastBearing) % 360.0F);
                    overlayMarkerOptions.title(this.getTitle());
                    overlayMarkerOptions.zIndex(this.getAltitude());
                    overlayMarkerOptions.visible(this.isVisible());
                    this.overlayMarker = googleMap.addMarker(overlayMarkerOptions);
                }
            } else {
                this.overlayMarker.setPosition(new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude()));
                this.overlayMarker.setAnchor(0.5F, anchorOffset);
                Bitmap bitmap = drawable.createBitmap(false);
                if(bitmap != null) {
                    this.overlayMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                }
            }
        }

        // A null drawer, as after setFlags(0), or one with no bounds removes the overlay here.
        if(this.overlayMarker != null && (drawable == null || drawable.hasNoBounds())) {
            this.overlayMarker.remove();
            this.overlayMarker = null;
        }

    }

    @Override
    public MapProductMarker getProfile() {
        return this.product;
    }

    /**
     * Map bearing captured by the last setRotation, used to turn the base and overlay markers.
     */
    public float lastBearing;

    @Override
    public float getRotation() {
        // Rotation is read from the icon marker, since the base marker carries the bearing
        // instead.
        return iconMarker == null ? rotation : this.iconMarker.getRotation();
    }

    @Override
    public void setRotation(float rotation) {
        // Skips work when the icon already has this rotation and the bearing has not changed.
        if(this.iconMarker != null && rotation == this.iconMarker.getRotation() && lastBearing == this.component.getBearing()) {
            return;
        }

        // The base marker turns with the map bearing; BaseMarker.setRotation also writes that into
        // rotation, so without an icon marker the requested value is stored afterwards.
        super.setRotation(-(360.f - (this.lastBearing = this.component.getBearing())) % 360);
        if(iconMarker != null) {
            this.iconMarker.setRotation(rotation);
        } else {
            this.rotation = rotation;
        }

        if(overlayMarker != null) {
            this.overlayMarker.setRotation(-(360.f - lastBearing) % 360);
        }

    }

    @Override
    public void setVisible(boolean visible) {
        // Compares against isVisible, which reads the base Marker once it exists, then applies to
        // all three parts.
        if(visible == this.isVisible()) {
            return;
        }

        this.visible = visible;
        if(this.marker != null) {
            this.marker.setVisible(visible);
        }

        if(iconMarker != null) {
            iconMarker.setVisible(visible);
        }

        if(overlayMarker != null) {
            overlayMarker.setVisible(visible);
        }

    }

    public void hideOverlay() {
        synchronized (overlayHidden) {
            overlayHidden = Boolean.TRUE;
            if(overlayMarker != null) {
                overlayMarker.remove();
            }
            overlayMarker = null;
        }
    }

    @Override
    public MarkerBuilder getBuilder() {
        // Returns null; this marker has no MarkerBuilder.
        return null;
    }
}
