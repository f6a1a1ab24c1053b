/*
 * Toggles a subscription row between expanded and collapsed on click. Opening a row collapses
 * every other expanded subscription item in the same group and tells the group listener the group
 * was updated. Every item whose state changed is then reported together through
 * onSelectionChanged. Last, the list scrolls to the clicked row's position if the adapter has a
 * host.
 */
package app.push.items;

import android.view.View;

import app.core.ui.list.ItemAdapter;
import app.push.ui.RecyclerViewHolderListener;

import java.util.ArrayList;
import java.util.Iterator;

public final class ExpandClickListener implements View.OnClickListener {
    public final SubscriptionListAdapter.SubscriptionViewHolder holder;

    public ExpandClickListener(SubscriptionListAdapter.SubscriptionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        SubscriptionListAdapter.SubscriptionViewHolder holder = this.holder;
        if (holder.getItem() instanceof SubscriptionItem) {
            SubscriptionItem subscriptionItem = (SubscriptionItem) holder.getItem();
            subscriptionItem.expanded = !subscriptionItem.expanded;
            // An item with no section only flips its flag, and no listener hears of it.
            if (subscriptionItem.section != null) {
                PushGroup pushGroup = ((PushGroup.ItemCallback) subscriptionItem.section).group;
                // The clicked item always comes first in the changed list; opening row B while row
                // A is open reports [B, A], and closing B reports just [B].
                ArrayList<SubscriptionItem> arrayList = new ArrayList<>();
                arrayList.add(subscriptionItem);
                if (subscriptionItem.expanded) {
                    // only one entry stays expanded: collapse all others of the group
                    Iterator<ItemAdapter.Item> it = pushGroup.items.iterator();
                    while (it.hasNext()) {
                        ItemAdapter.Item next = it.next();
                        if ((next != subscriptionItem) && (next instanceof SubscriptionItem)) {
                            SubscriptionItem subscriptionItem2 = (SubscriptionItem) next;
                            if (subscriptionItem2.expanded) {
                                subscriptionItem2.expanded = false;
                                arrayList.add(subscriptionItem2);
                            }
                        }
                    }
                    pushGroup.listener.onGroupUpdated(pushGroup);
                }
                pushGroup.listener.onSelectionChanged(arrayList);
            }
        }
        // Scrolling runs even if the holder held no subscription item. A non-null host must be a
        // RecyclerViewHolderListener, or the cast fails.
        SubscriptionListAdapter.SubscriptionAdapterHost subscriptionAdapterHost = holder.adapter.host;
        if (subscriptionAdapterHost != null) {
            int adapterPosition = holder.getAdapterPosition();
            ((RecyclerViewHolderListener) subscriptionAdapterHost).recyclerView.scrollToPosition(adapterPosition);
        }
    }
}
