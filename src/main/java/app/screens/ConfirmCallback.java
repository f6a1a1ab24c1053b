package app.screens;

/**
 * The answer of a {@link ConfirmDialog}: confirmed or not, with the id the dialog was opened with.
 */
public interface ConfirmCallback {
    void onConfirm(boolean confirmed, int id);
}
