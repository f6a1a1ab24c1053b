package de.talnolor.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.base.ScreenStack;
import app.map.flyout.FlyoutContent;
import app.map.input.MapPlannerFragment;
import de.talnolor.app.MainConfig;

/** The map planner (MAP_PLANNER=1): the planner entry shows the map with its planner flyout. */
@RunWith(RobolectricTestRunner.class)
public class MapPlannerTest {

    @Test
    public void thePlannerEntryShowsTheMapWithThePlannerFlyoutWhichSearchesTrips() throws Exception {
        MainConfig.instance.configStore.entries.put("MAP_PLANNER", "1");
        try {
            TalnolorApp activity = AppStart.start(AppStart.showStackIntent("connection")).get();
            AppStart.layout(activity, 480, 800);
            // the planner flyout opens a moment after the map
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(AppStart.waitUntil(() -> activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN) instanceof MapPlannerFragment planner
                    && planner.flyout.currentContent() instanceof FlyoutContent));
            // the flyout's request header searches as the planner form does
            PlannerTest.searchAtNoon(activity, 0);
        } finally {
            MainConfig.instance.configStore.entries.remove("MAP_PLANNER");
        }
    }

    @Test
    public void leavingThePlannerBeforeItsFlyoutOpensShowsTheNextScreen() throws Exception {
        MainConfig.instance.configStore.entries.put("MAP_PLANNER", "1");
        try {
            ActivityController<TalnolorApp> controller = AppStart.start(AppStart.showStackIntent("connection"));
            // another menu entry is chosen while the planner flyout is still due
            controller.newIntent(AppStart.showStackIntent("departure"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(controller.get().screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN) instanceof MapPlannerFragment);
        } finally {
            MainConfig.instance.configStore.entries.remove("MAP_PLANNER");
        }
    }
}
