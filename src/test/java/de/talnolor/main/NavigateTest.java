/*
 * Drives navigate mode for the noon trip from Marktplatz to Messe. A boot broadcast starts
 * NavigationService for a current trip that has not left yet, and the notification's stop action
 * ends it. The details screen's navigate button replaces another running navigation, and the
 * navigate screen pauses, resumes and stops it. Robolectric does not run started services by
 * itself, so each test takes the queued intent from getNextStartedService and feeds it to a
 * ServiceController, raising the start id each time, then reads the foreground notification.
 * NavigationManagerProvider.current and the history's current entry are static state that the
 * tests both set and check.
 */
package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import app.base.ScreenStack;
import app.core.navigation.session.NavigationInfo;
import app.model2.history.HistoryManager;
import de.talnolor.common.R;
import de.talnolor.navigation.NavigationManagerProvider;
import de.talnolor.navigation.NavigationService;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import f.a.j0.map.NavigateMapContent;
import f.a.j0.map.NavigationFragment;

/** Navigate mode: its foreground service, as a boot restarts it for the trip the user is on. */
@RunWith(RobolectricTestRunner.class)
public class NavigateTest {

    /** Makes the noon trip from Marktplatz to Messe, days from today, the one the user is on. */
    static ConnectionDetailsScreen currentTrip(int days) throws InterruptedException {
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("connection")).get();
        AppStart.layout(activity, 480, 800);
        // The days offset moves the noon search: 1 gives tomorrow's trip, still ahead, while -1
        // gives yesterday's, already departed.
        PlannerTest.searchAtNoon(activity, days);
        // Opens the result by its time label, which puts the details screen in the MAIN slot.
        AppStart.click(activity, "12:02 – 12:13");
        ConnectionDetailsScreen details = (ConnectionDetailsScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        // Makes this connection the trip the user is on, which the boot tests depend on.
        HistoryManager.getInstance().setCurrentEntry(details.connection);
        return details;
    }

    @Test
    public void aBootRestartsTheNavigationOfTheCurrentTripUntilItsStopAction() throws Exception {
        ConnectionDetailsScreen details = currentTrip(1);
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idles so the boot receiver runs and queues its service start.
        AppStart.idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NavigationService.class.getName(), started.getComponent().getClassName());
        // Flags 0 and start id 1; later commands to the same service use ids 2, 3, 4.
        ServiceController<NavigationService> service = Robolectric.buildService(NavigationService.class, started).create().startCommand(0, 1);
        // The same connection object, not just an equal trip, is what the restarted navigation
        // runs.
        assertSame(details.connection, NavigationManagerProvider.current.connection);
        assertTrue(NavigationManagerProvider.current.running);
        // in the foreground, with the trip's destination
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Ride to Talnolor Messe", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // the notification's stop action ends it: nothing left to restart
        Intent stop = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        service.withIntent(stop).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNull(NavigationManagerProvider.current);
        // Stopping also clears the current trip, so a later boot finds nothing to restart.
        assertNull(HistoryManager.getInstance().getCurrentEntry().getValue());
    }

    @Test
    public void theNavigateButtonOfATripsDetailsShowsTheNavigateScreenWhichPausesResumesAndStops() throws Exception {
        ConnectionDetailsScreen details = currentTrip(1);
        Application app = RuntimeEnvironment.getApplication();
        Button navigate = details.quickactionView.navigateButton;
        assertEquals(app.getString(R.string.haf_navigate_start), navigate.getText().toString());
        // the navigation of another trip that runs gives way, once confirmed
        NavigationManagerProvider.current = new NavigationInfo(details.connectionSet.getConnection(details.connectionSet.getConnection(0) == details.connection ? 1 : 0));
        navigate.performClick();
        AppStart.idle();
        // Confirms the replace prompt that the running navigation of the other trip causes.
        confirm(app.getString(R.string.haf_navigation_replace_message));
        // the options dialog, then the service runs the trip's navigation in the foreground
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        ServiceController<NavigationService> service = Robolectric.buildService(NavigationService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertSame(details.connection, NavigationManagerProvider.current.connection);
        assertEquals("Ride to Talnolor Messe", shadowOf(service.get()).getLastForegroundNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // the navigate screen: a card for the departure, the S1 leg, the arrival and the map
        TalnolorApp activity = (TalnolorApp) details.requireActivity();
        // Four pager cards: departure, the S1 leg, arrival and the map.
        assertTrue(AppStart.waitUntil(() -> activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN) instanceof NavigationFragment screen
                && screen.mapContent != null && screen.mapContent.pagerAdapter != null && screen.mapContent.pagerAdapter.getCount() == 4));
        NavigateMapContent content = ((NavigationFragment) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN)).mapContent;
        PlannerTest.waitFor(activity, "12:02 Talnolor Marktplatz");
        PlannerTest.waitFor(activity, "S1");
        // While navigation runs, the button offers to stop it.
        assertEquals(app.getString(R.string.haf_navigate_stop), content.resumeButton.getText().toString());
        // another card chosen pauses it, and the notification offers to resume it
        content.pager.setCurrentItem(2);
        AppStart.idle();
        assertEquals(app.getString(R.string.haf_navigate_resume), content.resumeButton.getText().toString());
        // Each state change queues a new start of the service; a paused notification carries two
        // actions, a running one a single action.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertEquals(2, shadowOf(service.get()).getLastForegroundNotification().actions.length);
        content.resumeButton.performClick();
        AppStart.idle();
        assertEquals(app.getString(R.string.haf_navigate_stop), content.resumeButton.getText().toString());
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 3);
        assertEquals(1, shadowOf(service.get()).getLastForegroundNotification().actions.length);

        // stopping, once confirmed, ends it
        content.resumeButton.performClick();
        AppStart.idle();
        confirm(app.getString(R.string.haf_navigation_stop_message));
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 4);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNull(NavigationManagerProvider.current);
        // its details action leads back to the trip's details
        JourneyTest.menu(activity, R.string.haf_navigation_action_details);
        assertSame(details, activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN));
        assertEquals(app.getString(R.string.haf_navigate_start), details.quickactionView.navigateButton.getText().toString());
    }

    /**
     * Expects the latest dialog to be an appcompat AlertDialog with exactly this message, presses
     * its positive button, then idles so its action runs.
     */
    static void confirm(String message) {
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
    }

    @Test
    public void aBootLeavesADepartedTripAlone() throws Exception {
        // A trip from yesterday has already departed.
        currentTrip(-1);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppStart.idle();
        // No service start is queued for it.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // Clears the current trip here, since no stop action runs in this test to clear it.
        HistoryManager.getInstance().setCurrentEntry(null);
    }
}
