/*
 * Passes a click on a subscription row's edit button to the row item's action callbacks, handing
 * over the item's data.
 */
package app.push.items;

import android.view.View;

import app.core.ui.list.ItemAdapter;

public final class EditClickListener implements View.OnClickListener {
    public final SubscriptionListAdapter.SubscriptionViewHolder holder;

    public EditClickListener(SubscriptionListAdapter.SubscriptionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        ItemAdapter.ItemViewHolder holder = this.holder;
        // The current item is looked up per click, so a recycled holder edits what it now shows;
        // null actions make the click do nothing.
        if (holder.getItem() instanceof SubscriptionItem) {
            SubscriptionItem subscriptionItem = (SubscriptionItem) holder.getItem();
            SubscriptionItem.SubscriptionActions actions = subscriptionItem.actions;
            if (actions != null) {
                actions.onEditClick(subscriptionItem.data);
            }
        }
    }
}
