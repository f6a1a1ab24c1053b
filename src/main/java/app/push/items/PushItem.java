/*
 * Wraps one NotificationData channel as a subscription row whose header is the channel name, while
 * a NewsChannelModel built once in the constructor supplies icon, image writer and URL. PushGroup
 * uses isSameItem to re-expand the matching row after a refresh and isSameContent to tell whether
 * a row's visible state changed.
 */
package app.push.items;

import android.content.Context;
import android.graphics.drawable.Drawable;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.android.R;
import de.talnolor.ui.view.OnlineImageView;

import app.rss.v2.NotificationData;
import news.feed.model.ImageCacheWriter;
import news.feed.model.NewsChannelModel;

import java.util.Objects;

/**
 * Subscription item showing a {@link NotificationData} channel. May be displayed in e.g. a {@link PushGroup} to show
 * associated information.
 *
 */
public class PushItem extends SubscriptionRowItem<NotificationData> {

    public Context context;
    /**
     * Created once per item from the same context and channel, and read by getIcon, getImageWriter
     * and getUrlJson.
     */
    public NewsChannelModel channelModel;

    public PushItem(Context context, NotificationData item) {
        super(item);
        this.context = context;
        this.channelModel = new NewsChannelModel(context, item);
    }

    public String getHeader() {
        return item.name;
    }

    public String getOriginName() {
        return null;
    }

    public String getContent() {
        // Passes true with the unread and message counts, no origin name and the channel name, and
        // uses the channel's own dateText as the date.
        return FcmExecutors.buildPushDescription(context, true, item.getUnreadCount(), item.getMessageCount(), null, item.name, getDate());
    }

    public String getDate() {
        return item.dateText;
    }

    public OnlineImageView.ImageWriter getImageWriter() {
        return new ImageCacheWriter(channelModel);
    }

    public int getUnreadDrawable() {
        // Any unread count above zero selects the badge, so 3 and 5 unread give the same value and
        // isSameContent sees no change between them.
        return item.getUnreadCount() > 0 ? R.drawable.haf_ic_push_badge_unread : 0;
    }

    public boolean showIcon() {
        return true;
    }

    public Drawable getIcon() {
        return channelModel.getImage();
    }

    public CharSequence index() {
        return null;
    }

    public int getIndexVisibility() {
        return 8;
    }

    public CharSequence disruption() {
        return null;
    }

    public int getDisruptionVisibility() {
        return 8;
    }

    @Override
    public boolean isSameContent(SubscriptionItem other) {
        boolean compatible;
        // if the compared item is a push, it is List comparable, as it has the same user parameters
        if (other.item instanceof NotificationData) {
            // Only the badge value and expanded state are compared, so a new date or name alone
            // leaves the row counted as unchanged.
            compatible = (Objects.equals(getUnreadDrawable(), ((PushItem) other).getUnreadDrawable())) && (expanded == other.expanded);
        } else {
            compatible = false;
        }
        return compatible;
    }

    @Override
    public boolean isSameItem(SubscriptionItem other) {
        boolean result;
        if (other != null && other.item instanceof NotificationData) {
            // Identity is the channel id alone, and a null other, which PushGroup passes when
            // nothing was expanded, yields false.
            result = item.id.equals(((NotificationData) other.item).id);
        } else {
            result = false;
        }
        return result;
    }

    public boolean showDividers() {
        return false;
    }

    public int getUnreadExplicit() {
        return 1;
    }

    public boolean isUnreadExplicit() {
        // True only when the channel has at least one message and is flagged markedUnread.
        return item.getMessageCount() > 0 && item.markedUnread;
    }

    public String getUrlJson() {
        return channelModel.getUrl();
    }

    public boolean canDelete() {
        return true;
    }

    public boolean canReconfigure() {
        return false;
    }

    public boolean canEdit() {
        return false;
    }

    @Override
    public int getTextStyle() {
        return 1;
    }
}
