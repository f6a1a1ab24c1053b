/*
 * Plays another app that asks for a stop. StationFinder is started with ACTION_GET_STOP after one
 * launcher start of TalnolorApp, and the test drives the LocationSearchScreen in its main slot.
 * Picking a stop finishes the activity with RESULT_OK and the stop's name under "station.name".
 * Back finishes it with RESULT_CANCELED, and the "showtitle" extra becomes the activity title.
 */
package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.base.ScreenStack;
import app.locationsearch.LocationSearchScreen;
import de.talnolor.android.StationFinder;

/** Another app asks for a stop (ACTION_GET_STOP) and gets the one picked in the location search. */
@RunWith(RobolectricTestRunner.class)
public class StationFinderTest {

    @Test
    public void pickedStopGoesBackToTheAskingApp() throws Exception {
        AppStart.start(AppStart.launcherIntent());
        // The intent names the action and targets StationFinder explicitly by class.
        Intent ask = new Intent("de.talnolor.android.ACTION_GET_STOP").setClass(RuntimeEnvironment.getApplication(), StationFinder.class);
        StationFinder finder = Robolectric.buildActivity(StationFinder.class, ask).setup().get();
        AppStart.idle();
        LocationSearchScreen search = (LocationSearchScreen) finder.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        search.input.setText("markt");
        // Polls until the list shows at least two rows. The result is asserted, so a timeout fails
        // here rather than inside the pick.
        assertTrue(AppStart.waitUntil(() -> search.list.getChildCount() >= 2));
        PlannerTest.pick(search, "Talnolor Marktplatz");
        AppStart.idle();
        assertTrue(finder.isFinishing());
        // The result code and the intent are read from the shadow, as the asking app would receive
        // them.
        assertEquals(Activity.RESULT_OK, shadowOf(finder).getResultCode());
        Intent result = shadowOf(finder).getResultIntent();
        assertEquals("Talnolor Marktplatz", result.getStringExtra("station.name"));
    }

    @Test
    public void theSearchIsTitledAsAskedAndBackReturnsNoStop() {
        AppStart.start(AppStart.launcherIntent());
        Intent ask = new Intent("de.talnolor.android.ACTION_GET_STOP").setClass(RuntimeEnvironment.getApplication(), StationFinder.class)
                .putExtra("showtitle", "Stop for the alarm");
        StationFinder finder = Robolectric.buildActivity(StationFinder.class, ask).setup().get();
        AppStart.idle();
        assertEquals("Stop for the alarm", finder.getTitle().toString());
        // Back goes through the dispatcher, as a system back press does, and leaves without a
        // picked stop.
        finder.getOnBackPressedDispatcher().onBackPressed();
        AppStart.idle();
        assertTrue(finder.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(finder).getResultCode());
    }
}
