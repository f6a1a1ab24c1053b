/*
 * Keeps push subscriptions in the "push" key-value storage, one flat set of keys per subscription
 * named "<id>.<FIELD>", plus an ordered comma-separated id list under "IDLIST" that decides which
 * subscriptions exist. saveSubscription writes a subscription's fields and moves its id to the
 * front of that list, loadSubscription rebuilds the details object from those keys, and
 * deleteSubscription removes the id and every key it knows for it. The global flag MainConfig
 * isPushHciEnabled picks between a scheduled and a basic layout, so the flag must match between
 * saving and loading. Every change ends in updateEventCounts, which reloads all non-silent
 * subscriptions and caches the summed event counts in the config store.
 */
package app.push.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;

import com.google.gson.JsonParser;
import app.model2.Connection;
import app.model2.JourneyTime;
import app.model2.NotificationDetails;
import app.model2.ScheduledNotificationDetails;
import app.model2.TypeResolver;
import app.model2.notify.BasicNotificationDetails;
import app.json.model.TalnolorSerializer;
import app.json.model.JourneyJson;
import app.request.connection.ConnectionProduct;
import app.search.support.ConnectionProductsFilter;
import app.storage.KeyValueStore;
import app.storage.PreferenceStorage;
import app.ui.util.AppUiKt;
import app.util.MessageBuilder;

import java.util.Arrays;
import java.util.Vector;

/**
 * Static-only store. The static synchronized methods and the synchronized block in
 * loadSubscription share the PushSubscriptions.class lock, and Java locks are reentrant, so these
 * methods can call each other while holding it.
 */
public class PushSubscriptions {

    /**
     * Config-store key for the summed new-event count of the non-silent subscriptions, written by
     * updateEventCounts and read by getTotalNewEventCount.
     */
    private static final String TOTAL_NEW_EVENT_COUNT = "TOTAL_NEW_EVENT_COUNT";
    /**
     * Config-store key for the summed total event count, written by updateEventCounts.
     */
    private static final String TOTAL_EVENT_COUNT = "TOTAL_EVENT_COUNT";

    // Stores the id list with the given id moved to the front.
    public static void putIdFirst(KeyValueStore store, String newID) {
        // An absent or empty list is caught by the check below, which looks at the first entry.
        String[] ids = AppUiKt.splitString(store.getString("IDLIST"), ",");

        // For an empty list the loop is skipped and IDLIST becomes just newID. Otherwise every
        // copy of newID is dropped and it is put back at index 0, so the id appears once.
        if (ids.length != 0 && ids[0].length() != 0) {
            Vector<String> vector = new Vector<>();

            for (int i = 0; i < ids.length; i++) {
                if (!ids[i].equals(newID)) {
                    vector.addElement(ids[i]);
                }
            }

            vector.insertElementAt(newID, 0);

            // Appends each remaining id to newID with a comma separator. For example, IDLIST
            // "a,b,c" with newID "b" becomes [b, a, c], stored as "b,a,c".
            for (int i = 1; i < vector.size(); i++) {
                newID = MessageBuilder.withSeparator(newID, ",")
                        .append(vector.elementAt(i))
                        .toString();
            }
        }

        // The cast requires the store to be a PreferenceStorage. A different KeyValueStore fails
        // here with a ClassCastException.
        MessageBuilder.saveString(((PreferenceStorage) store).configStore, "IDLIST", newID);
    }

    /**
     * Exact string match against the parsed IDLIST, so the list alone decides whether an id counts
     * as subscribed, whatever per-id keys exist.
     */
    public static synchronized boolean isSubscribed(Context ctx, String id) {
        Vector<String> ids = getAllIds();

        return ids.contains(id);
    }

