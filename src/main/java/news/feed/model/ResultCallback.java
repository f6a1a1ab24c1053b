package news.feed.model;

import app.core.base.startup.task.StartupTaskCallback;
import app.rss.v2.RssItem;

/**
 * Run implementation that triggers an ActionCallback with a given RssItem
 * object as the resulting data object.
 */
public final class ResultCallback implements Runnable {
	
	public final NewsActions.ActionCallback callback;
	public final RssItem item;
	
	public ResultCallback(NewsActions.ActionCallback callback, RssItem item) {
		this.callback = callback;
		this.item = item;
	}
	
	/**
	 * Posted by RssItemScanner with the first matching item; the callback must be a
	 * StartupTaskCallback, or the cast throws ClassCastException.
	 */
	@Override
	public final void run() {
		NewsActions.ActionCallback callback = this.callback;
		RssItem item = this.item;
		((StartupTaskCallback) callback).onResult(item);
	}
	
}
