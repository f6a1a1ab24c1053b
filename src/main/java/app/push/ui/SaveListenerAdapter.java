/*
 * Reacts to a saved subscription by reloading the subscriptions fragment through stopRefresh,
 * which calls reload(false). It does this only while AppUtils.autoRefresh is set and otherwise
 * does nothing.
 */
package app.push.ui;

import app.util.AppUtils;

public final class SaveListenerAdapter implements PushSubscribeScreen.SaveListener {

    public final PushSubscriptionsFragment fragment;

    public SaveListenerAdapter(PushSubscriptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSubscriptionSaved(PushSubscribeScreen screen) {
        PushSubscriptionsFragment fragment = this.fragment;
        if (AppUtils.autoRefresh) {
            fragment.stopRefresh();
        }
    }
}
