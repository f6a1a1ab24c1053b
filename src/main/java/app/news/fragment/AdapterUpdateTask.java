/*
 * Posted to the UI thread by LoadFeedTask; it hands the channel list it captured to the fragment's
 * adapter.
 */
package app.news.fragment;

import java.util.List;

public final class AdapterUpdateTask implements Runnable {
    public final NewsFeedFragment fragment;
    public final List items;

    public AdapterUpdateTask(final NewsFeedFragment fragment, final List items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public final void run() {
        NewsFeedFragment instance = fragment;
        List newData = items;
        // Skipped once the fragment is no longer added, since the result can arrive after it
        // leaves.
        if (instance.isAdded()) {
            instance.newsAdapter.setData(newData);
        }
    }
}
