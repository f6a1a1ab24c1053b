package app.news.fragment;

import android.content.Context;
import android.content.DialogInterface;

import app.rss.v2.RssItem;
import app.rss.v2.RssStore;

public final class MarkReadClickListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final RssItem item;

    public MarkReadClickListener(final Context context, final RssItem item) {
        this.context = context;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        // Marking read sets the read date to now, then writes the item back
        // through a new RssStore.
        item.readDate = System.currentTimeMillis();
        new RssStore(context).markItemRead(item);
    }
}
