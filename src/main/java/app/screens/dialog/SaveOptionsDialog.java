package app.screens.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.common.R;

/**
 * The dialog shown when a connection is saved: keep it in the history and/or set a reminder.
 */
public final class SaveOptionsDialog {

    private SaveOptionsDialog() {
    }

    /**
     * Asks whether an alarm and a reminder go with the saved connection; OK hands both choices
     * to the listener, which saves the connection.
     */
    public static AlertDialog show(Context context, OptionsListener listener) {
        boolean[] checked = new boolean[2];
        return new AlertDialog.Builder(context)
                .setTitle(R.string.haf_details_save)
                .setMultiChoiceItems(new CharSequence[]{context.getString(R.string.haf_pushdialog_set_connection_alert),
                        context.getString(R.string.haf_pushdialog_set_reminder)}, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(de.talnolor.android.R.string.haf_ok, (dialog, which) -> listener.handleReminder(checked[0], checked[1]))
                .setNegativeButton(R.string.haf_cancel, null)
                .show();
    }

    /** Gets the two choices of the dialog. */
    public interface OptionsListener {
        void handleReminder(boolean saveHistory, boolean setReminder);
    }
}
