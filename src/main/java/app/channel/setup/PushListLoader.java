/*
 * Runs on a background thread to build the push history list for a PushHistoryModel. Every message
 * of each non-silent subscription becomes a row. When the RSS_IN_PUSH_HISTORY option is on, each
 * stored RSS push message also becomes a row, and the RSS item matched to it is recorded in the
 * model's rssItems. All rows are sorted together in PushListItem's order and posted to pushList,
 * the refresh indicator is cleared, and the model's loading flag is released last so the next load
 * can start.
 */
package app.channel.setup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import de.talnolor.android.R;

import app.base.AppConfig;
import app.ui.util.AppUiKt;
import app.model2.JourneyTime;
import app.model2.TypeResolver;
import app.model2.NotificationDetails;
import app.rss.v2.NotificationData;
import app.rss.v2.RssFeedStore;
import app.rss.v2.RssItem;
import app.rss.v2.RssPushMessage;
import app.rss.v2.RssStore;
import app.push.store.PushSubscriptions;
import app.push.ui.HistoryFragment;
import app.core.util.AccessibilityUtils;
import app.core.util.DisplayMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;

public final class PushListLoader implements Runnable {
    public final PushHistoryModel model;

    public PushListLoader(PushHistoryModel pushHistoryModel) {
        this.model = pushHistoryModel;
    }

