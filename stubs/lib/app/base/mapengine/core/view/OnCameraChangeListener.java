package app.base.mapengine.core.view;

import de.talnolor.haconmap.component.MapCamera;

/**
 * Stand-in for the maker's map engine: told when the camera has stopped at a new place.
 */
public interface OnCameraChangeListener {
    void onCameraChangeFinish(MapCamera camera);
}
