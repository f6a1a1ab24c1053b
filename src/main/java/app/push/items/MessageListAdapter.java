/*
 * ListAdapter for push messages, one PushListItem per row with a type icon, header text, an
 * importance badge and the main spanned text. Rows are diffed by the item callback passed to the
 * super constructor, so the list itself is held and updated by ListAdapter. Each bind attaches a
 * MessageClickListener, which reaches this adapter through the holder and the host bridge to run
 * the item's action.
 */
package app.push.items;

import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;

import app.channel.setup.PushListItem;
import app.core.util.ViewUtils;

import java.util.Objects;

public class MessageListAdapter extends ListAdapter {
    /**
     * MessageClickListener casts this host to MessageAdapterBridge to get back to this adapter and
     * its current list.
     */
    public final MessageAdapterHost host = new MessageAdapterBridge(this);

    public interface MessageAdapterHost {
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {
        public TextView badgeView;
        public TextView headerView;
        public final MessageListAdapter adapter = MessageListAdapter.this;
        public TextView mainView;
        public ImageView typeIcon;

        /**
         * A view is null here if the layout lacks its id; bind skips a null icon, header or main
         * view but passes the badge view to ViewUtils as it is.
         */
        public MessageViewHolder(View view) {
            super(view);
            this.typeIcon = (ImageView) view.findViewById(de.talnolor.common.R.id.image_push_msg_subscr_type);
            this.headerView = (TextView) view.findViewById(de.talnolor.common.R.id.text_push_msg_header);
            this.badgeView = (TextView) view.findViewById(de.talnolor.common.R.id.text_push_msg_badge);
            this.mainView = (TextView) view.findViewById(de.talnolor.common.R.id.text_push_msg_main);
        }
    }


    public MessageListAdapter() {
        super(new DiffUtil.ItemCallback() {
            @Override
            public boolean areItemsTheSame(Object obj, Object inner) {
                // Items count as the same when the list items themselves are equal.
                return Objects.equals(obj, inner);
            }

            // Contents match only if the header texts are equal, both spanned texts are non-null
            // with equal string forms, and both timestamps are non-null with equal milliseconds.
            // If either side lacks a spanned text or a timestamp, the row counts as changed and is
            // bound again.
            @Override
            public boolean areContentsTheSame(Object obj, Object inner) {
                PushListItem recent = (PushListItem) obj;
                PushListItem inner2 = (PushListItem) inner;
                return Objects.equals(recent.getText(), inner2.getText()) && recent.getSpannedText() != null && inner2.getSpannedText() != null && Objects.equals(recent.getSpannedText().toString(), inner2.getSpannedText().toString()) && recent.timestamp != null && inner2.timestamp != null && Objects.equals(Long.valueOf(recent.timestamp.getMillis()), Long.valueOf(inner2.timestamp.getMillis()));
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i2) {
        MessageViewHolder viewHolder2 = (MessageViewHolder) viewHolder;
        PushListItem pushListItem = (PushListItem) getCurrentList().get(i2);
        // A new listener is set on every bind so a recycled row drops the old message's listener;
        // the listener reads the position when clicked.
        viewHolder2.itemView.setOnClickListener(new MessageClickListener(viewHolder2));
        ImageView typeIcon = viewHolder2.typeIcon;
        Drawable icon = pushListItem.icon;
        if (typeIcon != null) {
            typeIcon.setImageDrawable(icon);
        }
        TextView headerView = viewHolder2.headerView;
        String text = pushListItem.getText();
        if (headerView != null) {
            headerView.setText(text);
        }
        // The badge is shown only for items flagged important.
        ViewUtils.setVisible(viewHolder2.badgeView, pushListItem.important);
        TextView mainView = viewHolder2.mainView;
        Spanned spannedText = pushListItem.getSpannedText();
        if (mainView != null) {
            mainView.setText(spannedText);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i2) {
        // The view type is ignored; every row uses the same message layout.
        return new MessageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.haf_view_push_message, viewGroup, false));
    }
}
