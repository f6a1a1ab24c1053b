/*
 * Sends a registration update for the screen's subscription and tracks an alarm event. The result
 * is reported through a ProgressCallback. The screen's networkClient field holds the request in
 * flight, so a new click cancels it before starting another.
 */
package app.push.ui;

import android.content.Context;
import android.view.View;

import app.net.NetworkClient;
import app.net.ContextHolder;
import app.net.hci.PushUtils;
import app.ui.util.AppUiKt;

public final class SubscribeClickListener implements View.OnClickListener {
	private final PushScreen fragment;

	public SubscribeClickListener(PushScreen owner) {
		this.fragment = owner;
	}

	@Override
	public void onClick(View v) {
		// cancel a still running request before starting a new one
		NetworkClient previousRequest = fragment.networkClient;
		// The cast expects a ContextHolder, which is what this listener stores.
		if (previousRequest != null) {
			((ContextHolder) previousRequest).cancel();
		}
		Context context = fragment.getContext();
		// Stored before the request starts, so a later click can cancel this one.
		fragment.networkClient = new ContextHolder(context);
		PushUtils.createChannelLoader(fragment.getContext(), fragment.networkClient)
				.updateRegistrationAsync(fragment.subscription.getId(), new ProgressCallback(fragment));
		AppUiKt.trackAlarmEvent(4, fragment.subscription.getType());
	}
}
