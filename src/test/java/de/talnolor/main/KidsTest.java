/*
 * Starts the app with a config that turns on the kids onboarding and sets the main stack to
 * "calrotro_connection:settings". It then checks four things: onboarding comes first; finishing it
 * shows the kids planner on this start and the next; the kids favourites open a saved stop's
 * board; and the options entry opens the request screen. The config store, menu actions, location
 * store and history are singletons shared with other test classes, so the @After puts back every
 * value the @Before or a test changed.
 */
package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.base.HomeLocationManager;
import app.base.ScreenStack;
import app.connection.details.ConnectionRequestScreen;
import app.core.ui.kids.screens.KidsConnectionScreen;
import app.core.ui.kids.screens.KidsFavoritesScreen;
import app.model2.history.HistoryItem;
import app.model2.history.HistoryManager;
import app.ui.util.OnboardingFragment;
import de.talnolor.app.MainConfig;
import de.talnolor.app.menu.NavigationActionProvider;
import de.talnolor.data.Location;
import de.talnolor.location.LocationScreen;

/** The kids app (CALROTRO_ENABLE_ONBOARDING): its onboarding first, then its planner, favourites and options. */
@RunWith(RobolectricTestRunner.class)
public class KidsTest {

    @Before
    public void kidsApp() {
        // the kids app's config: its onboarding on, its planner the main stack
        MainConfig.instance.configStore.entries.put("CALROTRO_ENABLE_ONBOARDING", "1");
        MainConfig.instance.configStore.entries.put("SETTINGS_MAIN_STACK_VALUES", "calrotro_connection:settings");
        // Runs after both puts, so the menu actions are rebuilt from the stack values just written
        // rather than kept from an earlier config.
        NavigationActionProvider.INSTANCE.resetActions();
    }

    @After
    public void mainApp() {
        // Puts back the main app's values; the config store outlives this class, so leaving the
        // kids values would change how later test classes start.
        MainConfig.instance.configStore.entries.put("CALROTRO_ENABLE_ONBOARDING", "0");
        MainConfig.instance.configStore.entries.put("SETTINGS_MAIN_STACK_VALUES", "home:connection:departure:news:push:settings");
        // Rebuilt again after the restore, so the kids favourites entry does not stay in the menu
        // for later tests.
        NavigationActionProvider.INSTANCE.resetActions();
        // Clears the onboarding flag, whether the first test set it through onboarding or a later
        // test wrote it directly.
        HomeLocationManager.getInstance().store.remove("calroTroOnboarding");
        // Walks a snapshot array, so each remove does not change the collection being iterated.
        for (HistoryItem<Location> item : HistoryManager.getLocationHistory().getItems().toArray(new HistoryItem[0])) {
            HistoryManager.getLocationHistory().remove(item.getData());
        }
        AppStart.idle();
    }

    static Object screen(TalnolorApp activity) {
        // The screen in the MAIN slot; callers check or cast it to learn which screen shows.
        return activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
    }

    @Test
    public void startShowsTheOnboardingUntilItIsDoneThenThePlanner() {
        TalnolorApp activity = AppStart.start(AppStart.launcherIntent()).get();
        // The cast itself asserts that onboarding comes first: any other screen throws and fails
        // the test.
        OnboardingFragment onboarding = (OnboardingFragment) screen(activity);

        // its last page's button: the flag is set and the kids planner shows, now and at the next start
        onboarding.finishListener.onFinish();
        // Idles so the navigation posted by the finish listener runs before the check.
        AppStart.idle();
        assertTrue(screen(activity) instanceof KidsConnectionScreen);
        // A fresh start shows the planner again only if the finish flag was kept, not just the
        // screen changed.
        activity = AppStart.start(AppStart.launcherIntent()).get();
        assertTrue(screen(activity) instanceof KidsConnectionScreen);
        // the kids menu holds the kids favourites, not the main app's entries
        assertTrue(NavigationActionProvider.actions.toString(), NavigationActionProvider.actions.containsKey("calrotro_favorites")
                && !NavigationActionProvider.actions.containsKey("departure"));
    }

    @Test
    public void kidsFavouritesListTheSavedStopAndOpenItsBoard() {
        // Writing the flag directly skips onboarding, so the launcher opens the kids app straight
        // away.
        HomeLocationManager.getInstance().store.put("calroTroOnboarding", "1");
        HistoryManager.setFavorite(FavoritesTest.marktplatz(), true);
        ActivityController<TalnolorApp> controller = AppStart.start(AppStart.launcherIntent());
        // the menu entry (not a stack of its own: it replaces the planner's screen)
        controller.newIntent(AppStart.showStackIntent("calrotro_favorites"));
        AppStart.idle();
        TalnolorApp activity = controller.get();
        // Gives the views a size, so the click by text can find and hit the stop's row.
        AppStart.layout(activity, 480, 800);
        assertTrue(screen(activity) instanceof KidsFavoritesScreen);
        AppStart.click(activity, "Talnolor Marktplatz");
        LocationScreen board = (LocationScreen) screen(activity);
        assertEquals("Talnolor Marktplatz", board.stationTableHolder.location.getValue().getName());
    }

    @Test
    public void kidsOptionsShowTheRequestOptions() {
        HomeLocationManager.getInstance().store.put("calroTroOnboarding", "1");
        // Starts directly on the options stack, with no planner opened first.
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("calrotro_conn_options")).get();
        assertTrue(screen(activity) instanceof ConnectionRequestScreen);
    }
}
