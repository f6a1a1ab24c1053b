package app.model2;

import android.content.Context;
import android.text.TextUtils;
import app.request.connection.ConnectionProduct;
import de.talnolor.data.Location;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * A push subscription: what is watched (a journey, one connection, a connection at repeating
 * times, a region or a feed), on which channels, with its settings and the messages received.
 * Types: 1 journey, 2 single connection, 3 interval, 4 region, 5 feed.
 */
public abstract class NotificationDetails {

    public static final int TYPE_JOURNEY = 1;
    public static final int TYPE_CONNECTION = 2;
    public static final int TYPE_INTERVAL = 3;
    public static final int TYPE_REGION = 4;
    public static final int TYPE_FEED = 5;

    public String id;
    public String status;
    public String label;
    public String subtype;
    public String target;
    public String targetKey;
    public String partDesc;
    public String checksum;
    public String anyDayChecksum;
    public String vtaText;
    public String journeyId;
    public String lineId;
    public String lineName;
    public Connection connection;
    public RouteSet journey;
    public Journey journeyDetails;
    public ConnectionProduct connectionProduct;
    public ConnectionProduct realtimeProduct;
    public Location departureLocation;
    public Location arrivalLocation;
    public JourneyTime timestamp;
    public JourneyTime pause;
    public JourneyTime snoozeUntil;
    /** The watched period of an interval or timed subscription. */
    public JourneyTime startTime;
    public JourneyTime endTime;
    public boolean[] weekdays = new boolean[7];
    public int leadTimeMinutes;
    public int delayMinutes;
    public int region = -1;
    public Vector<String> monitorFlags;
    public List<String> channelIds = new ArrayList<>();
    public List<String> serverIds = new ArrayList<>();
    public Vector<JourneyTime> messageTimes = new Vector<>();
    public Vector<String> messageTexts = new Vector<>();
    public boolean navigationAbo;
    public boolean silentAbo;
    public boolean noSound;
    public boolean pendingSync;

