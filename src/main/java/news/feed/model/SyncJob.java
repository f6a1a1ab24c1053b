/*
 * Hands the callback to an RssItemScanner on the shared background executor once an RSS sync
 * finishes. The stored channels are therefore scanned off the calling thread, and the result
 * reaches the callback on the main thread.
 */
package news.feed.model;

import de.talnolor.data.rss.RssSyncService;

import app.base.HostContext;
import app.core.util.ExecutorHolder;

/**
 * Sync callback that runs an RssItemScanner on the background executor.
 */
public class SyncJob extends RssSyncService.SyncCallback {
	
	public final HostContext host;
	public final NewsActions.ActionCallback callback;
	
	public SyncJob(boolean isUpdate, HostContext host, NewsActions.ActionCallback callback) {
		super(isUpdate);
		this.host = host;
		this.callback = callback;
	}
	
	@Override
	public void onSyncComplete() {
		HostContext host = this.host;
		NewsActions.ActionCallback callback = this.callback;
		ExecutorHolder.executor.execute(new RssItemScanner(host, callback));
	}
	
}
