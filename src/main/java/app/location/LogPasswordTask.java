/*
 * Runnable attached to the platform services row that counts taps through the panel's
 * attemptsLeft. On the tap that brings the counter to zero, it first retries the last stored entry
 * through checkPassword. Only if that fails does it show a numeric-input dialog whose OK button
 * hands the typed text to PasswordClickListener.
 */
package app.location;

import androidx.appcompat.app.AlertDialog;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.widget.EditText;

import de.talnolor.common.R;

public final class LogPasswordTask implements Runnable {
    public final DebugInfoPanel owner;

    public LogPasswordTask(DebugInfoPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        DebugInfoPanel owner = this.owner;
        // Pre-decrement starting from 3: the first two taps do nothing and the third reaches zero.
        // The counter is reset to 3 after the check whether or not it passed, so another three
        // taps are needed for the next attempt.
        if (--owner.attemptsLeft == 0) {
            if (!owner.checkPassword(PreferenceManager.getDefaultSharedPreferences(owner.activity).getString(
                    "log_screen_pass", null))) {
                EditText input = new EditText(owner.activity);
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                AlertDialog.Builder dialog = new AlertDialog.Builder(
                        owner.activity);
                dialog.setTitle(R.string.haf_log_pass_prompt);
                dialog.setView(input);
                dialog.setPositiveButton(de.talnolor.android.R.string.haf_ok, new PasswordClickListener(owner, input));
                dialog.show();
            }
            owner.attemptsLeft = 3;
        }
    }
}
