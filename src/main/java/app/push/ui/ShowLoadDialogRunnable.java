/*
 * Shows the PushScreen's shared progress dialog, then swaps the dialog's content for the load view
 * layout in place of its default progress content.
 */
package app.push.ui;

import de.talnolor.android.R;

public final class ShowLoadDialogRunnable implements Runnable {
    public final PushStateListener listener;

    public ShowLoadDialogRunnable(PushStateListener pushStateListener) {
        this.listener = pushStateListener;
    }

    @Override
    public final void run() {
        PushStateListener pushStateListener = this.listener;
        pushStateListener.screen.progressDialog.show();
        pushStateListener.screen.progressDialog.setContentView(R.layout.haf_load_view);
    }
}
