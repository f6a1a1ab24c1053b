/*
 * Collects the settings for one map marker: location, bitmap, anchor, title, icon settings,
 * priority 1000 by default and a z-index. Every z-index set here is offset by 1009, starting from
 * the location's own; for example, a location z-index of 2 gives 1011.
 */
package app.map2;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import de.talnolor.data.Location;

public class MarkerBuilder {

    public Location location;
    public Bitmap bitmap;
    public MarkerAnchor anchor;
    public float zIndex;
    public int priority;
    public String title;
    public int iconMode;
    public int iconResId;
    /** toggled by a tap on the marker's info window */
    public boolean selected;


    public MarkerBuilder(@NonNull Location location, Bitmap bitmap, MarkerAnchor anchor) {
        this.zIndex = 1009.0f;
        this.priority = 1000;
        this.location = location;
        this.iconMode = 0;
        this.anchor = anchor;
        this.bitmap = bitmap;
        // Overwrites the 1009 set above with the location's z-index plus the offset.
        setZIndex(location.getZIndex());
    }

    @NonNull
    public MarkerBuilder setZIndex(float zIndex) {
        this.zIndex = zIndex + 1009.0f;
        return this;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
