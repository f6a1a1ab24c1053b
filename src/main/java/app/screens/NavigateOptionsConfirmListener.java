package app.screens;

import android.content.DialogInterface;

/**
 * Stores the navigation options chosen in the dialog (push messages, reminder) once confirmed;
 * an option the dialog did not offer keeps its stored value. Then the dialog's listener goes on.
 */
public final class NavigateOptionsConfirmListener implements DialogInterface.OnClickListener {
    public final NavigateOptionsDialog dialog;
    public final boolean allowPush;
    public final boolean allowReminder;

    public NavigateOptionsConfirmListener(NavigateOptionsDialog dialog, boolean allowPush, boolean allowReminder) {
        this.dialog = dialog;
        this.allowPush = allowPush;
        this.allowReminder = allowReminder;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        if (allowPush && dialog.pushCheckBox != null) {
            dialog.settings.put("NavigateOptionPush", String.valueOf(dialog.pushCheckBox.isChecked()));
        }
        if (allowReminder && dialog.reminderCheckBox != null) {
            dialog.settings.put("NavigateOptionReminder", String.valueOf(dialog.reminderCheckBox.isChecked()));
        }
        if (dialog.listener != null) {
            dialog.listener.onOptionsConfirmed();
        }
    }
}
