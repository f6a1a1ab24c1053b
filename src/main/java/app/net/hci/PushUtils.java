/*
 * Static helpers for push channels, push subscriptions and the configuration behind HCI requests.
 * Channels are kept in two places: as JSON in the "PushChannelStorage" key-value store, keyed by a
 * session or user id, and as rows of a SQLite "channels" table, where fillChannelValues writes the
 * column encoding that readChannel parses back. The request factories all take the auth, feature
 * and client configs built from MainConfig.instance.configStore, and connection options parsed
 * once into a static map. buildPushChannel and buildConnectionChannel turn a connection into a
 * subscription object, switching between a ConnectionSubscription and a JSON-template subscription
 * on isPushHciEnabled. The rest builds the open source license text and handles checkout reminder
 * alarms and push preferences.
 */
package app.net.hci;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.Log;

import android.view.WindowManager;

import app.base.AppConfig;
import app.model.ByNameComparator;
import app.model.Info;
import app.model.NamedEntry;
import app.model2.Connection;
import app.model2.ConnectionSubscription;
import app.model2.JourneyTime;
import app.model2.NotificationDetails;
import app.model2.PushChannel;
import app.model2.PushChannelImpl;
import app.model2.Journey;
import app.model2.TripSegment;
import app.core.data.JourneySection;
import app.model2.history.ConnectionHistoryItem;
import app.model2.history.ConnectionHistoryManager;
import app.model2.history.HistoryItem;
import app.model2.history.HistoryManager;
import app.model2.json.PushChannelJson;
import app.request.connection.ConnectionProduct;
import app.model2.subscription.JsonSubscription;
import app.notification.subscription.PushSyncTask;
import app.net.UrlBuilder;
import app.lib.push.model.ConnectionAlert;
import app.push.db.DatabaseHelper;
import app.notification.subscription.CmiPush;
import app.net.NetworkClient;
import app.notification.subscription.PushSync;
import app.net.request.RequestBuilder;
import app.request.hci.HciBasicRequestFactory;
import app.request.hci.HciConnectionBuilder;
import app.request.hci.HciConnectionRequestFactory;
import app.request.hci.HciContextRequestFactory;
import app.request.hci.HciExtendedRequestFactory;
import app.request.hci.HciPagedRequestFactory;
import app.request.hci.HciRequestFactory;
import app.storage.KeyValueStore;
import app.storage.PreferenceStorage;
import app.ui.util.AppUiKt;
import app.util.AppUtils;
import app.util.HciAuthConfig;
import app.util.HciClientConfig;
import app.util.HciProfile;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.hci.handler.options.HciOptionHandler;
import de.talnolor.notification.registration.PushRegistrationHandler;
import de.talnolor.notification.service.ConnectionAlertNotificationReceiver;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.util.MessageBuilder;

public class PushUtils {

    /**
     * Cache filled by loadConnectionOptions on first use. It stays null when parsing fails, so
     * every later call tries the resource again.
     */
    public static Map<String, HciOptionHandler> connectionOptions;

    /**
     * Reads the JSON written by storeChannel from the "PushChannelStorage" store and returns null
     * when nothing is stored under the id. The storage is cast to PreferenceStorage, and stored
     * text that is not a JSON object makes Gson throw rather than return null.
     */
    public static PushChannel getChannelById(String id) {
        PreferenceStorage storage = (PreferenceStorage) AppUiKt.getStorage("PushChannelStorage");
        if (!storage.prefs.contains(id)) {
            return null;
        }
        return new PushChannelJson(JsonParser.parseString(storage.prefs.getString(id, null)).getAsJsonObject());
    }

    /**
     * Plain alias of getChannelById with the same null result for unknown ids.
     */
    public static PushChannel loadChannel(String id) {
        return getChannelById(id);
    }

    /**
     * A missing HCI_VALIDATION key and a value that names no known mode both end in NONE. The
     * value is upper-cased with Locale.US so that, for example, "micmac" finds the MICMAC entry
     * whatever the device locale is. An unknown code is turned into an exception only so that the
     * shared catch handles it.
     */
    public static HciClient.ChecksumMode getValidationMode() {
        if(MainConfig.instance.configStore.entries.containsKey("HCI_VALIDATION")) {
            try {
                String uppcaseMode = MainConfig.instance.configStore.getString("HCI_VALIDATION", "").toUpperCase(Locale.US);
                HciClient.ChecksumMode mode = HciClient.ChecksumMode.BY_CODE.get(uppcaseMode);
                if(mode == null) {
                    throw new IllegalArgumentException(uppcaseMode);
                }
                return mode;
            } catch (Exception e) {
                /* No valid checksum mode configured, fall back to NONE. */
            }
        }
        return HciClient.ChecksumMode.NONE;
    }

    /**
     * Returns null for every mode except CHECKSUM and MICMAC. For those two modes HCI_CHECKSUM
     * must be configured, or the IllegalArgumentException goes uncaught to the caller.
     */
    public static String getChecksum() {
        String ret = null;
        if (getValidationMode() == HciClient.ChecksumMode.CHECKSUM || getValidationMode() == HciClient.ChecksumMode.MICMAC) {
            if (!MainConfig.instance.configStore.entries.containsKey("HCI_CHECKSUM")) {
                throw new IllegalArgumentException("missing configuration for: " + "HCI_CHECKSUM");
            }
            ret = MainConfig.instance.configStore.getString("HCI_CHECKSUM", null);
        }
        return ret;
    }

