/*
 * Cancel hook for a progress dialog that stops the given network client when the user cancels; the
 * client must be a ContextHolder, or the cast throws.
 */
package app.push.ui;

import android.content.DialogInterface;

import app.net.NetworkClient;
import app.net.ContextHolder;

public final class ProgressCancelListener implements DialogInterface.OnCancelListener {
    public final NetworkClient client;

    public ProgressCancelListener(NetworkClient networkClient) {
        this.client = networkClient;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        ((ContextHolder) this.client).cancel();
    }
}
