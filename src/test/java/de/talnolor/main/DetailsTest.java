package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.base.ScreenStack;
import app.model2.Connection;
import app.model2.history.HistoryManager;
import app.net.hci.PushUtils;
import app.notification.manager.ReminderManager;
import app.notification.reminder.Reminder;
import app.push.ui.ReminderSettingsScreen;
import app.ui.connection.ConnectionDetailsAdapter;
import app.ticketing.web.TicketWebScreen;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.ui.view.ChangeLineView;

/** A trip's details, reached from the planner: its save and alarm menu and its refresh, against the HCI stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    /** The reminders are kept while the app runs: none is left for the next test. */
    @After
    public void deleteTheReminders() {
        ReminderManager reminders = ReminderManager.getInstance(RuntimeEnvironment.getApplication());
        for (Reminder reminder : reminders.getAlarms()) {
            reminders.delete(reminder);
        }
    }

    /** The details of the 12:02 trip from Marktplatz to Messe, the given number of days from today. */
    static ConnectionDetailsScreen openTrip(int days) throws InterruptedException {
        // The days argument counts from today: 1 opens tomorrow's trip, 0 today's and -1
        // yesterday's, which has already departed.
        TalnolorApp activity = PlannerTest.searchAtNoon(days);
        // Clicks the result row by its time range, then waits for the first stop line of the
        // details before reading the main slot.
        AppStart.click(activity, "12:02 – 12:13");
        PlannerTest.waitFor(activity, "12:02 Talnolor Marktplatz");
        return (ConnectionDetailsScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
    }

    /** Taps the entry of the dialog shown last that reads the text. */
    static void choose(String text) {
        // Only the most recent dialog is searched. It must be an AlertDialog with a list, or the
        // cast fails.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Entries are compared by exact toString text. The first match is clicked, and if none
            // matches an AssertionError names the missing text.
            if (text.equals(list.getAdapter().getItem(i).toString())) {
                // Clicks with no view and with the position as the id. idle then lets the click's
                // queued work run before the next step.
                list.performItemClick(null, i, i);
                AppStart.idle();
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
    }

    @Test
    public void remindersAreSetAndDeletedFromTheDetailsMenu() throws Exception {
        ConnectionDetailsScreen details = openTrip(1);
        // saved with an alarm and a reminder: the alarm's choices follow
        details.saveAction.run();
        choose("Set trip alarm");
        choose("Set reminder");
        ok();
        assertTrue(HistoryManager.getConnectionHistory().contains(details.connection));
        assertNotNull(details.findReminder());
        // After OK a new list dialog is the latest. Its first entry is checked, and the dialog is
        // then dismissed so it does not get in the way of later lookups.
        assertEquals("Set trip alarm", ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getItem(0).toString());
        ShadowDialog.getLatestDialog().dismiss();

        // the alarm menu offers to delete it, then to set one on its settings screen
        details.reminderAction.run();
        choose("Delete reminders");
        assertNull(details.findReminder());
        details.reminderAction.run();
        choose("Set change reminders");
        ReminderSettingsScreen settings = (ReminderSettingsScreen) details.getScreenNavigation().getScreen(ScreenStack.ScreenSlot.MAIN);
        // The board button opens a choice dialog. Picking a lead time and saving creates the
        // reminder that findReminder returns afterwards.
        settings.boardButton.performClick();
        AppStart.idle();
        choose("5 minutes before");
        settings.saveButton.performClick();
        AppStart.idle();
        assertNotNull(details.findReminder());
    }

    /** Reminders belong to their own trip: one of another trip is not this trip's, and deleting this trip's keeps it. */
    @Test
    public void theRemindersOfTwoTripsAreToldApart() throws Exception {
        ConnectionDetailsScreen first = openTrip(1);
        TalnolorApp activity = (TalnolorApp) first.requireActivity();
        first.saveAction.run();
        choose("Set reminder");
        ok();
        // Kept so the end of the test can show that this exact reminder survives the delete on the
        // second trip.
        Reminder reminder = first.findReminder();
        assertNotNull(reminder);
        ShadowDialog.getLatestDialog().dismiss();

        // Going back shows the result list again. The test waits for the second row's text before
        // clicking it, because the list may not be drawn yet.
        activity.getOnBackPressedDispatcher().onBackPressed();
        PlannerTest.waitFor(activity, "12:22 – 12:33");
        AppStart.click(activity, "12:22 – 12:33");
        PlannerTest.waitFor(activity, "12:22 Talnolor Marktplatz");
        ConnectionDetailsScreen second = (ConnectionDetailsScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        assertNull(second.findReminder());
        second.saveAction.run();
        choose("Set reminder");
        ok();
        ShadowDialog.getLatestDialog().dismiss();
        second.reminderAction.run();
        choose("Delete reminders");
        assertNull(second.findReminder());
        // List.of(reminder) equals the manager's list only if that list holds exactly this one
        // reminder, so the second trip's reminder is gone and the first is kept.
        assertEquals(List.of(reminder), ReminderManager.getInstance(activity).getAlarms());
    }

    @Test
    public void aDepartedTripIsSavedButGetsNoReminder() throws Exception {
        ConnectionDetailsScreen details = openTrip(-1);
        // The trip has already departed. It is still saved to the history, but the reminder choice
        // sets nothing.
        details.saveAction.run();
        choose("Set reminder");
        ok();
        assertTrue(HistoryManager.getConnectionHistory().contains(details.connection));
        assertNull(details.findReminder());

        details.reminderAction.run();
        choose("Set change reminders");
        // The settings step is refused with this toast instead of opening ReminderSettingsScreen.
        assertEquals("This trip is over: no alarm or reminder can be set.", ShadowToast.getTextOfLatestToast());
        assertNull(details.findReminder());
    }

    @Test
    public void pullingTheDetailsDownLoadsTheTripAgain() throws Exception {
        ConnectionDetailsScreen details = openTrip(0);
        // Saving first puts the trip in the history, so the end of the test can check that the
        // refresh replaced the entry there.
        details.saveAction.run();
        ok();
        Connection shown = details.connection;
        // The refresh listener is held in the private field mListener of SwipeRefreshLayout. It is
        // read by reflection and called directly, as a pull gesture would call it. If the field is
        // renamed, getDeclaredField throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(details.refreshLayout)).onRefresh();
        // The spinner is already running right after onRefresh, so the load finishes later and the
        // test has to wait for it.
        assertTrue(details.refreshLayout.isRefreshing());
        AppStart.waitUntil(() -> details.connection != shown);
        // the stand-in's answer is shown in its place
        assertNotSame(shown, details.connection);
        assertFalse(details.refreshLayout.isRefreshing());
        List<String> texts = AppStart.texts(details.rootView);
        assertTrue(texts.toString(), texts.contains("12:13 Talnolor Messe"));
        // the saved trips list holds the loaded trip in place of the old one
        assertSame(details.connection, HistoryManager.getConnectionHistory().find(details.connection).getData());
    }

    /** A connection alert set on a trip's details is shown when that trip opens again, not on another, and the push server gets the trip's ride. */
    @Test
    public void aConnectionAlertBelongsToItsTrip() throws Exception {
        ConnectionDetailsScreen details = openTrip(1);
        TalnolorApp activity = (TalnolorApp) details.requireActivity();
        PushTest.receiveToken("token-details");
        details.alertAction.run();
        PlannerTest.waitFor(activity, "Alarm set.");
        // setDoOutput turns the request into a POST. The JSON body names this device's user, and
        // the answer lists that user's saved subscriptions.
        HttpURLConnection show = (HttpURLConnection) new URL("http://127.0.0.1:" + AppStart.push.port() + "/push/subscriptions/show").openConnection();
        show.setDoOutput(true);
        try (OutputStream out = show.getOutputStream()) {
            out.write(("{\"userId\":\"" + PushUtils.getDmUserId(activity) + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        JsonArray saved = JsonParser.parseString(new String(show.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("subscriptions");
        // The last subscription is read as the newest one. The first element of its "consections"
        // array carries the ride's start (ssName) and destination (dsName).
        JsonObject ride = saved.get(saved.size() - 1).getAsJsonObject().getAsJsonObject("connection").getAsJsonArray("consections").get(0).getAsJsonObject();
        assertEquals("Talnolor Marktplatz", ride.get("ssName").getAsString());
        assertEquals("Talnolor Messe", ride.get("dsName").getAsString());

        activity.getOnBackPressedDispatcher().onBackPressed();
        PlannerTest.waitFor(activity, "12:22 – 12:33");
        AppStart.click(activity, "12:22 – 12:33");
        PlannerTest.waitFor(activity, "12:22 Talnolor Marktplatz");
        // The 12:22 trip opens with no alert, so an alert does not carry over from one trip to
        // another.
        assertNull(((ConnectionDetailsScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN)).connectionAlert);
        activity.getOnBackPressedDispatcher().onBackPressed();
        PlannerTest.waitFor(activity, "12:02 – 12:13");
        AppStart.click(activity, "12:02 – 12:13");
        PlannerTest.waitFor(activity, "12:02 Talnolor Marktplatz");
        // Reopening the 12:02 trip builds a new screen, and the alert is found again on that new
        // instance.
        details = (ConnectionDetailsScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        assertNotNull(details.connectionAlert);
        assertTrue(AppStart.texts(details.rootView).toString(), AppStart.texts(details.rootView).toString().contains("Connection alert"));
    }

    /** A trip with a change, as the details adapter draws it: each leg with the stops it passes, the change, and the fare that opens the web shop. */
    @Test
    public void aTripWithAChangeShowsItsLegsTheChangeAndItsFare() throws Exception {
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("connection")).get();
        AppStart.layout(activity, 480, 800);
        PlannerTest.searchAtNoon(activity, 0, "Talnolor Rathaus", "Talnolor Hafen", "12:00 – 12:25");
        AppStart.click(activity, "12:00 – 12:25");
        PlannerTest.waitFor(activity, "12:00 Talnolor Rathaus");
        ConnectionDetailsScreen details = (ConnectionDetailsScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        // Lays the activity out again at 1600 pixels high, so the texts are collected from the
        // taller layout of the whole trip.
        List<String> texts = AppStart.texts(AppStart.layout(activity, 480, 1600));
        // the S1 passes Marktplatz, the change at Hauptbahnhof, the tram passes Nordbahnhof
        List<String> stops = List.of("12:00 Talnolor Rathaus", "12:02 Talnolor Marktplatz", "12:05 Talnolor Hauptbahnhof",
                "12:16 Talnolor Hauptbahnhof", "12:21 Talnolor Nordbahnhof", "12:25 Talnolor Hafen");
        assertTrue(texts.toString(), texts.containsAll(stops));
        // Each stop must come after the previous one. indexOf finds the first occurrence, and the
        // two Hauptbahnhof lines differ by their times, so they do not collide.
        for (int i = 1; i < stops.size(); i++) {
            assertTrue(texts.toString(), texts.indexOf(stops.get(i - 1)) < texts.indexOf(stops.get(i)));
        }
        assertTrue(details.connectionList.getAdapter() instanceof ConnectionDetailsAdapter);
        int change = -1;
        for (int i = 0; i < details.connectionList.getChildCount(); i++) {
            // change ends as the index of the last ChangeLineView among the list's children. The
            // rows just before and after it should be the arrival at the change and the departure
            // from it.
            change = details.connectionList.getChildAt(i) instanceof ChangeLineView ? i : change;
        }
        assertEquals(List.of("12:05 Talnolor Hauptbahnhof"), AppStart.texts(details.connectionList.getChildAt(change - 1)));
        assertEquals(List.of("12:16 Talnolor Hauptbahnhof"), AppStart.texts(details.connectionList.getChildAt(change + 1)));
        // 1.50 € and 0.10 € a minute on board (5 + 9): the fare opens the web shop with the trip
        assertTrue(texts.toString(), texts.contains("Single ticket  2.90 €"));
        AppStart.click(activity, "Single ticket  2.90 €");
        TicketWebScreen shop = (TicketWebScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        // The web shop gets a reconstruction key for the trip. The key itself is the failure
        // message, so a wrong prefix shows in the test output.
        assertTrue(shop.reconstructionKey, shop.reconstructionKey.startsWith("R|"));
    }
}
