package app.input.presenter;

/**
 * Shows which time mode of a request is active.
 */
public interface InputPresenter {
    /** true makes departure the active mode, false arrival. */
    void setActive(boolean departure);

    /** Shows the request's current values again. */
    void refresh();
}
