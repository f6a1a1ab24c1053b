/*
 * Static flag telling whether wearable nodes were last found; Listener marks the callbacks.
 */
package app.core.wear;

public class WearNodeState {
    public static boolean nodesAvailable;

    public interface Listener {
    }
}
