/*
 * Passes a click on a subscription row's details button to the row item's action callbacks,
 * handing over the item's data.
 */
package app.push.items;

import android.view.View;

import app.core.ui.list.ItemAdapter;

public final class DetailsClickListener implements View.OnClickListener {
    public final SubscriptionListAdapter.SubscriptionViewHolder holder;

    public DetailsClickListener(SubscriptionListAdapter.SubscriptionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        ItemAdapter.ItemViewHolder holder = this.holder;
        // The holder's current item is checked at click time; the click is dropped if it is not a
        // subscription item or has no actions set.
        if (holder.getItem() instanceof SubscriptionItem) {
            SubscriptionItem subscriptionItem = (SubscriptionItem) holder.getItem();
            SubscriptionItem.SubscriptionActions actions = subscriptionItem.actions;
            if (actions != null) {
                actions.onDetailsClick(subscriptionItem.data);
            }
        }
    }
}
