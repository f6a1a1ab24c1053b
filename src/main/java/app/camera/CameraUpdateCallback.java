/*
 * Receives the CameraUpdate a camera source produces, possibly later or null.
 */
package app.camera;

import com.google.android.gms.maps.CameraUpdate;

public interface CameraUpdateCallback {

    void onCameraUpdate(CameraUpdate update);

}
