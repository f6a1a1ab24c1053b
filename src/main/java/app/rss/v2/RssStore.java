/*
 * Reads and writes RSS channels, their items and images in SQLite through the shared
 * RssDatabaseHelper, and keeps per-channel push-message state in the "rss_push" preference
 * storage. Reads go through buildChannelQuery, which joins channels, items and images into one
 * flat row per item, and fillChannels or queryChannel regroup those rows into NotificationData
 * objects with their RssItem lists. Writes go the other way: saveChannelItems saves the channel
 * row, deletes all of that channel's items and re-inserts them with their list index, so the
 * query's ORDER BY gives them back in the same order. saveChannelIcon runs before each channel or
 * item row is written, so the row can point at its image id.
 */
package app.rss.v2;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.model2.JourneyTime;
import app.model2.TypeResolver;
import app.rss.v2.db.RssDatabaseHelper;
import app.storage.PreferenceStorage;
import app.ui.util.AppUiKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.json.JSONException;

public class RssStore {
    /**
     * Shared helper from RssDatabaseHelper.getInstance, so every RssStore for the same context
     * works on the same database.
     */
    public final RssDatabaseHelper database;

    public RssStore(Context context) {
        database = RssDatabaseHelper.getInstance(context);
    }

    /**
     * Expects the column aliases produced by buildChannelQuery. For optional columns, the cursor
     * helpers are given the channel's current field as the fallback, so a value set by the
     * constructor survives when the column is absent. An RssImage is always attached, even when
     * the left join found no icon and all four icon columns are null.
     */
    public static NotificationData channelFromCursor(Cursor c) {
        NotificationData channel = new NotificationData(
                c.getString(c.getColumnIndexOrThrow("channel_name")),
                AppUiKt.getCursorString(c, "channel_url", ""),
                c.getString(c.getColumnIndexOrThrow("channel_id"))
        );
        channel.link = AppUiKt.getCursorString(c, "channel_link", channel.link);
        channel.subscribable = AppUiKt.getBooleanColumn(c, "channel_subscribable", channel.subscribable);
        channel.automaticDisplay = AppUiKt.getBooleanColumn(c, "channel_automatic_display", channel.automaticDisplay);
        channel.description = AppUiKt.getCursorString(c, "channel_description", channel.description);
        channel.pubDate = c.getLong(c.getColumnIndexOrThrow("channel_pubdate"));
        channel.listPosition = c.getInt(c.getColumnIndexOrThrow("channel_list_position"));
        channel.pushId = c.getString(c.getColumnIndexOrThrow("channel_push_id"));
        channel.hasUnread = AppUiKt.getBooleanColumn(c, "channel_has_unread", channel.hasUnread);
        channel.autoSubscribed = AppUiKt.getBooleanColumn(c, "channel_autoSubscribed", channel.autoSubscribed);
        channel.hasSubscribed = AppUiKt.getBooleanColumn(c, "channel_hasSubscribed", channel.hasSubscribed);

        RssImage icon = new RssImage();
        icon.id = c.getString(c.getColumnIndexOrThrow("channel_icon_id"));
        icon.url = c.getString(c.getColumnIndexOrThrow("channel_icon_url"));
        icon.externalUrl = c.getString(c.getColumnIndexOrThrow("channel_icon_external_url"));
        icon.data = c.getBlob(c.getColumnIndexOrThrow("channel_icon_data"));
        channel.image = icon;

        return channel;
    }

