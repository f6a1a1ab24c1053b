package news.feed.model;

import android.os.AsyncTask;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.tracking.Webbug;

import app.base.HostContext;
import app.ui.util.AppUiKt;
import app.news.fragment.NewsDetailFragment;
import app.news.fragment.NewsItemFragment;

/**
 * Actions instance that provides application-wide methods for interacting
 * with {@link NewsItemModel}, {@link NewsChannelModel} and related data.
 */
public class NewsActions {
	
	/**
	 * Callback that receives the result of an action.
	 */
	public interface ActionCallback {
		
	}
	
	/**
	 * Set by init(); each call replaces it, so references obtained earlier keep the old host.
	 */
	public static NewsActions instance;
	
	/**
	 * Initializes the class for usage as a singleton. This method should be called
	 * prior to using {@link #getInstance()}.
	 *
	 * @param host the host used to open screens and to access the context.
	 */
	public static synchronized void init(HostContext host) {
		instance = new NewsActions(host);
	}
	
	/**
	 * @return an instance of this class that can be used to trigger a variety of actions,
	 * as long as the singleton instance has been initialized by using {@link #init(HostContext)} before.
	 */
	public static synchronized NewsActions getInstance() {
		// Fails fast instead of returning null when init() has not run.
		if (instance == null) {
			throw new IllegalStateException("Actions.createInstance() must be called before.");
		}
		return instance;
	}
	
	public final HostContext host;
	
	public NewsActions(HostContext host) {
		this.host = host;
	}
	
	/**
	 * Opens the given item for viewing by switching the current view to an
	 * instance of NewsItemFragment.
	 *
	 * @param item the item to be rendered.
	 */
	public void openItem(NewsItemModel item) {
		NewsDetailFragment.destroyEnabled = false;
		this.host.getViewNavigation().show(new NewsItemFragment(this.host, item), 7);
	}
	
	/**
	 * Asynchronous task that adds or removes the push subscription of a channel.
	 * While running, the loading state of the channel model is set; afterwards the
	 * subscription state is updated and a returned message is shown as a toast.
	 */
	public class SubscribeTask extends AsyncTask<Void, Integer, CharSequence> {
		
		public final NewsChannelModel model;
		
		public SubscribeTask(NewsChannelModel model, SyncJob callback) {
			this.model = model;
		}
		
		@Override
		public void onPreExecute() {
			// Raised on the main thread before the background work starts; onPostExecute lowers it
			// again.
			this.model.loading.postValue(Boolean.TRUE);
		}
		
		@Override
		public CharSequence doInBackground(Void... params) {
			// The push id is read before the subscription call, so the tracked event reflects the
			// state at start: empty means adding, otherwise deleting.
			String action = this.model.item.getPushId().length() == 0 ? "subscription-added" : "subscription-deleted";
			Webbug.trackEvent(action, new Webbug.KeyValue("type", "newsalarm"));
			// A non-null returned text is shown as a toast in onPostExecute.
			return FcmExecutors.saveRssFeed(this.model.item, NewsActions.this.host.getContext(), true);
		}
		
		@Override
		public void onPostExecute(CharSequence result) {
			this.model.loading.postValue(Boolean.FALSE);
			// Recomputed from the push id, so the subscribed state follows whatever the background
			// call left on the channel.
			this.model.updateSubscribedState();
			if (result != null) {
				AppUiKt.showToastOnUiThread(NewsActions.this.host.getContext(), result, 0);
			}
		}
		
	}
	
}
