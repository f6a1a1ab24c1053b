package news.feed.model;

import androidx.lifecycle.Transformations;
import androidx.lifecycle.MutableLiveData;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.LiveData;

import de.talnolor.android.R;

import app.rss.v2.NotificationData;
import app.rss.v2.RssImage;


/**
 * Channel model class that wraps a channel object and exposes
 * observable members to be used as bindings in a MVVM architecture.
 */
public class NewsChannelModel {
	
	public final Context context;
	/**
	 * The actual Channel object that is being wrapped and observed.
	 */
	public NotificationData item;
	/**
	 * Checks if a channel is loading, which happens while its subscription
	 * is being added or removed.
	 */
	public MutableLiveData<Boolean> loading = new MutableLiveData<>();
	/**
	 * Channel subscription state, set when the channel has a push id.
	 */
	public MutableLiveData<Boolean> subscribedState = new MutableLiveData<>();
	public boolean subscribed = false;
	/**
	 * Alarm icon description, reflecting the subscription state.
	 */
	public LiveData<String> title;
	/**
	 * Channel description, reflecting the channel data and subscription state.
	 */
	public LiveData<String> description;
	
	public NewsChannelModel(Context context, NotificationData item) {
		this.context = context;
		this.item = item;
		// Both descriptions take subscribedState as input; updateSubscribedState() below sets its
		// first value.
		this.title = Transformations.map(this.subscribedState, new AlarmDescriptionMapper(context));
		this.description = Transformations.map(this.subscribedState, new ChannelDescriptionMapper(this, context));
		// Must run after item is set, since it reads the push id.
		updateSubscribedState();
	}
	
	/**
	 * @return an image to be associated with this channel model: the cached
	 * channel image, or a default icon if no image data is cached.
	 */
	public Drawable getImage() {
		RssImage image = this.item.image;
		// Cached bytes take precedence; otherwise the inactive rss menu icon is returned.
		if (image.data != null) {
			return image.toDrawable();
		}
		Context context = this.context;
		return context.getDrawable(R.drawable.haf_menu_rss_inactive);
	}
	
	/**
	 * @return the raw image url for this channel, if any.
	 * If returns <code>null</code>, the image data object should be used instead.
	 */
	public String getUrl() {
		RssImage image = this.item.image;
		// With cached bytes no URL is returned, so callers use the stored data.
		if (image.data != null) {
			return null;
		}
		// Example: externalUrl and url both set, no data: externalUrl is returned.
		return image.externalUrl != null ? image.externalUrl : image.url;
	}
	
	public void updateSubscribedState() {
		// An empty push id means unsubscribed; getPushId() must not return null.
		this.subscribedState.postValue(this.item.getPushId().length() > 0);
	}
	
}
