package app.rss.v2;

import app.model2.JourneyTime;

/**
 * One item of a news channel. An item is read once it has a read date.
 */
public class RssItem {
    public final NotificationData channel;
    public String guid;
    public String title = "";
    public String link = "";
    public String description = "";
    public String category;
    public long pubDate;
    public long readDate;
    public RssImage image = new RssImage();

    public RssItem(NotificationData channel) {
        this.channel = channel;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public boolean isRead() {
        return readDate > 0;
    }

    /**
     * Same as isRead: callers show the unread badge while this is false.
     */
    public boolean isNew() {
        return isRead();
    }

    public JourneyTime getDate() {
        JourneyTime time = new JourneyTime();
        time.setMillis(pubDate);
        return time;
    }
}
