/*
 * On click, reloads the subscription stored under the model's sid and hands it to AppUiKt.process
 * together with a RefreshCallback for the model.
 */
package app.push.ui;

import android.view.View;

import app.channel.setup.RefreshCallback;
import app.channel.setup.PushDetailModel;
import app.ui.util.AppUiKt;
import app.push.store.PushSubscriptions;
import app.model2.NotificationDetails;

public final class PushMessageDetailsClick implements View.OnClickListener {

	public final TextDetailsScreen screen;

	public PushMessageDetailsClick(TextDetailsScreen detailsScreen) {
		this.screen = detailsScreen;
	}

	@Override
	public final void onClick(View view) {
		PushDetailModel model = this.screen.model;
		NotificationDetails sub = PushSubscriptions.loadSubscription(model.context, model.sid);
		// When no stored subscription matches the sid, the click does nothing.
		if (sub != null) {
			AppUiKt.process(model.context, sub, new RefreshCallback(model));
		}
	}
}