    @Override
    public final void run() {
        int iconRes;
        PushHistoryModel pushHistoryModel = this.model;
        DisplayMode displayMode = DisplayMode.NORMAL;
        ArrayList arrayList = new ArrayList<>();
        // A subscription that fails to load is skipped; every message of one that loads becomes a
        // row.
        for (String id : PushSubscriptions.getNonSilentIds(pushHistoryModel.context)) {
            NotificationDetails details = PushSubscriptions.loadSubscription(pushHistoryModel.context, id);
            if (details != null) {
                for (int index = 0; index < details.getMessageCount(); index++) {
                    JourneyTime time = details.getMessageTime(index);
                    boolean unread = details.isMessageUnread(index);
                    String formatRelativeDate = AppUiKt.formatRelativeDate(pushHistoryModel.context, time, true, displayMode);
                    // The row text is precomputed here as "relative date, time", so getText
                    // returns it unchanged.
                    String dateText = formatRelativeDate + ", " + AppUiKt.formatTime(pushHistoryModel.context, time);
                    PushListItem pushListItem = new PushListItem(pushHistoryModel.context);
                    if (details.getType() == NotificationDetails.TYPE_INTERVAL) {
                        iconRes = R.drawable.haf_ic_push_interval;
                    } else {
                        iconRes = R.drawable.haf_ic_connection;
                    }
                    pushListItem.icon = pushHistoryModel.context.getDrawable(iconRes);
                    pushListItem.timestamp = time;
                    pushListItem.html = details.getMessageText(pushHistoryModel.context, index);
                    pushListItem.text = dateText;
                    pushListItem.important = unread;
                    // The action keeps this subscription's id and details for when the row is
                    // tapped.
                    pushListItem.action = pushHistoryModel.new PushItemAction(details, id);
                    arrayList.add(pushListItem);
                }
            }
        }
        // RSS rows are added only when this option is set; the option is read with false as its
        // default.
        if (AppConfig.current.getBooleanOption("RSS_IN_PUSH_HISTORY", false)) {
            Context context = pushHistoryModel.context;
            new ArrayList<>();
            new ArrayList<>();
            new ArrayList<>();
            new ArrayList<>();
            try {
                if (false) {
                    throw (JSONException) null;
                }
                // Cleared first so that rssItems holds only the RSS rows of this run.
                pushHistoryModel.rssItems.clear();
                List<NotificationData> channels = new RssStore(context).getAllChannels();
                // Channels without a channel id are removed. The casts require getAllChannels to
                // return an ArrayList.
                Iterator it = ((ArrayList) channels).iterator();
                while (it.hasNext()) {
                    if (TextUtils.isEmpty(((NotificationData) it.next()).getChannelId())) {
                        it.remove();
                    }
                }
                Iterator it2 = ((ArrayList) channels).iterator();
                while (it2.hasNext()) {
                    NotificationData notificationData = (NotificationData) it2.next();
                    // The result of loadPushStatus is treated as an RssFeedStore whose messages
                    // vector holds the channel's push messages; a null vector gives no rows.
                    TypeResolver pushStatus = RssStore.loadPushStatus(notificationData.getChannelId());
                    Drawable drawable = notificationData.image.toDrawable();
                    int messageIndex = 0;
                    while (true) {
                        Vector<RssPushMessage> vector = ((RssFeedStore) pushStatus).messages;
                        if (messageIndex >= (vector != null ? vector.size() : 0)) {
                            break;
                        }
                        PushListItem rssListItem = new PushListItem(pushHistoryModel.context);
                        String channelId = notificationData.getChannelId();
                        RssFeedStore feedStore = (RssFeedStore) pushStatus;
                        JourneyTime firstRef = feedStore.getFirstRef(channelId, messageIndex);
                        String formatRelativeDate2 = AppUiKt.formatRelativeDate(pushHistoryModel.context, firstRef, true, displayMode);
                        String dateText2 = formatRelativeDate2 + ", " + AppUiKt.formatTime(pushHistoryModel.context, firstRef);
                        // the item published most shortly before the push message
                        RssItem rssItem = null;
                        // Example: a push at 12:00 with items at 11:30, 11:50 and 12:05 picks
                        // 11:50, a gap of 10 minutes. The 12:05 item gives a negative gap and an
                        // item at exactly 12:00 gives zero, so both are skipped.
                        long smallestGap = Long.MAX_VALUE;
                        for (int itemIndex = 0; itemIndex < notificationData.getItemCount(); itemIndex++) {
                            RssItem candidate = notificationData.getItem(itemIndex);
                            long millis = firstRef.getMillis() - candidate.getDate().getMillis();
                            if (millis > 0 && millis < smallestGap) {
                                rssItem = candidate;
                                smallestGap = millis;
                            }
                        }
                        // Added even when null, so rssItems has one entry per RSS row.
                        pushHistoryModel.rssItems.add(rssItem);
                        // The channel image, or the RSS fallback icon set the first time the image
                        // is missing, is reused for all of this channel's rows.
                        if (drawable == null) {
                            drawable = pushHistoryModel.context.getDrawable(R.drawable.haf_ic_rss);
                        }
                        // The icon is redrawn as a bitmap that AccessibilityUtils scales to the
                        // RSS history image bounds dimension.
                        rssListItem.icon = new BitmapDrawable(pushHistoryModel.context.getResources(), AccessibilityUtils.toScaledBitmap(pushHistoryModel.context, drawable, (int) pushHistoryModel.context.getResources().getDimension(de.talnolor.common.R.dimen.haf_rss_history_img_bounds)));
                        rssListItem.html = feedStore.formatValue(notificationData.getChannelId(), messageIndex);
                        rssListItem.timestamp = firstRef;
                        rssListItem.text = dateText2;
                        // The row is unread when no item matched or when the matched item is not
                        // read.
                        rssListItem.important = rssItem == null || !rssItem.isRead();
                        // Tapping any row of this channel opens the news detail for the channel
                        // data, not for the matched item.
                        rssListItem.action = pushHistoryModel.new RssItemAction(notificationData);
                        arrayList.add(rssListItem);
                        messageIndex++;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A single sort mixes subscription and RSS rows: unread rows first, then higher getMinutes
        // values first.
        Collections.sort(arrayList);
        pushHistoryModel.pushList.postValue(arrayList);
        ((HistoryFragment) pushHistoryModel.host).postRefreshing(false);
        // Released last, after the list is posted, so a new load cannot start before this run's
        // result is out.
        pushHistoryModel.loading.set(false);
    }
}
