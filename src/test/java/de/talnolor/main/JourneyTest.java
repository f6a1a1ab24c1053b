/*
 * Opens a journey's stop list in two ways, from a board departure and from a leg of a planned
 * trip, and checks its stops and times. It then marks that journey as my train through the options
 * menu. It checks the my_train stack, the journey's use as a trip start, the empty state, and a
 * journey id the server rejects. The static AppState.journey carries the chosen journey between
 * stacks, so tests that need a known start clear or set it first.
 */
package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.base.ScreenStack;
import app.core.features.screens.MyTrainScreen;
import app.core.screen.BaseScreen;
import app.state.AppState;
import app.ui.connection.JourneyDetailsAdapter;
import app.ui.screens.JourneyStopScreen;
import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.hci.model.HCIJourney;
import f.a.u.talnolor.HciJourney;

/** A journey's stop list from the station board or a trip's leg, and that journey as "my train". */
@RunWith(RobolectricTestRunner.class)
public class JourneyTest {

    /** The S1 that leaves Marktplatz at 12:02, tapped on the board. */
    static TalnolorApp journey() throws Exception {
        // board searches for "markt" and opens the Talnolor Marktplatz board, then the 12:02 S1
        // row is clicked.
        TalnolorApp activity = BoardTest.board("markt", "Talnolor Marktplatz");
        PlannerTest.waitFor(activity, "12:02  S1  Talnolor Messe");
        AppStart.click(activity, "12:02  S1  Talnolor Messe");
        // it comes from Birkendorf (11:44) and ends at Messe (12:13)
        PlannerTest.waitFor(activity, "11:44 Birkendorf Bahnhof");
        // The returned activity shows the journey's stop list.
        return activity;
    }

    /** Picks the entry of the options menu. */
    static void menu(TalnolorApp activity, int title) {
        // Every item whose title equals the string resource is selected, and idle then lets the
        // chosen action finish.
        Menu menu = shadowOf(activity).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(activity.getString(title))) {
                activity.onOptionsItemSelected(menu.getItem(i));
            }
        }
        AppStart.idle();
    }

    @Test
    public void aBoardDepartureShowsTheStopsOfItsJourney() throws Exception {
        // The 1600-pixel height lays out the whole stop list, so all four rows can be read.
        List<String> texts = AppStart.texts(AppStart.layout(journey(), 480, 1600));
        assertTrue(texts.toString(), texts.containsAll(List.of("11:44 Birkendorf Bahnhof", "12:02 Talnolor Marktplatz",
                "12:05 Talnolor Hauptbahnhof", "12:13 Talnolor Messe")));
        // The stops are listed in travel order, Marktplatz before Messe.
        assertTrue(texts.indexOf("12:02 Talnolor Marktplatz") < texts.indexOf("12:13 Talnolor Messe"));
    }

    @Test
    public void aLegOfATripShowsAllStopsOfItsJourney() throws Exception {
        // searchAtNoon runs a trip search, and the trip listed as "12:02 – 12:13" is opened.
        TalnolorApp activity = PlannerTest.searchAtNoon();
        AppStart.click(activity, "12:02 – 12:13");
        PlannerTest.waitFor(activity, "12:02 Talnolor Marktplatz");
        // The leg's text is the line, the arrow's description and a non-breaking space before the
        // destination.
        AppStart.click(activity, "S1 " + activity.getString(R.string.haf_descr_arrow_right) + "\u00A0Talnolor Messe");
        // the leg rides the S1 from Marktplatz to Messe; the journey comes from Birkendorf
        PlannerTest.waitFor(activity, "11:44 Birkendorf Bahnhof");
        JourneyStopScreen stops = (JourneyStopScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        // The stop screen's list is backed by JourneyDetailsAdapter.
        assertTrue(stops.contentView.getAdapter() instanceof JourneyDetailsAdapter);
        List<String> texts = AppStart.texts(AppStart.layout(activity, 480, 1600));
        // The leg's list includes stops before the boarding stop and between it and the exit stop.
        assertTrue(texts.toString(), texts.containsAll(List.of("11:44 Birkendorf Bahnhof", "11:53 Talnolor Westpark",
                "12:02 Talnolor Marktplatz", "12:09 Talnolor Ostkreuz", "12:13 Talnolor Messe")));
    }

    @Test
    public void theJourneyChosenAsMyTrainShowsUnderMyTrain() throws Exception {
        // The static journey is cleared, so a choice left by another test does not show.
        AppState.journey = null;
        TalnolorApp activity = journey();
        menu(activity, R.string.haf_journey_my_train);
        // onNewIntent switches the running activity to the my_train stack.
        activity.onNewIntent(AppStart.showStackIntent("my_train"));
        AppStart.idle();
        BaseScreen myTrain = activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        assertTrue(myTrain instanceof MyTrainScreen);
        // the journey is asked for again: its stops, as the server has them now
        PlannerTest.waitFor(activity, "12:13 Talnolor Messe");
        List<String> texts = AppStart.texts(myTrain.getView());
        // The header shows the line and the direction string formatted with the destination.
        assertTrue(texts.toString(), texts.containsAll(List.of("S1", activity.getString(R.string.haf_mytrain_direction, "Talnolor Messe"),
                "11:44 Birkendorf Bahnhof", "12:13 Talnolor Messe")));
    }

    @Test
    public void myTrainIsOfferedAsTheStartOfATripSearch() throws Exception {
        // This config flag enables the action that uses my train as the departure; finally removes
        // it again.
        MainConfig.instance.configStore.entries.put("MY_TRAIN_SHOW_USE_AS_DEPARTURE_ACTION_MENU", "1");
        try {
            TalnolorApp activity = journey();
            menu(activity, R.string.haf_journey_my_train);
            activity.onNewIntent(AppStart.showStackIntent("connection"));
            AppStart.idle();
            // The action fills the planner's start field.
            menu(activity, R.string.haf_action_my_train_as_departure);
            // the trip starts where my train starts
            assertEquals("Birkendorf Bahnhof", ((TextView) activity.findViewById(R.id.input_start)).getText().toString());
        } finally {
            MainConfig.instance.configStore.entries.remove("MY_TRAIN_SHOW_USE_AS_DEPARTURE_ACTION_MENU");
        }
    }

    @Test
    public void myTrainBeforeOneIsChosenSaysHowToChooseIt() {
        AppState.journey = null;
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("my_train")).get();
        BaseScreen myTrain = activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        // With no journey chosen, the screen's only text is the empty-state hint.
        assertEquals(List.of(activity.getString(R.string.haf_mytrain_empty)), AppStart.texts(myTrain.getView()));
    }

    @Test
    public void myTrainTheServerNoLongerKnowsShowsTheServersError() throws Exception {
        // A journey whose jid is "gone" is set as my train, so the request for it fails and the
        // error is shown.
        HCIJourney gone = new HCIJourney();
        gone.setJid("gone");
        // HciJourney wraps the HCIJourney, with its second argument left null.
        AppState.journey = new HciJourney(gone, null);
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("my_train")).get();
        // the stand-in's words for the frame error, with its code
        PlannerTest.waitFor(activity, "unknown journey gone (PARAMETER)");
    }
}
