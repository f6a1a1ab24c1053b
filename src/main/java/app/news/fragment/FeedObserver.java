/*
 * Forwards each value emitted by the channel list view model to the fragment's adapter; the value
 * is cast to List unchecked, so it must hold a list.
 */
package app.news.fragment;

import androidx.lifecycle.Observer;
import java.util.List;


public final class FeedObserver implements Observer {
    public final NewsFeedFragment fragment;

    public FeedObserver(final NewsFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object o) {
        List list = (List) o;
        this.fragment.newsAdapter.setData(list);
    }
}
