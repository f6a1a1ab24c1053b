package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
