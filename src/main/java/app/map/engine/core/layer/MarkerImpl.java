package app.map.engine.core.layer;

import android.content.Context;
import android.graphics.Bitmap;

import de.talnolor.data.GeoPoint;

/**
 * Stand-in for the renderer's marker with a second bitmap drawn over its icon.
 */
public class MarkerImpl extends Marker2 {
    public Bitmap bitmap;

    public MarkerImpl(Context context, GeoPoint location, String title, Bitmap icon, Bitmap bitmap) {
        super(context, location, title, icon);
        this.bitmap = bitmap;
    }
}
