/*
 * Cancels the network client's running work when its dialog is cancelled.
 */
package app.push.ui;

import android.content.DialogInterface;

import app.net.ContextHolder;
import app.net.NetworkClient;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
	public final NetworkClient owner;

	public DialogCancelListener(NetworkClient networkClient) {
		this.owner = networkClient;
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		((ContextHolder) this.owner).cancel();
	}
}
