/*
 * Starts the launcher with chosen home modules configured and follows each module into the screen
 * it leads to. The simple search leads into the planner, and the nearby departures module shows
 * the closest board. The current trip, saved trips, customer page and ticket links are listed, the
 * map preview opens the full map, and the news tabs fill after an RSS sync. home swaps the
 * HOME_MODULE config entry around the start, and atMarktplatz feeds a GPS fix to the shadow
 * location manager. Tests that change other shared state undo it in finally blocks.
 */
package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.TextView;

import java.nio.file.Paths;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.base.ScreenStack;
import app.connection.details.ConnectionRequestScreen2;
import app.core.home.screen.HomeScreen;
import app.core.screen.WebScreen;
import app.locationsearch.LocationSearchScreen;
import app.map.MapScreen;
import app.model2.Connection;
import app.model2.history.HistoryManager;
import app.rss.v2.db.RssDatabaseHelper;
import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.rss.RssSyncService;
import de.talnolor.home.view.HomeModuleCustomerLinkView;
import de.talnolor.home.view.HomeModuleMapView;
import rss.RssServer;

/** Home modules that lead into the trip planner. */
@RunWith(RobolectricTestRunner.class)
public class HomeModulesTest {

    /**
     * The module list is a colon-separated string such as "MAP" or
     * "ACTIVE_CONNECTION:FAVORITE_CONNECTIONS" and is in place only while the activity starts. put
     * returns the previous value, and the finally block writes it back even if the start throws.
     */
    static TalnolorApp home(String modules) {
        String shipped = MainConfig.instance.configStore.entries.put("HOME_MODULE", modules);
        try {
            return AppStart.start(AppStart.launcherIntent()).get();
        } finally {
            MainConfig.instance.configStore.entries.put("HOME_MODULE", shipped);
        }
    }

    @Test
    public void theSimpleSearchModuleOpensThePlannerWithThePickedStart() throws Exception {
        TalnolorApp activity = home("SIMPLE_SEARCH");
        AppStart.layout(activity, 480, 800);
        // Tapping the start field's hint text opens the location search.
        AppStart.click(activity, activity.getString(R.string.haf_hint_start));
        LocationSearchScreen search = (LocationSearchScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        search.input.setText("markt");
        PlannerTest.waitFor(activity, "Talnolor Marktplatz");
        // pick chooses the row with that name from the search results, which hands it back to the
        // planner.
        PlannerTest.pick(search, "Talnolor Marktplatz");
        // the planner, with the pick as its start
        assertTrue(activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN) instanceof ConnectionRequestScreen2);
        assertEquals("Talnolor Marktplatz", ((TextView) activity.findViewById(R.id.input_start)).getText().toString());
    }

    /** The device stands near Talnolor Marktplatz. */
    static void atMarktplatz() {
        // The fix is timestamped with the current time; simulateLocation makes it the GPS
        // provider's position and passes it to listeners.
        android.location.Location position = new android.location.Location(LocationManager.GPS_PROVIDER);
        position.setLatitude(52.5171);
        position.setLongitude(13.3951);
        position.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(position);
    }

    @Test
    public void theNearbyDeparturesModuleShowsTheBoardsOfTheStopsAroundTheDevice() throws Exception {
        atMarktplatz();
        // atNoon returns the time zone it replaced, and backTo restores it in finally so later
        // tests run with the original zone.
        TimeZone zone = AppStart.atNoon();
        try {
            TalnolorApp activity = home("NEARBY_DEPARTURES");
            PlannerTest.waitFor(activity, "Talnolor Marktplatz");
            // the nearest stop first, with its departures from now on
            List<String> texts = AppStart.texts(AppStart.layout(activity, 480, 800));
            // The text right after the stop's name is its first departure, shaped like "12:02  S1
            // Talnolor Messe": time, two spaces, line, two spaces, direction.
            String first = texts.get(texts.indexOf("Talnolor Marktplatz") + 1);
            assertTrue(texts.toString(), first.matches("\\d\\d:\\d\\d  .+  .+"));
        } finally {
            AppStart.backTo(zone);
        }
    }

