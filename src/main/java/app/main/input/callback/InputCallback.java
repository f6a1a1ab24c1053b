package app.main.input.callback;

/**
 * Told by a request input when it is shown or hidden; says whether its host may be swiped.
 */
public interface InputCallback {
    void onVisibilityChanged(boolean visible);

    boolean isSwipeEnabled();
}
