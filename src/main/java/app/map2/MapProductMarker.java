/*
 * Holds what is needed to draw one product marker: the journey stop, route colour, normal and
 * selected icon bitmaps with their widths, and the live product. The constructor does not set
 * iconKey, so it starts at 0.
 */
package app.map2;

import android.graphics.Bitmap;

import de.talnolor.maps.pojo.LiveMapProduct;

import app.model2.JourneyPart;

public class MapProductMarker {

    public JourneyPart stop;
    public int routeColor;
    public Bitmap icon;
    public int iconWidth;
    public Bitmap selectedIcon;
    public int selectedWidth;
    public LiveMapProduct product;
    /** the icon state the icon was drawn for; 0 keeps the icon as it is */
    public int iconKey;

    public MapProductMarker(JourneyPart stop, int color, Bitmap icon, int iconWidth, Bitmap selectedIcon, int selectedWidth, LiveMapProduct product) {
        this.stop = stop;
        this.routeColor = color;
        this.icon = icon;
        this.iconWidth = iconWidth;
        this.selectedIcon = selectedIcon;
        this.selectedWidth = selectedWidth;
        this.product = product;
    }
}
