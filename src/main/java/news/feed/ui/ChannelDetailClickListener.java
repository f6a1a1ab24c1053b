/*
 * Opens the detail screen of the clicked channel by passing its wrapped channel data to a
 * NewsDetailFragment, shown through the host's view navigation.
 */
package news.feed.ui;

import android.view.View;

import app.rss.v2.NotificationData;
import app.news.fragment.NewsDetailFragment;
import news.feed.model.NewsActions;
import news.feed.model.NewsChannelModel;

/**
 * Click listener that opens the detail screen of a news channel.
 */
public final class ChannelDetailClickListener implements View.OnClickListener {
	
	public final NewsChannelModel model;
	
	public ChannelDetailClickListener(NewsChannelModel model) {
		this.model = model;
	}
	
	@Override
	public final void onClick(View view) {
		NewsChannelModel model = this.model;
		// Throws IllegalStateException if NewsActions.init has not run before the click.
		NewsActions actions = NewsActions.getInstance();
		NotificationData channel = model.item;
		actions.host.getViewNavigation().show(new NewsDetailFragment(actions.host, channel), 7);
	}
	
}
