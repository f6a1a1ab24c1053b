/*
 * Shows one channel: a header bound to a NewsChannelModel and a list of its items fed by a
 * ChannelViewModel's data. Refreshing asks the view model's source to load, and when it ends,
 * whether with success or error, rereads the channel from the store and posts it to that data,
 * which the list observes. Resuming rereads the channel and clears the adapter's view cache so
 * rows are rebuilt. Destroying the view marks all unread items of the channel read and broadcasts
 * a UI update, unless destroyEnabled was cleared beforehand.
 */
package app.news.fragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.talnolor.app.menu.actions.RefreshMenuAction;
import de.talnolor.common.R;
import de.talnolor.ui.news.view.NewsFeedView;
import de.talnolor.ui.view.CustomListView;

import app.base.AppConfig;
import app.base.HostContext;
import app.news.adapter.NewsItemAdapter;
import app.rss.callback.Callback;
import app.rss.v2.ChannelLoader;
import app.rss.v2.NotificationData;
import app.rss.v2.RssItem;
import app.rss.v2.RssStore;
import app.core.screen.BaseScreen;
import app.search.support.RequestError;
import app.ui.util.AppUiKt;
import news.feed.model.BaseViewModel;
import news.feed.model.ChannelViewModel;
import news.feed.model.LoadCallback;
import news.feed.model.NewsChannelModel;


public class NewsDetailFragment extends BaseScreen {
    public final NewsItemAdapter itemAdapter;
    public final NewsChannelModel headerModel;
    public final RssStore readStatusStore;
    public SwipeRefreshLayout refreshLayout;
    public NewsFeedView headerView;
    public ChannelViewModel feedViewModel;
    public View rootView;
    /**
     * Static, so shared by every instance; when false, the next onDestroyView skips the marking
     * and resets it to true, suppressing only one teardown.
     */
    public static boolean destroyEnabled = true;

    public NewsDetailFragment(HostContext hostContext, NotificationData notificationData) {
        super(hostContext);
        this.itemAdapter = new NewsItemAdapter(getContext());
        this.headerModel = new NewsChannelModel(getContext(), notificationData);
        // The header starts out subscribed; reloadFeed recomputes this through
        // updateSubscribedState once the channel is reread.
        headerModel.subscribed = true;
        feedViewModel = new ChannelViewModel(new ChannelLoader(getContext()), notificationData);
        setTitle(notificationData.name);
        readStatusStore = new RssStore(getContext());
        showToolbar = true;

        if (AppConfig.instance2.isRefreshMenuEnabled()) {
            // The menu action is added only when the configuration enables it, and it runs
            // refreshFeed.
            addMenuAction(new RefreshMenuAction(0, this::refreshFeed));
        }
    }

    public void refreshFeed() {
        BaseViewModel viewModel = feedViewModel;
        // Both outcomes reload from the store, so after a failed load the list still shows
        // whatever channel data was saved.
        Callback callback = new Callback() {
            @Override
            public void onError(RequestError error) {
                reloadFeed();
            }

            @Override
            public void onComplete() {
                reloadFeed();
            }
        };
        // The loading flag drives the loading indicator bound in onCreateView; LoadCallback
        // receives the view model along with the callback.
        viewModel.setLoading(true);
        viewModel.source.load(viewModel.data, new LoadCallback(viewModel, callback));
    }

    public final void reloadFeed() {
        // The channel currently shown is looked up again by id; a null item skips the reload, and
        // any exception is printed and the previous data kept.
        NotificationData channel = headerModel.item;
        if (channel != null) {
            try {
                NotificationData newChannel = readStatusStore.getChannel(channel.id);
                if (newChannel != null) {
                    // postValue hands the channel to the observer registered in onCreateView,
                    // which passes it to itemAdapter.setData; the header model gets the same
                    // object so header and list agree.
                    feedViewModel.data.postValue(newChannel);
                    headerModel.item =  newChannel;
                    headerModel.updateSubscribedState();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_news_feed, container, false);

        CustomListView listView = rootView.findViewById(R.id.news_list_view);
        listView.setAdapter(itemAdapter);

        View loadingIndicator = rootView.findViewById(R.id.news_loading_indicator);
        AppUiKt.bindVisibleOrGone(loadingIndicator, getViewLifecycleOwner(), feedViewModel.loading);

        View emptyIndicator = rootView.findViewById(R.id.new_empty_view);
        AppUiKt.bindVisibleOrGone(emptyIndicator, getViewLifecycleOwner(), feedViewModel.visible);

        // Observed with the view lifecycle owner, so the observer goes away with the view; each
        // emission rebuilds the adapter's cache.
        feedViewModel.data.observe(getViewLifecycleOwner(), itemAdapter::setData);

        headerView = rootView.findViewById(R.id.news_feed_header);
        headerView.setViewModel(getViewLifecycleOwner(), headerModel);

        refreshLayout = rootView.findViewById(R.id.swipe_refresh_news_items);
        // The swipe layout is optional in the layout, and swiping is enabled only when the
        // configuration allows it.
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new DetailRefreshListener());
            AppUiKt.setSwipeRefreshColors(refreshLayout);
            refreshLayout.setEnabled(AppConfig.instance2.isSwipeRefreshEnabled());
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting here makes the suppression last for exactly one teardown.
        if (!destroyEnabled) {
            destroyEnabled = true;
            return;
        }

        if (headerModel != null) {
            NotificationData channel = headerModel.item;
            RssStore store = new RssStore(getContext());
            // Mark every unread item of the channel as read
            for (int i = 0; i < channel.getItemCount(); ++i) {
                RssItem item = channel.getItem(i);
                if (!item.isRead()) {
                    item.readDate = System.currentTimeMillis();
                    store.markItemRead(item);
                }
            }

            // Sent through the local broadcast manager, so only receivers inside this app see it.
            Intent intent = new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadFeed();
        // Replacing the cache directly, without setData, keeps the current data but drops every
        // built row, so each is recreated on the next getView.
        itemAdapter.viewCache = new View[itemAdapter.getItemCount()];
        itemAdapter.notifyChanged();
        // Rebinds the header, whose model's item reloadFeed may just have replaced.
        headerView.setViewModel(getViewLifecycleOwner(), headerModel);
    }

    public class DetailRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            refreshFeed();
            // The spinner is hidden as soon as the load starts; progress is then shown by the
            // loading indicator bound to feedViewModel.loading.
            refreshLayout.setRefreshing(false);
        }
    }
}
