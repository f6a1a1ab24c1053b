/*
 * After a subscription screen saves, stops the fragment's refresh, but only while the global
 * AppUtils.autoRefresh flag is set; the saved screen argument is ignored.
 */
package app.push.ui;

import app.util.AppUtils;

public final class ScreenRefreshCallback implements PushSubscribeScreen.SaveListener {

	public final PushSubscriptionsFragment screen;

	public ScreenRefreshCallback(PushSubscriptionsFragment subscriptionScreen) {
		this.screen = subscriptionScreen;
	}

	@Override
	public final void onSubscriptionSaved(PushSubscribeScreen subscriptionScreen) {
		PushSubscriptionsFragment screen = this.screen;
		if (AppUtils.autoRefresh) {
			screen.stopRefresh();
		}
	}
}
