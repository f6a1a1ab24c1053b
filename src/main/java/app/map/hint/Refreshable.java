package app.map.hint;

/**
 * Interface for an overlay that can be refreshed.
 */
public interface Refreshable {

    /**
     * Implementations decide what is redone; LocationOverlay reruns afterBuild without rebuilding
     * its markers.
     */
    void refresh();

}
