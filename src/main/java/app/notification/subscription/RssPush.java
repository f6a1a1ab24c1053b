/*
 * Keeps RSS feed push subscriptions in sync with the server. loadSource searches the user's
 * subscriptions, resolves them, keeps only feed entries, renews those whose reference date is
 * under 100 days ahead, and wraps the feed entries in a PushLineFilter. addLine turns a filter
 * spec into a TimeFilter, reuses the topic's existing entries in order, subscribes one entry per
 * time range and unsubscribes the leftovers. removeLine unsubscribes every entry of the topic and
 * returns how many there were.
 */
package app.notification.subscription;

import android.content.Context;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.notification.registration.PushRegistrationHandler;

import app.base.ErrorException;
import app.base.NetworkException;
import app.model2.JourneyTime;
import app.model2.LocalizedText;
import app.model2.NotificationDetails;
import app.core.model.SubscriptionEntry;
import app.core.push.UiUpdateTask;
import app.net.ContextHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class RssPush extends PushTask {
    public RssPush(Context context, PushTaskCallback callback) {
        super(context, callback);
    }

    @Override
    public LocalizedText loadSource() throws Exception {
        String user = PushRegistrationHandler.getInstance().getDmUserId(context);
        List<String> subscriptions = FcmExecutors.searchSubscriptions(context, user, new ContextHolder(context));
        //update subscriptionIds
        UiUpdateTask tasks = FcmExecutors.subscribeSubscriptionIds(context, PushRegistrationHandler.getInstance().getDmUserId(context), subscriptions);
        ArrayList<SubscriptionEntry> buffer = new ArrayList<>();

        for (NotificationDetails subscription : tasks.items) {
            // The cast relies on feed-type entries being SubscriptionEntry instances; any other
            // class with TYPE_FEED would throw ClassCastException.
            if (subscription.getType() == NotificationDetails.TYPE_FEED) {
                buffer.add((SubscriptionEntry) subscription);
            }
        }

        for (SubscriptionEntry subscription : buffer) {
            //subscribe again if the reference date is less than 100 days from now
            if (subscription.referenceDate != null && (subscription.referenceDate.getDayCount() - new JourneyTime().getDayCount()) < 100) {
                FcmExecutors.subscribe(context, new ContextHolder(context), subscription);
            }
        }

        return new PushLineFilter(buffer);
    }

    @Override
    public int addLine(String rssTopic, String filterSpec) throws NetworkException, ErrorException, JSONException {
        TimeFilter timeFilter = new TimeFilter();
        if (filterSpec != null) {
            String[] filterSpecArr = filterSpec.split(";");
            // Ranges are read in start/end pairs from index 2. A trailing unpaired field is
            // ignored, and an identical range is kept once. For example,
            // "1;1111100;06:00;09:00;06:00;09:00;17:00" yields mask 1111100 and the single range
            // 06:00 to 09:00.
            if (filterSpecArr.length >= 2 && filterSpecArr[0].equals("1")) {
                timeFilter.days = filterSpecArr[1];

                for (int i = 2; i < filterSpecArr.length - 1; i += 2) {
                    TimeFilter.TimeRange range = new TimeFilter.TimeRange(filterSpecArr[i], filterSpecArr[i + 1]);
                    if (!timeFilter.ranges.contains(range))
                        timeFilter.ranges.add(range);
                }
            }
        }

        //find existing subscriptions for this topic
        List<SubscriptionEntry> entries = lineSource.getLinesByName(rssTopic);
        ArrayList<SubscriptionEntry> toSubscribe = new ArrayList<>();
        ArrayList<SubscriptionEntry> toUnsubscribe = new ArrayList<>();

        // Without a day mask, only one subscription is made: the first existing entry unchanged,
        // or a new all-days entry with no times.
        if (timeFilter.getDays() == null) {
            //put first value only
            toSubscribe.add(entries.size() > 0 ? entries.get(0) : timeFilter.createSubscription(rssTopic, TimeFilter.ALL_DAYS, null));
        } else {
            // With a mask, range i updates existing entry i or creates a new one. A mask with no
            // ranges leaves toSubscribe empty, so every existing entry is unsubscribed and 0 is
            // returned.
            for (int i = 0; i < timeFilter.ranges.size(); i++) {
                if (i < entries.size()) {
                    SubscriptionEntry entry = entries.get(i);
                    entry.days = timeFilter.getDays();
                    entry.setStartTime(timeFilter.ranges.get(i).getStartTime(), 0, 0);
                    entry.setEndTime(timeFilter.ranges.get(i).getEndTime(), 0, 0);
                    toSubscribe.add(entry);
                } else {
                    toSubscribe.add(timeFilter.createSubscription(rssTopic, timeFilter.getDays(), timeFilter.ranges.get(i)));
                }
            }
        }

        // Entries beyond the subscribed count are removed. For example, 3 existing entries and 2
        // ranges unsubscribe the third.
        for (int i = toSubscribe.size(); i < entries.size(); i++) {
            toUnsubscribe.add(entries.get(i));
        }

        // Subscriptions are sent before unsubscriptions, and the return value is the number
        // subscribed.
        for (NotificationDetails subscription : toSubscribe) {
            FcmExecutors.subscribe(context, new ContextHolder(context), subscription);
        }

        for (NotificationDetails subscription : toUnsubscribe) {
            FcmExecutors.unsubscribePush(context, new ContextHolder(context), PushRegistrationHandler.getInstance().getDmUserId(context), subscription.getLineId(), subscription.getType());
        }

        return toSubscribe.size();
    }

    @Override
    public int removeLine(String rssTopic) {
        List<SubscriptionEntry> entries = lineSource.getLinesByName(rssTopic);

        for (NotificationDetails details : entries) {
            FcmExecutors.unsubscribePush(context, new ContextHolder(context), PushRegistrationHandler.getInstance().getDmUserId(context), details.getLineId(), details.getType());
        }

        return entries.size();
    }

}
