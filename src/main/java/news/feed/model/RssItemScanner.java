package news.feed.model;

import app.base.HostContext;
import app.rss.v2.NotificationData;
import app.rss.v2.RssItem;
import app.rss.v2.RssStore;
import app.util.AppUtils;

/**
 * A Runnable implementation that scans the stored push-enabled channels for the
 * first item whose isNew() flag is not set and passes it, or <code>null</code>
 * if there is none, to the given callback on the main thread.
 */
public final class RssItemScanner implements Runnable {
	
	public final HostContext host;
	public final NewsActions.ActionCallback callback;
	
	public RssItemScanner(HostContext host, NewsActions.ActionCallback callback) {
		this.host = host;
		this.callback = callback;
	}
	
	@Override
	public final void run() {
		HostContext host = this.host;
		NewsActions.ActionCallback callback = this.callback;
		boolean found = false;
		for (NotificationData channel : new RssStore(host.getContext()).getAllChannels()) {
			// Stops the outer loop after the first match, so the callback is posted exactly once.
			if (found) {
				break;
			}
			// Channels without push enabled are skipped; the inner loop also ends on the first
			// match.
			if (channel.getPushId().isEmpty()) {
				continue;
			}
			for (int i = 0; !found && i < channel.getItemCount(); i++) {
				if (!channel.getItem(i).isNew()) {
					RssItem item = channel.getItem(i);
					AppUtils.runOnMainThread(new ResultCallback(callback, item));
					found = true;
				}
			}
		}
		// Posted only when no channel had a matching item, so the callback always gets exactly one
		// result.
		if (!found) {
			AppUtils.runOnMainThread(new NullResultCallback(callback));
		}
	}
	
}
