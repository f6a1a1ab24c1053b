/*
 * Shows the list of channels. onAttach creates the feed source and the ChannelListViewModel once
 * and starts a load; onCreateView builds a fresh adapter for each view and observes the view
 * model's data through FeedObserver. Each onResume also reads all channels from the store on a
 * background executor and posts them to the adapter through LoadFeedTask and AdapterUpdateTask. So
 * two paths feed the same adapter, view model emissions and the store reload, and whichever
 * arrives last sets the rows.
 */
package app.news.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.talnolor.app.menu.actions.RefreshMenuAction;
import de.talnolor.common.R;
import de.talnolor.ui.view.CustomListView;

import app.base.AppConfig;
import app.news.adapter.NewsFeedAdapter;
import app.rss.v2.RssFeedSource;
import app.core.screen.BaseScreen;
import app.ui.util.AppUiKt;
import app.core.util.ExecutorHolder;
import news.feed.model.ChannelListViewModel;
import news.feed.model.NewsActions;

public class NewsFeedFragment extends BaseScreen {
    public RssFeedSource feedSource;
    public ChannelListViewModel feedViewModel;
    public NewsFeedAdapter newsAdapter;
    public SwipeRefreshLayout refreshLayout;
    public View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The null checks let a later attach keep the existing source and view model instead of
        // building new ones.
        if (feedSource == null) {
            feedSource = new RssFeedSource(getContext());
        }

        setTitle(context.getString(R.string.haf_nav_title_news));
        NewsActions.init(hostContext);
        showToolbar = true;

        if (AppConfig.instance2.isRefreshMenuEnabled()) {
            // RefreshFeedTask reloads the view model, the same as a swipe refresh.
            addMenuAction(new RefreshMenuAction(0, new RefreshFeedTask(this)));
        }

        if (feedViewModel == null) {
            feedViewModel = new ChannelListViewModel(feedSource);
            // The initial load runs only when the view model is first created; later loads come
            // from the menu action or a swipe.
            feedViewModel.load();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built per view because it holds the view lifecycle owner, which changes each time the
        // view is recreated.
        newsAdapter = new NewsFeedAdapter(requireContext(), getViewLifecycleOwner());
        rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_news_feed_list, container, false);

        CustomListView listView = rootView.findViewById(R.id.news_list_view);
        listView.setAdapter(newsAdapter);

        View loadingIndicator = rootView.findViewById(R.id.news_loading_indicator);
        AppUiKt.bindVisibleOrGone(loadingIndicator, getViewLifecycleOwner(), feedViewModel.loading);

        View emptyIndicator = rootView.findViewById(R.id.new_empty_view);
        AppUiKt.bindVisibleOrGone(emptyIndicator, getViewLifecycleOwner(), feedViewModel.visible);

        // Tied to the view lifecycle, so emissions stop reaching the adapter once this view is
        // destroyed.
        feedViewModel.data.observe(getViewLifecycleOwner(), new FeedObserver(this));

        refreshLayout = rootView.findViewById(R.id.swipe_refresh_news);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new FeedRefreshListener());
            AppUiKt.setSwipeRefreshColors(refreshLayout);
            refreshLayout.setEnabled(AppConfig.instance2.isSwipeRefreshEnabled());
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        LoadFeedTask task = new LoadFeedTask(this);
        // Runs on every resume, after onCreateView has set newsAdapter, which AdapterUpdateTask
        // writes to.
        ExecutorHolder.executor.execute(task);
    }

    public class FeedRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            feedViewModel.load();
            // The spinner is hidden at once; the loading indicator bound to the view model shows
            // progress instead.
            refreshLayout.setRefreshing(false);
        }
    }
}
