/*
 * Handles a click on a channel row's delete button. It passes a ConfirmDeleteRunnable for that
 * channel to FcmExecutors.runAfterUserAgreement, together with the adapter's context.
 */
package app.push.items;

import android.view.View;

import de.talnolor.messaging.FcmExecutors;

import app.channel.setup.ConfirmDeleteRunnable;
import app.channel.setup.PushTextPair;
import app.channel.setup.PushViewDeps;

public final class ChannelClickListener implements View.OnClickListener {
    public final PushViewDeps channel;
    public final PushTextPair entry;

    public ChannelClickListener(PushViewDeps channel, PushTextPair entry) {
        this.channel = channel;
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        PushViewDeps channel = this.channel;
        PushTextPair entry = this.entry;

        // The runnable is not run here; runAfterUserAgreement decides when and whether it runs.
        FcmExecutors.runAfterUserAgreement(channel.context, new ConfirmDeleteRunnable(channel, entry));
    }
}
