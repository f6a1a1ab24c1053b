package app.main.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.menu.messages.MessageContainer;
import app.model2.MessageSource;
import app.model2.Notice;
import app.ui.connection.BaseMessageFilter;
import app.ui.connection.ItemListProvider;
import app.ui.util.AppUiKt;

/**
 * The messages of a source (a location, connection, leg...) that a message container shows, one
 * row each: the title, and with showDetails the text under it.
 */
public class MessageListAdapter<T extends MessageSource> extends ItemListProvider<T> {
    public final boolean showDetails;

    public MessageListAdapter(Context context, MessageContainer container, T source) {
        this(context, container, source, true);
    }

    public MessageListAdapter(Context context, MessageContainer container, T source, boolean showDetails) {
        super(context, source, new BaseMessageFilter(container)::filter);
        this.showDetails = showDetails;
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
        TextView row = new TextView(context);
        int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        String title = notice.getTitle();
        String body = notice.getBody();
        if (showDetails && !TextUtils.isEmpty(body)) {
            row.setText(TextUtils.isEmpty(title) ? body : title + "\n" + body);
        } else {
            row.setText(!TextUtils.isEmpty(title) ? title : body);
        }
        return row;
    }
}
