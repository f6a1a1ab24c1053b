/*
 * Dialog button handler that passes the text typed into the numeric prompt to
 * DebugInfoPanel.checkPassword. The result is ignored here, because a match already opens the
 * debug screen from within checkPassword.
 */
package app.location;

import android.content.DialogInterface;
import android.widget.EditText;

public final class PasswordClickListener implements DialogInterface.OnClickListener {
    public final DebugInfoPanel panel;
    public final EditText input;

    public PasswordClickListener(DebugInfoPanel panel, EditText input) {
        this.panel = panel;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface d, int policy) {
        DebugInfoPanel panel = this.panel;
        EditText input = this.input;
        panel.checkPassword(input.getText().toString());
    }
}
