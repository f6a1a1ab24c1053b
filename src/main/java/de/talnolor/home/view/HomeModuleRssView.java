package de.talnolor.home.view;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import de.talnolor.android.R;

import app.base.HostContext;
import app.core.util.ViewUtils;
import app.home.module.Dismissable;
import app.home.module.RssUpdater;
import app.map2.Refreshable;
import app.rss.v2.NotificationData;
import app.rss.v2.RssItem;
import app.rss.v2.RssStore;
import app.util.AppUtils;
import de.talnolor.data.rss.RssSyncService;

/**
 * A news module: the items of one stored RSS channel (the feedIndex-th of the channel list), one
 * item a page.
 */
public class HomeModuleRssView extends HomeModulePagerView implements Dismissable, Refreshable {
    public final HostContext hostContext;
    public final int feedIndex;
    /** Whether the module shows its caption (not inside a tab that names it already). */
    public final boolean showCaption;
    public final RssAdapter adapter;
    public NotificationData currentFeed;
    public int captionRes = de.talnolor.common.R.string.haf_home_module_rss;
    public int itemCount;

    public HomeModuleRssView(Context context, HostContext hostContext, int feedIndex, boolean showCaption) {
        super(context);
        this.hostContext = hostContext;
        this.host = hostContext;
        this.feedIndex = feedIndex;
        this.showCaption = showCaption;
        initPager(R.layout.haf_view_home_module_rss, de.talnolor.common.R.id.home_module_rss_pager, de.talnolor.common.R.id.home_module_rss_page_indicator);
        adapter = new RssAdapter();
        setPagerAdapter(adapter);
    }

    /** The channel with its items from the local store; null when there is no such channel. */
    public NotificationData loadFeed() {
        List<NotificationData> channels = new RssStore(getContext()).getAllChannels();
        return feedIndex < channels.size() ? channels.get(feedIndex) : null;
    }

    /** Syncs the feeds with the server, then shows the stored channel again. */
    @Override
    public void onRefresh() {
        updateVisibility(true);
        RssSyncService.addCallback(new RssSyncService.SyncCallback(true) {
            @Override
            public void onSyncComplete() {
                reloadFeed();
            }

            @Override
            public void onSyncError(CharSequence message, String channelId) {
                reloadFeed();
            }
        });
        getContext().startService(new Intent(getContext(), RssSyncService.class));
    }

    public void reloadFeed() {
        new Thread(() -> {
            NotificationData feed = loadFeed();
            AppUtils.postToMainThread(() -> {
                new RssUpdater(this, feed).run();
                updateVisibility(false);
            });
        }).start();
    }

    @Override
    public void onDismiss() {
        resetPager(true);
    }

    @Override
    public void setCaption(CharSequence caption) {
        super.setCaption(showCaption ? caption : null);
    }

    /** The progress shows while loading; the pager when there are items, else the empty text. */
    public void updateVisibility(boolean loading) {
        itemCount = currentFeed != null ? currentFeed.items.size() : 0;
        ViewUtils.setVisible(findViewById(de.talnolor.common.R.id.home_module_progress), loading);
        setPagerVisible(!loading && itemCount > 0);
        ViewUtils.setVisible(findViewById(de.talnolor.common.R.id.home_module_error_text), !loading && itemCount == 0);
    }

    /** One page per item of the feed: its title over the text of its description. */
    public class RssAdapter extends PagerAdapter {
        public NotificationData feed;

        public void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return feed != null ? feed.items.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RssItem item = feed.items.get(position);
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.START);
            // the description is HTML: its text shows
            text.setText(item.description == null || item.description.isEmpty() ? item.title
                    : item.title + "\n" + Html.fromHtml(item.description, Html.FROM_HTML_MODE_COMPACT).toString().trim());
            container.addView(text);
            return text;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
