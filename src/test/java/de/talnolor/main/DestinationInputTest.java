package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.base.ScreenStack;
import app.screens.MapSearchScreen;
import de.talnolor.common.R;

/** The planner's destination search: calendar events with a place, and voice input. */
@RunWith(RobolectricTestRunner.class)
public class DestinationInputTest {

    /** The device's calendar (a host): event instances that begin in the window the query names. */
    public static class DeviceCalendar extends ContentProvider {
        /**
         * Start of the only event, in epoch milliseconds. It is static because Robolectric creates
         * the provider instance, so the test sets the value before registering the provider.
         */
        static long concert;

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Takes the window bounds from path segments 2 and 3, as in calendar instance URIs of
            // the form instances/when/begin/end. A URI with fewer segments would fail here.
            List<String> path = uri.getPathSegments();
            long from = Long.parseLong(path.get(2));
            long to = Long.parseLong(path.get(3));
            MatrixCursor cursor = new MatrixCursor(columns);
            // The window is half open. For example, with from 1000 and to 2000, an event at 2000
            // is left out and one at 1000 is kept.
            if (concert >= from && concert < to) {
                // MatrixCursor needs exactly one value per requested column, so the caller must
                // ask for five columns. The values go in by position: start, start plus two hours
                // (7,200,000 ms), title, place, and an empty fifth value.
                cursor.addRow(new Object[] {concert, concert + 7_200_000L, "Concert", "Talnolor Messe", ""});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded. The write methods below do nothing
            // and report nothing changed, because the tests only query.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Starts the planner on a new request (an earlier test may have left one) and taps its destination. */
    static MapSearchScreen openDestinationSearch() {
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("connection")).get();
        AppStart.layout(activity, 480, 800);
        activity.findViewById(R.id.input_target).performClick();
        // Lets the queued work of the click finish, so the search screen is in the main slot
        // before it is read and cast.
        AppStart.idle();
        return (MapSearchScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
    }

    @Test
    public void eventWithAPlaceIsOfferedAsDestination() {
        Calendar evening = Calendar.getInstance();
        // Only the hour is set, so the minutes and seconds stay those of the current time and the
        // event falls today after 19:00.
        evening.set(Calendar.HOUR_OF_DAY, 19);
        DeviceCalendar.concert = evening.getTimeInMillis();
        // Registers the stub under the calendar authority, so the app's calendar queries go to
        // DeviceCalendar.
        Robolectric.setupContentProvider(DeviceCalendar.class, "com.android.calendar");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        MapSearchScreen search = openDestinationSearch();
        TalnolorApp activity = (TalnolorApp) search.requireActivity();
        PlannerTest.pick(search, activity.getString(R.string.haf_locsearch_calendar));
        AppStart.layout(activity, 480, 800);

        AppStart.click(activity, "Concert");
        // Picking the event fills the destination with the event's place, not its title.
        assertEquals("Talnolor Messe", ((TextView) activity.findViewById(R.id.input_target)).getText().toString());
    }

    @Test
    public void spokenDestinationIsSearched() throws Exception {
        // a speech recognition service on the device
        ResolveInfo recognizer = new ResolveInfo();
        // A ResolveInfo that carries a ServiceInfo lets the package manager report a recognition
        // service for the service interface intent. The package and class names only need to be
        // set.
        recognizer.serviceInfo = new ServiceInfo();
        recognizer.serviceInfo.packageName = "com.example.speech";
        recognizer.serviceInfo.name = "com.example.speech.Recognizer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), recognizer);
        MapSearchScreen search = openDestinationSearch();
        TalnolorApp activity = (TalnolorApp) search.requireActivity();
        // the speech button shows while the field is empty
        assertEquals(View.VISIBLE, search.speechButton.getVisibility());
        search.speechButton.performClick();

        // The click starts the recognizer for a result. Nothing answers that request in the test,
        // so the next line returns RESULT_OK with the heard words under EXTRA_RESULTS.
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, ask.getAction());
        ArrayList<String> heard = new ArrayList<>(List.of("messe"));
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        // The heard word "messe" is searched like typed text. The test waits until the matching
        // stop appears before picking it.
        PlannerTest.waitFor(activity, "Talnolor Messe");
        PlannerTest.pick(search, "Talnolor Messe");
        assertEquals("Talnolor Messe", ((TextView) activity.findViewById(R.id.input_target)).getText().toString());
    }
}
