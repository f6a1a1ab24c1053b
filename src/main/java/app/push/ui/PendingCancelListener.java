/*
 * When the dialog it is attached to is cancelled, it cancels the PushScreen's current network
 * client if one is set.
 */
package app.push.ui;

import android.content.DialogInterface;

import app.net.ContextHolder;
import app.net.NetworkClient;

public final class PendingCancelListener implements DialogInterface.OnCancelListener {
    public final PushScreen screen;

    public PendingCancelListener(PushScreen pushScreen) {
        this.screen = pushScreen;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // The client is read at cancel time, so this reaches whatever client RunSubscribeRunnable
        // last stored on the screen.
        NetworkClient networkClient = this.screen.networkClient;
        if (networkClient != null) {
            ((ContextHolder) networkClient).cancel();
        }
    }
}
