package app.push.items;

import android.view.View;

import app.core.ui.list.ItemAdapter;

public final class MessagesClickListener implements View.OnClickListener {
    public final SubscriptionListAdapter.SubscriptionViewHolder holder;

    public MessagesClickListener(SubscriptionListAdapter.SubscriptionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Looks up the holder's item on each click, so after recycling it targets the row's
        // current item.
        ItemAdapter.ItemViewHolder holder = this.holder;
        // Ignored unless the item is a SubscriptionItem whose actions are set.
        if (holder.getItem() instanceof SubscriptionItem) {
            SubscriptionItem subscriptionItem = (SubscriptionItem) holder.getItem();
            SubscriptionItem.SubscriptionActions actions = subscriptionItem.actions;
            if (actions != null) {
                actions.onMessagesClick(subscriptionItem.data);
            }
        }
    }
}
