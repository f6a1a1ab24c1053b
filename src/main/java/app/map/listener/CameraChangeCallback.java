/*
 * Completion handler for an animated camera move, in which finishing and cancelling end in the
 * same way.
 */
package app.map.listener;

import com.google.android.gms.maps.GoogleMap;

import de.talnolor.googlemap.component.GoogleMapComponent;

import app.map2.Refreshable;

public class CameraChangeCallback implements GoogleMap.CancelableCallback {
    public final Refreshable callback;
    public final GoogleMapComponent.CameraMoveTask task;

    public CameraChangeCallback(GoogleMapComponent.CameraMoveTask task, Refreshable callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void onFinish() {
        cleanUp();
    }

    @Override
    public void onCancel() {
        cleanUp();
    }

    /**
     * Runs the task's finish action, then refreshes the layer if one was given, then tells the
     * component that the camera changed. A cancelled animation is treated as done, so waiting code
     * is still released.
     */
    private void cleanUp() {
        Refreshable cameraCallback = this.callback;
        if (task.onFinished != null) {
            task.onFinished.run();
        }
        if (cameraCallback != null) {
            cameraCallback.onRefresh();
        }
        task.component.notifyCameraChange();
    }
}
