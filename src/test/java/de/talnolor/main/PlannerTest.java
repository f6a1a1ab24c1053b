package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.base.HomeLocationManager;
import app.base.ScreenStack;
import app.connection.details.ConnectionRequestScreen2;
import app.locationsearch.LocationSearchScreen;
import app.model2.JourneyTime;
import app.request.connection.ConnectionRequestFactory;
import app.screens.MapSearchScreen;
import de.talnolor.app.MainConfig;
import de.talnolor.common.R;

/** The trip planner, started from the launcher, against the HCI stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlannerTest {

    /** Idles the main looper until the text shows (the app's requests run on other threads). */
    static void waitFor(TalnolorApp activity, String text) throws InterruptedException {
        assertTrue(text, AppStart.waitUntil(() -> AppStart.texts(AppStart.layout(activity, 480, 800)).contains(text)));
    }

    /** Taps a row of the location search that shows the text. */
    static void pick(LocationSearchScreen search, String text) {
        for (int i = 0; i < search.list.getChildCount(); i++) {
            View row = search.list.getChildAt(i);
            if (row instanceof TextView && ((TextView) row).getText().toString().equals(text)) {
                row.performClick();
            }
        }
        AppStart.idle();
    }

    static void enterLocation(TalnolorApp activity, int field, String query, String name) throws InterruptedException {
        activity.findViewById(field).performClick();
        AppStart.idle();
        MapSearchScreen search = (MapSearchScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        search.searchInput.setText(query);
        waitFor(activity, name);
        pick(search, name);
    }

    /** From the menu entry: a trip search from Marktplatz to Messe, departing at noon. */
    static TalnolorApp searchAtNoon() throws InterruptedException {
        return searchAtNoon(0);
    }

    /** The same, the given number of days from today. */
    static TalnolorApp searchAtNoon(int days) throws InterruptedException {
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("connection")).get();
        AppStart.layout(activity, 480, 800);
        searchAtNoon(activity, days);
        return activity;
    }

    /** Searches from Marktplatz to Messe at noon, days from today, on the planner form shown. */
    static void searchAtNoon(TalnolorApp activity, int days) throws InterruptedException {
        searchAtNoon(activity, days, "Talnolor Marktplatz", "Talnolor Messe", "12:02 – 12:13");
    }

    /** The same between two other stops (typed as the first word after "Talnolor"); the first trip's times show. */
    static void searchAtNoon(TalnolorApp activity, int days, String start, String target, String first) throws InterruptedException {
        enterLocation(activity, R.id.input_start, start.split(" ")[1].toLowerCase(), start);
        enterLocation(activity, R.id.input_target, target.split(" ")[1].toLowerCase(), target);
        assertEquals(start, ((TextView) activity.findViewById(R.id.input_start)).getText().toString());
        // departing at noon, when the made-up lines run, whatever the time of the test
        Calendar noon = Calendar.getInstance();
        noon.add(Calendar.DAY_OF_MONTH, days);
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 0);
        ConnectionRequestFactory.getCurrentProduct().date = new JourneyTime(noon.getTime());
        activity.findViewById(R.id.button_search).performClick();
        waitFor(activity, first);
    }

    @Test
    public void searchListsTheTripsAndATripShowsItsDetails() throws Exception {
        TalnolorApp activity = searchAtNoon();
        // the S1 reaches Marktplatz at 02, 22 and 42 and Messe 11 minutes later, without a change
        List<String> texts = AppStart.texts(AppStart.layout(activity, 480, 800));
        assertTrue(texts.toString(), texts.contains("Talnolor Marktplatz to Talnolor Messe"));
        assertTrue(texts.toString(), texts.contains("12:22 – 12:33"));
        assertTrue(texts.toString(), texts.contains("0 changes"));

        // a trip opens its details: the leg with its line and stops
        AppStart.click(activity, "12:02 – 12:13");
        waitFor(activity, "12:02 Talnolor Marktplatz");
        texts = AppStart.texts(AppStart.layout(activity, 480, 800));
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.startsWith("S1 ")));
        assertTrue(texts.toString(), texts.contains("12:13 Talnolor Messe"));
    }

    @Test
    public void laterAndEarlierAddTrips() throws Exception {
        TalnolorApp activity = searchAtNoon();
        List<String> first = AppStart.texts(AppStart.layout(activity, 480, 800));
        AppStart.click(activity, "Later connections");
        waitFor(activity, "13:22 – 13:33");
        AppStart.click(activity, "Earlier connections");
        waitFor(activity, "11:42 – 11:53");
        List<String> texts = AppStart.texts(AppStart.layout(activity, 480, 1600));
        // the pages join the first result: nothing is lost or shown twice
        assertTrue(first.toString(), !first.contains("13:22 – 13:33") && !first.contains("11:42 – 11:53"));
        assertEquals(texts.toString(), 1, texts.stream().filter("13:02 – 13:13"::equals).count());
        assertTrue(texts.toString(), texts.indexOf("11:42 – 11:53") < texts.indexOf("12:02 – 12:13"));
    }

    @Test
    public void aSearchIsListedInTheHistoryAndTakenBackIntoTheForm() throws Exception {
        searchAtNoon();
        searchAtNoon();
        // the planner from its menu entry again, with an empty form: the search is in its history
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("connection")).get();
        waitFor(activity, "Talnolor Marktplatz → Talnolor Messe");
        // one entry per relation, however often it was searched
        List<String> texts = AppStart.texts(AppStart.layout(activity, 480, 800));
        assertEquals(texts.toString(), 1, texts.stream().filter("Talnolor Marktplatz → Talnolor Messe"::equals).count());
        TextView start = activity.findViewById(R.id.input_start);
        assertEquals("", start.getText().toString());

        AppStart.click(activity, "Talnolor Marktplatz → Talnolor Messe");
        assertEquals("Talnolor Marktplatz", start.getText().toString());
        // and searched at once with its time (ON_HISTORY_ITEM_SELECTED=SEARCH_KEEP_TIME)
        waitFor(activity, "12:02 – 12:13");
    }

    @Test
    public void takeMeHomeAsksForTheHomeFirstThenSearchesThere() throws Exception {
        HomeLocationManager.getInstance().setHomeLocation(null);
        // the planner offers take me home where take-me-there is off
        MainConfig.instance.configStore.entries.put("RALNEVIK_ENABLED", "0");
        TalnolorApp activity;
        try {
            activity = AppStart.start(AppStart.showStackIntent("connection")).get();
        } finally {
            MainConfig.instance.configStore.entries.put("RALNEVIK_ENABLED", "1");
        }
        Menu menu = shadowOf(activity).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(activity.getString(R.string.haf_action_take_me_home))) {
                activity.onOptionsItemSelected(menu.getItem(i));
            }
        }
        AppStart.idle();
        // no home yet: a location search for it
        MapSearchScreen search = (MapSearchScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        assertEquals(activity.getString(R.string.haf_title_home_select), search.getTitle().toString());
        search.searchInput.setText("messe");
        waitFor(activity, "Talnolor Messe");
        pick(search, "Talnolor Messe");
        assertEquals("Talnolor Messe", HomeLocationManager.getInstance().getHomeLocation().getName());
        // home known: the trip from the current position there is searched at once
        waitFor(activity, activity.getString(R.string.haf_current_position) + " to Talnolor Messe");
    }

    @Test
    public void theNetworkExtraPresetsThePlannersRequest() {
        AppStart.start(AppStart.showStackIntent("connection").putExtra("de.talnolor.android.EXTRA_CONNECTION_VERBUND", 3));
        assertEquals(3, ConnectionRequestFactory.getCurrentProduct().connectionVerbund);
    }

    @Test
    public void theFormRefusesARequestWithoutBothEndsOrWithEqualEnds() throws Exception {
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("connection")).get();
        AppStart.layout(activity, 480, 800);
        // opening the planner searches nothing yet
        assertEquals(0, ShadowToast.shownToastCount());
        activity.findViewById(R.id.button_search).performClick();
        AppStart.idle();
        assertEquals(activity.getString(R.string.haf_error_validator_incomplete_start_target), ShadowToast.getTextOfLatestToast());

        enterLocation(activity, R.id.input_start, "markt", "Talnolor Marktplatz");
        activity.findViewById(R.id.button_search).performClick();
        AppStart.idle();
        assertEquals(activity.getString(R.string.haf_error_validator_incomplete_target), ShadowToast.getTextOfLatestToast());

        enterLocation(activity, R.id.input_target, "markt", "Talnolor Marktplatz");
        activity.findViewById(R.id.button_search).performClick();
        AppStart.idle();
        assertEquals(activity.getString(R.string.haf_equivalent_input), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN) instanceof ConnectionRequestScreen2);
    }
}
