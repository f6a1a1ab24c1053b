package app.core.data.rss;

import app.rss.v2.NotificationData;

import java.util.List;

/**
 * A source of the whole channel list.
 */
public interface ChannelListLoader extends RssDataSource<List<NotificationData>> {
}
