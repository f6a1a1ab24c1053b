/*
 * Menu action callback registered by NewsFeedFragment that asks its channel list view model to
 * load again.
 */
package app.news.fragment;

public final class RefreshFeedTask implements Runnable {
    public final NewsFeedFragment fragment;

    public RefreshFeedTask(final NewsFeedFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void run() {
        NewsFeedFragment fragment = this.fragment;
        fragment.feedViewModel.load();
    }

}
