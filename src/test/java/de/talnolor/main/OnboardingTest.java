/*
 * Drives the kids onboarding end to end under Robolectric. The activity opens on the
 * "calrotro_onboarding" stack once KidsOnboarding has been added to NavigationActionProvider. The
 * tests then step the pager with its `third` button through `next`, which idles and lays the
 * screen out again after each tap. `place` fills a destination page through the location search,
 * reusing PlannerTest's `waitFor` and `pick`, and then moves on. Because
 * NavigationActionProvider.INSTANCE is one shared object, the entry added by each test is removed
 * again after it.
 */
package de.talnolor.main;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.base.BaseNavigationActivity;
import app.base.HomeLocationManager;
import app.base.ScreenStack;
import app.screens.MapSearchScreen;
import app.ui.util.EmergencyContactPage;
import app.ui.util.OnboardingFragment;
import app.ui.util.RalneVikPage;
import de.talnolor.app.menu.NavigationActionProvider;
import de.talnolor.app.menu.navigationactions.KidsOnboarding;
import de.talnolor.common.R;
import de.talnolor.data.ralnevik.RalneVikStore;
import de.talnolor.ui.view.ErasableEditText;

/** The kids onboarding, from its stack's entry: every page to the end, which sets its flag. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    /**
     * Runs after every test, pass or fail, so the kids entry added through the shared INSTANCE
     * does not reach the menus of other tests.
     */
    @After
    public void dropKidsEntry() {
        NavigationActionProvider.INSTANCE.resetActions();
    }

    @Test
    public void onboardingRunsToItsEndAndSetsItsFlag() throws Exception {
        // the kids app's menu holds the onboarding entry
        NavigationActionProvider.INSTANCE.addAvailableAction(KidsOnboarding.INSTANCE);
        // The stack is opened by name only after the entry has been added, so the action must be
        // registered before this start.
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("calrotro_onboarding")).get();
        // Lays the activity out at 480×800 so the pager and its pages have sizes before they are
        // read or clicked.
        AppStart.layout(activity, 480, 800);
        // The main slot must hold the onboarding here; any other screen makes this cast throw.
        OnboardingFragment onboarding = (OnboardingFragment) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);

        next(activity, onboarding); // location permission (granted)
        assertEquals(1, onboarding.pager.getCurrentItem());
        // The contact page sits at index 1, and its two inputs are filled before the next tap
        // leaves it.
        View contact = ((EmergencyContactPage) onboarding.pages.get(1)).contactView;
        ((ErasableEditText) contact.findViewById(R.id.emergency_contact_input_name)).setText("Mum");
        ((ErasableEditText) contact.findViewById(R.id.emergency_contact_input_phonenumber)).setText("0171 2345678");
        // Moves from the contact page (1) to the avatar page (2).
        next(activity, onboarding);
        next(activity, onboarding); // avatar
        // Destination pages are at 3 and 4, and each `place` call ends with a `next`.
        place(activity, onboarding, (RalneVikPage) onboarding.pages.get(3), "markt", "Talnolor Marktplatz");
        place(activity, onboarding, (RalneVikPage) onboarding.pages.get(4), "messe", "Talnolor Messe");
        // Pages run 0 permission, 1 contact, 2 avatar, 3 and 4 destinations, so after the second
        // destination the pager is at 5.
        assertEquals(5, onboarding.pager.getCurrentItem());
        assertEquals(View.VISIBLE, onboarding.fourth.getVisibility());

        onboarding.fourth.performClick();
        AppStart.idle();
        // The final tap stores "1" under "calroTroOnboarding" in HomeLocationManager's store.
        assertEquals("1", HomeLocationManager.getInstance().store.get("calroTroOnboarding"));
        // and the app goes on to its main stack
        assertEquals(BaseNavigationActivity.getMainStackAction(), activity.screenNavigation.currentStackAction);
        // The first destination is stored under the app's home string as its key, and the second
        // is stored under its place name.
        assertEquals("Talnolor Marktplatz", RalneVikStore.getInstance().getItem(activity.getString(R.string.haf_ralnevik_home)).getLocation().getName());
        assertEquals("Talnolor Messe", RalneVikStore.getInstance().getItem("Talnolor Messe").getLocation().getName());
    }

    @Test
    public void aSecondTapOnNextBeforeThePageChangesMovesOnOnce() throws Exception {
        NavigationActionProvider.INSTANCE.addAvailableAction(KidsOnboarding.INSTANCE);
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("calrotro_onboarding")).get();
        AppStart.layout(activity, 480, 800);
        OnboardingFragment onboarding = (OnboardingFragment) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        next(activity, onboarding); // location permission (granted)
        // the contact page's next tapped twice in a row: the second tap is on the avatar page
        onboarding.third.performClick();
        // No idle runs between the two clicks. Starting from page 1, the expected index 3 means
        // each tap advanced exactly one page.
        onboarding.third.performClick();
        AppStart.idle();
        assertEquals(3, onboarding.pager.getCurrentItem());
    }

    /**
     * Idles first so pending work finishes before the tap, idles again so the page change runs,
     * then lays out again so the new page's views can be measured and clicked.
     */
    static void next(TalnolorApp activity, OnboardingFragment onboarding) {
        AppStart.idle();
        onboarding.third.performClick();
        AppStart.idle();
        AppStart.layout(activity, 480, 800);
    }

    /** A destination page: its place picked in the location search, an icon chosen, then next. */
    static void place(TalnolorApp activity, OnboardingFragment onboarding, RalneVikPage page, String query, String name)
            throws InterruptedException {
        // This button replaces the main screen with a MapSearchScreen, which is read back from the
        // MAIN slot.
        page.pageView.findViewById(R.id.button_ralnevik_location).performClick();
        AppStart.idle();
        MapSearchScreen search = (MapSearchScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        search.searchInput.setText(query);
        // The search answers off the main thread, so this polls until the name appears among the
        // laid-out texts.
        PlannerTest.waitFor(activity, name);
        PlannerTest.pick(search, name);
        // Sets the icon key directly instead of going through the icon picker.
        page.editItem.setIconKey("home"); // as the icon picker sets it
        next(activity, onboarding);
    }
}
