package base.app.mapview.handle;

import app.map.hint.AbstractMapOverlay;
import app.map.model.FocusMode;

/**
 * One item put on the map through a map data list: the overlay drawn for it (once the map has
 * built one), how the camera focuses it, and whether it was taken off the map again.
 */
public class MapDataHandle {

    public AbstractMapOverlay mapData;
    public FocusMode focusMode;
    public boolean removed;
    private final Runnable onRemove;
    private final Runnable onChange;

    public MapDataHandle(FocusMode focusMode, Runnable onChange, Runnable onRemove) {
        this.focusMode = focusMode;
        this.onChange = onChange;
        this.onRemove = onRemove;
    }

    public void setFocusMode(FocusMode focusMode) {
        if (this.focusMode == focusMode)
            return;
        this.focusMode = focusMode;
        onChange.run();
    }

    public void remove() {
        if (removed)
            return;
        removed = true;
        onRemove.run();
    }
}
