/*
 * Applies a move task's camera update at once, without animation, and then runs the task's finish
 * action if one is set.
 */
package app.map.listener;

import com.google.android.gms.maps.CameraUpdate;

import de.talnolor.googlemap.component.GoogleMapComponent;

import app.camera.CameraUpdateCallback;

public final class CameraMoveCallback implements CameraUpdateCallback {
    public final GoogleMapComponent.CameraMoveTask mapComponent;

    @Override
    public final void onCameraUpdate(CameraUpdate cameraUpdate) {
        GoogleMapComponent.CameraMoveTask cameraMoveTask = this.mapComponent;
        if (cameraUpdate != null) {
            cameraMoveTask.targetMap.moveCamera(cameraUpdate);
        }
        // This runs even for a null update, so the task finishes whether or not the camera moved.
        Runnable onFinished = cameraMoveTask.onFinished;
        if (onFinished != null) {
            onFinished.run();
        }

    }

    public CameraMoveCallback(GoogleMapComponent.CameraMoveTask task) {
        super();
        this.mapComponent = task;
    }
}
