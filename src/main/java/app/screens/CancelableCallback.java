package app.screens;

/**
 * A {@link ConfirmCallback} that hears about a cancelled dialog separately instead of as "no".
 */
public interface CancelableCallback extends ConfirmCallback {
    void cancel();
}
