/*
 * Sets the centre to refreshing, then starts a forced location search.
 */
package app.push.ui;

public final class ShowRefreshRunnable implements Runnable {
	private final PushCenterFragment fragment;

	public ShowRefreshRunnable(PushCenterFragment owner) {
		this.fragment = owner;
	}

	@Override
	public void run() {
		fragment.refreshing(true);
		fragment.locationLauncher.startSearch(true);
	}
}