    /** The kind of subscription, from what it watches. */
    public int getType() {
        if (journey != null || journeyId != null) {
            return TYPE_JOURNEY;
        }
        if (region != -1) {
            return TYPE_REGION;
        }
        if (connection != null) {
            return TYPE_CONNECTION;
        }
        return connectionProduct != null ? TYPE_INTERVAL : 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The key the subscription is stored under. */
    public String getKey() {
        return id;
    }

    public String getPushId() {
        return id;
    }

    public String getIdentifier() {
        return id;
    }

    public String getConnectionId() {
        return checksum != null ? checksum : id;
    }

    public List<String> getServerIds() {
        return serverIds;
    }

    public void setIds(List<String> ids) {
        serverIds = new ArrayList<>(ids);
    }

    /** Adds channel ids not yet in the list. */
    public void addIds(List<String> ids) {
        for (String channel : ids) {
            if (!channelIds.contains(channel)) {
                channelIds.add(channel);
            }
        }
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /** A touched subscription is read up to the given time. */
    public void setStatus(JourneyTime readUntil) {
        this.timestamp = readUntil;
    }

    public boolean isActive() {
        return status == null || "ACTIVE".equalsIgnoreCase(status);
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getTargetKey() {
        return targetKey;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getSubtitle() {
        return target != null ? target : partDesc;
    }

    public String getPartDesc() {
        return partDesc;
    }

    public void setPartDesc(String partDesc) {
        this.partDesc = partDesc;
    }

    /** The checksum given, else that of the connection it watches. */
    public String getChecksum() {
        return checksum == null && connection != null ? connection.getChecksum() : checksum;
    }

    public String getAnyDayChecksum() {
        return anyDayChecksum == null && connection != null ? connection.getAnyDayChecksum() : anyDayChecksum;
    }

    public String getChecksumAnyDay() {
        return getAnyDayChecksum();
    }

    public String getVtaText() {
        return vtaText;
    }

    public String getJourneyId() {
        return journeyId;
    }

    public String getLineId() {
        return lineId;
    }

    public String getLineName() {
        return lineName != null ? lineName : journeyDetails != null ? journeyDetails.getName() : null;
    }

    public Connection getConnection() {
        return connection;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    public RouteSet getJourney() {
        return journey;
    }

    public void setJourney(RouteSet journey) {
        this.journey = journey;
    }

    /** A journey found for the subscription: its details and its route. */
    public void setJourney(Journey journey) {
        this.journeyDetails = journey;
        this.journey = journey != null ? journey.getRouteSet() : null;
    }

    public ConnectionProduct getProduct() {
        return connectionProduct;
    }

    public void setProduct(ConnectionProduct product) {
        this.connectionProduct = product;
    }

    public ConnectionProduct getConnectionProduct() {
        return connectionProduct;
    }

    public ConnectionProduct getRequest() {
        return connectionProduct;
    }

    public ConnectionProduct getRequestParams() {
        return connectionProduct;
    }

    /** The request stored with the subscription (RP): as loaded, else the subscription's own. */
    public ConnectionProduct getRealtimeProduct() {
        return realtimeProduct != null ? realtimeProduct : connectionProduct;
    }

    public Location getDepartureLocation() {
        return departureLocation != null ? departureLocation : connectionProduct != null ? connectionProduct.start
                : connection != null && connection.getDeparture() != null ? connection.getDeparture().getLocation() : null;
    }

    public Location getArrivalLocation() {
        return arrivalLocation != null ? arrivalLocation : connectionProduct != null ? connectionProduct.target
                : connection != null && connection.getArrival() != null ? connection.getArrival().getLocation() : null;
    }

    /** Subscriptions of a connection without the connection itself need its route loaded. */
    public boolean needsRouteLoading() {
        return connection == null && connectionProduct != null && getType() == TYPE_INTERVAL && getRepeatInterval() == null;
    }

    /** The connection the subscription is for, at the given time for an interval subscription. */
    public Connection toConnection(JourneyTime time) {
        return connection;
    }

    public JourneyTime getStartDate() {
        return connectionProduct != null ? connectionProduct.date : null;
    }

    /** The time the subscription is looked at (now): messages received before it count as read. */
    public JourneyTime getTime() {
        return new JourneyTime();
    }

    public JourneyTime getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(JourneyTime timestamp) {
        this.timestamp = timestamp;
    }

    /** The request time, or the given time when the subscription has none. */
    public JourneyTime getTimeOrDefault(JourneyTime fallback) {
        JourneyTime start = getStartDate();
        return start != null ? start : fallback;
    }

    /** The subscription's time of day on the day of the given time. */
    public JourneyTime getReferenceTime(JourneyTime day) {
        JourneyTime start = getStartDate();
        if (start == null) {
            return day;
        }
        return new JourneyTime(day.getDayCount(), start.getHourMinuteValue());
    }

    /** The start of the watched period on the day of the given time. */
    public JourneyTime getTimeFrom(JourneyTime day) {
        return getReferenceTime(day);
    }

    public boolean isTimed() {
        return getStartDate() != null;
    }

    public JourneyTime getPause() {
        return pause;
    }

    public void setPause(JourneyTime pause) {
        this.pause = pause;
    }

    public void setSnoozeUntil(JourneyTime time) {
        this.snoozeUntil = time;
    }

    public JourneyTime getSnoozeUntil() {
        return snoozeUntil;
    }

    public boolean[] getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(boolean[] weekdays) {
        this.weekdays = weekdays;
    }

    public boolean[] getSelectedWeekdays() {
        return weekdays;
    }

    public void setSelectedWeekdays(boolean[] weekdays) {
        this.weekdays = weekdays;
    }

    /** The selected weekdays as text, e.g. "Mo, Tu". */
    public String getRepeatDescription() {
        String[] days = {"Mo", "Tu", "We", "Th", "Fr", "Sa", "Su"};
        List<String> selected = new ArrayList<>();
        for (int i = 0; weekdays != null && i < weekdays.length && i < days.length; i++) {
            if (weekdays[i]) {
                selected.add(days[i]);
            }
        }
        return TextUtils.join(", ", selected);
    }

    public void setLeadTimeMinutes(int minutes) {
        this.leadTimeMinutes = minutes;
    }

    public int getLeadTimeMinutes() {
        return leadTimeMinutes;
    }

    public void setDelayMinutes(int minutes) {
        this.delayMinutes = minutes;
    }

    public int getDelayMinutes() {
        return delayMinutes;
    }

    /** Comma separated monitor flags. */
    public void setMonitorFlags(String flags) {
        monitorFlags = flags == null ? null : new Vector<>(Arrays.asList(flags.split(",")));
    }

    public Vector<String> getMonitorFlags() {
        return monitorFlags;
    }

    public List<String> getChannelIds() {
        return channelIds;
    }

    public void setChannelIds(List<String> channelIds) {
        this.channelIds = new ArrayList<>(channelIds);
    }

    public List<String> getSubscribedChannels() {
        return channelIds;
    }

    public List<String> getSubscribedIds() {
        return channelIds;
    }

    public List<String> getNames() {
        return channelIds;
    }

    public boolean isNavigationAbo() {
        return navigationAbo;
    }

    public void setNavigationAbo(boolean navigationAbo) {
        this.navigationAbo = navigationAbo;
    }

    public boolean isSilentAbo() {
        return silentAbo;
    }

    public void setSilentAbo(boolean silentAbo) {
        this.silentAbo = silentAbo;
    }

    public boolean isNoSound() {
        return noSound;
    }

    public void setNoSound(boolean noSound) {
        this.noSound = noSound;
    }

    public void setPendingSync(boolean pendingSync) {
        this.pendingSync = pendingSync;
    }

    public boolean isPendingSync() {
        return pendingSync;
    }

    /** The received messages: their times and texts, index by index; null clears them. */
    public void setMessages(Vector<JourneyTime> times, Vector<String> texts) {
        messageTimes = times != null ? times : new Vector<>();
        messageTexts = texts != null ? texts : new Vector<>();
    }

    public int getMessageCount() {
        return Math.min(messageTimes.size(), messageTexts.size());
    }

    public JourneyTime getMessageTime(int index) {
        return messageTimes.get(index);
    }

    public String getMessageText(Context context, int index) {
        return messageTexts.get(index);
    }

    /** A message is unread when it came after the subscription was last looked at. */
    public boolean isMessageUnread(int index) {
        JourneyTime time = messageTimes.get(index);
        return timestamp == null || (time != null && time.getMillis() > timestamp.getMillis());
    }

    public int getEventCount() {
        return getMessageCount();
    }

    public int getNewEventCount() {
        int count = 0;
        for (int i = 0; i < getMessageCount(); i++) {
            if (isMessageUnread(i)) {
                count++;
            }
        }
        return count;
    }

    /** The name of what is watched: the label, else the line name. */
    public String getName() {
        return label != null ? label : getLineName();
    }

    public String getDepartureName() {
        Location location = getDepartureLocation();
        return location != null ? location.getName() : null;
    }

    public String getArrivalName() {
        Location location = getArrivalLocation();
        return location != null ? location.getName() : null;
    }

    public JourneyTime getStartTime() {
        return startTime;
    }

    public JourneyTime getEndTime() {
        return endTime;
    }

    /** The watched period: as set, else from the request's time on for its interval minutes. */
    public JourneyTime getIntervalBegin() {
        return startTime != null || connectionProduct == null ? startTime : connectionProduct.date;
    }

    public JourneyTime getIntervalEnd() {
        return endTime != null || connectionProduct == null || connectionProduct.date == null ? endTime : new JourneyTime(connectionProduct.date).addMinutes(connectionProduct.intervalMinutes);
    }

    /** Sets the start of the watched period and moves its end so the period stays between minMinutes and maxMinutes long. */
    public void setIntervalStart(JourneyTime start, int maxMinutes, int minMinutes) {
        endTime = getIntervalEnd();
        startTime = start;
        if (endTime == null || endTime.getMinutes() - start.getMinutes() < minMinutes) {
            endTime = new JourneyTime(start).addMinutes(minMinutes);
        } else if (endTime.getMinutes() - start.getMinutes() > maxMinutes) {
            endTime = new JourneyTime(start).addMinutes(maxMinutes);
        }
        applyIntervalToRequest();
    }

    /** Sets the end of the watched period and moves its start so the period stays between minMinutes and maxMinutes long. */
    public void setIntervalEnd(JourneyTime end, int maxMinutes, int minMinutes) {
        startTime = getIntervalBegin();
        endTime = end;
        if (startTime == null || end.getMinutes() - startTime.getMinutes() < minMinutes) {
            startTime = new JourneyTime(end).addMinutes(-minMinutes);
        } else if (end.getMinutes() - startTime.getMinutes() > maxMinutes) {
            startTime = new JourneyTime(end).addMinutes(-maxMinutes);
        }
        applyIntervalToRequest();
    }

    /** The request searches the watched period: from its start, for its minutes. */
    private void applyIntervalToRequest() {
        if (connectionProduct != null) {
            connectionProduct.date = startTime;
            connectionProduct.intervalMinutes = endTime.getMinutes() - startTime.getMinutes();
        }
    }

    /** The request options of the subscription. */
    public ConnectionProduct getOptions() {
        return getRequestParams();
    }

    /** Minutes between the watched connections, null for a subscription that does not repeat. */
    public Integer getRepeatInterval() {
        return connectionProduct != null && connectionProduct.intervalMinutes > 0 ? connectionProduct.intervalMinutes : null;
    }

    public String getSubDescription() {
        return partDesc;
    }

    public String getSubscriptionId() {
        return id;
    }

    public int getUnreadCount() {
        return getNewEventCount();
    }

    public boolean hasMonitorFlags() {
        return monitorFlags != null && !monitorFlags.isEmpty();
    }

    /** A subscription can be saved once it goes to at least one channel. */
    public boolean isSaveEnabled() {
        return !getChannelIds().isEmpty();
    }

    public boolean isSilent() {
        return silentAbo;
    }

    public void setSilent(boolean silent) {
        this.silentAbo = silent;
    }

    public void setSelectedChannels(List<String> channels) {
        setChannelIds(channels);
    }

    /** A watched period: its start and its length in minutes. */
    public static class Interval {
        public final JourneyTime start;
        public final int duration;

        public Interval(JourneyTime start, int duration) {
            this.start = start;
            this.duration = duration;
        }
    }

    /** The watched period of an interval subscription, null for others. */
    public Interval getInterval() {
        if (startTime == null) {
            return null;
        }
        int duration = endTime != null ? endTime.getMinutes() - startTime.getMinutes() : 0;
        return new Interval(startTime, Math.max(duration, 0));
    }

    public boolean[] getRepeatDays() {
        return weekdays;
    }

    public boolean[] getSelectedDays() {
        return weekdays;
    }

    /** The subscription's time on the day of the given time. */
    public JourneyTime getTimeFor(JourneyTime day) {
        return getReferenceTime(day);
    }

    /**
     * The next time the subscription is due at or after the given time: its time of day on the
     * first selected weekday (any day when none is selected).
     */
    public JourneyTime getNextTime(JourneyTime now) {
        boolean anyDay = true;
        for (boolean day : weekdays != null ? weekdays : new boolean[0]) {
            anyDay &= !day;
        }
        for (int i = 0; i < 8; i++) {
            JourneyTime candidate = getReferenceTime(JourneyTime.fromDayCount(now.getDayCount() + i));
            // Calendar weekday 1 is Sunday; the weekday flags start with Monday.
            int index = (candidate.getWeekday() + 5) % 7;
            if (candidate.getMillis() >= now.getMillis() && (anyDay || (index < weekdays.length && weekdays[index]))) {
                return candidate;
            }
        }
        return getReferenceTime(now);
    }

    public boolean hasFlag(String flag) {
        return monitorFlags != null && monitorFlags.contains(flag);
    }

    /** Adds a monitor flag (what the subscription reports on). */
    public void addChannel(String flag) {
        if (monitorFlags == null) {
            monitorFlags = new Vector<>();
        }
        if (!monitorFlags.contains(flag)) {
            monitorFlags.add(flag);
        }
    }

    public void removeChannel(String flag) {
        if (monitorFlags != null) {
            monitorFlags.remove(flag);
        }
    }

    /**
     * How often the connection runs on each weekday (Monday first) within its operating days;
     * zeros without operating days.
     */
    public int[] getWeekdayCounts() {
        int[] counts = new int[7];
        OperatingDay days = connection != null ? connection.getOperatingDay() : null;
        if (days != null && days.getBegin() != null && days.getSelectableDays() != null) {
            String flags = days.getSelectableDays();
            int first = days.getBegin().getDayCount();
            for (int i = 0; i < flags.length(); i++) {
                if (flags.charAt(i) == '1') {
                    int weekday = (JourneyTime.fromDayCount(first + i).getWeekday() + 5) % 7;
                    counts[weekday]++;
                }
            }
        }
        return counts;
    }

    /** The place the subscription is about: its departure location. */
    public Location getLocation() {
        return getDepartureLocation();
    }
}
