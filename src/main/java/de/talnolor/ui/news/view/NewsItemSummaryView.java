package de.talnolor.ui.news.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import de.talnolor.android.R;

/**
 * One item in a channel's list, with the views NewsItemModel.bind fills.
 */
public class NewsItemSummaryView extends FrameLayout {
    public NewsItemSummaryView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.haf_view_news_item_summary, this, true);
    }
}
