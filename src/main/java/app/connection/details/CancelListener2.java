/*
 * Implements Android's OnCancelListener by holding a NetworkClient and forwarding each cancel
 * event of the dialog to that client.
 */
package app.connection.details;

import android.content.DialogInterface;

import app.net.NetworkClient;

/**
 * Cancelling the dialog cancels the running request of the client.
 */
public class CancelListener2 implements DialogInterface.OnCancelListener {
    /**
     * The client whose cancel() runs on every dialog cancel; it is fixed at construction.
     */
    public final NetworkClient listener;

    public CancelListener2(ConnectionOverviewScreen connectionOverviewScreen, NetworkClient networkClient) {
        this.listener = networkClient;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.listener.cancel();
    }
}