    /**
     * Reads only the item_* aliases from the current row, so the caller must have checked that the
     * row carries an item (item_guid not null); the image object is attached even when the join
     * found no image.
     */
    public static RssItem itemFromCursor(NotificationData channel, Cursor c) {
        RssItem item = new RssItem(channel);
        item.setGuid(c.getString(c.getColumnIndexOrThrow("item_guid")));
        item.title = c.getString(c.getColumnIndexOrThrow("item_title"));
        item.link = c.getString(c.getColumnIndexOrThrow("item_link"));
        item.description = c.getString(c.getColumnIndexOrThrow("item_description"));
        item.pubDate = c.getLong(c.getColumnIndexOrThrow("item_pubdate"));
        item.category = c.getString(c.getColumnIndexOrThrow("item_category"));
        item.readDate = c.getLong(c.getColumnIndexOrThrow("item_read_date"));

        RssImage image = new RssImage();
        image.id = c.getString(c.getColumnIndexOrThrow("item_image_data_id"));
        image.url = c.getString(c.getColumnIndexOrThrow("item_image_url"));
        image.externalUrl = c.getString(c.getColumnIndexOrThrow("item_image_external_url"));
        image.data = c.getBlob(c.getColumnIndexOrThrow("item_image_data"));
        item.image = image;

        return item;
    }

    /**
     * Reads the keys that storePushStatus writes: "<id>.status", "<id>.count" and, for each index
     * i below count, "<id>.message.i", "<id>.received.i" and "<id>.relevantdate.i". A missing
     * count means zero messages. A missing or non-numeric timestamp makes parseLong throw
     * NumberFormatException.
     */
    public static TypeResolver loadPushStatus(String id) throws JSONException {
        PreferenceStorage prefs = (PreferenceStorage) AppUiKt.getStorage("rss_push");
        String status = prefs.getString(id + "." + "status");
        String countString = prefs.getString(id + ".count");
        int count = countString != null ? Integer.parseInt(countString) : 0;
        Vector<RssPushMessage> messages = new Vector<>();
        for (int i = 0; i < count; i++) {
            String msgtext = prefs.getString(id + ".message." + i);
            long received = Long.parseLong(prefs.getString(id + ".received." + i));
            long relevant = Long.parseLong(prefs.getString(id + ".relevantdate." + i));
            JourneyTime receivedFt = new JourneyTime();
            receivedFt.setMillis(received);
            JourneyTime relevantFt = new JourneyTime();
            relevantFt.setMillis(relevant);
            messages.add(new RssPushMessage(msgtext, receivedFt, relevantFt));
        }
        return new RssFeedStore(status, messages);
    }

