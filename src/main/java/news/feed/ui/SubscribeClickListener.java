package news.feed.ui;

import android.view.View;

import de.talnolor.messaging.FcmExecutors;

import news.feed.model.NewsActions;
import news.feed.model.NewsChannelModel;
import news.feed.model.SubscribeRunnable;

/**
 * Click listener that subscribes to a news channel, or removes its subscription
 * if the channel already has a push id.
 */
public final class SubscribeClickListener implements View.OnClickListener {
	
	public final NewsChannelModel model;
	
	public SubscribeClickListener(NewsChannelModel model) {
		this.model = model;
	}
	
	@Override
	public final void onClick(View view) {
		NewsChannelModel model = this.model;
		NewsActions actions = NewsActions.getInstance();
		// An empty push id means not subscribed; only then is the task handed to FcmExecutors.k2
		// as a Runnable. getPushId() must not return null.
		if (model.item.getPushId().length() == 0) {
			FcmExecutors.runAfterUserAgreement(actions.host.getContext(), new SubscribeRunnable(actions, model));
		} else {
			// A channel with a push id starts the removal task directly.
			actions.new SubscribeTask(model, null).execute(new Void[0]);
		}
	}
	
}