    /**
     * Removes the id from IDLIST first, then every per-id key and the numbered message keys, and
     * finally recounts events. Returns at once when IDLIST was never written.
     */
    public static synchronized void deleteSubscription(Context ctx, String id) {
        PreferenceStorage store = (PreferenceStorage) AppUiKt.getStorage("push");
        String savedIdList = store.configStore.getString("IDLIST", null);
        if (savedIdList == null)
            return;

        // Drop the id from the comma separated list and tidy up the separators
        String newIdList = ("," + savedIdList + ",").replace("," + id + ",", ",");
        // Turns commas into spaces, trims the ends and turns spaces back into commas: ",a,c,"
        // becomes "a,c". Deleting the only id leaves "", which getAllIds reads as no ids. This
        // relies on ids holding neither commas nor spaces.
        newIdList = newIdList.replace(",", " ").trim().replace(" ", ",");
        store.configStore.edit().putString("IDLIST", newIdList).apply();

        store.remove(id + ".JSON");
        store.remove(id + ".CHECKSUM");
        store.remove(id + ".CHECKSUMANYDAY");
        store.remove(id + ".CONNECTION");
        store.remove(id + ".RP");
        store.remove(id + ".VTAGETEXT");
        store.remove(id + ".TIMESTAMP");
        store.remove(id + ".status");
        store.remove(id + ".PARTDESC");
        store.remove(id + ".PAUSE");
        store.remove(id + ".SELECTEDWEEKDAYS");
        store.remove(id + ".MONITORFLAGS");
        store.remove(id + ".LEADTIME");
        store.remove(id + ".INITIALDELAY");
        store.remove(id + ".NAVIGATIONABO");
        store.remove(id + ".SILENTABO");
        store.remove(id + ".NOSOUND");
        store.remove(id + ".JOURNEY");
        store.remove(id + ".STARTSTATION");
        store.remove(id + ".DESTINATIONSTATION");
        store.remove(id + ".REGION");
        store.remove(id + ".REGIONNAME");
        store.remove(id + ".JNYSTARTTIME");
        store.remove(id + ".JNYDESTTIME");
        store.remove(id + ".NO_RT_INFO_MSG");
        store.remove(id + ".COUNT");

        // Message entries are numbered from 0. The loop stops at the first index without a MESSAGE
        // key, so entries after a gap are not reached.
        int i = 0;
        while (store.hasKey(id + ".MESSAGE." + i)) {
            store.remove(id + ".MESSAGE." + i);
            store.remove(id + ".RELEVANTDATE." + i);
            store.remove(id + ".RECEIVED." + i);
            i++;
        }

        // Runs last, after the id is gone from IDLIST, so the deleted subscription no longer adds
        // to the cached totals.
        updateEventCounts(ctx);
    }

