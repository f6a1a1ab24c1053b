/*
 * Passes a click on a subscription row's delete button to the row item's action callbacks, handing
 * over the item's data.
 */
package app.push.items;

import android.view.View;

import app.core.ui.list.ItemAdapter;

public final class DeleteClickListener implements View.OnClickListener {
    public final SubscriptionListAdapter.SubscriptionViewHolder holder;

    public DeleteClickListener(SubscriptionListAdapter.SubscriptionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        ItemAdapter.ItemViewHolder holder = this.holder;
        // The item is read when the click happens, not when the row is bound; a non-subscription
        // item or missing actions make the click a no-op.
        if (holder.getItem() instanceof SubscriptionItem) {
            SubscriptionItem subscriptionItem = (SubscriptionItem) holder.getItem();
            SubscriptionItem.SubscriptionActions actions = subscriptionItem.actions;
            if (actions != null) {
                actions.onDeleteClick(subscriptionItem.data);
            }
        }
    }
}
