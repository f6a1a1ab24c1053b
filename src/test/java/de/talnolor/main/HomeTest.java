/*
 * Tests the launcher's home stack: the one-field search with a name that matches nothing, voice
 * input that names a stop, and the list of stops near a simulated GPS position. find is a
 * depth-first search of a view tree, also used by other tests, for example to reach a dialog's
 * DatePicker. Each test lays the activity out at 480 by 800 before searching, so the home module
 * views exist.
 */
package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.base.ScreenStack;
import de.talnolor.location.LocationScreen;
import de.talnolor.common.R;
import de.talnolor.home.view.HomeModuleOneFieldSearchView;

/** The home screen, the launcher's main stack, against the HCI stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Returns the view itself when it is of the type; otherwise it returns the first match among
     * the children in order, depth first, or null when the tree has none.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void oneFieldSearchWithoutMatchSaysSo() throws Exception {
        TalnolorApp activity = AppStart.start(AppStart.launcherIntent()).get();
        // The launcher intent lands on the stack tagged home.
        assertEquals("home", activity.screenNavigation.currentStackAction.getTag());
        HomeModuleOneFieldSearchView search = find(AppStart.layout(activity, 480, 800), HomeModuleOneFieldSearchView.class);
        search.searchField.editText.setText("Nowhere at all");
        // The keyboard's search action starts the lookup, and with no match it ends in a toast.
        search.searchField.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The result is checked only after a toast has appeared.
        AppStart.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.haf_no_result), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void spokenStopNameOpensItsBoard() throws Exception {
        // A service is registered with a recognition intent filter, so the package manager reports
        // a recognizer for the voice button to use.
        ComponentName recognizer = new ComponentName("org.example.speech", "org.example.speech.Recognizer");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(recognizer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForService(recognizer, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        TimeZone zone = AppStart.atNoon();
        try {
            TalnolorApp activity = AppStart.start(AppStart.launcherIntent()).get();
            HomeModuleOneFieldSearchView search = find(AppStart.layout(activity, 480, 800), HomeModuleOneFieldSearchView.class);
            search.voiceButton.performClick();
            Intent spoken = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                    new ArrayList<>(Arrays.asList("Marktplatz", "Markt Platz")));
            // The voice button started a recognizer activity; receiveResult answers that intent
            // with RESULT_OK and two spoken candidates.
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, spoken);
            AppStart.waitUntil(() -> activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN) instanceof LocationScreen);
            // the board of the first match, from now
            List<String> texts = AppStart.texts(AppStart.layout(activity, 480, 800));
            // Board rows end with two spaces, the line, two spaces and the direction.
            assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.endsWith("  S1  Talnolor Messe")));
        } finally {
            AppStart.backTo(zone);
        }
    }

    @Test
    public void homeListsTheStopsNearTheDevice() throws Exception {
        // The same fix as atMarktplatz, set inline and timestamped now.
        Location position = new Location(LocationManager.GPS_PROVIDER);
        position.setLatitude(52.5171);
        position.setLongitude(13.3951);
        position.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(position);
        TalnolorApp activity = AppStart.start(AppStart.launcherIntent()).get();
        PlannerTest.waitFor(activity, "Talnolor Marktplatz");
        List<String> texts = AppStart.texts(AppStart.layout(activity, 480, 800));
        // The two stops must be listed with Rathaus before Hauptbahnhof.
        assertTrue(texts.toString(), texts.indexOf("Talnolor Rathaus") < texts.indexOf("Talnolor Hauptbahnhof"));
    }
}
