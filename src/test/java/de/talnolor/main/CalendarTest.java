package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.TextView;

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

/** Calendar events with a place, offered by the planner's location search as destinations. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    /** The device's calendar (a host): event instances that begin in the window the query names. */
    public static class DeviceCalendar extends ContentProvider {
        static long concert;

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            List<String> path = uri.getPathSegments();
            long from = Long.parseLong(path.get(2));
            long to = Long.parseLong(path.get(3));
            MatrixCursor cursor = new MatrixCursor(columns);
            if (concert >= from && concert < to) {
                cursor.addRow(new Object[] {concert, concert + 7_200_000L, "Concert", "Talnolor Messe", ""});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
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

    @Test
    public void eventWithAPlaceIsOfferedAsDestination() {
        Calendar evening = Calendar.getInstance();
        evening.set(Calendar.HOUR_OF_DAY, 19);
        DeviceCalendar.concert = evening.getTimeInMillis();
        Robolectric.setupContentProvider(DeviceCalendar.class, "com.android.calendar");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("connection")).get();
        AppStart.layout(activity, 480, 800);
        activity.findViewById(R.id.input_target).performClick();
        AppStart.idle();
        MapSearchScreen search = (MapSearchScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        PlannerTest.pick(search, activity.getString(R.string.haf_locsearch_calendar));
        AppStart.layout(activity, 480, 800);

        AppStart.click(activity, "Concert");
        assertEquals("Talnolor Messe", ((TextView) activity.findViewById(R.id.input_target)).getText().toString());
    }
}
