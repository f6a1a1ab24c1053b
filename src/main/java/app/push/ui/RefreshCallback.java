/*
 * Calls stopRefresh on the owner fragment when a PushScreen reports an update, but only while
 * AppUtils.shouldRefreshOnUpdate is set.
 */
package app.push.ui;

import app.util.AppUtils;

public final class RefreshCallback implements PushScreen.Listener {
    public final PushSubscriptionsFragment owner;

    public RefreshCallback(PushSubscriptionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onUpdated(PushScreen screen) {
        if (AppUtils.shouldRefreshOnUpdate) {
            owner.stopRefresh();
        }
    }
}