    @Test
    public void theModulesShowTheCurrentTripTheSavedTripsAndTheLinks() throws Exception {
        // openTrip(0) supplies a trip, which is made the current entry and added to the connection
        // history, so both trip modules have something to show.
        Connection trip = DetailsTest.openTrip(0).connection;
        HistoryManager.getInstance().setCurrentEntry(trip);
        HistoryManager.getConnectionHistory().add(trip);
        try {
            TalnolorApp activity = home("ACTIVE_CONNECTION:FAVORITE_CONNECTIONS:CUSTOMER_LINK:TICKETLINK_LIST");
            // A layout 1600 pixels tall lays out all four modules, so the texts of the lower ones
            // can be read too.
            List<String> texts = AppStart.texts(AppStart.layout(activity, 480, 1600));
            // the current trip under its relation, the saved trip's card, the customer page, the ticket links
            assertTrue(texts.toString(), texts.contains("Talnolor Marktplatz to Talnolor Messe"));
            // The entry right after the "Saved trips" heading is the saved trip's start name.
            assertTrue(texts.toString(), texts.get(texts.indexOf("Saved trips") + 1).equals("Talnolor Marktplatz"));
            HomeScreen screen = (HomeScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
            // The customer link module is the third module view, index 2, matching its place in
            // the config string.
            assertEquals("https://service.example/customer", shadowOf(((HomeModuleCustomerLinkView) screen.moduleViews.get(2)).webView).getLastLoadedUrl());
            AppStart.click(activity, "Day ticket");
            // A ticket link opens a web screen on the shop URL inside the app.
            assertEquals("http://127.0.0.1:18080/shop/day", ((WebScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN)).url);
        } finally {
            // Both history changes are undone even when an assertion fails.
            HistoryManager.getInstance().setCurrentEntry(null);
            HistoryManager.getConnectionHistory().remove(trip);
            // the history's live data posts the change: it is delivered before the test ends
            AppStart.idle();
        }
    }

    @Test
    public void theMapModuleOpensTheMapWhereTheDeviceIs() throws Exception {
        atMarktplatz();
        TalnolorApp activity = home("MAP");
        HomeModuleMapView map = (HomeModuleMapView) ((HomeScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN)).moduleViews.get(0);
        // The module sets its center once the position arrives. The latitude is held in E6 units,
        // so 52517100 / 1e6 gives 52.5171, compared within 1e-4.
        assertTrue(AppStart.waitUntil(() -> map.center != null));
        assertEquals(52.5171, map.center.getLatitudeE6() / 1e6, 1e-4);
        // isAdded confirms the preview's map screen is attached to the activity.
        assertTrue(map.mapScreen.isAdded());
        // a tap on the preview opens the big map
        map.tapArea.performClick();
        AppStart.idle();
        // the big map, moved to where the device is
        MapScreen shown = (MapScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        // The big map's zoom event carries bounds, and their first point is exactly the preview's
        // center.
        assertEquals(map.center, shown.getMapViewModel().getZoomEvent().getValue().getContent().getBounds()[0]);
    }

    @Test
    public void theNewsTabsShowTheirChannelsAfterTheSyncTheModuleStarts() throws Exception {
        // The server's port, read with getPort, goes into the channel list URL; the old entry is
        // kept for the finally block.
        RssServer server = new RssServer(0, Paths.get("stubs/rss/data"));
        String shipped = MainConfig.instance.configStore.entries.put("RSS_CHANNEL_LIST_URL", "http://127.0.0.1:" + server.getPort() + "/rss/channels");
        // The helper's static instance is set to null before the start, so one left by an earlier
        // test is not reused.
        RssDatabaseHelper.instance = null;
        try {
            TalnolorApp activity = home("RSS_TABS");
            // The shadow application records every started service in order, and the loop skips
            // the others until it reaches the sync service's intent.
            Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            while (!sync.getComponent().getClassName().equals(RssSyncService.class.getName())) {
                sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            }
            // The shadow only records started services, so the sync is built here and its command
            // is run with the recorded intent.
            Robolectric.buildService(RssSyncService.class, sync).create().startCommand(0, 1);
            // a tab a channel, named after it; an item's text, not its HTML
            PlannerTest.waitFor(activity, "Network news");
            List<String> texts = AppStart.texts(AppStart.layout(activity, 480, 800));
            assertTrue(texts.toString(), texts.contains("Construction works"));
            // An item shows as its title and its plain text joined by a newline.
            assertTrue(texts.toString(), texts.contains("New night line N4\nFrom Friday the night line N4 runs every 30 minutes between Central Station and Harbour."));
        } finally {
            MainConfig.instance.configStore.entries.put("RSS_CHANNEL_LIST_URL", shipped);
            server.stop();
        }
    }
}
