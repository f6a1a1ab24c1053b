package news.feed.model;

import app.core.base.startup.task.StartupTaskCallback;

/**
 * Run implementation that triggers an ActionCallback with a null result object.
 */
public final class NullResultCallback implements Runnable {
	
	public final NewsActions.ActionCallback callback;
	
	public NullResultCallback(NewsActions.ActionCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * Posted by RssItemScanner when no item matches; the callback must be a StartupTaskCallback,
	 * or the cast throws.
	 */
	@Override
	public final void run() {
		((StartupTaskCallback) this.callback).onResult(null);
	}
	
}
