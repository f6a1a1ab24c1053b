package news.feed.model;

import java.util.List;

import app.core.data.rss.ChannelListLoader;
import app.rss.v2.NotificationData;

/**
 * Channel list view model used as a datasource to provide and sync
 * a list of rss channels.
 */
public class ChannelListViewModel extends BaseViewModel<List<NotificationData>> {
	
	public ChannelListViewModel(ChannelListLoader loader) {
		super(loader);
	}
	
	@Override
	public int getItemCount() {
		// Until a list is loaded the count is 0, which EmptyStateMapper reports as empty once
		// loading is false.
		return this.data.getValue() != null ? this.data.getValue().size() : 0;
	}
	
}
