/*
 * Switches the push center fragment into its refreshing state; run does nothing else.
 */
package app.push.ui;

public final class ShowDialogRunnable implements Runnable {

	public final PushCenterFragment screen;

	public ShowDialogRunnable(PushCenterFragment pushCenterFragment) {
		this.screen = pushCenterFragment;
	}

	@Override
	public final void run() {
		this.screen.refreshing(true);
	}
}
