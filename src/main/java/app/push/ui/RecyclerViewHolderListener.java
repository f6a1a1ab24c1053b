/*
 * Host object for the subscription list adapter that only holds the RecyclerView it was built
 * with; it declares no methods of its own.
 */
package app.push.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.push.items.SubscriptionListAdapter;

public final class RecyclerViewHolderListener implements SubscriptionListAdapter.SubscriptionAdapterHost {
    public final RecyclerView recyclerView;

    public RecyclerViewHolderListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
