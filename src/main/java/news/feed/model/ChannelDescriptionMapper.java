/*
 * Builds the spoken description of a news channel whenever its subscription LiveData changes. The
 * mapped value supplies only the subscribed flag; the channel name, description and unread state
 * are read from the wrapped model at each call.
 */
package news.feed.model;

import androidx.arch.core.util.Function;
import android.content.Context;

import de.talnolor.android.R;

/**
 * Function to compute the description text of a channel from its title,
 * description, unread state and the given subscription state.
 */
public final class ChannelDescriptionMapper implements Function {
	
	public final NewsChannelModel model;
	public final Context context;
	
	public ChannelDescriptionMapper(NewsChannelModel model, Context context) {
		this.model = model;
		this.context = context;
	}
	
	@Override
	public final Object apply(Object data) {
		NewsChannelModel model = this.model;
		Context context = this.context;
		Boolean subscribed = (Boolean) data;
		Object[] args = new Object[4];
		args[0] = model.item.name;
		args[1] = model.item.description;
		args[2] = model.item.hasUnread ? context.getString(R.string.haf_descr_push_new_messages_available) : "";
		// A null flag counts as unsubscribed. The unread and subscribed parts fall back to empty
		// strings, so the format resource always gets four arguments.
		args[3] = subscribed != null && subscribed ? context.getString(de.talnolor.common.R.string.haf_descr_news_subscribed) : "";
		return context.getString(de.talnolor.common.R.string.haf_descr_news_channel_description, args);
	}
	
}
