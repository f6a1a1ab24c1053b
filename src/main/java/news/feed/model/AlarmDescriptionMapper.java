package news.feed.model;

import androidx.arch.core.util.Function;
import android.content.Context;

import de.talnolor.common.R;

/**
 * Map function to translate the subscription flag of a NewsChannelModel, changing
 * alarm icon descriptions to either indicate the subscribed or the unsubscribed state.
 */
public final class AlarmDescriptionMapper implements Function {
	
	public final Context context;
	
	public AlarmDescriptionMapper(Context context) {
		this.context = context;
	}
	
	@Override
	public final Object apply(Object data) {
		Context context = this.context;
		Boolean subscribed = (Boolean) data;
		// A null subscription state counts as unsubscribed, so the alarm-off description is shown
		// until the state is first set.
		return context.getString(subscribed != null && subscribed ? R.string.haf_descr_news_channel_alarm_on : R.string.haf_descr_news_channel_alarm_off);
	}
	
}
