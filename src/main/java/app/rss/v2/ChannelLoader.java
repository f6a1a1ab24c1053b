/*
 * Loads one RSS channel's feed over the network and parses it with FeedHandler into the channel's
 * items. The static load fetches and parses synchronously. The instance load runs that on a
 * background thread, starting from the stored copy of the shown channel. It carries the stored
 * settings and read state over to the fresh data, saves the items and posts the re-read stored
 * channel to the LiveData on the main thread. On failure the listener gets a message and the
 * channel id, and the LiveData is left unchanged.
 */
package app.rss.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes;

import app.core.data.rss.RssDataSource;
import app.net.ContextHolder;
import app.net.NetworkClient;
import app.net.UrlBuilder;
import app.parser.ElementHandler;
import app.parser.XmlParser;

import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * Loads the RSS feed of one channel: statically for the sync, or as the data source of a channel
 * screen, which stores the loaded items and hands the stored channel on.
 */
public class ChannelLoader implements RssDataSource<NotificationData> {
    public final Context context;

    public ChannelLoader(Context context) {
        this.context = context;
    }

    /**
     * Fetches the channel's feed and replaces the channel's items with the feed's items.
     */
    public static NotificationData load(Context context, NotificationData channel, NetworkClient client) throws Exception {
        // Any network or parse exception propagates to the caller.
        byte[] data = client.request(UrlBuilder.resolveUrl(context, channel.url), null, TalnolorDataTypes.HttpMethod.GET);
        FeedHandler handler = new FeedHandler(channel);
        new XmlParser(handler).parse(data);
        // The channel's old items are replaced, not merged; its description, date and image were
        // already set during parsing.
        channel.items = handler.items;
        return channel;
    }

    @Override
    public void load(MutableLiveData<NotificationData> data, ResultListener listener) {
        // Read before the thread starts and must be non-null, since both its id lookup and the
        // error path use it.
        NotificationData shown = data.getValue();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            RssStore store = new RssStore(context);
            // The stored copy is preferred because it carries the user's settings and read state.
            NotificationData stored = store.getChannel(shown.id);
            NotificationData channel = stored != null ? stored : shown;
            try {
                // Parsing goes into a fresh channel holding only name, url and id, so old items
                // never mix with the feed's.
                NotificationData loaded = load(context, new NotificationData(channel.name, channel.url, channel.id), new ContextHolder(context));
                // Settings the feed does not carry are copied over from the known channel.
                loaded.link = channel.link;
                loaded.subscribable = channel.subscribable;
                loaded.automaticDisplay = channel.automaticDisplay;
                loaded.listPosition = channel.listPosition;
                loaded.autoSubscribed = channel.autoSubscribed;
                // Keeps the known image when the feed names none.
                if (loaded.image.url == null) {
                    loaded.image = channel.image;
                }
                loaded.mergeStatus(channel);
                // Recomputed after merging, e.g. two unread items give true, none gives false.
                loaded.hasUnread = loaded.getUnreadCount() > 0;
                store.saveChannelItems(loaded);
                // Re-read from the store so the LiveData gets exactly what was saved.
                NotificationData result = store.getChannel(loaded.id);
                // LiveData.setValue must run on the main thread, hence the post.
                mainHandler.post(() -> {
                    data.setValue(result);
                    // A null message and a null id signal success.
                    listener.onResult(null, null);
                });
            } catch (Exception e) {
                // Any failure, including one in the store, reports the partial-load message with
                // the shown channel's id.
                mainHandler.post(() -> listener.onResult(context.getString(R.string.haf_error_rss_load_failed_partial), shown.id));
            }
        }).start();
    }

    /**
     * Reads an RSS 2.0 document: the channel's description, date and image, and its items.
     */
    public static class FeedHandler implements ElementHandler {
        public final NotificationData channel;
        public final Vector<RssItem> items = new Vector<>();
        public RssItem item;
        /**
         * True between the channel's image open and close tags, so the url element inside it sets
         * the channel image.
         */
        public boolean inImage;

        public FeedHandler(NotificationData channel) {
            this.channel = channel;
        }

        @Override
        public boolean onElement(String name, Hashtable<String, String> atts, boolean close, String text) {
            if (!close) {
                if ("item".equals(name)) {
                    // An item starts at its open tag; child elements that close while item is set
                    // fill that item.
                    item = new RssItem(channel);
                } else if ("image".equals(name) && item == null) {
                    inImage = true;
                } else if ("enclosure".equals(name) && item != null && String.valueOf(atts.get("type")).startsWith("image")) {
                    item.image.url = atts.get("url");
                }
                return false;
            }
            if (item != null) {
                switch (name) {
                    case "item":
                        if (item.getGuid() == null) {
                            // Without a guid, the link serves as the id, or the title when the
                            // link is empty.
                            item.setGuid(item.link.length() > 0 ? item.link : item.title);
                        }
                        items.add(item);
                        item = null;
                        break;
                    case "title":
                        item.title = text;
                        break;
                    case "link":
                        item.link = text;
                        break;
                    case "description":
                        item.description = text;
                        break;
                    case "guid":
                        item.setGuid(text);
                        break;
                    case "category":
                        item.category = text;
                        break;
                    case "pubDate":
                        item.pubDate = parseDate(text);
                        break;
                    default:
                        break;
                }
            } else if ("image".equals(name)) {
                inImage = false;
            } else if (inImage && "url".equals(name)) {
                channel.image.url = text;
            } else if ("description".equals(name) && channel.description.length() == 0) {
                channel.description = text;
            } else if ("pubDate".equals(name) || "lastBuildDate".equals(name)) {
                // Of pubDate and lastBuildDate the later one wins; an unreadable date gives 0 and
                // loses to any readable one.
                channel.pubDate = Math.max(channel.pubDate, parseDate(text));
            }
            return false;
        }

        @Override
        public void onDocumentEnd() {
        }

        @Override
        public void onAbort() {
        }

        /**
         * @return the time of an RFC 822 date as RSS writes it, or 0 if it can't be read.
         */
        public static long parseDate(String text) {
            try {
                // Locale.US lets English day and month names parse on any device.
                return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse(text).getTime();
            } catch (Exception e) {
                // Any failure, including null text, yields 0.
                return 0;
            }
        }
    }
}
