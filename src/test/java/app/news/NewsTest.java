/*
 * Robolectric tests of the news screen against an RssServer started once per class on a temp copy
 * of the shipped data. The copy adds a channel with id closed that the tests expect to fail to
 * load, so each sync ends in a partial error. Before each test the database helper is cleared and
 * the app is pointed at the server. openNews then launches the news stack, runs the sync it asks
 * for and waits until the list is filled. The tests check listing, reading, the error toast and
 * push subscription.
 */
package app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import com.google.firebase.messaging.RemoteMessage;

import app.rss.v2.NotificationData;
import app.rss.v2.RssStore;
import app.rss.v2.db.RssDatabaseHelper;
import de.talnolor.common.R;
import de.talnolor.data.rss.RssSyncService;
import de.talnolor.firebase.messaging.MessagingService;
import de.talnolor.main.AppStart;
import de.talnolor.main.TalnolorApp;
import rss.RssServer;

/**
 * The news screen against the RSS stand-in: the shipped data plus a channel whose feed is missing.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    static RssServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        Path data = Files.createTempDirectory("rss");
        Path shipped = Paths.get("stubs/rss/data");
        // Only these two feeds are copied next to the channel list.
        for (String file : new String[]{"network.txt", "works.txt"}) {
            Files.copy(shipped.resolve(file), data.resolve(file));
        }
        // The extra line follows the list's pipe-separated layout and is appended after the
        // shipped channels.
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

    /** Opens the news stack and runs the sync it starts, as the system runs a started service. */
    static TalnolorApp openNews() throws Exception {
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("news")).get();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric records started services instead of running them, so the sync intent is
        // taken from there and must exist.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        // Running the service from that intent with create and startCommand is what performs the
        // sync.
        ServiceController<RssSyncService> service = Robolectric.buildService(RssSyncService.class, started).create().startCommand(0, 1);
        // Waits for the service to clear its running flag; the assertion fails if the wait gives
        // up.
        assertTrue(AppStart.waitUntil(() -> !service.get().running));
        // the list shows what the sync stored, read on another thread
        assertTrue(AppStart.waitUntil(() -> AppStart.texts(AppStart.layout(activity, 480, 1600)).contains("Construction works")));
        return activity;
    }

    @Test
    public void syncListsTheStandInsChannels() throws Exception {
        TalnolorApp activity = openNews();
        List<String> texts = AppStart.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Network news"));
        assertTrue(texts.toString(), texts.contains("Construction works"));
        List<NotificationData> stored = new RssStore(activity).getAllChannels();
        assertEquals("network", stored.get(0).id);
        assertEquals(3, stored.get(0).getItemCount());
    }

    @Test
    public void channelShowsItemsAndOpeningAnItemMarksItRead() throws Exception {
        TalnolorApp activity = openNews();
        AppStart.click(activity, "Network news");
        List<String> texts = AppStart.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("New night line N4"));
        assertTrue(texts.toString(), texts.contains("More trains at weekends"));

        AppStart.click(activity, "Winter timetable in force");
        NotificationData channel = new RssStore(activity).getChannel("network");
        // Only the opened item, at index 1, is marked read; item 0 stays unread.
        assertFalse(channel.getItem(0).isRead());
        assertTrue(channel.getItem(1).isRead());
        assertTrue(AppStart.texts(activity.getWindow().getDecorView()).contains("Winter timetable in force"));
    }

    @Test
    public void feedThatFailsToLoadShowsTheError() throws Exception {
        TalnolorApp activity = openNews();
        // The wait's result is not asserted; the equality check below fails if no toast appeared.
        AppStart.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The partial-failure text is expected because only the closed channel failed.
        assertEquals(activity.getString(R.string.haf_error_rss_load_failed_partial), ShadowToast.getTextOfLatestToast());
        // the other channels are still listed
        assertTrue(AppStart.texts(activity.getWindow().getDecorView()).contains("Construction works"));
    }

    /** The bell subscribes a channel at the push server; a news push shows its text and opens the channel. */
    @Test
    public void aChannelsBellSubscribesItAndItsPushOpensIt() throws Exception {
        TalnolorApp activity = openNews();
        // A push token is handed to a fresh messaging service before the bell is tapped.
        Robolectric.buildService(MessagingService.class).create().get().onNewToken("token-news");
        activity.findViewById(R.id.news_feed_subscribe).performClick();
        // Subscribing finishes asynchronously; the wait ends once the channel's stored push id is
        // non-empty.
        assertTrue(AppStart.waitUntil(() -> !new RssStore(activity).getChannel("network").getPushId().isEmpty()));
        Map<String, String> sent = AppStart.push.send(new RssStore(activity).getChannel("network").getPushId(), "The N4 runs tonight");
        // The data built for that push id is delivered to another fresh messaging service as an
        // FCM message.
        Robolectric.buildService(MessagingService.class).create().get().onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(sent).build());
        Notification notification = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("News: The N4 runs tonight", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Passing the notification's saved intent to onNewIntent acts like tapping it; idle then
        // runs the pending main-thread work.
        activity.onNewIntent(shadowOf(notification.contentIntent).getSavedIntent());
        AppStart.idle();
        assertTrue(AppStart.texts(AppStart.layout(activity, 480, 1600)).contains("New night line N4"));
    }
}
