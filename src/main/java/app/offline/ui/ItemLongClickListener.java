/*
 * Long-click handler for a network row that passes its bound item to the adapter's onItemLongClick
 * listener.
 */
package app.offline.ui;

import android.view.View;

import app.map.hint.TileArchiveVerifier;

public final class ItemLongClickListener implements View.OnLongClickListener {

    public final NetworkAdapter adapter;
    public final TileArchiveVerifier item;

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        NetworkAdapter adapter = this.adapter;
        TileArchiveVerifier item = this.item;
        NetworkAdapter.ItemActionListener listener = adapter.onItemLongClick;
        // Both branches return true, so the long press counts as handled and no normal click
        // follows, even when no listener is set.
        if (listener != null) {
            listener.onAction(item);
            return true;
        }
        return true;
    }

    public ItemLongClickListener(NetworkAdapter adapter, TileArchiveVerifier item) {
        this.adapter = adapter;
        this.item = item;
    }
}
