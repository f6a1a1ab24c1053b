package de.talnolor.data.rss;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.net.NetworkClient;
import app.parser.ElementHandler;
import app.rss.v2.NotificationData;
import app.rss.v2.RssStore;
import app.rss.v2.RssSyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Syncs the news channels in the background: RssSyncTask loads the channel list from
 * RSS_CHANNEL_LIST_URL and each channel's feed into the RssStore. The registered SyncCallbacks
 * hear of errors and of the end, on the main thread.
 */
public class RssSyncService extends Service {
    /**
     * Told of one sync's errors and end; removed once the sync is over.
     */
    public abstract static class SyncCallback {
        public final boolean isUpdate;

        public SyncCallback(boolean isUpdate) {
            this.isUpdate = isUpdate;
        }

        public abstract void onSyncComplete();

        public void onSyncError(CharSequence message, String channelId) {
        }
    }

    public static final List<SyncCallback> callbacks = new ArrayList<>();

    public static synchronized void addCallback(SyncCallback callback) {
        callbacks.add(callback);
    }

    public RssStore store;
    public NetworkClient client;
    public boolean running;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start during a running sync only adds its callbacks to that sync.
        if (!running) {
            running = true;
            new Thread(new RssSyncTask(this)).start();
        }
        return START_NOT_STICKY;
    }

    /**
     * Reports an error; a fatal one ends the sync.
     */
    public void showError(CharSequence message, String channelId, boolean fatal) {
        mainHandler.post(() -> {
            for (SyncCallback callback : takeCallbacks(fatal)) {
                callback.onSyncError(message, channelId);
            }
            if (fatal) {
                finish();
            }
        });
    }

    public void cancelSync() {
        showError(null, null, true);
    }

    public void completeSync() {
        mainHandler.post(() -> {
            for (SyncCallback callback : takeCallbacks(true)) {
                callback.onSyncComplete();
            }
            finish();
        });
    }

    public static synchronized List<SyncCallback> takeCallbacks(boolean remove) {
        List<SyncCallback> taken = new ArrayList<>(callbacks);
        if (remove) {
            callbacks.clear();
        }
        return taken;
    }

    public void finish() {
        running = false;
        stopSelf();
    }

    /**
     * Reads the channel list as JSON: {"channels":[{"id","name","url", "link", "description",
     * "image", "subscribable", "autoSubscribed", "automaticDisplay"}]}. Without a channel array
     * the error flag is set.
     */
    public static class ChannelListParser {
        public final List<NotificationData> channels;
        public boolean error;

        public ChannelListParser(List<NotificationData> channels) {
            this.channels = channels;
        }

        public void parse(byte[] data) throws JSONException {
            JSONArray list = new JSONObject(new String(data, StandardCharsets.UTF_8)).optJSONArray("channels");
            if (list == null) {
                error = true;
                return;
            }
            for (int i = 0; i < list.length(); i++) {
                JSONObject c = list.getJSONObject(i);
                NotificationData channel = new NotificationData(c.getString("name"), c.getString("url"), c.getString("id"));
                channel.link = c.optString("link", channel.link);
                channel.description = c.optString("description", channel.description);
                channel.image.url = c.optString("image", null);
                channel.subscribable = c.optBoolean("subscribable");
                channel.autoSubscribed = c.optBoolean("autoSubscribed");
                channel.automaticDisplay = c.optBoolean("automaticDisplay");
                channels.add(channel);
            }
        }
    }

    /**
     * Reads the channel list as XML: a channels element holding channel elements with the
     * attributes of the JSON form. Without a channels element the error flag is set.
     */
    public static class ChannelListXmlHandler implements ElementHandler {
        public final List<NotificationData> channels;
        public boolean error = true;

        public ChannelListXmlHandler(List<NotificationData> channels) {
            this.channels = channels;
        }

        @Override
        public boolean onElement(String name, Hashtable<String, String> atts, boolean close, String text) {
            if (!close && "channels".equals(name)) {
                error = false;
            } else if (!close && "channel".equals(name)) {
                NotificationData channel = new NotificationData(atts.get("name"), atts.get("url"), atts.get("id"));
                if (channel.id == null || channel.url == null) {
                    error = true;
                    return true;
                }
                channel.link = atts.containsKey("link") ? atts.get("link") : channel.link;
                channel.description = atts.containsKey("description") ? atts.get("description") : channel.description;
                channel.image.url = atts.get("image");
                channel.subscribable = "true".equals(atts.get("subscribable"));
                channel.autoSubscribed = "true".equals(atts.get("autoSubscribed"));
                channel.automaticDisplay = "true".equals(atts.get("automaticDisplay"));
                channels.add(channel);
            }
            return false;
        }

        @Override
        public void onDocumentEnd() {
        }

        @Override
        public void onAbort() {
        }
    }
}
