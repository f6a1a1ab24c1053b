/*
 * Creates a fresh progress dialog for the subscribe screen and attaches ProgressCancelListener2 to
 * cancel its request. It does not show the dialog.
 */
package app.push.ui;

import android.app.ProgressDialog;

public final class ShowProgressRunnable implements Runnable {
	private final PushSubscribeScreen fragment;

	public ShowProgressRunnable(PushSubscribeScreen owner) {
		this.fragment = owner;
	}

	@Override
	public void run() {
		fragment.progressDialog = new ProgressDialog(fragment.getContext());
		fragment.progressDialog.setOnCancelListener(new ProgressCancelListener2(fragment));
	}
}
