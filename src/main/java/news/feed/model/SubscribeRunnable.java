package news.feed.model;

/**
 * Runnable implementation that starts a SubscribeTask for the given channel when executed.
 */
public class SubscribeRunnable implements Runnable {
	
	public final NewsActions actions;
	public final NewsChannelModel channel;
	
	public SubscribeRunnable(NewsActions actions, NewsChannelModel model) {
		this.actions = actions;
		this.channel = model;
	}
	
	@Override
	public void run() {
		// A new task is created on each run, since an AsyncTask instance can be executed only
		// once.
		this.actions.new SubscribeTask(this.channel, null).execute(new Void[0]);
	}
	
}
