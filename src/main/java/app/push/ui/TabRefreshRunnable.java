/*
 * Clears the refreshing state, then stops the subscription refresh or reloads the history with
 * false, depending on the current tab. It returns early when the tab host does not exist yet or no
 * tab is selected.
 */
package app.push.ui;

public final class TabRefreshRunnable implements Runnable {
	private final PushCenterFragment fragment;

	public TabRefreshRunnable(PushCenterFragment owner) {
		this.fragment = owner;
	}

	@Override
	public void run() {
		fragment.refreshing(false);
		if (fragment.tabHost == null) {
			return;
		}
		String currentTab = fragment.tabHost.getCurrentTabTag();
		if(currentTab == null){
			return;
		}
		switch (currentTab) {
			case "SUBSCRIPTIONS":
				fragment.subscriptionsScreen.stopRefresh();
				break;
			case "MESSAGES":
				fragment.messagesScreen.presenter.load(false);
				break;
		}
	}
}
