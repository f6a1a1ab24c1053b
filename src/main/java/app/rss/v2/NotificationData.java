package app.rss.v2;

import java.util.Vector;

/**
 * A news channel from the channel list, with the items of its feed and its local state (push id,
 * unread flag, list position).
 */
public class NotificationData {
    public final String name;
    public final String url;
    public final String id;
    public String link = "";
    public boolean subscribable;
    public boolean automaticDisplay;
    public String description = "";
    public long pubDate;
    public int listPosition;
    public String pushId;
    public String status;
    public String dateText;
    public boolean hasUnread;
    public boolean markedUnread;
    public boolean autoSubscribed;
    public boolean hasSubscribed;
    public RssImage image = new RssImage();
    public Vector<RssItem> items = new Vector<>();

    public NotificationData(String name, String url, String id) {
        this.name = name;
        this.url = url;
        this.id = id;
    }

    /**
     * @return the push id, or an empty string when the channel has no push subscription.
     */
    public String getPushId() {
        return pushId == null ? "" : pushId;
    }

    public String getChannelId() {
        return id;
    }

    public RssItem getItem(int index) {
        return items.get(index);
    }

    public int getItemCount() {
        return items.size();
    }

    public int getUnreadCount() {
        int count = 0;
        for (RssItem item : items) {
            if (!item.isRead()) {
                count++;
            }
        }
        return count;
    }

    /**
     * @return the number of push messages stored for this channel's push id.
     */
    public int getMessageCount() {
        try {
            RssFeedStore status = (RssFeedStore) RssStore.loadPushStatus(getPushId());
            return status.messages.size();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Takes over the local state of the stored version of this channel: push id and status, the
     * subscription flag, the cached icon and the read dates of items with the same guid.
     */
    public void mergeStatus(NotificationData stored) {
        if (stored == null) {
            return;
        }
        pushId = stored.pushId;
        status = stored.status;
        hasSubscribed = stored.hasSubscribed;
        if (image.data == null && stored.image.data != null && (image.url == null || image.url.equals(stored.image.url))) {
            image.data = stored.image.data;
        }
        for (RssItem item : items) {
            for (RssItem storedItem : stored.items) {
                if (item.getGuid() != null && item.getGuid().equals(storedItem.getGuid())) {
                    item.readDate = storedItem.readDate;
                    if (item.image.data == null) {
                        item.image.data = storedItem.image.data;
                    }
                }
            }
        }
    }
}
