/*
 * Creates a fresh progress dialog for the screen and attaches a PendingCancelListener so a cancel
 * reaches that screen. It does not show the dialog.
 */
package app.push.ui;

import android.app.ProgressDialog;

public final class ProgressDialogRunnable implements Runnable {
	private final PushScreen fragment;

	public ProgressDialogRunnable(PushScreen owner) {
		this.fragment = owner;
	}

	@Override
	public void run() {
		fragment.progressDialog = new ProgressDialog(fragment.getContext());
		fragment.progressDialog.setOnCancelListener(new PendingCancelListener(fragment));
	}
}
