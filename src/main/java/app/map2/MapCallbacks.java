package app.map2;

import app.map.hint.AbstractMapOverlay;

/**
 * Lets overlays report that they were added or removed, and schedule delayed work.
 */
public interface MapCallbacks {

    void onItemAdded(AbstractMapOverlay overlay);

    void onItemRemoved(AbstractMapOverlay overlay);

    void postAt(int delay, Runnable block);
}
