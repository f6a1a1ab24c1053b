/*
 * Shows one NewsChannelModel in an inflated channel layout. The constructor inflates the layout
 * into this view. setViewModel fills the image, texts and badge and wires the bell to subscribe.
 * It also observes the model's LiveData with the given owner, so the bell's enabled and selected
 * state and both content descriptions follow the model while the owner is active.
 */
package de.talnolor.ui.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import de.talnolor.android.R;
import de.talnolor.ui.view.OnlineImageView;

import news.feed.model.NewsChannelModel;
import news.feed.ui.ChannelDetailClickListener;
import news.feed.ui.NewsFeedImageLoader;
import news.feed.ui.SubscribeClickListener;
import news.feed.ui.SubscriptionEnabledObserver;

/**
 * One news channel: image, name, description, unread badge and the bell that subscribes to its
 * push. A tap opens the channel, except in the header of the channel's own screen.
 */
public class NewsFeedView extends LinearLayout {
    public NewsFeedView(Context context) {
        this(context, null);
    }

    public NewsFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // attachToRoot is true, so the layout's views become children of this LinearLayout and the
        // findViewById calls in setViewModel find them.
        LayoutInflater.from(context).inflate(R.layout.haf_view_news_feed, this, true);
    }

    public void setViewModel(LifecycleOwner owner, NewsChannelModel model) {
        OnlineImageView imageView = findViewById(R.id.news_feed_image);
        // The model's image is shown at once; the download listener is set before the URL so that
        // NewsFeedImageLoader can handle the loaded image.
        imageView.setImageDrawable(model.getImage());
        imageView.setDownloadCompleteListener(new NewsFeedImageLoader(this, model, imageView));
        imageView.setImageUrl(model.getUrl());
        ((TextView) findViewById(R.id.news_feed_name)).setText(model.item.name);
        ((TextView) findViewById(R.id.news_feed_description)).setText(model.item.description);
        // GONE, so a hidden badge or bell takes no room in the row.
        findViewById(R.id.news_feed_unread).setVisibility(model.item.hasUnread ? VISIBLE : GONE);

        View bell = findViewById(R.id.news_feed_subscribe);
        bell.setVisibility(model.item.subscribable ? VISIBLE : GONE);
        bell.setOnClickListener(new SubscribeClickListener(model));
        // Each call adds observers tied to owner; LiveData removes them when the owner is
        // destroyed.
        model.loading.observe(owner, new SubscriptionEnabledObserver(bell));
        model.subscribedState.observe(owner, bell::setSelected);
        model.title.observe(owner, bell::setContentDescription);
        model.description.observe(owner, this::setContentDescription);

        // When model.subscribed is true, the click listener is cleared and a tap on the row does
        // nothing.
        setOnClickListener(model.subscribed ? null : new ChannelDetailClickListener(model));
    }
}
