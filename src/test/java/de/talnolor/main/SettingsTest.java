/*
 * Drives the settings screen and its related entry points of TalnolorApp under Robolectric by
 * clicking real views, then reads back stored preferences, dialogs or the stack that a fresh
 * launcher start lands on. Each test starts its own activity through AppStart, mostly via
 * openSettings. It calls AppStart.idle after clicks so posted work has run before the latest
 * dialog or result is read. Some tests change shared state before starting the activity, because
 * the activity reads that state as it comes up: preferences, HomeLocationManager's settings store,
 * MainConfig entries or the default night mode.
 */
package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import app.base.HomeLocationManager;
import app.base.ScreenStack;
import app.location.DebugInfoPanel;
import app.screens.MapSearchScreen;
import de.talnolor.app.MainConfig;
import app.request.bridge.RequestEventBridge;
import de.talnolor.app.debug.DebugInfoActivity;
import de.talnolor.common.R;

/** The settings screen from its menu entry, and the app info dialog from the "info" entry. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Starts on the "settings" stack and lays the activity out at 480 by 1600, taller than the 800
     * used in other tests, so the long settings list has its lower buttons laid out before a test
     * clicks them by id.
     */
    static TalnolorApp openSettings() {
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("settings")).get();
        AppStart.layout(activity, 480, 1600);
        return activity;
    }

    @Test
    public void defaultScreenChosenInSettingsOpensAtNextStart() {
        TalnolorApp activity = openSettings();
        activity.findViewById(R.id.button_settings_main_stack).performClick();
        AppStart.idle();
        // The main-stack button opens a platform AlertDialog with a list of screens.
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int news = -1;
        // Finds the news row by comparing each item's text with the localized news title rather
        // than by a fixed position, so the order of the entries does not matter.
        for (int i = 0; i < choices.getCount(); i++) {
            if (activity.getString(R.string.haf_nav_title_news).equals(choices.getItemAtPosition(i).toString())) {
                news = i;
            }
        }
        // The shadow clicks the row through the list's item-click listener, which is what stores
        // the choice; idle lets that write and the dismissal finish.
        shadowOf(choices).performItemClick(news);
        AppStart.idle();

        // A second launcher start plays the part of the next app start, and its current stack tag
        // shows which default screen was kept.
        assertEquals("news", AppStart.start(AppStart.launcherIntent()).get().screenNavigation.currentStackAction.getTag());
    }

    @Test
    public void resetToDefaultsRestoresTheDefaultScreen() {
        // Writes "news" as the main stack into the "storage_appstack" preferences directly, so the
        // reset has a non-default value to undo.
        RuntimeEnvironment.getApplication().getSharedPreferences("storage_appstack", 0).edit()
                .putString("mainstack", "news").commit();
        // the light theme chosen before (a dark one would recreate the activities of earlier tests)
        HomeLocationManager.getInstance().settingsStore.put("theme", "LIGHT");
        // Night mode starts at MODE_NIGHT_NO, so the assertion below can only pass if the reset
        // itself switched it to FOLLOW_SYSTEM.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        TalnolorApp activity = openSettings();
        // Reset asks for confirmation in an androidx AlertDialog, unlike the platform dialog of
        // the main-stack choice, and its positive button confirms.
        activity.findViewById(R.id.button_settings_reset).performClick();
        AppStart.idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();

        // the default theme (the system's) at once
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
        // With the stored "news" reset, a fresh launcher start lands on "home" again.
        assertEquals("home", AppStart.start(AppStart.launcherIntent()).get().screenNavigation.currentStackAction.getTag());
    }

    @Test
    public void takeMeHomeAddressPickedIsStoredAndShown() throws Exception {
        // Clears the home location first, so the name read afterwards can come from the pick made
        // in this test.
        HomeLocationManager.getInstance().setHomeLocation(null);
        // the address is offered where take-me-there is off
        MainConfig.instance.configStore.entries.put("RALNEVIK_ENABLED", "0");
        TalnolorApp activity = openSettings();
        // The address button puts a MapSearchScreen into the main slot; typing "messe" starts a
        // search, the test waits for the "Talnolor Messe" row and then picks it.
        activity.findViewById(R.id.button_settings_take_me_home_address).performClick();
        AppStart.idle();
        MapSearchScreen search = (MapSearchScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        search.searchInput.setText("messe");
        PlannerTest.waitFor(activity, "Talnolor Messe");
        PlannerTest.pick(search, "Talnolor Messe");

        assertEquals("Talnolor Messe", HomeLocationManager.getInstance().getHomeLocation().getName());
        // Lays the activity out again before reading the button's texts, so the view reflects the
        // newly stored address.
        AppStart.layout(activity, 480, 1600);
        assertTrue(AppStart.texts(activity.findViewById(R.id.button_settings_take_me_home_address)).contains("Talnolor Messe"));
    }

    @Test
    public void infoEntryShowsNameAndVersion() {
        // The "info" stack shows a dialog instead of a screen. For app name N, version label L and
        // version V, its text must start with "N", a blank line, then "L V".
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("info")).get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String text = ((TextView) dialog.findViewById(R.id.clickable_textview_dialog)).getText().toString();
        // The text itself is the assertion message, so a failure prints what was shown.
        assertTrue(text, text.startsWith(activity.getString(de.talnolor.android.R.string.app_name) + "\n\n"
                + activity.getString(R.string.haf_info_version) + " " + de.talnolor.android.BuildConfig.VERSION_NAME));
    }

    @Test
    public void debugPanelRefusesAWrongPin() {
        TalnolorApp activity = AppStart.start(AppStart.launcherIntent()).get();
        // Drops the activity starts queued during start-up, so a later getNextStartedActivity sees
        // only what the PIN check starts.
        shadowOf(activity).clearNextStartedActivities();
        DebugInfoPanel panel = new DebugInfoPanel(activity);
        Runnable hiddenRow = null;
        // Keeps the action of the last item that has one; that is the hidden row the taps go to.
        for (DebugInfoPanel.InfoItem item : panel.infoItems) {
            if (item.action != null) {
                hiddenRow = item.action;
            }
        }
        // the third tap on the row asks for the PIN (LOG_SCREEN_PASS / 2)
        for (int i = 0; i < 3; i++) {
            hiddenRow.run();
        }
        AppStart.idle();
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // HomeTest.find locates the PIN field by its type inside the dialog's decor view.
        EditText pin = HomeTest.find(ask.getWindow().getDecorView(), EditText.class);
        pin.setText("1984");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        // "1984" is refused: confirming it queues no activity start.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Three more taps ask again. The newest dialog gets "992", and confirming it starts
        // DebugInfoActivity.
        for (int i = 0; i < 3; i++) {
            hiddenRow.run();
        }
        ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        HomeTest.find(ask.getWindow().getDecorView(), EditText.class).setText("992");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        assertEquals(DebugInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void debugScreenShowsALoggedRequestWithItsResponse() {
        TalnolorApp activity = AppStart.start(AppStart.launcherIntent()).get();
        // a request of the booking client, as its logging callback hands it on
        RequestEventBridge log = new RequestEventBridge(activity);
        // Feeds one request and then its response under the same id "r1", a GET to the local
        // orders URL with a JSON body and a Content-Type header, so the debug screen lists them as
        // one entry.
        log.onRequest(1L, "r1", "http://127.0.0.1/orders", null, "GET", Map.of());
        log.onResponse("r1", "{\"orders\":[]}".getBytes(), Map.of("Content-Type", List.of("application/json; charset=utf-8")));
        // a stored PIN opens the debug screen at the third tap
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("log_screen_pass", "992").commit();
        // Runs three taps on every item that has an action. With the PIN stored, no dialog comes
        // up and the tap starts DebugInfoActivity directly.
        for (DebugInfoPanel.InfoItem item : new DebugInfoPanel(activity).infoItems) {
            for (int i = 0; item.action != null && i < 3; i++) {
                item.action.run();
            }
        }
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Builds DebugInfoActivity from the very intent the panel started, so it gets the same
        // extras the app would pass.
        DebugInfoActivity debug = Robolectric.buildActivity(DebugInfoActivity.class, started).setup().get();
        View screen = debug.getWindow().getDecorView();
        // The entry is labelled with its method and URL; clicking it shows the response details.
        AppStart.viewWithText(screen, "GET http://127.0.0.1/orders").performClick();
        AppStart.idle();

        TextView response = debug.findViewById(R.id.text_log_response);
        assertEquals("{\"orders\":[]}", response.getText().toString());
        // Each header is shown as "name: value" followed by a newline.
        assertEquals("Content-Type: application/json; charset=utf-8\n",
                ((TextView) debug.findViewById(R.id.text_log_response_headers)).getText().toString());
        // the response offered to other apps as its stored file
        response.performClick();
        // The started intent carries the view intent in EXTRA_INTENT. Its type is the MIME type
        // without the charset parameter, and its URI has the app's FileProvider authority.
        Intent view = shadowOf(debug).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/json", view.getType());
        assertEquals("de.talnolor.android.fileprovider", view.getData().getAuthority());
    }
}
