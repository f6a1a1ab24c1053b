/*
 * Shows a confirmation dialog titled with the given message for one reminder. Choosing OK hands
 * the fragment and the reminder to a MonitorConfirmListener, while the cancel button has no
 * listener and only closes the dialog.
 */
package app.push.ui;

import androidx.appcompat.app.AlertDialog;
import app.notification.reminder.Reminder;
import de.talnolor.android.R;

public final class ConfirmDialogRunnable implements Runnable {

	public final PushSubscriptionsFragment screen;
	public final String message;
	public final Reminder subscription;

	public ConfirmDialogRunnable(PushSubscriptionsFragment connectionScreen, String message, Reminder subscription) {
		this.screen = connectionScreen;
		this.message = message;
		this.subscription = subscription;
	}

	@Override
	public final void run() {
		// requireContext throws if the fragment is not attached, so run must execute while the
		// screen is attached.
		AlertDialog.Builder builder = new AlertDialog.Builder(this.screen.requireContext());
		builder.setPositiveButton(R.string.haf_ok, new MonitorConfirmListener(this.screen, this.subscription));
		builder.setTitle(this.message);
		builder.setNegativeButton(de.talnolor.common.R.string.haf_cancel, null);
		builder.show();
	}
}
