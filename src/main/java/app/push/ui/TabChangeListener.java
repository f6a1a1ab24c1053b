/*
 * Keeps the two tabs in step on a switch. Subscriptions either refresh on show or stop, and the
 * history is shown or hidden, which marks items read if it was active. Unknown tags are ignored.
 * Both screen fields are used, so both tabs must be configured.
 */
package app.push.ui;

import android.widget.TabHost;

public final class TabChangeListener implements TabHost.OnTabChangeListener {
	private final PushCenterFragment fragment;

	public TabChangeListener(PushCenterFragment owner) {
		this.fragment = owner;
	}

	@Override
	public void onTabChanged(String tag) {
		switch (tag) {
			case "SUBSCRIPTIONS":
				fragment.subscriptionsScreen.refreshOnShow(true);
				fragment.messagesScreen.setHistoryVisible(false);
				break;
			case "MESSAGES":
				fragment.messagesScreen.setHistoryVisible(true);
				fragment.subscriptionsScreen.refreshOnShow(false);
				break;
		}
	}
}