    /**
     * resolves the haf_used_lib_* resources
     *
     * @param ctx to resolve the resources
     * @return a map with all used libraries and their versions
     */
    public static Map<String, String> getUsedLibraries(Context ctx) {
        // Probes haf_used_lib_0, haf_used_lib_1 and so on, and stops at the first index that
        // resolves to null, so a gap in the numbering hides every later entry.
        Map<String, String> map = new HashMap<>();
        int i = 0;
        String libs;
        do {
            libs = AppUiKt.resolveString(ctx, "haf_used_lib_" + i++, -1);
            if (libs != null) {
                // The split is at the last colon, so "some-lib:1.2" gives key "some-lib" and value
                // "1.2", and "group:lib:3.0" gives key "group:lib" and value "3.0".
                int pos = libs.lastIndexOf(':');

                if (pos < 0) {
                    throw new IllegalArgumentException("library name does not match the format library-name:version");
                }

                map.put(libs.substring(0, pos), libs.substring(pos + 1));
            }

        } while (libs != null);

        return map;
    }

    /**
     * Expects the parser on a <license> start tag and returns one entry per <library> child. All
     * entries share one Info object that collects the license's name and url, so a name or url
     * that comes after a library still shows up on that library's entry.
     */
    public static List<NamedEntry> parseLicenses(XmlPullParser parser) throws IOException, XmlPullParserException {
        Info info = new Info();
        List<NamedEntry> licenses = new ArrayList<>();
        parser.require(XmlPullParser.START_TAG, null, "license");
        // Child elements consume their own end tags, through readText or the inner loop, so the
        // first END_TAG this loop sees closes the license.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            switch (parser.getName()) {
                case "name":
                    info.label = readText(parser);
                    break;
                case "url":
                    info.details = readText(parser);
                    break;
                case "library":
                    NamedEntry namedEntry = new NamedEntry();
                    parser.require(XmlPullParser.START_TAG, null, "library");
                    // check_dependency="1" marks an entry whose version getLicensesText takes from
                    // the build's used libraries instead of from the XML.
                    namedEntry.enabled = "1".equals(parser.getAttributeValue(null, "check_dependency"));
                    namedEntry.info = info;

                    // Reads the library's children up to </library>. The description text is
                    // consumed only to keep the parser in step.
                    while (parser.next() != XmlPullParser.END_TAG) {
                        if (parser.getEventType() != XmlPullParser.START_TAG) {
                            continue;
                        }
                        switch (parser.getName()) {
                            case "name":
                                namedEntry.key = readText(parser);
                                break;
                            case "version":
                                namedEntry.value = readText(parser);
                                break;
                            case "description":
                                readText(parser);
                                break;
                        }
                    }
                    licenses.add(namedEntry);
                    break;
            }
        }
        return licenses;
    }

    /**
     * Parses res/xml/open_source_licenses, sorts the entries by name and renders each one as "name
     * version", followed by the license name linked to its url and a blank line. A parse error is
     * logged, and whatever was collected before it is still shown.
     */
    public static CharSequence getLicensesText(Context ctx) {
        XmlPullParser parser = ctx.getResources().getXml(R.xml.open_source_licenses);
        List<NamedEntry> licenses = new ArrayList<>();
        try {
            // A resource XML parser starts on START_DOCUMENT, so it must be moved to the root
            // element before require can check it.
            while (parser.getEventType() == XmlPullParser.START_DOCUMENT) {
                parser.next();
            }

            parser.require(XmlPullParser.START_TAG, null, "licenses");
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() == XmlPullParser.START_TAG && "license".equals(parser.getName())) {
                    licenses.addAll(parseLicenses(parser));
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e("OssLicenseHelper", e.toString());
        }

        Collections.sort(licenses, ByNameComparator.INSTANCE);

        SpannableStringBuilder sb = new SpannableStringBuilder();
        Map<String, String> used = getUsedLibraries(ctx);

        for (NamedEntry namedEntry : licenses) {
            String value = namedEntry.value;
            // An entry marked with check_dependency appears only if the build declares that
            // library. Its version is then replaced by the declared one, and an unmarked entry
            // keeps its XML version, which may be empty.
            if (namedEntry.enabled) {
                value = used.get(namedEntry.key);
                if (value == null) {
                    continue;
                }
            }
            sb.append(namedEntry.key).append(" ").append(value == null ? "" : value).append("\n");
            Info info = namedEntry.info;
            String details = info.details;
            SpannableString link = new SpannableString(info.label);
            // The URLSpan spans the whole license name, so the label itself opens the url when
            // clicked.
            link.setSpan(new URLSpan(details), 0, link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(link).append("\n\n");
        }
        return sb;
    }

    /**
     * Must be called on a start tag and leaves the parser on the matching end tag. For an empty
     * element such as <version/>, next() already lands on the END_TAG, so "" is returned without
     * advancing again.
     */
    public static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String value = "";
        int next = parser.next();
        if (next == XmlPullParser.TEXT) {
            value = parser.getText();
            parser.nextTag();
        }
        return value;
    }

    /**
     * The "mapCheckOutReminders" store maps a connection checksum to the alarm id as a string.
     * When an id is found, the alarm is cancelled with a PendingIntent rebuilt from
     * createReminderIntent with a null connection. The mapping is removed whether or not an id was
     * stored, and a non-numeric stored id makes parseInt throw.
     */
    public static void cancelCheckoutReminder(Context ctx, Connection conn) {
        KeyValueStore storage = AppUiKt.getStorage("mapCheckOutReminders");
        String checksum = conn.getChecksum();
        String idString = storage.get(checksum);
        if (idString != null) {
            int id = Integer.parseInt(idString);
            // Cancel
            AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);

            PendingIntent alarmIntent;
            // Request code 0 and FLAG_UPDATE_CURRENT have to match how the reminder was scheduled
            // for AlarmManager.cancel to find it.
            alarmIntent = PendingIntent.getBroadcast(ctx, 0, createReminderIntent(ctx, null, id, 0), PendingIntent.FLAG_UPDATE_CURRENT);

            am.cancel(alarmIntent);
        }
        storage.remove(conn.getChecksum());
    }

    /**
     * The list holds at most one id: that of the channel stored under the DM user id from
     * PushRegistrationHandler. It is empty when no such channel is stored.
     */
    public static List<String> getStoredChannelIds(Context ctx) {
        List<String> channelIds = new ArrayList<>();
        String dmUserId = PushRegistrationHandler.getInstance().getDmUserId(ctx);
        PushChannel pushChannel = getChannelById(dmUserId);
        if (pushChannel != null) {
            channelIds.add(pushChannel.getId());
        }
        return channelIds;
    }

    /**
     * The agreement flag, DM user id and registration flag all live in the preferences file
     * "com.google.android.c2dm". An unset agreement reads as false.
     */
    public static boolean isUserAgreementAccepted(Context ctx) {
        return ctx.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE).getBoolean("user_agreement", false);
    }

    public static void setUserAgreement(Context ctx, boolean accept) {
        // apply() writes asynchronously, but a read through the same SharedPreferences instance
        // sees the new value at once.
        ctx.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE).edit().putBoolean("user_agreement", accept).apply();
    }

    public static String getDmUserId(Context ctx) {
        // Returns "" rather than null when no id has been stored.
        return ctx.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE).getString("dm_user_id", "");
    }

    public static void setDmUserId(Context ctx, String dmUserId) {
        ctx.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE).edit().putString("dm_user_id", dmUserId).apply();
    }

    public static void setRegisteredOnServer(Context ctx, boolean registeredOnServer) {
        ctx.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE).edit().putBoolean("registered_on_server", registeredOnServer).apply();
    }

    /**
     * Shows the text from getLicensesText in a dialog whose links can be clicked.
     */
    public static void showLicenseInfo(Context ctx) {
        String title = ctx.getResources().getString(R.string.haf_info_licence_info);
        CharSequence text = getLicensesText(ctx);
        AppUiKt.authenticateClickableTextDialog(ctx, title, text);
    }

    /**
     * Writes the channel as JSON under sessionId into the same store that getChannelById reads
     * from. That store is assumed to be a PreferenceStorage.
     */
    public static void storeChannel(String sessionId, PushChannel channel) {
        KeyValueStore storage = AppUiKt.getStorage("PushChannelStorage");
        String channelJson = new PushChannelJson(channel).json.toString();
        MessageBuilder.putString(((PreferenceStorage) storage).prefs, sessionId, channelJson);
    }

    /**
     * Checks the connection history first and the default history second. A product is returned
     * only when the found item is a ConnectionHistoryItem, and null otherwise.
     */
    public static ConnectionProduct findPushSubscription(Connection connection) {
        HistoryItem item = ((ConnectionHistoryManager) HistoryManager.getConnectionHistory()).findItem(connection);
        if (item == null) {
            item = HistoryManager.getDefaultHistory().findItem(connection);
        }

        return item instanceof ConnectionHistoryItem ? ((ConnectionHistoryItem) item).getProduct() : null;
    }

    /**
     * Makes the table mirror the list: rows whose id is not in the list are deleted, then each
     * channel is upserted by CONFLICT_REPLACE. The method is synchronized on the class like the
     * other table writers, and closing the database afterwards means the next call reopens it
     * through getDatabase.
     */
    @SuppressLint("NewApi")
    public static synchronized void insertChannels(Context ctx, List<PushChannel> channels) {
        try (SQLiteDatabase db = getDatabase(ctx)) {
            deleteChannelsNotIn(db, channels);
            ContentValues cv = new ContentValues();
            for (PushChannel channel : channels) {
                // One ContentValues is reused for every row. That is safe only because
                // fillChannelValues clears it first.
                fillChannelValues(cv, channel);
                db.insertWithOnConflict("channels", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }
    }

    /**
     * Adds the channel, or replaces the stored row with the same id.
     */
    @SuppressLint("NewApi")
    public static synchronized void insertChannel(Context ctx, PushChannel channel) {
        try (SQLiteDatabase db = getDatabase(ctx)) {
            ContentValues cv = new ContentValues();
            fillChannelValues(cv, channel);
            db.insertWithOnConflict("channels", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Deletes the row whose id matches. Nothing happens when no row has that id.
     */
    @SuppressLint("NewApi")
    public static synchronized void deleteChannel(Context ctx, PushChannel channel) {
        try (SQLiteDatabase db = getDatabase(ctx)) {
            db.delete("channels", "id=?", new String[]{channel.getId()});
        }
    }

    /**
     * Encodes a channel as one "channels" row, and readChannel reverses each step. Subscription
     * types are stored by enum name, joined with commas, so [A, B] becomes "A,B". Each option's
     * JSON is URL-encoded before the options are joined with "&", so "&" or "," inside the JSON
     * turns into %26 or %2C and cannot be taken for a separator.
     */
    public static void fillChannelValues(ContentValues cv, PushChannel channel) {
        // Clears values left over from the previous channel when the same instance is reused.
        cv.clear();
        cv.put("id", channel.getId());
        cv.put("name", channel.getName());
        cv.put("address", channel.getAddress());
        cv.put("active", channel.isActive());
        cv.put("type", channel.getType().name());
        String subscriptionTypes = "";
        for (PushChannel.SubscriptionType type : channel.getSubscriptionTypes()) {
            subscriptionTypes = MessageBuilder.newBuilder(subscriptionTypes).append(subscriptionTypes.isEmpty() ? "" : ",").append(type.name()).toString();
        }
        cv.put("subscription_types", subscriptionTypes);
        cv.put("language", channel.getLanguage());
        String channelOptions = "";
        for (PushChannel.ChannelOption option : channel.getOptions()) {
            String encodedOption = option.toJson().toString();
            try {
                encodedOption = URLEncoder.encode(encodedOption, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // keep the unencoded value
            }
            channelOptions = MessageBuilder.joinWith(MessageBuilder.newBuilder(channelOptions), channelOptions.isEmpty() ? "" : "&", encodedOption);
        }
        cv.put("options", channelOptions);
    }

    /**
     * Channel ids a and b give "DELETE FROM channels WHERE id NOT IN ('a','b')". With an empty
     * list the clause becomes NOT IN (), which SQLite treats as true for every row, so every
     * channel is deleted.
     */
    public static void deleteChannelsNotIn(SQLiteDatabase db, List<PushChannel> newChannels) {
        String idList = "";
        for (PushChannel channel : newChannels) {
            if (!idList.isEmpty())
                idList = MessageBuilder.concat(idList, ",");
            // quotes are doubled so an id cannot end the SQL literal
            String id = channel.getId();
            idList = MessageBuilder.appendQuote(idList, "'").append(id == null ? null : id.replace("'", "''")).append("'").toString();
        }

        String sql = String.format(Locale.US, "DELETE FROM %1$s WHERE %2$s NOT IN (%3$s)", "channels", "id", idList);
        db.execSQL(sql);
    }

    /**
     * Returns every stored channel in the order SQLite yields them.
     */
    public static synchronized List<PushChannel> getChannels(Context ctx) {
        return queryChannels(ctx, "SELECT * FROM channels;");
    }

    /**
     * Ids a'b and c give "IN ('a''b','c')". An empty id list gives IN (), which matches no row,
     * and a null id becomes the literal 'null' through string concatenation.
     */
    public static synchronized List<PushChannel> getChannelsByIds(Context ctx, List<String> ids) {
        String idList = "";
        for (String id : ids) {
            if (!idList.isEmpty())
                idList += ",";
            // quotes are doubled so an id cannot end the SQL literal
            idList += "'" + (id == null ? null : id.replace("'", "''")) + "'";
        }
        return queryChannels(ctx, "SELECT * FROM channels WHERE id IN (" + idList + ");");
    }

    @SuppressLint("NewApi")
    public static List<PushChannel> queryChannels(Context ctx, String query) {
        List<PushChannel> channels = new ArrayList<>();
        try (SQLiteDatabase db = getDatabase(ctx)) {
            try (Cursor c = db.rawQuery(query, null)) {
                if (c.moveToFirst()) {
                    do {
                        channels.add(readChannel(c));
                    } while (c.moveToNext());
                }
            }
        }
        return channels;
    }

    /**
     * Creates the shared DatabaseHelper on first use with the application context, so it does not
     * hold on to an activity.
     */
    public static SQLiteDatabase getDatabase(Context ctx) {
        if (DatabaseHelper.instance == null) {
            DatabaseHelper.instance = new DatabaseHelper(ctx.getApplicationContext());
        }
        return DatabaseHelper.instance.getWritableDatabase();
    }

    /**
     * Reverses fillChannelValues for the cursor's current row. The type and subscription types go
     * through Enum.valueOf, which throws IllegalArgumentException for a name the enums no longer
     * contain.
     */
    public static PushChannel readChannel(Cursor c) {
        String id = c.getString(c.getColumnIndex("id"));
        String name = c.getString(c.getColumnIndex("name"));
        String address = c.getString(c.getColumnIndex("address"));
        boolean active = AppUiKt.getBooleanColumn(c, "active", true);
        PushChannel.ChannelType type = PushChannel.ChannelType.valueOf(c.getString(c.getColumnIndex("type")));

        String subscriptionTypesString = AppUiKt.getCursorString(c, "subscription_types", "");
        List<PushChannel.SubscriptionType> subscriptionTypes = new ArrayList<>();
        if (!subscriptionTypesString.isEmpty()) {
            String[] split = subscriptionTypesString.split(",");
            for (String subscriptionType : split) {
                subscriptionTypes.add(PushChannel.SubscriptionType.valueOf(subscriptionType));
            }
        }

        String language = AppUiKt.getCursorString(c, "language", null);

        String channelOptionsRaw = AppUiKt.getCursorString(c, "options", "");
        List<PushChannel.ChannelOption> options = new ArrayList<>();
        if (!channelOptionsRaw.isEmpty()) {
            // Splitting on "&" before decoding is correct because encoding turned every literal
            // "&" inside an option into %26.
            for (String optionRaw : channelOptionsRaw.split("&")) {
                try {
                    optionRaw = URLDecoder.decode(optionRaw, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // Java platforms must support UTF-8, so this branch is not reached in
                    // practice.
                    throw new RuntimeException("Decoding ChannelOption failed!", e);
                }
                JsonParser parser = new JsonParser();
                PushChannel.ChannelOption option = PushChannel.ChannelOption.fromJson(parser.parse(optionRaw).getAsJsonObject());
                options.add(option);
            }
        }

        return new PushChannelImpl(id, name, address, active, type, subscriptionTypes, language, options);
    }

    /**
     * The counter is a byte and wraps from 127 to -128, and nextRequestId masks it back to 0..255.
     */
    public static byte requestCounter = 0;

    /**
     * The counter is incremented first, so the first id ends in 1. At 1000 seconds since boot with
     * the counter at 5, the id is 1000 << 8 | 5 = 256005. A counter of -128 contributes 128 after
     * masking.
     */
    public static int nextRequestId() {
        requestCounter++;
        long time = SystemClock.elapsedRealtime() / 1000L;
        // seconds since boot in the upper bits, the wrapping counter in the lowest byte
        return (int) (time << 8 | (requestCounter & 0xFF));
    }

    /**
     * With a null connection only the alert type, stop flag, id and title are filled, and
     * checksum, reconstruction key and texts stay null. cancelCheckoutReminder relies on this
     * form. With a connection, the text contains the reminder days, the last part's arrival time
     * on the connection's start day and the destination station name.
     */
    public static Intent createReminderIntent(Context ctx, Connection conn, int id, int reminderDays) {

        Resources resources = ctx.getResources();
        String checksum = null, reconstructionKey = null, text = null;
        if (conn != null) {
            JourneyTime firstValueInMinutes = new JourneyTime(conn.getStartInfo().getDayCount(), conn.getEndPart().getArrivalTime());
            text = resources.getString(R.string.haf_checkout_reminder_notification, MessageBuilder.concatInt("", reminderDays), firstValueInMinutes.formatTimeShort(), conn.getEndPart().getStation().getName());
            // Upper-cases only the first character, using the resources' locale, so a template
            // that begins with a lower-case word still starts the notification with a capital
            // letter.
            text = text.substring(0, 1).toUpperCase(resources.getConfiguration().locale) + text.substring(1);
            checksum = conn.getChecksum();
            reconstructionKey = conn.getReconstructionKey();

        }

        return new Intent(ctx, ConnectionAlertNotificationReceiver.class)
                .putExtra("de.talnolor.android.notification.extra.ALERT_TYPE", ConnectionAlert.AlertType.CONNECTION_REMINDER.toString())
                .putExtra("de.talnolor.android.notification.extra.IS_FOR_STOP", false)
                .putExtra("de.talnolor.android.notification.extra.CONNECTION_CHECKSUM", checksum)
                .putExtra("de.talnolor.android.notification.extra.ID", id)
                .putExtra("de.talnolor.android.notification.extra.RECONSTRUCTION_KEY", reconstructionKey)
                .putExtra("de.talnolor.android.notification.extra.TITLE", resources.getString(de.talnolor.style.R.string.haf_app_name))
                .putExtra("de.talnolor.android.notification.extra.TEXT", text)
                .putExtra("de.talnolor.android.notification.extra.TEXT_LONG", text);
    }

    /**
     * HCI_CLIENT_ID is required and throws when absent. The client name falls back to
     * AppUtils.getDefaultClientName when no HCI_CLIENT_NAME is set, and the language is set only
     * when HCI_CLIENT_L is present.
     */
    public static HciClientConfig createClientConfig(Context context) {
        HciClientConfig config = new HciClientConfig();
        if (!MainConfig.instance.configStore.entries.containsKey("HCI_CLIENT_ID")) {
            throw new IllegalArgumentException("missing configuration for: " + "HCI_CLIENT_ID");
        }
        config.clientId = MainConfig.instance.configStore.getString("HCI_CLIENT_ID", null);
        if (MainConfig.instance.configStore.getString("HCI_CLIENT_NAME", null) != null) {
            config.clientName = MainConfig.instance.configStore.getString("HCI_CLIENT_NAME", null);
        } else {
            config.clientName = AppUtils.getDefaultClientName();
        }
        if (MainConfig.instance.configStore.entries.containsKey("HCI_CLIENT_L")) {
            if (!MainConfig.instance.configStore.entries.containsKey("HCI_CLIENT_ID")) {
                throw new IllegalArgumentException("missing configuration for: " + "HCI_CLIENT_L");
            }
            config.clientLanguage = MainConfig.instance.configStore.getString("HCI_CLIENT_L", null);
        }
        config.appVersion = String.valueOf(AppUtils.getVersionCode());
        config.device = AppUtils.getDeviceId(context);

        AppUtils.setStrictMode(true);
        // If reading the window metrics throws an Exception, windowBounds is left unset and the
        // rest of the config is still returned.
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            config.windowBounds = wm.getCurrentWindowMetrics().getBounds();
        } catch (Exception e) {
            // window bounds stay unset
        }

        return config;
    }

    /**
     * Returns null when HCI_EXT is not configured.
     */
    public static String getExternalHciId() {
        if (!MainConfig.instance.configStore.entries.containsKey("HCI_EXT")) {
            return null;
        }
        return MainConfig.instance.configStore.getString("HCI_EXT", null);
    }

    /**
     * Feature flags come from MainConfig with eco off and plst and tariff on by default. The ext
     * id may be null.
     */
    public static HciProfile createFeatureConfig() {
        HciProfile config = new HciProfile();
        config.ecoEnabled = MainConfig.instance.getBoolean("HCI_CONFIG_ECO_ENABLED", false);
        config.plstEnabled = MainConfig.instance.getBoolean("HCI_CONFIG_PLST_ENABLED", true);
        config.tariffEnabled = MainConfig.instance.getBoolean("HCI_CONFIG_TARIFF_ENABLED", true);
        config.ext = getExternalHciId();
        return config;
    }

    /**
     * Every factory method builds fresh auth, feature and client configs, so a missing
     * HCI_AUTH_TYPE or HCI_CLIENT_ID throws from each of them. This one and
     * createPagedRequestConfig also pass the cached connection options, which are null if their
     * resource failed to parse.
     */
    public static HciRequestFactory createRequestConfig(Context context) {
        Resources resources = context.getResources();
        return new HciRequestFactory(AppUtils.getAppId(), resources.getString(R.string.haf_config_language_key3), createAuthConfig(), createFeatureConfig(), createClientConfig(context), loadConnectionOptions(context), null);
    }

    /**
     * Same inputs as createRequestConfig, including the cached connection options, but builds the
     * paged factory.
     */
    public static HciPagedRequestFactory createPagedRequestConfig(Context context) {
        Resources resources = context.getResources();
        return new HciPagedRequestFactory(AppUtils.getAppId(), resources.getString(R.string.haf_config_language_key3), createAuthConfig(), createFeatureConfig(), createClientConfig(context), loadConnectionOptions(context));
    }

    /**
     * Gets the common inputs only, without connection options.
     */
    public static RequestBuilder createRequestBuilder(Context context) {
        Resources resources = context.getResources();
        return new RequestBuilder(AppUtils.getAppId(), resources.getString(R.string.haf_config_language_key3), createAuthConfig(), createFeatureConfig(), createClientConfig(context));
    }

    /**
     * Gets the common inputs only.
     */
    public static HciBasicRequestFactory createBasicRequestConfig(Context context) {
        Resources resources = context.getResources();
        return new HciBasicRequestFactory(AppUtils.getAppId(), resources.getString(R.string.haf_config_language_key3), createAuthConfig(), createFeatureConfig(), createClientConfig(context));
    }

    /**
     * Gets the common inputs only.
     */
    public static HciConnectionBuilder createLocationRequest(Context context) {
        Resources resources = context.getResources();
        return new HciConnectionBuilder(AppUtils.getAppId(), resources.getString(R.string.haf_config_language_key3), createAuthConfig(), createFeatureConfig(), createClientConfig(context));
    }

    /**
     * Gets the common inputs only.
     */
    public static HciContextRequestFactory createSimpleRequestConfig(Context context) {
        Resources resources = context.getResources();
        return new HciContextRequestFactory(AppUtils.getAppId(), resources.getString(R.string.haf_config_language_key3), createAuthConfig(), createFeatureConfig(), createClientConfig(context));
    }

    /**
     * Adds an explicit null as the extra argument after the common inputs.
     */
    public static HciExtendedRequestFactory createRequestConfigWithNull(Context context) {
        Resources resources = context.getResources();
        return new HciExtendedRequestFactory(AppUtils.getAppId(), resources.getString(R.string.haf_config_language_key3), createAuthConfig(), createFeatureConfig(), createClientConfig(context), null);
    }

    /**
     * Also passes the context and the package name that owns haf_app_name, so the factory can look
     * up resources in that package.
     */
    public static HciConnectionRequestFactory createResourceRequestConfig(Context context) {
        Resources resources = context.getResources();
        String namespace = resources.getResourcePackageName(R.string.haf_app_name);
        return new HciConnectionRequestFactory(AppUtils.getAppId(), resources.getString(R.string.haf_config_language_key3), createAuthConfig(), createFeatureConfig(), createClientConfig(context), context, namespace);
    }

    /**
     * Only HCI_AUTH_TYPE is checked for presence. The aid, password and user may each come back
     * null.
     */
    public static HciAuthConfig createAuthConfig() {
        HciAuthConfig config = new HciAuthConfig();
        if (!MainConfig.instance.configStore.entries.containsKey("HCI_AUTH_TYPE")) {
            throw new IllegalArgumentException("missing configuration for: " + "HCI_AUTH_TYPE");
        }
        config.authType = MainConfig.instance.configStore.getString("HCI_AUTH_TYPE", "AID");
        config.aid = MainConfig.instance.configStore.getString("HCI_AUTH_AID", null);
        config.password = MainConfig.instance.configStore.getString("HCI_AUTH_PW", null);
        config.user = MainConfig.instance.configStore.getString("HCI_AUTH_USER", null);
        return config;
    }

    /**
     * Both the server URL and the document URL must be configured, or an IllegalArgumentException
     * is thrown.
     */
    public static UrlBuilder getServerUrls() {
        if (!MainConfig.instance.configStore.entries.containsKey("URL_HCI_SERVER") || !MainConfig.instance.configStore.entries.containsKey("URL_HCI_DOCUMENT")) {
            throw new IllegalArgumentException("missing configuration for: " + "URL_HCI_SERVER" + " or " + "URL_HCI_DOCUMENT");
        }
        return new UrlBuilder(MainConfig.instance.configStore.getString("URL_HCI_SERVER", null), MainConfig.instance.configStore.getString("URL_HCI_DOCUMENT", null));
    }

    /**
     * Picks the channel loader by the push HCI flag: PushSync when it is on, CmiPush when it is
     * off.
     */
    public static PushSyncTask createChannelLoader(Context context, NetworkClient client) {
        if (MainConfig.instance.isPushHciEnabled()) {
            return new PushSync(context, client);
        } else {
            return new CmiPush(context, client);
        }
    }

    /**
     * Returns null unless a filter is passed, or findDefault is set and the history has a product
     * for the connection. The filter is rebuilt as a template starting at the connection's
     * departure, with the configured interval (60 minutes by default). Lead time, delay, weekdays
     * and monitor flags are then set the same way on both subscription kinds.
     */
    public static NotificationDetails buildPushChannel(Context context, Connection connection, ConnectionProduct pushFilter, boolean findDefault, String route) {
        ConnectionProduct filter = pushFilter;
        if (filter == null && findDefault) {
            filter = PushUtils.findPushSubscription(connection);
        }
        if (filter == null)
            return null;

        // All later changes go to this new ConnectionProduct rather than to the pushFilter
        // argument.
        filter = new ConnectionProduct(filter);
        filter.template = true;
        filter.setStartTime(new JourneyTime(connection.getStartInfo().getDayCount(), connection.getStartPart().getDepartureTime()), false);

        filter.intervalMinutes = AppConfig.instance.configStore.getInt("PUSH_DEFAULT_INTERVALL_MINUTES", 60);
        NotificationDetails pushChannel;
        if (AppConfig.instance.isPushHciEnabled()) {
            // The route is stored as the filter comment only on the HCI path; the JSON path
            // ignores it.
            if (route != null) {
                filter.comment = route;
            }
            ConnectionSubscription connectionSubscription = new ConnectionSubscription(null);
            pushChannel = connectionSubscription;

            connectionSubscription.connectionProduct = filter;
            connectionSubscription.status = "ACTIVE";
            connectionSubscription.channels = PushUtils.getStoredChannelIds(context);
        } else {
            // The JSON path nests the CONNECTION template under subscription.connection and sets
            // its serviceDays.selectedWeekdays from PUSH_DEFAULT_DAYS_REPEAT, which defaults to
            // "1111100". If a template is not valid JSON, subJson stays "" and the subscription is
            // still created.
            Hashtable<String, String> jsonStrings = AppUtils.loadJsonResources(context, "haf_json");
            String subscriptionTemplate = jsonStrings.get("SUBSCRIPTION");
            String connectionTemplate = jsonStrings.get("CONNECTION");

            String subJson = "";
            try {
                JSONObject jSubscriptionOut = (JSONObject) new JSONTokener(subscriptionTemplate).nextValue();
                JSONObject subscription = jSubscriptionOut.getJSONObject("subscription");
                JSONObject connectionJsonOut = (JSONObject) new JSONTokener(connectionTemplate).nextValue();
                subscription.put("connection", connectionJsonOut);
                JSONObject jConnectionOut = (JSONObject) connectionJsonOut.get("serviceDays");
                String repeatWeekdays = AppConfig.instance.configStore.getString("PUSH_DEFAULT_DAYS_REPEAT", "1111100");
                jConnectionOut.put("selectedWeekdays", repeatWeekdays);
                subJson = jSubscriptionOut.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            pushChannel = new JsonSubscription("ACTIVE", subJson, filter, null, null);
        }
        pushChannel.setLeadTimeMinutes(context.getResources().getInteger(R.integer.haf_push_lead_time_minutes_default));
        pushChannel.setDelayMinutes(context.getResources().getInteger(R.integer.haf_push_delay_minutes_default));
        // Seven flags, the first five on, matching the "1111100" default pattern.
        pushChannel.setWeekdays(new boolean[]{true, true, true, true, true, false, false});
        pushChannel.setMonitorFlags(context.getResources().getString(R.string.haf_push_monitorflags_flags_interval_default));
        return pushChannel;
    }

    /**
     * Like buildPushChannel, but with interval 0, the connection attached and no weekdays set. In
     * the JSON path each journey section (a ride) yields one consection from the CONNSECTION
     * template; other parts (walks) are skipped.
     */
    public static NotificationDetails buildConnectionChannel(Context context, Connection connection, ConnectionProduct pushFilter, boolean findDefault) {
        // Returns null without a filter, like buildPushChannel. An interval of 0 is used here in
        // place of the configured one.
        ConnectionProduct filter = pushFilter;
        if (filter == null && findDefault) {
            filter = PushUtils.findPushSubscription(connection);
        }
        if (filter == null)
            return null;

        filter = new ConnectionProduct(filter);
        filter.template = true;
        filter.setStartTime(new JourneyTime(connection.getStartInfo().getDayCount(), connection.getStartPart().getDepartureTime()), false);
        filter.intervalMinutes = 0;
        NotificationDetails pushChannel;
        if (AppConfig.instance.isPushHciEnabled()) {
            ConnectionSubscription connectionSubscription = new ConnectionSubscription(null);
            pushChannel = connectionSubscription;
            connectionSubscription.connectionProduct = filter;
            // Unlike buildPushChannel, the subscription carries the connection itself and no route
            // comment.
            connectionSubscription.connection = connection;
            connectionSubscription.status = "ACTIVE";
            connectionSubscription.channels = PushUtils.getStoredChannelIds(context);
        } else {
            Hashtable<String, String> jsonStrings = AppUtils.loadJsonResources(context, "haf_json");
            String subscriptionTemplate = jsonStrings.get("SUBSCRIPTION");
            String connectionTemplate = jsonStrings.get("CONNECTION");
            String consectionTemplate = jsonStrings.get("CONNSECTION");

            String subJson = "";
            try {
                JSONObject jSubscriptionOut = (JSONObject) new JSONTokener(subscriptionTemplate).nextValue();
                JSONObject subscription = jSubscriptionOut.getJSONObject("subscription");
                JSONArray conSections = new JSONArray();
                // Only JourneySection parts yield a consection. A connection made up only of walks
                // gives an empty consections array.
                for (int n = 0; n < connection.getPartCount(); n++) {
                    if (connection.getPart(n) instanceof JourneySection) {
                        TripSegment trip = connection.getPart(n);
                        Journey line = ((JourneySection) trip).getJourneyDetails();
                        JSONObject jConsectionTemplate = (JSONObject) new JSONTokener(consectionTemplate).nextValue();
                        String route = line.getLineId2();
                        // A missing or empty line id is written as "xxx" so the "c" field is never
                        // empty.
                        if (route == null || route.length() == 0) {
                            route = "xxx";
                        }
                        jConsectionTemplate.put("c", route);
                        jConsectionTemplate.put("tna", trip.getName());
                        String nr = line.getNumber();
                        // When the number is empty or null it falls back to the line's short
                        // name, then to the trip name.
                        if ("".equals(nr) || nr == null) {
                            nr = line.getLineName();
                        }
                        if ("".equals(nr) || nr == null) {
                            nr = trip.getName();
                        }
                        jConsectionTemplate.put("nr", nr);

                        jConsectionTemplate.put("ss", trip.getDeparturePart().getStation().getStationNumber());
                        jConsectionTemplate.put("ssName", trip.getDeparturePart().getStation().getName());
                        // Both times combine the connection's start day with the section's clock
                        // time, formatted with formatDateTimeWith(true).
                        jConsectionTemplate.put("st", JourneyTime.fromHourMinute(connection.getStartInfo().getDayCount(), trip.getDeparturePart().getDepartureTime()).formatDateTimeWith(true));

                        jConsectionTemplate.put("ds", trip.getArrivalPart().getStation().getStationNumber());
                        jConsectionTemplate.put("dsName", trip.getArrivalPart().getStation().getName());
                        jConsectionTemplate.put("dt", JourneyTime.fromHourMinute(connection.getStartInfo().getDayCount(), trip.getArrivalPart().getArrivalTime()).formatDateTimeWith(true));


                        conSections.put(jConsectionTemplate);
                    }
                }
                JSONObject connectionJsonOut = (JSONObject) new JSONTokener(connectionTemplate).nextValue();
                subscription.put("connection", connectionJsonOut);
                connectionJsonOut.accumulate("consections", conSections);
                JSONObject jConnectionOut = (JSONObject) connectionJsonOut.get("serviceDays");
                // "selected" has the same length as the weekday pattern, with '1' only at the
                // connection's day offset. With validity beginning at day index 100, start day
                // count 102 and a 7-character pattern, selColIdx is 2 and selected is "0010000".
                // An offset outside the pattern gives all zeros, and a null pattern gives "".
                String selectable = connection.getValidity().getWeekdayPattern();
                jConnectionOut.put("selectable", selectable);
                char[] selected = new char[selectable == null ? 0 : selectable.length()];
                // day offset of the connection within the validity period
                int selColIdx = connection.getStartInfo().getDayCount() - connection.getValidity().getBegin().getDayIndex();
                for (int i = 0; i < selected.length; i++) {
                    selected[i] = i == selColIdx ? '1' : '0';
                }
                jConnectionOut.put("selected", new String(selected));
                jConnectionOut.put("begin", connection.getValidity().getBegin().getIsoString());
                jConnectionOut.put("end", connection.getValidity().getEnd().getIsoString());

                subJson = jSubscriptionOut.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The validity label becomes the description and the connection title the title. The
            // connection is also attached to the JSON subscription.
            String description = connection.getValidity().getLabel();
            String title = connection.getTitle();
            JsonSubscription jsonSub = new JsonSubscription("ACTIVE", subJson, filter, description, title);
            jsonSub.connection = connection;
            pushChannel = jsonSub;
        }
        pushChannel.setLeadTimeMinutes(context.getResources().getInteger(R.integer.haf_push_lead_time_minutes_default));
        pushChannel.setDelayMinutes(context.getResources().getInteger(R.integer.haf_push_delay_minutes_default));
        // Uses the connection monitor-flags default instead of the interval one and sets no
        // weekdays.
        pushChannel.setMonitorFlags(context.getResources().getString(R.string.haf_push_monitorflags_flags_connection_default));
        return pushChannel;
    }

    /**
     * Parses res/raw/haf_hci_connection_options once with the Gson mapper from
     * HciJsonAdapterFactory and caches the map. A read or parse error is logged and leaves the
     * cache null, so null is returned and the next call tries again.
     */
    public static Map<String, HciOptionHandler> loadConnectionOptions(Context context) {

        if (connectionOptions == null) {
            HciJsonAdapterFactory factory = new HciJsonAdapterFactory(MainConfig.instance.getJsonSettings());
            try (Reader reader = new InputStreamReader(context.getResources().openRawResource(R.raw.haf_hci_connection_options))) {
                // The target type comes from ConnectionOptionsTypeToken built from the same
                // factory that supplies the mapper, so the map values can be read as option
                // handlers.
                Type type = new ConnectionOptionsTypeToken(factory).type;
                Gson mapper = factory.mapper;
                JsonReader jsonReader = new JsonReader(reader);
                Object options = mapper.fromJson(jsonReader, type);
                // Any token left after the first JSON value counts as a syntax error, so a
                // resource with trailing content is rejected instead of being parsed in part.
                if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                    throw new JsonSyntaxException("JSON document was not fully consumed.");
                }
                connectionOptions = (Map) options;
            } catch (IOException | JsonParseException e) {
                Log.e("RequestOptions", "could not parse hci option handler", e);
            }
        }
        return connectionOptions;
    }
}
