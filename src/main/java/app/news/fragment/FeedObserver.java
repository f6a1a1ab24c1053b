package app.news.fragment;

import java.util.List;

import s.p.g0;

public final class FeedObserver implements g0 {
    public final NewsFeedFragment fragment;

    public FeedObserver(final NewsFeedFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Replaces the adapter data with the new channel list, which also discards every cached
     * channel view.
     */
    @Override
    public final void a(Object o) {
        List list = (List) o;
        this.fragment.newsAdapter.setData(list);
    }
}
