/*
 * Tests the plan lists reached from the menu under Robolectric, run against a local plan server:
 * download, viewing and deletion of a plan, a failed download, and a refresh with no server URL.
 * Before each test, setup starts the server, points the app's config at it, clears the shared
 * plan-list singleton and binds the download service into the shadow application. Teardown stops
 * the server. openList is the shared way in: it starts the app on a menu tag, fires the refresh
 * item and waits for a given plan title.
 */
package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.view.Menu;
import android.view.View;

import java.io.File;
import java.nio.file.Paths;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.base.ScreenStack;
import app.map.NetworkMapService;
import app.map.input.MapTilesFragment;
import app.map.input.NetworkMapFragment;
import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import f.a.i.mapoverlay.NetworkMapManager;
import plans.PlanServer;

/** Network, tariff and construction plans from their menu entries, against the plan stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlansTest {

    /**
     * Each test gets a fresh server from planServer, and stop closes it.
     */
    PlanServer server;

    @Before
    public void planServer() throws Exception {
        // Port 0 lets the server pick a free port, and getPort reads back the real one for the URL
        // below.
        server = new PlanServer(0, Paths.get("stubs/plans/data"), Paths.get("stubs/hci/network.txt"));
        MainConfig.instance.configStore.entries.put("NETWORKMAP_SERVER_URL", "http://127.0.0.1:" + server.getPort() + "/plans/");
        // a new process: no plan list yet
        NetworkMapManager.instance = null;
        // the system binds the screen to the app's download service
        NetworkMapService service = Robolectric.buildService(NetworkMapService.class).create().get();
        // Robolectric starts no real service on bindService, so this hands the app the binder of a
        // service built here.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), NetworkMapService.class), service.onBind(null));
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Opens the menu entry's plan list and loads it from the server with the refresh action. */
    static TalnolorApp openList(String tag, String plan) throws InterruptedException {
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent(tag)).get();
        Menu menu = shadowOf(activity).getOptionsMenu();
        // Items are matched by title text, not id. If the refresh string matched no item, no
        // refresh would be sent and the list would not load.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(activity.getString(R.string.haf_action_refresh))) {
                activity.onOptionsItemSelected(menu.getItem(i));
            }
        }
        PlannerTest.waitFor(activity, plan);
        return activity;
    }

    @Test
    public void aPlanIsDownloadedShownAndDeleted() throws Exception {
        TalnolorApp activity = openList("networkmaps", "Network plan");
        // the network group only, under its heading
        List<String> texts = AppStart.texts(AppStart.layout(activity, 480, 1600));
        // Passing the full text list as the message shows what was on screen when the assertion
        // fails.
        assertTrue(texts.toString(), texts.containsAll(List.of("Network plans", "Network plan", "Tram and bus plan")));
        assertFalse(texts.toString(), texts.contains("Fare zones A and B"));

        AppStart.click(activity, "Network plan");
        File archive = new File(activity.getExternalFilesDir("tiles"), "netz.zip");
        // The download runs in the background, so the test polls for the archive file before
        // reading its size.
        AppStart.waitUntil(() -> archive.exists());
        // Megabytes come from the real archive size, for example 2,097,152 bytes gives 2.0. The
        // expected state text is formatted from the same value, so no fixed file size is assumed.
        double megabytes = archive.length() / 1024.0 / 1024.0;
        PlannerTest.waitFor(activity, activity.getString(R.string.haf_network_state_active, megabytes));

        // the downloaded plan opens in the viewer, on its own tiles
        AppStart.click(activity, "Network plan");
        // After the second click the main slot must hold the viewer; the cast fails if any other
        // screen is there.
        MapTilesFragment viewer = (MapTilesFragment) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        assertEquals("Network plan", viewer.getTitle().toString());
        assertTrue(viewer.plan.isReady());

        // back in the list, a long press deletes it
        activity.getOnBackPressedDispatcher().onBackPressed();
        AppStart.idle();
        NetworkMapFragment list = (NetworkMapFragment) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        View row = AppStart.viewWithText(list.recyclerView, "Network plan");
        // The text view may sit inside the row that holds the long-click handler, so the search
        // climbs parents until it finds a long-clickable view.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        AppStart.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        assertFalse(archive.exists());
        // The inactive text is formatted with the size measured before deletion, because the file
        // is gone by now.
        PlannerTest.waitFor(activity, activity.getString(R.string.haf_network_state_inactive, megabytes));
    }

    @Test
    public void aFailedDownloadShowsItsError() throws Exception {
        TalnolorApp activity = openList("tarifmaps", "Fare zones A and B");
        // The server stops after the list has loaded, so only the download request fails.
        server.stop();
        AppStart.click(activity, "Fare zones A and B");
        PlannerTest.waitFor(activity, activity.getString(R.string.haf_network_download_failed_message));
    }

    @Test
    public void aPullWithoutPlanServerEndsItsRefresh() throws Exception {
        // remove returns the old URL so the finally block can put it back even when an assertion
        // fails.
        String url = MainConfig.instance.configStore.entries.remove("NETWORKMAP_SERVER_URL");
        try {
            TalnolorApp activity = AppStart.start(AppStart.showStackIntent("networkmaps")).get();
            NetworkMapFragment list = (NetworkMapFragment) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
            // a pull down the list: the indicator spins and the list loads
            list.refreshLayout.setRefreshing(true);
            list.startMapDownload();
            AppStart.idle();
            assertFalse(list.refreshLayout.isRefreshing());
        } finally {
            MainConfig.instance.configStore.entries.put("NETWORKMAP_SERVER_URL", url);
        }
    }
}
