/*
 * Holds a map marker's state as plain fields: its context, position, title and icon from the
 * constructor, plus an anchor and a signet drawer set later. The setters only store values and
 * draw nothing.
 */
package app.map.engine.core.layer;

import android.content.Context;
import android.graphics.Bitmap;

import de.talnolor.data.GeoPoint;

import app.map.component2.SignetDrawer;

/**
 * Stand-in for the renderer's marker overlay: an icon at a position with a title and an anchor.
 */
public class Marker2 extends MapLayer2 implements app.base.mapengine.core.overlay.MarkerOverlay {
    public final Context context;
    public GeoPoint location;
    public String title;
    public Bitmap icon;
    /**
     * Both anchor values start at 0.5, and setAnchor replaces them together.
     */
    public float anchorX = 0.5f;
    public float anchorY = 0.5f;
    public SignetDrawer signetDrawer;

    public Marker2(Context context, GeoPoint location, String title, Bitmap icon) {
        this.context = context;
        this.location = location;
        this.title = title;
        this.icon = icon;
    }

    public void setAnchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void setSignetDrawer(SignetDrawer signetDrawer) {
        this.signetDrawer = signetDrawer;
    }
}
