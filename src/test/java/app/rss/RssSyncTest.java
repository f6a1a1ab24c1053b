/*
 * Robolectric tests of RssSyncService against an RssServer on a temp copy of the shipped data,
 * plus a channel with id closed whose feed is expected to fail. sync starts the service directly,
 * waits for it to stop and returns the errors its static callback reported as message|channelId.
 * It also checks that exactly one result broadcast was sent. The tests check what RssStore holds
 * after a sync, that read state survives a later sync, and that channels dropped from the list are
 * removed.
 */
package app.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import app.rss.v2.NotificationData;
import app.rss.v2.RssStore;
import app.rss.v2.db.RssDatabaseHelper;
import de.talnolor.common.R;
import de.talnolor.data.rss.RssSyncService;
import de.talnolor.main.AppStart;
import rss.RssServer;

/**
 * RssSyncService against the RSS stand-in (its shipped data plus a channel whose feed is gone).
 */
@RunWith(RobolectricTestRunner.class)
public class RssSyncTest {
    static RssServer server;
    /**
     * Kept so that a test can rewrite the channel list the server serves.
     */
    static Path data;

    @BeforeClass
    public static void startServer() throws Exception {
        data = Files.createTempDirectory("rss");
        Path shipped = Paths.get("stubs/rss/data");
        Files.copy(shipped.resolve("network.txt"), data.resolve("network.txt"));
        Files.copy(shipped.resolve("works.txt"), data.resolve("works.txt"));
        Files.write(data.resolve("channels.txt"), (new String(Files.readAllBytes(shipped.resolve("channels.txt")))
                + "closed|Closed line|This feed is gone|\n").getBytes());
        server = new RssServer(0, data);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void newDatabase() {
        // each test has a new application, and with it a new database
        RssDatabaseHelper.instance = null;
        AppStart.useRss(server);
    }

    /** Runs one sync as the system runs the started service; returns the errors its callback heard. */
    static List<CharSequence> sync() throws Exception {
        List<CharSequence> errors = new ArrayList<>();
        List<Intent> results = new ArrayList<>();
        Context context = RuntimeEnvironment.getApplication();
        // The receiver is registered before the service starts, so its result broadcast is not
        // missed.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                results.add(intent);
            }
        }, new IntentFilter("rsssyncservice_result_available"));
        RssSyncService.addCallback(new RssSyncService.SyncCallback(false) {
            @Override
            public void onSyncComplete() {
            }

            @Override
            public void onSyncError(CharSequence message, String channelId) {
                // Message and channel id are joined with a pipe, e.g. the partial-failure text
                // followed by |closed.
                errors.add(message + "|" + channelId);
            }
        });
        // No intent is given; create and startCommand run the sync as the system would for a
        // started service.
        ServiceController<RssSyncService> service = Robolectric.buildService(RssSyncService.class).create().startCommand(0, 1);
        AppStart.waitUntil(() -> !service.get().running);
        assertFalse(service.get().running);
        // Exactly one result broadcast per sync is expected, whether or not a channel failed.
        assertEquals(1, results.size());
        return errors;
    }

    @Test
    public void syncStoresTheChannelsAndTheirItems() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<CharSequence> errors = sync();

        List<NotificationData> channels = new RssStore(context).getAllChannels();
        // Three channels are stored: network first, one more at index 1, and closed last.
        assertEquals(3, channels.size());
        NotificationData network = channels.get(0);
        assertEquals("Network news", network.name);
        assertEquals(3, network.getItemCount());
        assertEquals("New night line N4", network.getItem(0).title);
        assertTrue(network.hasUnread);
        assertEquals(1, channels.get(1).getItemCount());
        // the channel whose feed fails stays listed, without items, and the sync says so
        assertEquals("closed", channels.get(2).id);
        assertEquals(0, channels.get(2).getItemCount());
        assertEquals(List.of(context.getString(R.string.haf_error_rss_load_failed_partial) + "|closed"), errors);
    }

    @Test
    public void readItemsStayReadAndDroppedChannelsGo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        sync();
        RssStore store = new RssStore(context);
        NotificationData works = store.getChannel("works");
        // The read time is set on the item before markItemRead stores it.
        works.getItem(0).readDate = System.currentTimeMillis();
        store.markItemRead(works.getItem(0));
        assertFalse(store.getChannel("works").hasUnread);

        // A second sync must keep the stored read state rather than reset it from the feed.
        sync();
        works = store.getChannel("works");
        assertTrue(works.getItem(0).isRead());
        assertFalse(works.hasUnread);

        Path list = data.resolve("channels.txt");
        List<String> lines = Files.readAllLines(list);
        try {
            // Dropping the last two lines leaves only the first channel, so the next sync must
            // delete works.
            Files.write(list, lines.subList(0, lines.size() - 2));
            sync();
            assertNull(store.getChannel("works"));
            assertEquals(1, store.getAllChannels().size());
        } finally {
            // Restored in finally because the data directory is shared by every test of the class.
            Files.write(list, lines);
        }
    }
}
