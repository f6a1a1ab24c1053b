package app.navigation;

/**
 * The answer to "stop the running navigation?".
 */
public interface NavigationStopCallback {
    void onConfirm();

    void onCancel();
}