    @SuppressLint("NewApi")
    public static boolean hasChannelWithPushId(Context context, String pushId) {
        // The push id is quoted with sqlEscapeString before it goes into the SQL, and the result
        // is true as soon as one channel row matches.
        String query = String.format(Locale.US, "SELECT * FROM %1$s WHERE %2$s=%3$s", "rsschannels", "pushId", DatabaseUtils.sqlEscapeString(String.valueOf(pushId)));
        RssDatabaseHelper dbHelper = RssDatabaseHelper.getInstance(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try (Cursor c = db.rawQuery(query, null)) {
            return c.getCount() > 0;
        }
    }

    @SuppressLint("NewApi")
    public static boolean hasAnyPushChannel(Context context) {
        // A push id that is NULL or the empty string does not count, so only channels with a real
        // push id make this true.
        String query = String.format(Locale.US, "SELECT * FROM %1$s WHERE %2$s IS NOT NULL AND %2$s != ''", "rsschannels", "pushId");
        RssDatabaseHelper dbHelper = RssDatabaseHelper.getInstance(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try (Cursor c = db.rawQuery(query, null)) {
            return c.getCount() > 0;
        }
    }

    /**
     * For each stored channel whose push id is known to the resolver, writes the status, a count
     * taken from ts.indexOf(id), and that many message/received/relevantdate entries. Channels
     * that fail either check keep whatever was stored before.
     */
    public static void storePushStatus(Context context, TypeResolver ts) {
        PreferenceStorage prefs = (PreferenceStorage) AppUiKt.getStorage("rss_push");
        for (NotificationData channel : new RssStore(context).getAllChannels()) {
            String id = channel.getPushId();
            if (hasChannelWithPushId(context, id) && ts.lookupName(id) != null) {
                prefs.putString(id + "." + "status", ts.lookupName(id));
                prefs.putString(id + ".count", new StringBuilder().append(ts.indexOf(id)).toString());
                for (int i = 0; i < ts.indexOf(id); i++) {
                    prefs.putString(id + ".message." + i, ts.formatValue(id, i));
                    prefs.putString(new StringBuilder().append(id).append(".").append("received").append(".").append(i).toString(), new StringBuilder().append(ts.getFirstRef(id, i).getMillis()).toString());
                    prefs.putString(id + ".relevantdate." + i, new StringBuilder().append(ts.getSecondRef(id, i).getMillis()).toString());
                }
            }
        }
    }

    /**
     * Builds one flat SELECT with positional format arguments, reusing %8$s, %9$s, %10$s and %23$s
     * for both the channel icon and the item image join. The LEFT OUTER JOINs make a channel with
     * no items still return one row whose item columns are null. For example, ids {"a","b"} and
     * pushId "p" append WHERE c.id in ('a','b') AND c.pushId = 'p'.
     */
    public final String buildChannelQuery(String pushId, String... ids) {
        String query = String.format(
                Locale.US,
                "SELECT c.%3$s AS channel_url, c.%27$s AS channel_link, c.%4$s AS channel_subscribable, c.%5$s AS channel_automatic_display, c.%6$s AS channel_description, c.%7$s AS channel_list_position, c.%26$s AS channel_pubdate, c.%1$s AS channel_id, c.%2$s AS channel_name, c.%28$s AS channel_has_unread, c.%29$s AS channel_autoSubscribed, c.%30$s AS channel_hasSubscribed, channel_icon.%23$s AS channel_icon_id, channel_icon.%8$s AS channel_icon_url, channel_icon.%9$s AS channel_icon_external_url, channel_icon.%10$s AS channel_icon_data, c.%11$s AS channel_push_id, i.%12$s AS item_guid, i.%14$s AS item_title, i.%15$s AS item_link, i.%16$s AS item_description, i.%17$s AS item_pubdate, item_image.%23$s AS item_image_data_id, item_image.%8$s AS item_image_url, item_image.%9$s AS item_image_external_url, item_image.%10$s AS item_image_data, i.%18$s AS item_category, i.%25$s AS item_read_date FROM %19$s c LEFT OUTER JOIN %20$s i ON c.%1$s = i.%13$s LEFT OUTER JOIN %21$s channel_icon ON c.%22$s = channel_icon.%23$s LEFT OUTER JOIN %21$s item_image ON i.%24$s = item_image.%23$s ",
                "id",
                "name",
                "url",
                "subscribable",
                "automatic_display",
                "description",
                "list_position",
                "url",
                "external_url",
                "data",
                "pushId",
                "guid",
                "channel",
                "title",
                "link",
                "description",
                "pubdate",
                "category",
                "rsschannels",
                "rssitems",
                "images",
                "icon",
                "_id",
                "image",
                "read_date",
                "pubdate",
                "link",
                "hasUnread",
                "autoSubscribed",
                "hasSubscribed"
        );
        // Each id is quoted separately and the list is joined with commas; the trailing spaces in
        // each fragment keep the concatenated pieces apart.
        if (ids.length > 0) {
            String[] quotedIds = new String[ids.length];
            for (int n = 0; n < ids.length; n++) {
                quotedIds[n] = DatabaseUtils.sqlEscapeString(String.valueOf(ids[n]));
            }
            query += String.format(Locale.US, "WHERE c.%1$s in (%2$s) ", "id", TextUtils.join(",", quotedIds));
        }

        if (pushId != null) {
            // The push-id filter becomes the first condition when no ids were given and is added
            // with AND otherwise.
            query += (ids.length > 0 ? "AND" : "WHERE");
            query += String.format(Locale.US, " c.%1$s = %2$s ", "pushId", DatabaseUtils.sqlEscapeString(pushId));
        }

        // Rows are sorted by channel position, then item position, so each channel's rows are
        // adjacent and its items come back in the order saveChannelItems stored them.
        query += String.format(Locale.US, "ORDER BY c.%1$s,i.%2$s", "list_position", "list_position");

        return query;
    }

    public NotificationData getChannel(String channelId) {
        // Filters by this one id, so every row belongs to the same channel, which queryChannel
        // relies on. Returns null when the id is not stored.
        return queryChannel(buildChannelQuery(null, channelId));
    }

    @SuppressLint("NewApi")
    public List<NotificationData> getAllChannels() {
        List<NotificationData> channels = new ArrayList<>();
        String query = buildChannelQuery(null);
        SQLiteDatabase db = database.getWritableDatabase();

        try (Cursor c = db.rawQuery(query, null)) {
            fillChannels(channels, c);
        }
        return channels;
    }

    /**
     * Groups the joined rows by channel_id in a map. A channel is created and appended to the list
     * only on its first row, so the list keeps the query's channel order. Rows whose id cannot be
     * read are skipped.
     */
    public final void fillChannels(List<NotificationData> channels, Cursor c) {
        if (c.moveToFirst()) {
            HashMap<String, NotificationData> map = new HashMap<>();
            do {
                String channelId;
                try {
                    channelId = c.getString(c.getColumnIndexOrThrow("channel_id"));
                } catch (Exception e) {
                    // In a do-while, continue jumps to the moveToNext condition, so the skipped
                    // row still advances the cursor.
                    continue;
                }
                NotificationData channel = map.get(channelId);
                if (channel == null) {
                    channel = channelFromCursor(c);
                    map.put(channelId, channel);
                    channels.add(channel);
                }

                // rows without an item come from channels that have no items
                try {
                    if (c.getString(c.getColumnIndexOrThrow("item_guid")) == null) {
                        continue;
                    }
                } catch (Exception e) {
                    continue;
                }
                RssItem item = itemFromCursor(channel, c);
                channel.items.add(item);
            } while (c.moveToNext());
        }
    }

    @SuppressLint("NewApi")
    public final NotificationData queryChannel(String query) {
        NotificationData channel = null;
        SQLiteDatabase db = database.getWritableDatabase();
        try (Cursor c = db.rawQuery(query, null)) {
            if (c.moveToFirst()) {
                channel = channelFromCursor(c);
                do {
                    String itemGuid = c.getString(c.getColumnIndexOrThrow("item_guid"));
                    if (itemGuid != null) {
                        RssItem item = itemFromCursor(channel, c);
                        channel.items.add(item);
                    }
                } while (c.moveToNext());
            }
        }
        return channel;
    }

    /**
     * The icon is saved first, and the channel's icon column is set only when an image was
     * actually stored. CONFLICT_REPLACE makes a second save of the same channel replace the
     * earlier row instead of failing.
     */
    public void saveChannel(NotificationData channel) {
        SQLiteDatabase db = database.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", channel.id);
        values.put("name", channel.name);
        values.put("link", channel.link);
        values.put("url", channel.url);
        values.put("subscribable", channel.subscribable);
        values.put("automatic_display", channel.automaticDisplay);
        values.put("description", channel.description);
        values.put("pubdate", channel.pubDate);
        values.put("list_position", channel.listPosition);
        values.put("pushId", channel.getPushId());
        values.put("hasUnread", channel.hasUnread);
        values.put("autoSubscribed", channel.autoSubscribed);
        values.put("hasSubscribed", channel.hasSubscribed);

        if (saveChannelIcon(channel.image, channel.id)) {
            values.put("icon", channel.image.id);
        }

        db.insertWithOnConflict("rsschannels", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Saves the image only if it has data, a URL or an external URL, and returns whether it did. A
     * missing image id is filled in on the object itself with defaultId (the channel id or the
     * item guid), so the caller can then store image.id as a reference.
     */
    public boolean saveChannelIcon(RssImage image, String defaultId) {
        if (image.data != null || image.url != null || image.externalUrl != null) {
            if (image.id == null) {
                image.id = defaultId;
            }
            ContentValues values = new ContentValues();
            values.put("_id", image.id);
            if (image.url != null) {
                values.put("url", image.url);
            }
            if (image.externalUrl != null) {
                values.put("external_url", image.externalUrl);
            }
            if (image.data != null) {
                values.put("data", image.data);
            }

            SQLiteDatabase db = database.getWritableDatabase();
            try {
                // insertOrThrow raises SQLException on a conflicting row. The fallback updates
                // only the columns that are non-null on this image, so stored values for null
                // fields are kept.
                db.insertOrThrow("images", null, values);
            } catch (SQLException e) {
                // the image already exists, update it instead
                values.remove("_id");
                db.update("images", values, "_id=?", new String[]{image.id});
            }

            return true;
        }
        return false;
    }

    /**
     * For a push channel this first moves the stored "<pushId>.timestamp" up to the newest
     * received time among the saved push messages; for example, stored 1000 with messages received
     * at 900 and 1500 becomes 1500. A JSONException while loading skips only this timestamp step.
     */
    public void markItemRead(RssItem item) {
        String pushId = item.channel.getPushId();
        if (!TextUtils.isEmpty(pushId)) {
            try {
                PreferenceStorage prefs = (PreferenceStorage) AppUiKt.getStorage("rss_push");
                String savedTimestamp = prefs.getString(pushId + ".timestamp");
                long timestamp = savedTimestamp == null ? 0 : Long.parseLong(savedTimestamp);
                RssFeedStore ts = (RssFeedStore) loadPushStatus(pushId);
                // keep the time of the newest received push message
                for (int i = 0; i < (ts.messages == null ? 0 : ts.messages.size()); i++) {
                    long received = ts.getFirstRef(pushId, i).getMillis();
                    if (received > timestamp) {
                        timestamp = received;
                    }
                }

                prefs.putString(pushId + ".timestamp", Long.toString(timestamp));
            } catch (JSONException ignored) {
            }
        }

        ContentValues values = new ContentValues();
        values.put("read_date", item.readDate);

        SQLiteDatabase db = database.getWritableDatabase();
        // Writes the readDate already set on the in-memory item; this method does not set it.
        db.update("rssitems", values, "guid=?", new String[]{item.getGuid()});

        NotificationData channel = item.channel;
        // The unread flag is recomputed from the in-memory channel and written to its row, so the
        // channel list reflects the change without reloading the items.
        channel.hasUnread = channel.getUnreadCount() > 0;

        values.clear();
        values.put("hasUnread", channel.hasUnread);
        db.update("rsschannels", values, "id=?", new String[]{channel.id});
    }

    /**
     * Items are replaced wholesale: after the channel row is saved, every stored item of this
     * channel is deleted and the current list is inserted again. Items no longer in the list are
     * removed.
     */
    public void saveChannelItems(NotificationData channel) {
        this.saveChannel(channel);

        SQLiteDatabase db = database.getWritableDatabase();
        db.execSQL(String.format(Locale.US, "DELETE FROM %1$s WHERE %2$s=%3$s", "rssitems", "channel", DatabaseUtils.sqlEscapeString(String.valueOf(channel.id))));

        for (int i = 0; i < channel.getItemCount(); i++) {
            RssItem item = channel.getItem(i);
            ContentValues values = new ContentValues();
            values.put("channel", item.channel.id);
            values.put("title", item.title);
            values.put("link", item.link);
            values.put("description", item.description);
            values.put("guid", item.getGuid());
            values.put("pubdate", item.pubDate);

            if (saveChannelIcon(item.image, item.getGuid())) {
                values.put("image", item.image.id);
            }

            values.put("category", item.category);
            values.put("read_date", item.readDate);
            // The index stored here is what the item sort in buildChannelQuery orders by.
            values.put("list_position", i);

            database.getWritableDatabase().insertWithOnConflict("rssitems", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }
}
