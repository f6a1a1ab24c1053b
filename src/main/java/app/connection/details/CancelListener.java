/*
 * Cancels the network client's work when its dialog is cancelled; ReminderMenuClickListener uses
 * it for the progress dialog of a subscription deletion.
 */
package app.connection.details;

import android.content.DialogInterface;

import app.net.ContextHolder;
import app.net.NetworkClient;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final NetworkClient client;

    public CancelListener(NetworkClient client) {
        this.client = client;
    }

    /**
     * The client must be a ContextHolder, or this cast fails.
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
        ((ContextHolder) client).cancel();
    }
}
