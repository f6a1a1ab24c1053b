package de.talnolor.main;

import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.base.ScreenStack;
import app.core.screen.BaseScreen;
import app.model2.JourneyTime;
import app.screens.MapSearchScreen;
import app.search.support.board.WellaLinContext;
import app.search.support.stationtable.StationTableRequestFactory;
import de.talnolor.common.R;

/** The station board from its menu entry, against the HCI stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {

    @Test
    public void boardListsTheDeparturesOfThePickedStop() throws Exception {
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("departure")).get();
        AppStart.layout(activity, 480, 800);
        // the request form shows as a dialog
        BaseScreen form = activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        form.getView().findViewById(R.id.input_station).performClick();
        AppStart.idle();
        MapSearchScreen search = (MapSearchScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        search.searchInput.setText("markt");
        for (int i = 0; i < 100 && search.list.getChildCount() < 2; i++) {
            Thread.sleep(50);
            AppStart.idle();
        }
        PlannerTest.pick(search, "Talnolor Marktplatz");
        assertTrue(AppStart.texts(form.getView()).contains("Talnolor Marktplatz"));

        // at noon, when the made-up lines run, whatever the time of the test
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 0);
        ((WellaLinContext) StationTableRequestFactory.instance.getRequest()).nowRequest = new JourneyTime(noon.getTime());
        form.getView().findViewById(R.id.button_search).performClick();
        // the S1 leaves Marktplatz for Messe at 02, 22 and 42
        PlannerTest.waitFor(activity, "12:02  S1  Talnolor Messe");
        List<String> texts = AppStart.texts(AppStart.layout(activity, 480, 800));
        assertTrue(texts.toString(), texts.contains("12:22  S1  Talnolor Messe"));
    }
}
