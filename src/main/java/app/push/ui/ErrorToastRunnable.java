/*
 * Ends the refresh indicator on the push center screen and shows the message as a short toast,
 * using the fragment's current context.
 */
package app.push.ui;

import android.widget.Toast;

public final class ErrorToastRunnable implements Runnable {

	public final PushCenterFragment screen;
	public final CharSequence message;

	public ErrorToastRunnable(PushCenterFragment pushCenterFragment, CharSequence message) {
		this.screen = pushCenterFragment;
		this.message = message;
	}

	@Override
	public final void run() {
		this.screen.refreshing(false);
		Toast.makeText(this.screen.getContext(), this.message, Toast.LENGTH_SHORT).show();
	}
}
