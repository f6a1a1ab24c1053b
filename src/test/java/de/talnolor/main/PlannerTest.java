package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.base.ScreenStack;
import app.locationsearch.LocationSearchScreen;
import app.screens.MapSearchScreen;
import de.talnolor.common.R;

/** The trip planner, started from the launcher, against the HCI stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlannerTest {

    /** Idles the main looper until the text shows (the app's requests run on other threads). */
    static void waitFor(TalnolorApp activity, String text) throws InterruptedException {
        for (int i = 0; i < 100 && !AppStart.texts(AppStart.layout(activity, 480, 800)).contains(text); i++) {
            Thread.sleep(50);
            AppStart.idle();
        }
        assertTrue(text, AppStart.texts(AppStart.layout(activity, 480, 800)).contains(text));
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

    @Test
    public void originIsPickedFromTheLocationSearch() throws Exception {
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("connection")).get();
        AppStart.layout(activity, 480, 800);
        enterLocation(activity, R.id.input_start, "markt", "Talnolor Marktplatz");
        assertEquals("Talnolor Marktplatz", ((TextView) activity.findViewById(R.id.input_start)).getText().toString());
    }
}
