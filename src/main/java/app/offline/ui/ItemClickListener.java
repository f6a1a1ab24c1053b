/*
 * Click handler for a whole network row that passes its bound item to the adapter's onItemClick
 * listener.
 */
package app.offline.ui;

import android.view.View;

import app.map.hint.TileArchiveVerifier;

public final class ItemClickListener implements View.OnClickListener {

    public final NetworkAdapter adapter;
    public final TileArchiveVerifier item;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        NetworkAdapter adapter = this.adapter;
        TileArchiveVerifier item = this.item;
        // Read on each click rather than captured, so replacing or clearing onItemClick on the
        // adapter takes effect for rows already bound.
        NetworkAdapter.ItemActionListener listener = adapter.onItemClick;
        if (listener != null) {
            listener.onAction(item);
        }
    }

    public ItemClickListener(NetworkAdapter adapter, TileArchiveVerifier item) {
        this.adapter = adapter;
        this.item = item;
    }
}
