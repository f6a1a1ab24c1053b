/*
 * Runs one full RSS sync on behalf of an RssSyncService: it downloads the channel list, parses it,
 * loads each channel, stores the results through RssStore and removes stored channels that are no
 * longer listed. It sets the service's store and client first, because later steps and the
 * cancellation checks read them from the service. Every exit reports back through the service with
 * showError, cancelSync or completeSync, and a successful run also sends the
 * "rsssyncservice_result_available" local broadcast.
 */
package app.rss.v2;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.rss.RssSyncService;

import app.base.NetworkException;
import app.net.NetworkClient;
import app.net.UrlBuilder;
import app.rss.v2.db.RssDatabaseHelper;
import app.storage.PreferenceStorage;
import app.ui.util.AppUiKt;
import app.parser.XmlParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RssSyncTask implements Runnable {
    public final RssSyncService service;

    public RssSyncTask(RssSyncService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.store = new RssStore(service);
        service.client = new NetworkClient(service);
        // A missing config entry gives a null URL, and the sync stops with an error instead of
        // making a request.
        String channelListUrl = UrlBuilder.resolveUrl(service, MainConfig.instance.config.getString("RSS_CHANNEL_LIST_URL", null));
        byte[] data;

        if (channelListUrl == null) {
            service.showError(service.getString(R.string.haf_error_rss_no_url), null, true);
        } else {
            try {
                data = service.client.request(channelListUrl, null, TalnolorDataTypes.HttpMethod.POST);
            } catch (NetworkException e) {
                // A request that failed because the client was cancelled is reported as a
                // cancelled sync, not as a network error.
                if (service.client.isCancelled()) {
                    service.cancelSync();
                    return;
                }
                service.showError(AppUiKt.getErrorText(service, e), null, true);
                return;
            }
            List<NotificationData> channels = new ArrayList<>();
            try {
                // The primary parser may fail by throwing or by setting its error flag. Both cases
                // lead to the XML handler fallback, which is given the same list to fill.
                RssSyncService.ChannelListParser parser = new RssSyncService.ChannelListParser(channels);
                parser.parse(data);
                if (parser.error) {
                    throw new Exception();
                }
            } catch (Exception e) {
                // fall back to the XML parser
                try {
                    RssSyncService.ChannelListXmlHandler handler = new RssSyncService.ChannelListXmlHandler(channels);
                    new XmlParser(handler).parse(data);
                    if (handler.error) {
                        throw new Exception();
                    }
                } catch (Exception e1) {
                    if (service.client.isCancelled()) {
                        service.cancelSync();
                    } else {
                        service.showError(service.getString(R.string.haf_error_rss_parse_error), null, true);
                    }
                    // A null list marks the failed parse, so the whole storing phase below is
                    // skipped.
                    channels = null;
                }
            }
            if (channels != null) {
                List<NotificationData> finishedChannels = new ArrayList<>();

                for (int i = 0; i < channels.size(); i++) {
                    if (service.client.isCancelled()) {
                        service.cancelSync();
                        return;
                    }
                    NotificationData channel = channels.get(i);
                    try {
                        // Each channel gets its own NetworkClient. If loading fails, a non-fatal
                        // error naming the channel is shown and the channel as parsed from the
                        // list is kept.
                        channel = ChannelLoader.load(service, channel, new NetworkClient(service));
                    } catch (Exception e) {
                        service.showError(service.getString(R.string.haf_error_rss_load_failed_partial), channel.id, false);
                    }
                    finishedChannels.add(channel);
                    try {
                        // Merges state from the stored copy of the channel, if there is one; a
                        // failure here leaves the freshly loaded channel unchanged.
                        channel.mergeStatus(service.store.getChannel(channel.id));
                    } catch (Exception ignored) {
                    }
                }

                int pos = 0;
                while (pos < finishedChannels.size()) {
                    NotificationData channel = finishedChannels.get(pos);
                    pos++;
                    // pos is incremented before it is assigned, so positions start at 1. When
                    // saving fails, the channel is removed and pos goes back one, so the next
                    // channel takes its slot: with three channels where the second fails, the
                    // first gets 1 and the third gets 2.
                    channel.listPosition = pos;
                    try {
                        String ts_firstStart = ((PreferenceStorage) AppUiKt.getStorage("firststart")).preferences.getString("TIMESTAMP_FIRSTSTART", null);
                        // With no stored first-start time this is 0, and no item is marked read by
                        // the loop below.
                        long firstStart = ts_firstStart != null ? Long.valueOf(ts_firstStart).longValue() : 0L;
                        // items published before the first app start count as read
                        for (int j = 0; j < channel.getItemCount(); j++) {
                            RssItem item = channel.getItem(j);
                            if (item.pubDate < firstStart) {
                                item.readDate = item.pubDate;
                            }
                        }
                        channel.hasUnread = channel.getUnreadCount() > 0;
                        Context applicationContext = service.getApplicationContext();
                        // An auto-subscribed channel is flagged as subscribed before FcmExecutors
                        // is called, so the flag is saved with the channel and the call is not
                        // repeated on later syncs.
                        if (channel.autoSubscribed && !channel.hasSubscribed) {
                            channel.hasSubscribed = true;
                            FcmExecutors.saveRssFeed(channel, applicationContext, false);
                        }
                        service.store.saveChannelItems(channel);
                    } catch (Exception e) {
                        finishedChannels.remove(channel);
                        pos--;
                    }
                }

                // Runs under the RssStore class lock, and only on a writable database. Every
                // channel from the parsed list, including ones that failed to load or save, goes
                // into the keep list, so only channels no longer listed and their items are
                // deleted.
                synchronized (RssStore.class) {
                    RssDatabaseHelper dbHelper = RssDatabaseHelper.getInstance(service);
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    if (!db.isReadOnly()) {
                        // remove channels and items that are no longer in the channel list
                        StringBuilder ids = new StringBuilder();
                        for (NotificationData channel : channels) {
                            if (ids.length() > 0)
                                ids.append(",");
                            ids.append(DatabaseUtils.sqlEscapeString(String.valueOf(channel.id)));
                        }
                        try {
                            db.execSQL(String.format(Locale.US, "DELETE FROM %1$s WHERE %2$s NOT IN (%3$s)", "rsschannels", "id", ids.toString()));
                            db.execSQL(String.format(Locale.US, "DELETE FROM %1$s WHERE %2$s NOT IN (%3$s)", "rssitems", "channel", ids.toString()));
                        } catch (IllegalStateException ignored) {
                        }
                    }
                }

                // Channels that dropped out of finishedChannels, as judged by contains, are
                // replaced by their stored version when one exists.
                for (int i = 0; i < channels.size(); i++) {
                    NotificationData channel = channels.get(i);
                    if (finishedChannels.contains(channel))
                        continue;
                    try {
                        NotificationData oldChannel = service.store.getChannel(channel.id);
                        if (oldChannel != null) {
                            finishedChannels.add(oldChannel);
                        }
                    } catch (Exception ignored) {
                    }
                }

                LocalBroadcastManager.getInstance(service).sendBroadcast(new Intent("rsssyncservice_result_available").putExtra("extra_result_status", 1));
                service.completeSync();
            }
        }
    }
}
