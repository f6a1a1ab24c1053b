/*
 * Forwards list update events to an ItemAdapter and shifts every position by a fixed offset, so a
 * sub-list that starts partway through the adapter's rows reports its changes at the right rows;
 * item counts and payloads pass through unchanged.
 */
package app.ui.connection;

import androidx.recyclerview.widget.ListUpdateCallback;

import app.core.ui.list.ItemAdapter;

public class AdapterOffsetListUpdateCallback implements ListUpdateCallback {
    public final ItemAdapter adapter;
    /**
     * Number of adapter rows before the sub-list; for example, with offset 2 an insert of 3 items
     * at list position 0 becomes notifyItemRangeInserted(2, 3).
     */
    public final int offset;

    public AdapterOffsetListUpdateCallback(ItemAdapter itemAdapter, int i) {
        this.adapter = itemAdapter;
        this.offset = i;
    }

    @Override
    public void onMoved(int i, int i2) {
        // Both ends of a move are list positions, so both get the offset.
        this.adapter.notifyItemMoved(i + this.offset, i2 + this.offset);
    }

    @Override
    public void onInserted(int i, int i2) {
        this.adapter.notifyItemRangeInserted(i + this.offset, i2);
    }

    @Override
    public void onRemoved(int i, int i2) {
        this.adapter.notifyItemRangeRemoved(i + this.offset, i2);
    }

    @Override
    public void onChanged(int i, int i2, Object obj) {
        this.adapter.notifyItemRangeChanged(i + this.offset, i2, obj);
    }
}
