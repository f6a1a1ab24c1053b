/*
 * Covers the favourites stack and saved trips. One test stores a favourite stop and a stop that
 * was only used in the location history, checks that only the favourite is listed, and follows it
 * to the stop's departure board. The other searches a trip, saves it from its details, and reopens
 * it from the saved_connections stack. Both touch static state in ConnectionRequestFactory and
 * HistoryManager. The @After method resets that state, so the next test starts from a default
 * request and an empty location history.
 */
package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.base.ScreenStack;
import app.model2.LoadState;
import app.model2.history.HistoryItem;
import app.model2.history.HistoryManager;
import app.request.connection.ConnectionRequestFactory;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.location.LocationScreen;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

/** Favourite stops and saved trips from their menu entries, against the HCI stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @After
    public void forgetTheRequestAndHistory() {
        // The current request is replaced by a fresh default, so a stop a test put into it does
        // not carry into the next one.
        ConnectionRequestFactory.setCurrentRequest(ConnectionRequestFactory.createDefault());
        // The items are copied to an array first, so the removals do not alter the collection
        // being iterated.
        for (HistoryItem<Location> item : HistoryManager.getLocationHistory().getItems().toArray(new HistoryItem[0])) {
            HistoryManager.getLocationHistory().remove(item.getData());
        }
        // idle delivers the posted history changes before the next test begins.
        AppStart.idle();
    }

    @Test
    public void favouriteStopIsListedAndOpensItsBoard() throws Exception {
        // as the star of a location row saves it
        HistoryManager.setFavorite(marktplatz(), true);
        HistoryManager.add(new Location("Talnolor Hafen", Location.TYP_STATION, 13412000, 52540000)); // used, not a favourite
        // The favourites stack opens with both entries already in the history.
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("favorites")).get();
        List<String> texts = AppStart.texts(AppStart.layout(activity, 480, 800));
        assertTrue(texts.toString(), texts.contains("Talnolor Marktplatz"));
        assertFalse(texts.toString(), texts.contains("Talnolor Hafen"));

        AppStart.click(activity, "Talnolor Marktplatz");
        // the stop's board, its departures loaded from the stand-in (whatever the hour)
        PlannerTest.waitFor(activity, "Departures");
        LocationScreen board = (LocationScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        // The board's holder exposes the location and its departures as LiveData; the location's
        // name shows which stop was opened.
        assertEquals("Talnolor Marktplatz", board.stationTableHolder.location.getValue().getName());
        // The wait ends once loading stops, and the result must then be SUCCESS rather than an
        // error.
        AppStart.waitUntil(() -> board.stationTableHolder.departures.getValue().status != LoadState.LOADING);
        assertEquals(LoadState.SUCCESS, board.stationTableHolder.departures.getValue().status);
    }

    @Test
    public void savedTripOpensItsDetails() throws Exception {
        ActivityController<TalnolorApp> controller = AppStart.start(AppStart.showStackIntent("connection"));
        TalnolorApp activity = controller.get();
        AppStart.layout(activity, 480, 800);
        // The search runs on the connection stack, and the trip picked is the one listed as "12:22
        // – 12:33".
        PlannerTest.searchAtNoon(activity, 0);
        PlannerTest.waitFor(activity, "12:22 – 12:33");
        AppStart.click(activity, "12:22 – 12:33");
        ConnectionDetailsScreen details = (ConnectionDetailsScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        // saved from the details' menu, with neither alarm nor reminder
        details.saveAction.run();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();

        // newIntent hands a second intent to the running activity, which switches it to the
        // saved_connections stack without restarting it.
        controller.newIntent(AppStart.showStackIntent("saved_connections"));
        AppStart.idle();
        assertEquals("saved_connections", activity.screenNavigation.currentStackAction.getTag());
        // The saved trip is listed under its start and destination names, joined by " - ".
        AppStart.click(activity, "Talnolor Marktplatz - Talnolor Messe");
        PlannerTest.waitFor(activity, "12:22 Talnolor Marktplatz");
        List<String> texts = AppStart.texts(AppStart.layout(activity, 480, 800));
        assertTrue(texts.toString(), texts.contains("12:33 Talnolor Messe"));
    }

    /** The stop as the HCI stand-in names it (its lid is the location's remote id). */
    static Location marktplatz() {
        // The remote id repeats the X and Y values given to the constructor, so both describe the
        // same place.
        Location location = new Location("Talnolor Marktplatz", Location.TYP_STATION, 13395000, 52517000);
        location.setRemoteId("A=1@O=Talnolor Marktplatz@X=13395000@Y=52517000@L=101@");
        return location;
    }
}
