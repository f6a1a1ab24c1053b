package app.home.callback;

/**
 * Told when the data a home module shows has changed.
 */
public interface UpdateListener {
    void onUpdate();
}
