/*
 * Click handler for subscribing on the PushScreen: the RunSubscribeRunnable is handed to
 * FcmExecutors.runAfterUserAgreement with the screen's context, so the subscribe work runs through
 * that call instead of directly.
 */
package app.push.ui;

import android.view.View;

import de.talnolor.messaging.FcmExecutors;

public final class SubscribePushClickListener implements View.OnClickListener {
    public final PushScreen screen;

    public SubscribePushClickListener(PushScreen pushScreen) {
        this.screen = pushScreen;
    }

    @Override
    public final void onClick(View view) {
        PushScreen pushScreen = this.screen;
        FcmExecutors.runAfterUserAgreement(pushScreen.requireContext(), new RunSubscribeRunnable(pushScreen));
    }
}
