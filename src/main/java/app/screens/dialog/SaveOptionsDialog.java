package app.screens.dialog;

/**
 * The dialog shown when a connection is saved: keep it in the history and/or set a reminder.
 */
public final class SaveOptionsDialog {

    private SaveOptionsDialog() {
    }

    /** Gets the two choices of the dialog. */
    public interface OptionsListener {
        void handleReminder(boolean saveHistory, boolean setReminder);
    }
}
