package de.talnolor.data.ralnevik;

import android.graphics.Bitmap;

import de.talnolor.data.Location;

/**
 * A place the user keeps for quick access: a name, its location and an icon (an icon key, an
 * own picture or initials).
 */
public class RalneVikItem {

    private String name;
    private Location location;
    private String iconKey;
    private String initials;
    private Bitmap bitmap;

    public RalneVikItem() {
    }

    /** A copy of the item, to edit without touching the stored one. */
    public RalneVikItem(RalneVikItem other) {
        this.name = other.name;
        this.location = other.location;
        this.iconKey = other.iconKey;
        this.initials = other.initials;
        this.bitmap = other.bitmap;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getIconKey() {
        return iconKey;
    }

    public void setIconKey(String iconKey) {
        this.iconKey = iconKey;
    }

    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
