/*
 * Drives the station board end to end against the local HCI server. board() opens the departure
 * stack, picks a stop through the location search, fixes the request time at noon and presses
 * search. Each test then waits for rows whose text joins the time, the line and the direction with
 * two spaces. From there the tests cover the arrivals tab, the product filter, the info tab,
 * countdown display, paging, starting a planner from the stop and coming back from a journey.
 * Waits go through AppStart.waitUntil or PlannerTest.waitFor because requests are answered on
 * other threads.
 */
package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.List;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.base.ScreenStack;
import app.core.screen.BaseScreen;
import app.model2.JourneyTime;
import app.screens.MapSearchScreen;
import app.search.support.board.WellaLinContext;
import app.search.support.stationtable.StationTableRequestFactory;
import de.talnolor.common.R;
import de.talnolor.location.LocationScreen;
import de.talnolor.location.info.LineStatusLineView;
import de.talnolor.location.stationtable.view.ProductFilterBar;
import de.talnolor.location.stationtable.view.StationTableEntryGroupedCompactView;

/** The station board from its menu entry, against the HCI stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {

    /** The board request form, from its menu entry (it shows as a dialog). */
    static BaseScreen form(TalnolorApp activity) {
        // The window is laid out at 480×800 before the MAIN slot is read. The 'departure' start
        // intent has put the request form into that slot.
        AppStart.layout(activity, 480, 800);
        return activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
    }

    /** Picks the stop in the location search and asks for the board at noon, when the made-up lines run. */
    static TalnolorApp board(String query, String stop) throws Exception {
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("departure")).get();
        BaseScreen form = form(activity);
        // Tapping the station field replaces the MAIN screen with a MapSearchScreen, which the
        // cast below relies on.
        form.getView().findViewById(R.id.input_station).performClick();
        AppStart.idle();
        MapSearchScreen search = (MapSearchScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        search.searchInput.setText(query);
        // The result of this wait is not checked here. The assertion on the form after the pick is
        // what proves the stop was found and taken over.
        AppStart.waitUntil(() -> AppStart.viewWithText(search.list, stop) != null);
        PlannerTest.pick(search, stop);
        // The lambda reads getView afresh each time and allows null, since the form's view may not
        // exist yet when the search screen closes.
        assertTrue(AppStart.waitUntil(() -> form.getView() != null && AppStart.texts(form.getView()).contains(stop)));

        // Only the hour and the minute are set. The date, seconds and milliseconds stay those of
        // now, in the default time zone.
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 0);
        ((WellaLinContext) StationTableRequestFactory.instance.getRequest()).nowRequest = new JourneyTime(noon.getTime());
        // The noon time was written into the factory's current request before this click, so the
        // search the button sends uses 12:00 of today whatever the real clock says.
        form.getView().findViewById(R.id.button_search).performClick();
        return activity;
    }

    @Test
    public void boardListsTheDeparturesOfThePickedStop() throws Exception {
        // The query 'markt' must find the stop by part of its name.
        TalnolorApp activity = board("markt", "Talnolor Marktplatz");
        // the S1 leaves Marktplatz for Messe at 02, 22 and 42
        PlannerTest.waitFor(activity, "12:02  S1  Talnolor Messe");
        // Laying out again lets list rows that arrived after the last layout be bound into views
        // before texts() reads them.
        List<String> texts = AppStart.texts(AppStart.layout(activity, 480, 800));
        assertTrue(texts.toString(), texts.contains("12:22  S1  Talnolor Messe"));
    }

    @Test
    public void arrivalsShowOnTheOtherTab() throws Exception {
        // Messe is where the S1 from Birkendorf ends: it arrives at 13, 33 and 53 and leaves no board row
        TalnolorApp activity = board("messe", "Talnolor Messe");
        PlannerTest.waitFor(activity, "12:04  S1  Birkendorf Bahnhof");
        // On departures the 12:13 arrival must be missing. After switching tabs the 12:04
        // departure must be gone, so each tab shows only its own direction.
        assertFalse(AppStart.texts(AppStart.layout(activity, 480, 800)).contains("12:13  S1  Talnolor Messe"));
        // The arrivals tab is found by its string resource, so the test follows whatever the label
        // is translated to.
        AppStart.click(activity, activity.getString(R.string.haf_title_stationtable_arr));
        PlannerTest.waitFor(activity, "12:13  S1  Talnolor Messe");
        assertFalse(AppStart.texts(AppStart.layout(activity, 480, 800)).contains("12:04  S1  Birkendorf Bahnhof"));
    }

    @Test
    public void productFilterDropsALine() throws Exception {
        TalnolorApp activity = board("messe", "Talnolor Messe");
        PlannerTest.waitFor(activity, "12:04  S1  Birkendorf Bahnhof");
        // the filter bar shows once the board holds products; picking the bus leaves the S1 out
        LocationScreen screen = (LocationScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        ProductFilterBar bar = screen.filterBar;
        // If the bar never fills, this wait gives up after 30 s. filterModel then stays null and
        // the loop below fails on it.
        AppStart.waitUntil(() -> bar.filterModel != null && bar.getVisibility() == View.VISIBLE);
        // Index i in filterModel's names and in adapter.buttons must denote the same product for
        // this click to hit the Bus button.
        for (int i = 0; i < bar.filterModel.names.length; i++) {
            if (bar.filterModel.getName(i).equals("Bus")) {
                bar.adapter.buttons.get(i).performClick();
            }
        }
        AppStart.idle();
        List<String> texts = AppStart.texts(AppStart.layout(activity, 480, 800));
        assertTrue(texts.toString(), texts.contains("12:05  Bus 7  Talnolor Nordbahnhof"));
        assertFalse(texts.toString(), texts.contains("12:04  S1  Birkendorf Bahnhof"));
    }

    @Test
    public void boardWithoutAStopAsksForOne() throws Exception {
        // No stop has been picked, so the search must stop at validation and show the
        // incomplete-station toast instead of requesting a board.
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("departure")).get();
        form(activity).getView().findViewById(R.id.button_search).performClick();
        AppStart.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.haf_error_validator_incomplete_station), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void infoTabListsTheLinesOfTheStop() throws Exception {
        TalnolorApp activity = board("messe", "Talnolor Messe");
        PlannerTest.waitFor(activity, "12:04  S1  Birkendorf Bahnhof");
        // The info tab is clicked by its string resource title, just as the arrivals tab is.
        AppStart.click(activity, activity.getString(R.string.haf_title_station_info));
        // the location details of the stand-in: the S1 and the Bus 7 stop at Messe
        PlannerTest.waitFor(activity, "Bus 7");
        List<String> texts = AppStart.texts(AppStart.layout(activity, 480, 800));
        assertTrue(texts.contains("S1"));
        // each line with its status: the made-up lines run to time
        assertTrue(texts.toString(), texts.contains("100 % on time"));
        // The 'S1' label's grandparent must be a LineStatusLineView, so the line shows inside a
        // status row and not merely as text somewhere else on the screen.
        assertTrue(AppStart.viewWithText(activity.getWindow().getDecorView(), "S1").getParent().getParent() instanceof LineStatusLineView);
    }

    @Test
    public void rowsCountDownWhenTheOptionsAskForIt() throws Exception {
        TalnolorApp activity = board("markt", "Talnolor Marktplatz");
        PlannerTest.waitFor(activity, "12:02  S1  Talnolor Messe");
        View root = AppStart.layout(activity, 480, 800);
        // Before countdown is on, the row is a grouped compact entry showing the clock time.
        assertTrue(AppStart.viewWithText(root, "12:02  S1  Talnolor Messe") instanceof StationTableEntryGroupedCompactView);
        // the menu's options show the board options; countdown gives the minutes from now on
        LocationScreen screen = (LocationScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        // The Runnable held in isTapPending runs directly, without a menu tap. Afterwards the
        // flyout must be VISIBLE before its countdown button is pressed.
        screen.isTapPending.run();
        assertEquals(View.VISIBLE, screen.flyout.getVisibility());
        screen.flyout.countdownButton.performClick();
        AppStart.idle();
        List<String> texts = AppStart.texts(AppStart.layout(activity, 480, 800));
        assertFalse(texts.toString(), texts.contains("12:02  S1  Talnolor Messe"));
        // Minutes from now may be negative, since the board is fixed at noon while the real clock
        // is not. At 14:30 the 12:02 row would read '-148 min', which the optional minus in the
        // pattern allows.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("-?\\d+ min  S1  Talnolor Messe")));
    }

    @Test
    public void laterAndEarlierPageTheBoard() throws Exception {
        TalnolorApp activity = board("markt", "Talnolor Marktplatz");
        PlannerTest.waitFor(activity, "12:02  S1  Talnolor Messe");
        // With this data, Later moves on by an hour, so 12:02 gives way to 13:02. One Earlier
        // returns to 12:02, and a second reaches 11:42, the S1 of the hour before.
        AppStart.click(activity, "Later");
        PlannerTest.waitFor(activity, "13:02  S1  Talnolor Messe");
        assertFalse(AppStart.texts(AppStart.layout(activity, 480, 800)).contains("12:02  S1  Talnolor Messe"));
        AppStart.click(activity, "Earlier");
        PlannerTest.waitFor(activity, "12:02  S1  Talnolor Messe");
        AppStart.click(activity, "Earlier");
        PlannerTest.waitFor(activity, "11:42  S1  Talnolor Messe");
    }

    @Test
    public void locationAsStartLeavesOnePlannerForm() throws Exception {
        TalnolorApp activity = board("messe", "Talnolor Messe");
        PlannerTest.waitFor(activity, "12:04  S1  Birkendorf Bahnhof");
        AppStart.click(activity, activity.getString(R.string.haf_title_station_info));
        PlannerTest.waitFor(activity, "Bus 7");
        // 'From here' opens the planner with Messe filled in as start. The count then makes sure
        // exactly one input_start exists in the window, so no second planner form is stacked on
        // top.
        AppStart.click(activity, "From here");
        assertTrue(AppStart.waitUntil(() -> activity.findViewById(R.id.input_start) != null));
        assertEquals("Talnolor Messe", ((TextView) activity.findViewById(R.id.input_start)).getText().toString());
        assertEquals(1, count(activity.getWindow().getDecorView(), R.id.input_start));
    }

    @Test
    public void boardShowsAgainWhenTheUserComesBack() throws Exception {
        TalnolorApp activity = board("markt", "Talnolor Marktplatz");
        PlannerTest.waitFor(activity, "12:02  S1  Talnolor Messe");
        // a departure opens its journey; back builds the board's view anew, with its kept options
        AppStart.click(activity, "12:02  S1  Talnolor Messe");
        // Waiting until MAIN holds something other than the LocationScreen proves the journey
        // opened before back is pressed.
        assertTrue(AppStart.waitUntil(() -> !(activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN) instanceof LocationScreen)));
        // Back goes through the activity's dispatcher, as a system back would. The board must then
        // show its 12:02 row again.
        activity.getOnBackPressedDispatcher().onBackPressed();
        AppStart.idle();
        PlannerTest.waitFor(activity, "12:02  S1  Talnolor Messe");
    }

    /**
     * Counts views with this id across the whole tree, hidden ones included, unlike texts() and
     * viewWithText. For example, a window with one planner form gives 1.
     */
    static int count(View view, int id) {
        int n = view.getId() == id ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += count(((ViewGroup) view).getChildAt(i), id);
        }
        return n;
    }
}
