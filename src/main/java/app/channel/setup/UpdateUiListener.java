/*
 * After a successful push status change, sends the local UPDATE_UI broadcast using the wrapped
 * listener's context; failures and messages are ignored.
 */
package app.channel.setup;

import android.content.Intent;

import de.talnolor.ui.notification.viewmodel.PushUpdateListener;

import app.notification.subscription.PushStatusListener;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class UpdateUiListener implements PushStatusListener {
	public final PushUpdateListener listener;

	public UpdateUiListener(PushUpdateListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess() {
		LocalBroadcastManager.getInstance(listener.context)
				.sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
	}

	@Override
	public void onFailure() {

	}

	@Override
	public void onMessage(CharSequence message) {

	}
}
