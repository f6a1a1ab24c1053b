/*
 * Shows the items of one channel as summary views, one per RssItem held by the channel's item
 * collection, each bound to its own NewsItemModel.
 */
package app.news.adapter;

import android.content.Context;
import android.view.View;

import de.talnolor.ui.news.view.NewsItemSummaryView;

import app.rss.v2.NotificationData;
import app.rss.v2.RssItem;

import news.feed.model.NewsItemModel;

public class NewsItemAdapter extends ViewCacheAdapter<NotificationData> {
    public final Context context;

    public NewsItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Null data gives zero items, so setData(null) leaves an empty cache and no row is
        // requested.
        if(data == null)
            return 0;

        return data.getItemCount();
    }

    @Override
    public View createItemView(int index) {
        // Indices come from getView and are bounded by data.getItemCount(), so that count must
        // match the size of data.items.
        RssItem item = data.items.elementAt(index);
        NewsItemSummaryView view = new NewsItemSummaryView(context);
        NewsItemModel.bind(view, new NewsItemModel(context, item));
        return view;
    }
}
