package news.feed.model;

import app.rss.v2.ChannelLoader;
import app.rss.v2.NotificationData;

/**
 * Channel view model for representing a rss datasource that can be
 * loaded asynchronously, exposing live data objects that can be
 * used by observers when new data is available.
 */
public class ChannelViewModel extends BaseViewModel<NotificationData> {
	
	public ChannelViewModel(ChannelLoader loader, NotificationData channel) {
		super(loader);
		// The channel is set at construction, so getItemCount() counts its items before any load.
		this.data.setValue(channel);
	}
	
	@Override
	public int getItemCount() {
		return this.data.getValue() != null ? this.data.getValue().getItemCount() : 0;
	}
	
}
