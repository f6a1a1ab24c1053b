/*
 * On click, hands an ApplySubscriptionSettingsTask for the screen to
 * FcmExecutors.runAfterUserAgreement together with the screen's context, so that call decides when
 * the task runs.
 */
package app.push.ui;

import android.view.View;

import de.talnolor.messaging.FcmExecutors;

public final class SyncClickListener implements View.OnClickListener {

	public final PushSubscribeScreen screen;

	public SyncClickListener(PushSubscribeScreen selectionScreen) {
		this.screen = selectionScreen;
	}

	@Override
	public final void onClick(View view) {
		FcmExecutors.runAfterUserAgreement(this.screen.getContext(), new ApplySubscriptionSettingsTask(this.screen));
	}
}
