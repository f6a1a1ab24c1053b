/*
 * Registers a RssSyncService callback and then starts the service, so the channel list comes from
 * a sync run. When the sync completes, the callback publishes every channel RssStore holds into
 * the LiveData and reports success to the listener. On a sync error, it passes the message and
 * channel id to the listener and leaves the LiveData unchanged.
 */
package app.rss.v2;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.MutableLiveData;

import de.talnolor.data.rss.RssSyncService;

import app.core.data.rss.ChannelListLoader;

import java.util.List;

/**
 * The channel list of the news screen: a load runs RssSyncService and then hands on the stored
 * channels.
 */
public class RssFeedSource implements ChannelListLoader {
    public final Context context;
    public final RssStore store;

    public RssFeedSource(Context context) {
        this.context = context;
        this.store = new RssStore(context);
    }

    @Override
    public void load(MutableLiveData<List<NotificationData>> data, ResultListener listener) {
        // The callback is added before the service is started, so it is in place when the sync
        // runs.
        RssSyncService.addCallback(new ListSyncCallback(data, listener));
        context.startService(new Intent(context, RssSyncService.class));
    }

    public class ListSyncCallback extends RssSyncService.SyncCallback {
        public final MutableLiveData<List<NotificationData>> data;
        public final ResultListener listener;

        public ListSyncCallback(MutableLiveData<List<NotificationData>> data, ResultListener listener) {
            super(false);
            this.data = data;
            this.listener = listener;
        }

        @Override
        public void onSyncComplete() {
            // LiveData.setValue must run on the main thread, so this callback is expected to be
            // called there.
            data.setValue(store.getAllChannels());
            // A null message and null channel id tell the listener the load succeeded.
            listener.onResult(null, null);
        }

        @Override
        public void onSyncError(CharSequence message, String channelId) {
            listener.onResult(message, channelId);
        }
    }
}
