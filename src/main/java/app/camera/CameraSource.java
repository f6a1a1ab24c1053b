/*
 * Declares how a camera source hands back its CameraUpdate through a callback, plus its layer and
 * enabled state.
 */
package app.camera;

import android.content.Context;

import app.map2.Refreshable;

import de.talnolor.data.GeoRect;

public interface CameraSource {

    void updateCamera(Context ctx, GeoRect boundingBox, int reqWidth, int reqHeight, CameraUpdateCallback callback);

    Refreshable getLayer();

    boolean isEnabled();
}
