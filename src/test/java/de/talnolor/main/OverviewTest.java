/*
 * Checks the paths that lead out of the connection overview and details. It builds pinned and
 * dynamic shortcuts, sorts connections by price, shares a connection and opens it again as a link,
 * and switches tabs on the combined planner and board screen. Each test starts TalnolorApp through
 * AppStart and reuses PlannerTest's search and wait helpers. Results are found by reading the
 * texts of the laid-out screen. `menu` runs an options entry by its visible title, and `view`
 * turns a URI into a launch intent. Config entries written to MainConfig.instance.configStore are
 * shared state, so a test that changes them puts them back in a `finally` block.
 */
package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.view.Menu;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.base.ScreenStack;
import app.connection.details.CombinedConnectionDepartureScreen;
import app.connection.details.ConnectionOverviewScreen;
import app.connection.details.ConnectionRequestScreen2;
import app.request.connection.ConnectionProduct;
import app.screens.ShortcutEditorScreen;
import app.search.support.ConnectionProductsFilter;
import app.shortcuts.ShortcutBuilder;
import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

/** What the connection overview and details lead to: shortcuts, shared connections, the combined screen. */
@RunWith(RobolectricTestRunner.class)
public class OverviewTest {

    /** Runs the options menu entry with this title. */
    static void menu(TalnolorApp activity, int title) {
        // Invalidating and then idling rebuilds the options menu for the screen now shown before
        // the shadow's copy is read.
        activity.invalidateOptionsMenu();
        AppStart.idle();
        Menu menu = shadowOf(activity).getOptionsMenu();
        // Matches against the resolved title text and runs only the first matching entry before
        // returning.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(activity.getString(title))) {
                activity.onOptionsItemSelected(menu.getItem(i));
                AppStart.idle();
                return;
            }
        }
        // Reached only when no entry matched, so the test fails with the missing title.
        throw new AssertionError("no menu entry " + activity.getString(title));
    }

    static Intent view(String uri) {
        // Sending the ACTION_VIEW intent explicitly to TalnolorApp lets AppStart start the app on
        // a deep link.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setClassName(RuntimeEnvironment.getApplication(), TalnolorApp.class.getName());
    }

    @Test
    public void aShortcutMadeFromTheOverviewSearchesItsRequestAgain() throws Exception {
        TalnolorApp activity = PlannerTest.searchAtNoon();
        ShortcutManager manager = activity.getSystemService(ShortcutManager.class);
        // the search itself is the newest dynamic shortcut
        AppStart.waitUntil(() -> !manager.getDynamicShortcuts().isEmpty());
        // The dynamic shortcut joins the two names with " - ", whereas the editor's suggested name
        // below joins them with an arrow.
        assertEquals("Talnolor Marktplatz - Talnolor Messe", manager.getDynamicShortcuts().get(0).getShortLabel().toString());
        menu(activity, R.string.haf_shortcut_menu_item);
        ShortcutEditorScreen editor = (ShortcutEditorScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        assertEquals("Talnolor Marktplatz → Talnolor Messe", editor.nameInput.getText().toString());
        // a shortcut needs a name
        editor.nameInput.setText("");
        // With an empty name the add button is disabled.
        assertFalse(editor.addButton.isEnabled());
        editor.nameInput.setText("To the fair");
        editor.autoRequestCheckBox.setChecked(true);
        editor.addButton.performClick();
        AppStart.idle();
        // Adding the shortcut closes the editor and returns to the overview.
        assertTrue(activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN) instanceof ConnectionOverviewScreen);
        // The first pinned shortcut is kept here and launched at the end of the test.
        List<ShortcutInfo> pinned = manager.getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("To the fair", pinned.get(0).getShortLabel().toString());

        // "current time": the shortcut's request has no time of its own (it searches at the time of the tap)
        menu(activity, R.string.haf_shortcut_menu_item);
        editor = (ShortcutEditorScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        // The second shortcut keeps its suggested name and is marked to search at the current
        // time.
        editor.currentTimeCheckBox.setChecked(true);
        editor.addButton.performClick();
        AppStart.idle();
        // Every pinned shortcut's request is read back from its EXTRA_ID string. The request date
        // is null exactly for the shortcut not named "To the fair", so the first shortcut keeps
        // noon and the second has no date.
        for (ShortcutInfo shortcut : manager.getPinnedShortcuts()) {
            ConnectionProduct request = ConnectionProductsFilter.deserialize(ConnectionProduct.class,
                    shortcut.getIntent().getStringExtra(ShortcutBuilder.EXTRA_ID));
            assertEquals(shortcut.getShortLabel().toString(), !shortcut.getShortLabel().toString().equals("To the fair"), request.date == null);
        }
        assertEquals(2, manager.getPinnedShortcuts().size());

        // tapping it searches the trip again, at the time it was searched for
        TalnolorApp tapped = AppStart.start(pinned.get(0).getIntent()).get();
        // The launched shortcut searches at its stored noon time, so the first noon trip appears
        // again.
        PlannerTest.waitFor(tapped, "12:02 – 12:13");
    }

    @Test
    public void theOverviewShowsPricesAndSortsByThem() throws Exception {
        // grouped connections offer the group's sort modes
        MainConfig.instance.configStore.entries.put("CONNECTION_GROUP_MODE", "TABBED_GROUPS");
        MainConfig.instance.configStore.entries.put("OVERVIEW_SHOW_SORT_BUTTONS", "1");
        try {
            TalnolorApp activity = AppStart.start(AppStart.showStackIntent("connection")).get();
            AppStart.layout(activity, 480, 800);
            PlannerTest.enterTrip(activity, 0, "westpark", "Talnolor Westpark", "suedring", "Talnolor Suedring");
            activity.findViewById(R.id.button_search).performClick();
            PlannerTest.waitFor(activity, "12:33 – 12:55");
            // Lays out at 1600 px high so the rows of both trips are measured and their texts can
            // be read.
            List<String> texts = AppStart.texts(AppStart.layout(activity, 480, 1600));
            // by time: the S1 and tram at 12:33 before the bus at 12:46, which costs less (14 minutes on board, not 18)
            assertTrue(texts.toString(), texts.contains("2.90 €") && texts.contains("3.30 €"));
            assertTrue(texts.toString(), texts.indexOf("12:33 – 12:55") < texts.indexOf("12:46 – 13:00"));
            // Tapping "price" sorts by price, which moves the cheaper 12:46 bus trip ahead of the
            // 12:33 one.
            AppStart.click(activity, "price");
            texts = AppStart.texts(AppStart.layout(activity, 480, 1600));
            assertTrue(texts.toString(), texts.indexOf("12:46 – 13:00") < texts.indexOf("12:33 – 12:55"));
        } finally {
            // Restores the grouping and removes the sort flag, so later tests see the ungrouped
            // overview.
            MainConfig.instance.configStore.entries.put("CONNECTION_GROUP_MODE", "UNGROUPED");
            MainConfig.instance.configStore.entries.remove("OVERVIEW_SHOW_SORT_BUTTONS");
        }
    }

    @Test
    public void theShortcutOfABoardSearchShowsTheBoardAgain() throws Exception {
        TalnolorApp activity = BoardTest.board("markt", "Talnolor Marktplatz");
        PlannerTest.waitFor(activity, "12:02  S1  Talnolor Messe");
        ShortcutManager manager = activity.getSystemService(ShortcutManager.class);
        AppStart.waitUntil(() -> !manager.getDynamicShortcuts().isEmpty());
        // Index 0 is the newest dynamic shortcut, the board search just made.
        ShortcutInfo shortcut = manager.getDynamicShortcuts().get(0);
        assertEquals("Talnolor Marktplatz", shortcut.getShortLabel().toString());
        // A new activity is started from the shortcut's own intent and must show the same
        // departure.
        PlannerTest.waitFor(AppStart.start(shortcut.getIntent()).get(), "12:02  S1  Talnolor Messe");
    }

    @Test
    public void aSharedConnectionOpensInItsDetails() throws Exception {
        TalnolorApp activity = PlannerTest.searchAtNoon();
        AppStart.click(activity, "12:02 – 12:13");
        PlannerTest.waitFor(activity, "12:02 Talnolor Marktplatz");
        menu(activity, R.string.haf_share_connection);
        // The started intent carries the send intent in its EXTRA_INTENT, as a chooser does, and
        // the shared text is read from that send intent.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("My connection from Talnolor Marktplatz to Talnolor Messe: talnolor://query?method=recon&ctx="));

        // the link opens the app on the connection, which the server rebuilds
        TalnolorApp opened = AppStart.start(view(text.substring(text.indexOf("talnolor://")))).get();
        PlannerTest.waitFor(opened, "12:02 Talnolor Marktplatz");
        assertTrue(AppStart.texts(AppStart.layout(opened, 480, 800)).contains("12:13 Talnolor Messe"));

        // a link the server can't rebuild a connection from gives its error
        TalnolorApp failed = AppStart.start(view("talnolor://query?method=recon&ctx=nothing")).get();
        // A link that cannot be rebuilt ends in a toast, which arrives asynchronously.
        AppStart.waitUntil(() -> ShadowToast.shownToastCount() > 0);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(failed.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN) instanceof ConnectionDetailsScreen);
    }

    @Test
    public void theCombinedScreenHoldsThePlannerAndTheBoard() throws Exception {
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("combined_conn_dep")).get();
        AppStart.layout(activity, 480, 800);
        CombinedConnectionDepartureScreen screen = (CombinedConnectionDepartureScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        // The combined screen holds the second planner form as its connection part.
        assertTrue(screen.connectionScreen instanceof ConnectionRequestScreen2);
        // a stop picked in the planner tab: the screen comes back with it
        PlannerTest.enterLocation(activity, R.id.input_start, "markt", "Talnolor Marktplatz");
        assertEquals("Talnolor Marktplatz", ((TextView) activity.findViewById(R.id.input_start)).getText().toString());
        // The tab at index 1 is the timetable, and selecting it brings the departure screen in.
        assertEquals(activity.getString(R.string.haf_nav_title_timetable), screen.tabs.getTabAt(1).getText());
        screen.tabs.getTabAt(1).select();
        AppStart.idle();
        AppStart.layout(activity, 480, 800);
        // The station input exists only after the board's view has been added and laid out.
        assertNotNull(activity.findViewById(R.id.input_station));
        assertTrue(screen.departureScreen.isAdded());
    }
}
