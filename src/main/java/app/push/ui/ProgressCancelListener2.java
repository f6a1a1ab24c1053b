package app.push.ui;

import android.content.DialogInterface;

import app.net.NetworkClient;

public final class ProgressCancelListener2 implements DialogInterface.OnCancelListener {
	private final AboSelectionScreen fragment;

	public ProgressCancelListener2(AboSelectionScreen owner) {
		this.fragment = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// If no request is pending, cancelling the dialog does nothing.
		if (fragment.request != null) {
			((NetworkClient) fragment.request).cancel();
		}
	}
}
