package app.map.component2;

import android.content.Context;
import android.graphics.Bitmap;

import app.map2.MapProductMarker;
import app.map2.MarkerBuilder;

import de.talnolor.data.GeoPoint;

/**
 * A marker that owns a SignetDrawer. The drawer reads getProfile() for the stop whose line name
 * and delay it renders.
 */
public interface SignetHost {
    MapProductMarker getProfile();
    MarkerBuilder getMapInfo();

    void setIcon(Bitmap icon);

    void setPosition(GeoPoint position);

    void setBitmap(Bitmap bitmap);

    void setRotation(float rotation);

    void setMoving(boolean moving);

    void setScale(float scale);

    void setColor(int color, Context context);

    void setHighlighted(boolean enabled, Context context);

    void setVisible(boolean visible);

    void setFlat(boolean flat);

    SignetDrawer getSignetDrawer();
}
