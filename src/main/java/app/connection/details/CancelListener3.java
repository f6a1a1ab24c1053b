/*
 * Cancels the pending requests of the held network client when a dialog is cancelled, by casting
 * that client to ContextHolder.
 */
package app.connection.details;

import android.content.DialogInterface;

import app.net.ContextHolder;
import app.net.NetworkClient;

public final class CancelListener3 implements DialogInterface.OnCancelListener {
    public final NetworkClient dialog;

    public CancelListener3(NetworkClient networkClient) {
        this.dialog = networkClient;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        ((ContextHolder) this.dialog).cancelRequests();
    }
}
