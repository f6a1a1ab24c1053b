/*
 * Shows one channel summary view per NotificationData in a list. Each row gets its own
 * NewsChannelModel built from that entry, and is handed the lifecycle owner given at construction.
 */
package app.news.adapter;

import androidx.lifecycle.LifecycleOwner;
import android.content.Context;
import android.view.View;

import de.talnolor.ui.news.view.NewsFeedView;

import app.rss.v2.NotificationData;

import news.feed.model.NewsChannelModel;

import java.util.List;


public class NewsFeedAdapter extends ViewCacheAdapter<List<NotificationData>> {
    public final Context context;
    public final LifecycleOwner lifecycleOwner;

    public NewsFeedAdapter(Context context, LifecycleOwner lifecycleOwner) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first setData, counts as zero items, so the view cache starts
        // as an empty array.
        if(data == null)
            return 0;

        return data.size();
    }

    @Override
    public View createItemView(int index) {
        NotificationData item = data.get(index);
        NewsFeedView view = new NewsFeedView(context);
        // The lifecycle owner is passed on with the model; NewsFeedFragment supplies its view
        // lifecycle owner, so a new adapter is built for each new view.
        view.setViewModel(lifecycleOwner, new NewsChannelModel(context, item));
        return view;
    }
}
