/*
 * Marks everything on the history screen as read. It touches each non-silent subscription's
 * timestamp, then stamps and stores each matched RSS item. It reposts the shown rows as copies
 * with important cleared, and finally sends a local UPDATE_UI broadcast.
 */
package app.channel.setup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.Intent;

import app.rss.v2.RssItem;
import app.rss.v2.RssStore;
import app.push.store.PushSubscriptions;

import java.util.ArrayList;
import java.util.List;

public final class PushMarkReadTask implements Runnable {
    public final PushHistoryModel model;

    public PushMarkReadTask(PushHistoryModel pushHistoryModel) {
        this.model = pushHistoryModel;
    }

    @Override
    public final void run() {
        PushHistoryModel pushHistoryModel = this.model;
        for (String id : PushSubscriptions.getNonSilentIds(pushHistoryModel.context)) {
            PushSubscriptions.touchTimestamp(pushHistoryModel.context, id);
        }
        RssStore rssStore = new RssStore(pushHistoryModel.context);
        // Null entries stand for RSS rows with no matched item and are skipped.
        for (RssItem next : pushHistoryModel.rssItems) {
            if (next != null) {
                // The read time is set to the current moment just before the item is stored.
                next.readDate = System.currentTimeMillis();
                rssStore.markItemRead(next);
            }
        }
        List<PushListItem> items = pushHistoryModel.pushList.getValue();
        if (items != null) {
            // copies of the shown items with the unread flag cleared
            ArrayList<PushListItem> readItems = new ArrayList<>();
            for (PushListItem next2 : items) {
                // New objects are built instead of changing the shown rows, so rows already handed
                // to observers keep their values.
                PushListItem pushListItem = new PushListItem(next2.context);
                pushListItem.icon = next2.icon;
                pushListItem.text = next2.text;
                pushListItem.timestamp = next2.timestamp;
                pushListItem.html = next2.html;
                pushListItem.important = next2.important;
                pushListItem.action = next2.action;
                pushListItem.important = false;
                readItems.add(pushListItem);
            }
            pushHistoryModel.pushList.postValue(readItems);
        }
        // LocalBroadcastManager delivers this broadcast only within the app's own process.
        LocalBroadcastManager.getInstance(pushHistoryModel.context).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
    }
}
