/*
 * Checks a camera update before passing it to a wrapped callback. A cancelled task drops the
 * update. While the component is not added, the task's camera event is parked on the component in
 * place of the update.
 */
package app.map.listener;

import com.google.android.gms.maps.CameraUpdate;

import de.talnolor.googlemap.component.GoogleMapComponent;

import app.camera.CameraUpdateCallback;

public final class CameraEventGuard implements CameraUpdateCallback {
    public final CameraUpdateCallback callback;

    public final GoogleMapComponent.CameraMoveTask mapComponent;

    @Override
    public final void onCameraUpdate(CameraUpdate cameraUpdate) {
        GoogleMapComponent.CameraMoveTask cameraMoveTask = this.mapComponent;
        CameraUpdateCallback callback = this.callback;
        // On a cancelled task, nothing reaches the wrapped callback, so any finish action that
        // callback would run is skipped as well.
        if (!cameraMoveTask.cancelled) {
            if (!cameraMoveTask.component.isAdded()) {
                // Not attached yet: keep the event until the component is added.
                cameraMoveTask.component.pendingCameraEvent = cameraMoveTask.cameraEvent;
            } else {
                callback.onCameraUpdate(cameraUpdate);
            }
        }

    }

    public CameraEventGuard(GoogleMapComponent.CameraMoveTask task, CameraUpdateCallback callback) {
        super();
        this.mapComponent = task;
        this.callback = callback;
    }
}
