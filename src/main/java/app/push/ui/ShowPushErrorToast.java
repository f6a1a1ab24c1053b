/*
 * Runnable queued by PushRequestCallback.onMessage that shows a short, fixed push-error toast and
 * ignores the received message text.
 */
package app.push.ui;

import android.widget.Toast;

import de.talnolor.common.R;

public final class ShowPushErrorToast implements Runnable {
    public final PushRequestCallback owner;

    public ShowPushErrorToast(PushRequestCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.holder.screen.requireContext(), R.string.haf_error_push, Toast.LENGTH_SHORT).show();
    }
}
