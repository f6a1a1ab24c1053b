/*
 * Passes a click on a subscription row's alternatives button to the row item's action callbacks,
 * handing over the item's data.
 */
package app.push.items;

import android.view.View;

import app.core.ui.list.ItemAdapter;

public final class AlternativesClickListener implements View.OnClickListener {
    public final SubscriptionListAdapter.SubscriptionViewHolder holder;

    public AlternativesClickListener(SubscriptionListAdapter.SubscriptionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        ItemAdapter.ItemViewHolder holder = this.holder;
        // The item is read at click time, so a recycled row acts on what it shows now; a
        // non-subscription item or null actions make the click do nothing.
        if (holder.getItem() instanceof SubscriptionItem) {
            SubscriptionItem subscriptionItem = (SubscriptionItem) holder.getItem();
            SubscriptionItem.SubscriptionActions actions = subscriptionItem.actions;
            if (actions != null) {
                actions.onAlternativesClick(subscriptionItem.data);
            }
        }
    }
}
