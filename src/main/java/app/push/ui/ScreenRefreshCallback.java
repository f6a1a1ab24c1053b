package app.push.ui;

import app.util.AppUtils;

/**
 * Stops the connection screen's refresh after a subscription save, but only when auto refresh is
 * on.
 */
public final class ScreenRefreshCallback implements AboSelectionScreen.SaveListener {

	public final ConnectionScreen screen;

	public ScreenRefreshCallback(ConnectionScreen subscriptionScreen) {
		this.screen = subscriptionScreen;
	}

	@Override
	public final void onSubscriptionSaved(AboSelectionScreen subscriptionScreen) {
		ConnectionScreen screen = this.screen;
		if (AppUtils.autoRefresh) {
			screen.stopRefresh();
		}
	}
}
