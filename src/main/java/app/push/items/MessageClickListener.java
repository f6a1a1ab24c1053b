/*
 * Runs the action of the message shown in a row when that row is clicked. The message is found by
 * the holder's current adapter position in the owning adapter's current list.
 */
package app.push.items;

import android.view.View;

import androidx.recyclerview.widget.ListAdapter;

import app.channel.setup.PushListItem;

import java.util.Objects;

public final class MessageClickListener implements View.OnClickListener {
    public final MessageListAdapter.MessageViewHolder holder;

    public MessageClickListener(MessageListAdapter.MessageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        MessageListAdapter.MessageViewHolder holder = this.holder;
        MessageListAdapter.MessageAdapterHost host = holder.adapter.host;
        int pos = holder.getAdapterPosition();
        ListAdapter owner = ((MessageAdapterBridge) host).owner;
        Objects.requireNonNull(owner);
        // A position of -1 (RecyclerView's no-position value) or one past the last item makes the
        // click do nothing; the item's action may also be null.
        if (pos < 0 || pos > owner.getItemCount() - 1) {
            return;
        }
        PushListItem.ItemActionCallback action = ((PushListItem) owner.getCurrentList().get(pos)).action;
        if (action != null) {
            action.execute();
        }
    }
}
