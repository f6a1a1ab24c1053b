package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.widget.TextView;

import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.base.ScreenStack;
import app.connection.details.ConnectionRequestScreen2;
import app.locationsearch.LocationSearchScreen;
import de.talnolor.app.MainConfig;
import de.talnolor.common.R;

/** Home modules that lead into the trip planner. */
@RunWith(RobolectricTestRunner.class)
public class HomeModulesTest {

    static TalnolorApp home(String modules) {
        String shipped = MainConfig.instance.configStore.entries.put("HOME_MODULE", modules);
        try {
            return AppStart.start(AppStart.launcherIntent()).get();
        } finally {
            MainConfig.instance.configStore.entries.put("HOME_MODULE", shipped);
        }
    }

    @Test
    public void theSimpleSearchModuleOpensThePlannerWithThePickedStart() throws Exception {
        TalnolorApp activity = home("SIMPLE_SEARCH");
        AppStart.layout(activity, 480, 800);
        AppStart.click(activity, activity.getString(R.string.haf_hint_start));
        LocationSearchScreen search = (LocationSearchScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        search.input.setText("markt");
        PlannerTest.waitFor(activity, "Talnolor Marktplatz");
        PlannerTest.pick(search, "Talnolor Marktplatz");
        // the planner, with the pick as its start
        assertTrue(activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN) instanceof ConnectionRequestScreen2);
        assertEquals("Talnolor Marktplatz", ((TextView) activity.findViewById(R.id.input_start)).getText().toString());
    }

    @Test
    public void theNearbyDeparturesModuleShowsTheBoardsOfTheStopsAroundTheDevice() throws Exception {
        android.location.Location position = new android.location.Location(LocationManager.GPS_PROVIDER);
        position.setLatitude(52.5171);
        position.setLongitude(13.3951);
        position.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(position);
        TimeZone zone = AppStart.atNoon();
        try {
            TalnolorApp activity = home("NEARBY_DEPARTURES");
            PlannerTest.waitFor(activity, "Talnolor Marktplatz");
            // the nearest stop first, with its departures from now on
            List<String> texts = AppStart.texts(AppStart.layout(activity, 480, 800));
            String first = texts.get(texts.indexOf("Talnolor Marktplatz") + 1);
            assertTrue(texts.toString(), first.matches("\\d\\d:\\d\\d  .+  .+"));
        } finally {
            AppStart.backTo(zone);
        }
    }
}
