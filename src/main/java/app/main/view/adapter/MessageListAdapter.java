package app.main.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.map.productline.RtMessageViewFactory;
import app.menu.messages.MessageContainer;
import app.menu.messages.MessageTag;
import app.model2.MessageSource;
import app.model2.Notice;
import app.ui.connection.BaseMessageFilter;
import app.ui.connection.ItemListProvider;
import app.ui.util.AppUiKt;

/**
 * The messages of a source (a location, connection, leg...) that a message container shows, one
 * row each, drawn by RtMessageViewFactory in the style of the container's tag for the message (a
 * message no tag names, or with no container, as text); with showDetails a row shows that it
 * has more to read.
 */
public class MessageListAdapter<T extends MessageSource> extends ItemListProvider<T> {
    public final boolean showDetails;
    public final MessageContainer container;

    public MessageListAdapter(Context context, MessageContainer container, T source) {
        this(context, container, source, true);
    }

    public MessageListAdapter(Context context, MessageContainer container, T source, boolean showDetails) {
        super(context, source, new BaseMessageFilter(container)::filter);
        this.showDetails = showDetails;
        this.container = container;
        reload();
    }

    public int size() {
        return getItemCount();
    }

    /** Reads the messages of the source again. */
    public void refresh() {
        reload();
    }

    /** The messages as read out by accessibility services, one after the other. */
    public CharSequence getContentDescription() {
        StringBuilder description = new StringBuilder();
        for (Notice notice : items) {
            CharSequence text = AppUiKt.buildMessagingDescription(context, notice.getStyleType(), AppUiKt.getTitleOrEmpty(notice), false);
            if (!TextUtils.isEmpty(text)) {
                if (description.length() > 0) {
                    description.append("; ");
                }
                description.append(text);
            }
        }
        return description;
    }

    @Override
    public void onItemsChanged() {
        notifyChanged();
    }

    @Override
    public View getView(int index, ViewGroup parent) {
        Notice notice = items.get(index);
        MessageTag tag = container != null ? container.findTag(notice) : null;
        return new RtMessageViewFactory(context, showDetails).createTaggedView(notice, tag != null ? tag : new MessageTag(null, MessageTag.TagStyle.TEXT));
    }
}
