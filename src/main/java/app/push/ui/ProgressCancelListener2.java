/*
 * When the progress dialog is cancelled, cancels the screen's pending channelCache request. If no
 * request has started, it does nothing.
 */
package app.push.ui;

import android.content.DialogInterface;

import app.net.NetworkClient;

public final class ProgressCancelListener2 implements DialogInterface.OnCancelListener {
	private final PushSubscribeScreen fragment;

	public ProgressCancelListener2(PushSubscribeScreen owner) {
		this.fragment = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (fragment.channelCache != null) {
			fragment.channelCache.cancel();
		}
	}
}
