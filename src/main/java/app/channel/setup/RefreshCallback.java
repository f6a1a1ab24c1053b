package app.channel.setup;

import app.push.ui.OpenChannelScreenTask;
import app.push.ui.TextDetailsScreen;
import app.request.connection.ConnectionProduct;

/**
 * Opens the channel screen for a loaded result on the host's handler. model.host must be a
 * TextDetailsScreen.
 */
public final class RefreshCallback implements ResultAcceptor {
    public final PushDetailModel model;

    public RefreshCallback(PushDetailModel model) {
        this.model = model;
    }

    public final void accept(ConnectionProduct alarm) {
        TextDetailsScreen host = (TextDetailsScreen) model.host;
        host.handler.post(new OpenChannelScreenTask(host, null, alarm));
    }
}
