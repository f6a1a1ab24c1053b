/*
 * Runs on a background executor, reads every stored channel from the feed source's store, then
 * posts the list to the UI thread through AdapterUpdateTask, which updates the adapter.
 */
package app.news.fragment;

import app.util.AppUtils;

import app.rss.v2.NotificationData;

import java.util.List;

public final class LoadFeedTask implements Runnable {
    public final NewsFeedFragment fragment;

    public LoadFeedTask(final NewsFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        NewsFeedFragment instance = this.fragment;
        List<NotificationData> newData = instance.feedSource.store.getAllChannels();
        AppUtils.runOnUiThread(new AdapterUpdateTask(instance, newData));
    }
}
