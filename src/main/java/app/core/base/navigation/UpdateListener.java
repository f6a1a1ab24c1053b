package app.core.base.navigation;

/**
 * Told by the screen navigation after the screens it shows have changed.
 */
public interface UpdateListener {
    void update();
}