    /**
     * Returns the id of a non-silent subscription that matches the connection, or null. Silent
     * subscriptions are never matched.
     */
    public static synchronized String findMatchingId(Context ctx, Connection connection) {
        if (MainConfig.instance.isPushHciEnabled()) {
            String checksum = connection.getChecksum();
            String anyDayChecksum = connection.getAnyDayChecksum();
            Vector<String> ids = getNonSilentIds(ctx);
            PreferenceStorage store = (PreferenceStorage) AppUiKt.getStorage("push");
            String matchingIdAnyDay = null;
            for (int i = 0; i < ids.size(); i++) {
                String selectedWeekdays = store.getString(ids.get(i) + ".SELECTEDWEEKDAYS");
                // With the HCI flag, an exact checksum match counts only for a subscription with
                // no weekday selected ("0000000"), and it returns at once.
                if (checksum.equals(store.getString(ids.get(i) + ".CHECKSUM")) && "0000000".equals(selectedWeekdays)) {
                    return ids.get(i);
                } else {
                    // Otherwise an any-day checksum match counts when the weekday digit for the
                    // journey is '1'. getWeekday() % 7 picks the position, so weekday 8 reads
                    // index 1. Every such match overwrites the previous one, so the last matching
                    // id in list order is returned.
                    if (anyDayChecksum.equals(store.getString(ids.get(i) + ".CHECKSUMANYDAY")) && selectedWeekdays.charAt(connection.getJourneyTime().getWeekday() % 7) == '1') {
                        matchingIdAnyDay = ids.get(i);
                    }
                }
            }
            // Reached only when no exact one-off match was found. It may still be null.
            return matchingIdAnyDay;
        } else {
            String checksum = connection.getChecksum();
            Vector<String> ids = getNonSilentIds(ctx);
            PreferenceStorage store = (PreferenceStorage) AppUiKt.getStorage("push");

            for (int i = 0; i < ids.size(); i++) {
                // Without the HCI flag only the exact checksum counts, and the first matching id
                // in list order wins.
                if (checksum.equals(store.getString(ids.get(i) + ".CHECKSUM"))) {
                    return ids.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Returns the ids in stored order, most recently saved first because of putIdFirst. A list
     * whose first entry is empty yields an empty vector.
     */
    public static synchronized Vector<String> getAllIds() {
        Vector<String> vector = new Vector<>();
        PreferenceStorage store = (PreferenceStorage) AppUiKt.getStorage("push");

        String[] strings = AppUiKt.splitString(store.configStore.getString("IDLIST", null), ",");
        if (strings.length > 0 && strings[0].length() > 0) {
            for (int i = 0; i < strings.length; i++) {
                vector.addElement(strings[i]);
            }
        }
        return vector;
    }

    /**
     * Delegates to getAllIds and gets its locking from there.
     */
    public static Vector<String> getSubscriptions() {
        return getAllIds();
    }

    /**
     * Same parsing as getAllIds, but drops ids whose SILENTABO flag is "1". Each isSilentAbo call
     * parses IDLIST again through isSubscribed, so the cost grows with the square of the number of
     * subscriptions.
     */
    public static synchronized Vector<String> getNonSilentIds(Context ctx) {
        Vector<String> vector = new Vector<>();
        PreferenceStorage storage = (PreferenceStorage) AppUiKt.getStorage("push");

        String[] strings = AppUiKt.splitString(storage.configStore.getString("IDLIST", null), ",");
        if (strings.length > 0 && strings[0].length() > 0) {
            for (int i = 0; i < strings.length; i++) {
                if (!isSilentAbo(ctx, strings[i])) {
                    vector.addElement(strings[i]);
                }
            }
        }
        return vector;
    }

    /**
     * Returns null for an id missing from IDLIST. Otherwise it builds a
     * ScheduledNotificationDetails or a BasicNotificationDetails, depending on the HCI flag at
     * load time.
     */
    public static NotificationDetails loadSubscription(Context ctx, String id) {
        String str;
        NotificationDetails notificationDetails = null;
        synchronized (PushSubscriptions.class) {
            if (isSubscribed(ctx, id)) {
                PreferenceStorage storage = (PreferenceStorage) AppUiKt.getStorage("push");
                if (MainConfig.getInstance().isPushHciEnabled()) {
                    ScheduledNotificationDetails.Builder parcelableDetailsBuilder = new ScheduledNotificationDetails.Builder();
                    str = id + ".status";
                    // Status is read outside any try, so an exception here escapes. Each field
                    // below has its own try, so a missing or malformed value only leaves that
                    // field unset and does not abort the load.
                    parcelableDetailsBuilder.setStatus(storage.getString(str));
                    try {
                        str = id + ".PARTDESC";
                        parcelableDetailsBuilder.setPartDesc(storage.getString(str));
                    } catch (Exception e) { }
                    try {
                        parcelableDetailsBuilder.setConnection(TalnolorSerializer.parseConnection(storage.getString(id + ".CONNECTION")));
                    } catch (Exception e) { }
                    try {
                        JsonParser jsonParser = new JsonParser();
                        str = id + ".JOURNEY";
                        parcelableDetailsBuilder.setJourney(new JourneyJson(jsonParser.parse(storage.getString(str)).getAsJsonObject()));
                    } catch (Exception e) { }
                    try {
                        str = id + ".STARTSTATION";
                        parcelableDetailsBuilder.setStartStation(Location.createLocation(storage.getString(str)));
                    } catch (Exception e) { }
                    try {
                        str = id + ".DESTINATIONSTATION";
                        parcelableDetailsBuilder.setDestinationStation(Location.createLocation(storage.getString(str)));
                    } catch (Exception e) { }
                    try {
                        str = id + ".REGION";
                        parcelableDetailsBuilder.setRegion(Integer.parseInt(storage.getString(str)));
                    } catch (Exception e) { }
                    try {
                        str = id + ".REGIONNAME";
                        parcelableDetailsBuilder.setRegionName(storage.getString(str));
                    } catch (Exception e) { }
                    try {
                        JourneyTime journeyTime = new JourneyTime();
                        str = id + ".JNYSTARTTIME";
                        // The JNY times, TIMESTAMP and RECEIVED entries are stored as epoch
                        // milliseconds in decimal strings, as saveSubscription and
                        // updateSubscriptions write them.
                        journeyTime.setMillis(Long.parseLong(storage.getString(str)));
                        parcelableDetailsBuilder.setJourneyStartTime(journeyTime);
                    } catch (Exception e) { }
                    try {
                        JourneyTime journeyTime = new JourneyTime();
                        str = id + ".JNYDESTTIME";
                        journeyTime.setMillis(Long.parseLong(storage.getString(str)));
                        parcelableDetailsBuilder.setJourneyDestTime(journeyTime);
                    } catch (Exception e) { }
                    try {
                        str = id + ".RP";
                        parcelableDetailsBuilder.setRealtimeProduct(ConnectionProductsFilter.deserialize(ConnectionProduct.class, storage.getString(str)));
                    } catch (Exception e) { }
                    try {
                        str = id + ".SUBSCRIBEDCHANNELS";

                        String channelString = storage.getString(str);
                        // Channels are stored joined by ";" (see saveSubscription). An empty or
                        // absent string leaves the builder's channels untouched, and a non-empty
                        // one is split back, for example "a;b" into [a, b].
                        if (!TextUtils.isEmpty(channelString)) {
                            parcelableDetailsBuilder.setSubscribedChannels(Arrays.asList(channelString.split(";")));
                        }
                    } catch (Exception e) { }
                    // The remaining fields are set on the built object rather than on the builder.
                    ScheduledNotificationDetails scheduledNotificationDetails = parcelableDetailsBuilder.build();
                    try {
                        str = id + ".COUNT";
                        // Messages load all or nothing. A missing COUNT or any RECEIVED entry that
                        // does not parse drops to the catch, which stores null for both vectors,
                        // even if some entries were read. RELEVANTDATE entries are not read here.
                        int parseInt = Integer.parseInt(storage.getString(str));
                        Vector<String> vector = new Vector<>();
                        Vector<JourneyTime> vector2 = new Vector<>();
                        for (int i = 0; i < parseInt; i++) {
                            str = id + ".RECEIVED." + i;
                            long parseLong = Long.parseLong(storage.getString(str));
                            JourneyTime journeyTime = new JourneyTime();
                            journeyTime.setMillis(parseLong);
                            vector2.add(journeyTime);
                            str = id + ".MESSAGE." + i;
                            vector.add(storage.getString(str));
                        }
                        scheduledNotificationDetails.setMessages(vector2, vector);
                    } catch (Exception e) {
                        scheduledNotificationDetails.setMessages(null, null);
                    }
                    try {
                        JourneyTime journeyTime = new JourneyTime();
                        str = id + ".TIMESTAMP";
                        journeyTime.setMillis(Long.parseLong(storage.getString(str)));
                        scheduledNotificationDetails.setTimestamp(journeyTime);
                    } catch (Exception e) { }
                    try {
                        str = id + ".PAUSE";
                        // PAUSE holds minutes (saveSubscription stores getPause().getMinutes())
                        // and is rebuilt through the int constructor of JourneyTime.
                        scheduledNotificationDetails.setPause(new JourneyTime(Integer.parseInt(storage.getString(str))));
                    } catch (Exception e) { }
                    try {
                        str = id + ".MONITORFLAGS";
                        scheduledNotificationDetails.setMonitorFlags(storage.getString(str));
                    } catch (Exception e) { }
                    try {
                        str = id + ".LEADTIME";
                        scheduledNotificationDetails.setLeadTime(Integer.parseInt(storage.getString(str)));
                    } catch (Exception e) { }
                    try {
                        str = id + ".INITIALDELAY";
                        scheduledNotificationDetails.setInitialDelay(Integer.parseInt(storage.getString(str)));
                    } catch (Exception e) { }
                    try {
                        str = id + ".NO_RT_INFO_MSG";
                        scheduledNotificationDetails.setNoRtInfoMsg(Integer.parseInt(storage.getString(str)));
                    } catch (Exception e) { }
                    try {
                        str = id + ".SELECTEDWEEKDAYS";
                        String selectedWeekdays = storage.getString(str);
                        boolean[] weekdays = new boolean[7];
                        // Reads the first seven characters of the string written by
                        // encodeWeekdays, so "1000001" gives true for indexes 0 and 6 only. A
                        // shorter or absent string throws before setSelectedWeekdays is called,
                        // leaving the weekdays unset.
                        for (int i2 = 0; i2 < 7; i2++) {
                            weekdays[i2] = selectedWeekdays.charAt(i2) == '1' ? true : false;
                        }
                        scheduledNotificationDetails.setSelectedWeekdays(weekdays);
                    } catch (Exception e) { }
                    try {
                        str = id + ".NAVIGATIONABO";
                        // Flags are stored as "1" when set and removed when clear, so an absent
                        // key reads as false.
                        scheduledNotificationDetails.setNavigationAbo("1".equals(storage.getString(str)));
                    } catch (Exception e) { }
                    try {
                        str = id + ".SILENTABO";
                        scheduledNotificationDetails.setSilentAbo("1".equals(storage.getString(str)));
                    } catch (Exception e) { }
                    try {
                        str = id + ".NOSOUND";
                        scheduledNotificationDetails.setNoSound("1".equals(storage.getString(str)));
                    } catch (Exception e) { }
                    // The id is set from the argument, not from storage.
                    scheduledNotificationDetails.setId(id);
                    notificationDetails = scheduledNotificationDetails;
                } else {
                    // The constructor arguments are read without a try, so a failure in any of
                    // them escapes, unlike the guarded fields below.
                    BasicNotificationDetails basicNotificationDetails = new BasicNotificationDetails(storage.getString(id + ".status"), storage.getString(id + ".JSON"), ConnectionProductsFilter.deserialize(ConnectionProduct.class, storage.getString(id + ".RP")), storage.getString(id + ".VTAGETEXT"), storage.getString(id + ".CHECKSUM"));
                    try {
                        JourneyTime journeyTime = new JourneyTime();
                        journeyTime.setMillis(Long.parseLong(storage.getString(id + ".TIMESTAMP")));
                        basicNotificationDetails.setTimestamp(journeyTime);
                    } catch (Exception e) { }
                    try {
                        // Same all-or-nothing message load as the scheduled branch: any parse
                        // failure leaves both vectors null.
                        int i = Integer.parseInt(storage.getString(id + ".COUNT"));
                        Vector<String> vector = new Vector<>();
                        Vector<JourneyTime> vector2 = new Vector<>();
                        int j = 0;
                        while (j < i) {
                            long parseLong = Long.parseLong(storage.getString(id + ".RECEIVED." + j));
                            JourneyTime journeyTime = new JourneyTime();
                            journeyTime.setMillis(parseLong);
                            vector2.add(journeyTime);
                            vector.add(storage.getString(id + ".MESSAGE." + j));
                            j++;
                        }
                        basicNotificationDetails.setMessages(vector2, vector);
                    } catch (Exception e) {
                        basicNotificationDetails.setMessages(null, null);
                    }
                    try {
                        str = id + ".PARTDESC";
                        basicNotificationDetails.setPartDesc(storage.getString(str));
                    } catch (Exception e) { }
                    try {
                        str = id + ".PAUSE";
                        basicNotificationDetails.setPause(new JourneyTime(Integer.parseInt(storage.getString(str))));
                    } catch (Exception e) { }
                    try {
                        str = id + ".CONNECTION";
                        basicNotificationDetails.setConnection(TalnolorSerializer.parseConnection(storage.getString(str)));
                    } catch (Exception e) { }
                    try {
                        str = id + ".NAVIGATIONABO";
                        basicNotificationDetails.setNavigationAbo("1".equals(storage.getString(str)));
                    } catch (Exception e) { }
                    try {
                        str = id + ".SILENTABO";
                        basicNotificationDetails.setSilentAbo("1".equals(storage.getString(str)));
                    } catch (Exception e) { }
                    basicNotificationDetails.setId(id);
                    notificationDetails = basicNotificationDetails;
                }
            }
        }
        return notificationDetails;
    }

    /**
     * One character per array slot, "1" for true and "0" for false. For example
     * {true,false,false,false,false,false,true} gives "1000001". loadSubscription and
     * findMatchingId expect seven characters.
     */
    public static String encodeWeekdays(boolean[] weekdays) {
        StringBuilder stringBuilder = new StringBuilder();
        for (boolean selected : weekdays) {
            if (selected) {
                stringBuilder.append("1");
            } else {
                stringBuilder.append("0");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * False for an id missing from IDLIST and for a missing flag. Only the exact value "1" means
     * silent.
     */
    public static synchronized boolean isSilentAbo(Context ctx, String id) {
        boolean silent = false;
        if (isSubscribed(ctx, id)) {
            PreferenceStorage store = (PreferenceStorage) AppUiKt.getStorage("push");
            try {
                silent = "1".equals(store.getString(id + ".SILENTABO"));
            } catch (Exception e) {
            }
        }
        return silent;
    }

    /**
     * Stores the loaded details' getTime() in milliseconds under TIMESTAMP, or the millis of a
     * default JourneyTime when the id does not load, then recounts events. The timestamp that was
     * stored is returned.
     */
    public static synchronized JourneyTime touchTimestamp(Context ctx, String id) {
        JourneyTime timestamp;
        PreferenceStorage store = (PreferenceStorage) AppUiKt.getStorage("push");
        NotificationDetails details = loadSubscription(ctx, id);
        if (details != null) {
            timestamp = details.getTime();
        } else {
            timestamp = new JourneyTime();
        }
        store.putString(id + ".TIMESTAMP", Long.toString(timestamp.getMillis()));
        updateEventCounts(ctx);
        return timestamp;
    }

    /**
     * The count is stored as a decimal string. apply() updates the in-memory preferences at once
     * and writes them to disk later.
     */
    public static synchronized void saveLineAboCount(int count) {
        PreferenceStorage storage = (PreferenceStorage) AppUiKt.getStorage("push");
        storage.configStore.edit().putString("LINE_ABO_COUNT", String.valueOf(count)).apply();
    }

    /**
     * Copies status and messages from the resolver into every listed name that is currently
     * subscribed and that lookupName resolves. Other names are skipped without any write.
     */
    public static synchronized void updateSubscriptions(Context ctx, TypeResolver nameResolver) {
        PreferenceStorage store = (PreferenceStorage) AppUiKt.getStorage("push");
        Vector<String> names = nameResolver.getNames();

        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i);

            if (isSubscribed(ctx, name)) {
                if (nameResolver.lookupName(name) != null) {
                    store.putString(name + ".status", nameResolver.lookupName(name));
                    // indexOf(name) is used as the message count. Entries 0 to count-1 are
                    // written, and null messages or times are skipped, so an older value at that
                    // index stays in place.
                    store.putString(name + ".COUNT", "" + nameResolver.indexOf(name));
                    // Every RECEIVED index below COUNT must hold a parseable number, or
                    // loadSubscription drops all messages for the subscription.
                    for (int j = 0; j < nameResolver.indexOf(name); j++) {
                        String message = nameResolver.formatValue(name, j);
                        if (message != null) {
                            store.putString(name + ".MESSAGE." + j, message);
                        }
                        JourneyTime time = nameResolver.getFirstRef(name, j);
                        if (time != null) {
                            store.putString(name + ".RECEIVED." + j, "" + time.getMillis());
                        }
                        time = nameResolver.getSecondRef(name, j);
                        if (time != null) {
                            store.putString(name + ".RELEVANTDATE." + j, "" + time.getMillis());
                        }
                    }
                    // Removes leftover entries from a longer earlier list, starting at the new
                    // count and stopping at the first missing MESSAGE. For example, 5 stored
                    // messages and a new count of 3 rewrites 0 to 2 and removes 3 and 4.
                    int j = nameResolver.indexOf(name);
                    while (store.hasKey(name + ".MESSAGE." + j)) {
                        store.remove(name + ".MESSAGE." + j);
                        store.remove(name + ".RELEVANTDATE." + j);
                        store.remove(name + ".RECEIVED." + j);
                        j++;
                    }
                }
            }
        }
        updateEventCounts(ctx);
    }

    /**
     * Stamps the id on the details, moves the id to the front of IDLIST, writes the fields for the
     * active HCI layout, then the shared fields, and recounts events. The cast below requires a
     * ScheduledNotificationDetails when the HCI flag is on and a BasicNotificationDetails when it
     * is off.
     */
    public static synchronized void saveSubscription(Context ctx, String id, NotificationDetails notificationDetails) {
        notificationDetails.setId(id);

        PreferenceStorage store = (PreferenceStorage) AppUiKt.getStorage("push");
        putIdFirst(store, id);

        if (MainConfig.getInstance().isPushHciEnabled()) {
            ScheduledNotificationDetails parcelableDetails = (ScheduledNotificationDetails) notificationDetails;

            if (parcelableDetails.getPause() != null) {
                // Pause is stored as minutes, and a null pause removes the key so loading leaves
                // it unset.
                store.putString(id + ".PAUSE", "" + parcelableDetails.getPause().getMinutes());
            } else {
                store.remove(id + ".PAUSE");
            }
            // Both checksum keys are written only when getChecksum() is non-null. A null checksum
            // leaves any earlier values in place for findMatchingId.
            if (notificationDetails.getChecksum() != null) {
                store.putString(id + ".CHECKSUM", parcelableDetails.getChecksum());
            }
            if (notificationDetails.getChecksum() != null) {
                store.putString(id + ".CHECKSUMANYDAY", parcelableDetails.getAnyDayChecksum());
            }
            boolean[] selectedWeekdays = parcelableDetails.getSelectedWeekdays();
            // Always written. This is the seven-digit string that findMatchingId and
            // loadSubscription read by position.
            store.putString(id + ".SELECTEDWEEKDAYS", encodeWeekdays(selectedWeekdays));
            StringBuffer stringBuffer = new StringBuffer();
            Vector<String> monitorFlags = parcelableDetails.getMonitorFlags();
            // Flags are joined with commas, so ["a","b"] is stored as "a,b". A null vector removes
            // the key.
            if (monitorFlags != null) {
                for (int i = 0; i < monitorFlags.size(); i++) {
                    if (i > 0) {
                        stringBuffer.append(",");
                    }
                    stringBuffer.append(monitorFlags.get(i));
                }
                store.putString(id + ".MONITORFLAGS", stringBuffer.toString());
            } else {
                store.remove(id + ".MONITORFLAGS");
            }

            store.putString(id + ".INITIALDELAY", "" + parcelableDetails.getInitialDelay());
            store.putString(id + ".LEADTIME", "" + parcelableDetails.getLeadTime());

            if (parcelableDetails.getStartStation() != null) {
                store.putString(id + ".STARTSTATION", parcelableDetails.getStartStation().getLocationAsString());
            } else {
                store.remove(id + ".STARTSTATION");
            }
            if (parcelableDetails.getDestinationStation() != null) {
                store.putString(id + ".DESTINATIONSTATION", parcelableDetails.getDestinationStation().getLocationAsString());
            } else {
                store.remove(id + ".DESTINATIONSTATION");
            }
            if (parcelableDetails.getJourneyStartTime() != null) {
                store.putString(id + ".JNYSTARTTIME", "" + parcelableDetails.getJourneyStartTime().getMillis());
            } else {
                store.remove(id + ".JNYSTARTTIME");
            }
            if (parcelableDetails.getJourneyDestTime() != null) {
                store.putString(id + ".JNYDESTTIME", "" + parcelableDetails.getJourneyDestTime().getMillis());
            } else {
                store.remove(id + ".JNYDESTTIME");
            }
            // -1 means no region. The key is removed, so a later load leaves the builder's region
            // unset. NO_RT_INFO_MSG below follows the same rule.
            if (parcelableDetails.getRegion() != -1) {
                store.putString(id + ".REGION", "" + parcelableDetails.getRegion());
            } else {
                store.remove(id + ".REGION");
            }
            if (parcelableDetails.getNoRtInfoMsg() != -1) {
                store.putString(id + ".NO_RT_INFO_MSG", "" + parcelableDetails.getNoRtInfoMsg());
            } else {
                store.remove(id + ".NO_RT_INFO_MSG");
            }
            if (parcelableDetails.getRegionName() != null) {
                store.putString(id + ".REGIONNAME", "" + parcelableDetails.getRegionName());
            } else {
                store.remove(id + ".REGIONNAME");
            }
            if (notificationDetails.isNoSound()) {
                store.putString(id + ".NOSOUND", "1");
            } else {
                store.remove(id + ".NOSOUND");
            }
        } else {
            BasicNotificationDetails basicNotificationDetails = (BasicNotificationDetails) notificationDetails;
            store.putString(id + ".JSON", basicNotificationDetails.getJsonString());

            if (basicNotificationDetails.getPause() != null) {
                store.putString(id + ".PAUSE", "" + basicNotificationDetails.getPause().getMinutes());
            } else {
                store.remove(id + ".PAUSE");
            }
            if (notificationDetails.getChecksum() != null) {
                // getAnyDayChecksum is what this branch stores under CHECKSUM, and findMatchingId
                // without the HCI flag compares connection.getChecksum() against that key.
                store.putString(id + ".CHECKSUM", notificationDetails.getAnyDayChecksum());
            }
            if (notificationDetails.getVtaText() != null) {
                store.putString(id + ".VTAGETEXT", notificationDetails.getVtaText());
            }
        }

        // The fields from here on are written in both layouts. A null value removes its key, so
        // the next load leaves that field unset.
        if (notificationDetails.getJourney() != null) {
            JourneyJson json = new JourneyJson(notificationDetails.getJourney());
            store.putString(id + ".JOURNEY", json.toJson().toString());
        } else {
            store.remove(id + ".JOURNEY");
        }

        if (notificationDetails.getConnection() != null) {
            store.putString(id + ".CONNECTION", TalnolorSerializer.serializeConnection(notificationDetails.getConnection()));
        } else {
            store.remove(id + ".CONNECTION");
        }

        if (notificationDetails.getRealtimeProduct() != null) {
            // Only the product's identifier is stored, and loadSubscription turns it back into a
            // product through ConnectionProductsFilter.deserialize.
            store.putString(id + ".RP", "" + notificationDetails.getRealtimeProduct().getIdentifier());
        } else {
            store.remove(id + ".RP");
        }

        if (notificationDetails.getTimestamp() != null) {
            store.putString(id + ".TIMESTAMP", "" + notificationDetails.getTimestamp().getMillis());
        } else {
            store.remove(id + ".TIMESTAMP");
        }

        store.putString(id + ".status", notificationDetails.getStatus());

        // PARTDESC is written only when non-null. A null value removes nothing, unlike the fields
        // above.
        if (notificationDetails.getPartDesc() != null) {
            store.putString(id + ".PARTDESC", notificationDetails.getPartDesc());
        }

        if (notificationDetails.isNavigationAbo()) {
            store.putString(id + ".NAVIGATIONABO", "1");
        } else {
            store.remove(id + ".NAVIGATIONABO");
        }

        if (notificationDetails.isSilentAbo()) {
            store.putString(id + ".SILENTABO", "1");
        } else {
            store.remove(id + ".SILENTABO");
        }

        // Joined with ";", matching the split in loadSubscription.
        store.putString(id + ".SUBSCRIBEDCHANNELS", TextUtils.join(";", notificationDetails.getSubscribedChannels()));

        // Must run after every write above, because it reloads each non-silent subscription from
        // storage to sum its counts.
        updateEventCounts(ctx);
    }

    /** The unread messages of the non-silent subscriptions, as updateEventCounts last counted them. */
    public static int getTotalNewEventCount() {
        PreferenceStorage storage = (PreferenceStorage) AppUiKt.getStorage("push");
        // Gives 0 before updateEventCounts has ever run. No recount happens here.
        return Integer.parseInt(storage.configStore.getString(TOTAL_NEW_EVENT_COUNT, "0"));
    }

    /**
     * Sums new and total event counts over the non-silent subscriptions only, loading each one in
     * full. Each save, delete, touch or update therefore costs a reload of every subscription. The
     * method is not synchronized itself, but each call it makes takes the class lock.
     */
    public static void updateEventCounts(Context context) {
        int newEvents = 0;
        int totalEvents = 0;

        Vector<String> nonSilentIds = getNonSilentIds(context);
        for (String id : nonSilentIds) {
            NotificationDetails subscription = loadSubscription(context, id);

            // A listed id can still load as null when another thread removed it from IDLIST since
            // the list was read. It is then skipped.
            if (subscription != null) {
                newEvents += subscription.getNewEventCount();
                totalEvents += subscription.getEventCount();
            }
        }

        PreferenceStorage storage = (PreferenceStorage) AppUiKt.getStorage("push");
        SharedPreferences store = storage.configStore;
        // The new-event count is written with apply(), which updates the in-memory preferences at
        // once, so getTotalNewEventCount sees it immediately. The total goes through
        // MessageBuilder.saveString.
        store.edit().putString(TOTAL_NEW_EVENT_COUNT, String.valueOf(newEvents)).apply();
        MessageBuilder.saveString(store, TOTAL_EVENT_COUNT, String.valueOf(totalEvents));
    }
}
