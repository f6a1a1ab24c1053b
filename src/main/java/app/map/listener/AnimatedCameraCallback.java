/*
 * Applies a move task's camera update with animation. When the animation finishes or is cancelled,
 * CameraChangeCallback runs the task's finish action, refreshes the event's layer and notifies the
 * component. With a null update there is no animation, and only the finish action runs, if one is
 * set.
 */
package app.map.listener;

import com.google.android.gms.maps.CameraUpdate;

import de.talnolor.googlemap.component.GoogleMapComponent;

import app.camera.CameraUpdateCallback;
import app.map2.Refreshable;

public final class AnimatedCameraCallback implements CameraUpdateCallback {
    public final GoogleMapComponent.CameraMoveTask mapComponent;

    @Override
    public final void onCameraUpdate(CameraUpdate cameraUpdate) {
        GoogleMapComponent.CameraMoveTask cameraMoveTask = this.mapComponent;
        if (cameraUpdate != null) {
            Refreshable callback = cameraMoveTask.cameraEvent.getLayer();
            cameraMoveTask.targetMap.animateCamera(cameraUpdate, new CameraChangeCallback(cameraMoveTask, callback));
        } else if (cameraMoveTask.onFinished != null) {
            cameraMoveTask.onFinished.run();
        }

    }

    public AnimatedCameraCallback(GoogleMapComponent.CameraMoveTask task) {
        super();
        this.mapComponent = task;
    }
}
