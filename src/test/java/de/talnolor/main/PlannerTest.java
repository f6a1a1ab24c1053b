package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.base.HomeLocationManager;
import app.base.ScreenStack;
import app.connection.details.ConnectionRequestScreen;
import app.connection.details.ConnectionRequestScreen2;
import app.locationsearch.LocationSearchScreen;
import app.model2.JourneyTime;
import app.request.connection.ConnectionRequestFactory;
import app.screens.MapSearchScreen;
import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.location.stationtable.view.HorizontalProductSelectionView;
import de.talnolor.ui.view.ViaInputView;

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
        enterTrip(activity, days, start.split(" ")[1].toLowerCase(), start, target.split(" ")[1].toLowerCase(), target);
        assertEquals(start, ((TextView) activity.findViewById(R.id.input_start)).getText().toString());
        activity.findViewById(R.id.button_search).performClick();
        waitFor(activity, first);
    }

    /** Enters start and target on the planner form shown, departing at noon, days from today. */
    static void enterTrip(TalnolorApp activity, int days, String from, String fromName, String to, String toName) throws InterruptedException {
        enterLocation(activity, R.id.input_start, from, fromName);
        enterLocation(activity, R.id.input_target, to, toName);
        // departing at noon, when the made-up lines run, whatever the time of the test
        Calendar noon = Calendar.getInstance();
        noon.add(Calendar.DAY_OF_MONTH, days);
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 0);
        ConnectionRequestFactory.getCurrentProduct().date = new JourneyTime(noon.getTime());
    }

    /** Sets the device's position, at Marktplatz. */
    static void positionAtMarktplatz() {
        positionAt(52.5171, 13.3951);
    }

    /** Sets the device's position, a fix 10 m exact. */
    static void positionAt(double latitude, double longitude) {
        android.location.Location position = new android.location.Location(LocationManager.GPS_PROVIDER);
        position.setLatitude(latitude);
        position.setLongitude(longitude);
        position.setAccuracy(10);
        position.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(position);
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
    public void aViaAndAChangedProductOptionReachTheSearch() throws Exception {
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("connection")).get();
        AppStart.layout(activity, 480, 800);
        enterTrip(activity, 0, "westpark", "Talnolor Westpark", "suedring", "Talnolor Suedring");
        // via Hauptbahnhof: the S1 and the tram, not the direct bus (12:16 – 12:30), which would beat the 12:13
        enterLocation(activity, 65536, "hauptbahnhof", "Talnolor Hauptbahnhof");
        activity.findViewById(R.id.button_search).performClick();
        waitFor(activity, "12:13 – 12:35");
        assertFalse(AppStart.texts(AppStart.layout(activity, 480, 800)).contains("12:16 – 12:30"));

        // back on the form: without the via, but without buses (the options list the products), the same trips
        activity.onBackPressed();
        AppStart.idle();
        ((ViaInputView) activity.findViewById(65536)).deleteButton.performClick();
        assertEquals(0, ConnectionRequestFactory.getCurrentProduct().vias.length);
        OverviewTest.menu(activity, R.string.haf_options);
        ConnectionRequestScreen options = (ConnectionRequestScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        HorizontalProductSelectionView products = (HorizontalProductSelectionView) options.list.getChildAt(options.list.getChildCount() - 1);
        assertTrue(products.productBoxes[2].isChecked());
        products.productBoxes[2].performClick();
        activity.onBackPressed();
        AppStart.idle();
        activity.findViewById(R.id.button_search).performClick();
        waitFor(activity, "12:13 – 12:35");
        assertFalse(AppStart.texts(AppStart.layout(activity, 480, 800)).contains("12:16 – 12:30"));
    }

    @Test
    public void anUnknownStopSaysSo() throws Exception {
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("connection")).get();
        activity.findViewById(R.id.input_start).performClick();
        AppStart.idle();
        ((MapSearchScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN)).searchInput.setText("xylofonweg");
        waitFor(activity, activity.getString(R.string.haf_no_result));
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
        positionAtMarktplatz();
        TimeZone zone = AppStart.atNoon();
        try {
            pick(search, "Talnolor Messe");
            assertEquals("Talnolor Messe", HomeLocationManager.getInstance().getHomeLocation().getName());
            // home known: the trip from the device's position (at Marktplatz) there is searched at once
            waitFor(activity, "Talnolor Marktplatz to Talnolor Messe");
            waitFor(activity, "0 changes");
        } finally {
            AppStart.backTo(zone);
        }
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
