/*
 * Exercises the tariff search form on EvvoBexFragment, reached from the "evvobex" menu stack or
 * from another app's ACTION_EVVOBEX intent. searchFares fills start, target and a noon departure,
 * clicks search and waits for the fares, and several tests build on that state. Fare rows lead to
 * TicketWebScreen or TariffInfoBoxGroupScreen in the main slot. A filter string in
 * EXTRA_TARIFF_FILTER decides which fields, pickers and date range the form offers, and whether
 * back and the drawer are allowed.
 */
package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.base.ScreenStack;
import app.evvobex.EvvoBexFragment;
import app.model2.JourneyTime;
import app.tariff.TariffInfoBoxGroupScreen;
import app.tariff.config.TariffFilterSelection;
import app.tariff.dialog.TariffFilterDialog;
import de.talnolor.tariff.filters.config.TariffFilter;
import de.talnolor.tariff.filters.config.TariffFilterConfig;
import app.tariff.TariffOverviewScreen;
import app.ticketing.web.TicketWebScreen;
import de.talnolor.android.EvvoBexActivity;
import de.talnolor.app.MainConfig;
import de.talnolor.common.R;

/** The tariff search (menu entry and the intent of other apps) against the HCI stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TariffTest {

    static EvvoBexFragment form(TalnolorApp activity) {
        // The form is whatever fragment sits in the main slot, cast without a check.
        return (EvvoBexFragment) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
    }

    /** The fares from Marktplatz to Messe at noon, when the made-up lines run. */
    static TalnolorApp searchFares() throws Exception {
        // Opens the form from the menu stack and lays it out, so the location inputs can be found
        // by id.
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("evvobex")).get();
        AppStart.layout(activity, 480, 800);
        PlannerTest.enterLocation(activity, R.id.input_start, "markt", "Talnolor Marktplatz");
        PlannerTest.enterLocation(activity, R.id.input_target, "messe", "Talnolor Messe");
        // Takes the current date and sets only the hour and minute to 12:00, in the default time
        // zone; seconds and milliseconds are left as they are.
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 0);
        // The time goes into the form's request parameters as a JourneyTime, where the search
        // reads it.
        form(activity).requestParams.results.setValue(new JourneyTime(noon.getTime()));
        activity.findViewById(R.id.button_search).performClick();
        // Waits for a "Single ticket" row, so callers start from a list of fares that has loaded.
        PlannerTest.waitFor(activity, "Single ticket");
        return activity;
    }

    @Test
    public void searchShowsTheFaresOfTheTrip() throws Exception {
        TalnolorApp activity = searchFares();
        // the S1 takes 11 minutes: 1.50 and 0.10 a minute on board, in 2nd class (the filter's first value)
        List<String> texts = AppStart.texts(AppStart.layout(activity, 480, 800));
        // Worked out: 1.50 + 11 × 0.10 = 2.60, which is the 2nd-class fare; the 1st-class row must
        // be absent.
        assertTrue(texts.toString(), texts.contains("2.60 €"));
        assertFalse(texts.toString(), texts.contains("Single ticket 1st class"));

        // the fare is sold in the web shop, which gets the trip's reconstruction key
        AppStart.click(activity, "Single ticket");
        TicketWebScreen shop = (TicketWebScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        // The shop gets the fare's content key "single" and a reconstruction key starting with
        // "R|". The web view loaded exactly the shop URL built from them.
        assertEquals("single", shop.content);
        assertTrue(shop.reconstructionKey, shop.reconstructionKey.startsWith("R|"));
        assertEquals(shop.url, shadowOf(shop.webView).getLastLoadedUrl());
        assertTrue(shop.url, shop.url.startsWith("http://127.0.0.1:18080/shop/?content=single&reconstructionKey=R"));
    }

    @Test
    public void filterNarrowsTheFaresToTheChosenClass() throws Exception {
        TalnolorApp activity = searchFares();
        TariffOverviewScreen overview = (TariffOverviewScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        // the screen's menu offers the filter the fares carry: class, 2nd or 1st
        assertEquals(R.string.haf_tariff_filter_title, overview.filterAction.titleRes);
        // Runs the filter action directly rather than through an inflated menu.
        overview.filterAction.run();
        AppStart.idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog preselects 2nd class. Clicking "1st class" applies the filter without any
        // dialog button being pressed.
        assertTrue(((RadioButton) AppStart.viewWithText(dialog, "2nd class")).isChecked());
        AppStart.viewWithText(dialog, "1st class").performClick();
        AppStart.idle();
        List<String> texts = AppStart.texts(AppStart.layout(activity, 480, 800));
        // After the switch the 1st-class fare, 3.90 €, replaces the 2nd-class one.
        assertTrue(texts.toString(), texts.contains("Single ticket 1st class") && texts.contains("3.90 €"));
        assertFalse(texts.toString(), texts.contains("2.60 €"));
    }

    @Test
    public void aFilterOfMoreValuesIsChosenInAListAndOnlyOkAppliesTheChoice() {
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("evvobex")).get();
        // Builds one filter "zone" with values A, B, C and current value B, in a config of one
        // group holding that single filter. The callback records each reported index.
        TariffFilter zone = new TariffFilter("zone", Arrays.asList("A", "B", "C"), "B", false);
        TariffFilterConfig config = new TariffFilterConfig(Collections.singletonList(Collections.singletonList(zone)));
        List<Integer> chosen = new ArrayList<>();
        new TariffFilterDialog(Collections.emptyList(), config, new TariffFilterSelection(config), (filter, index) -> chosen.add(index))
                .show(activity);
        AppStart.idle();
        // The dialog shows the filter's current value "B"; clicking that view opens a
        // single-choice list.
        View value = AppStart.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "B");
        // Repeats the pick twice: first with Cancel, then with OK. Each time row 2 ("C") is
        // clicked before the button.
        for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            value.performClick();
            AppStart.idle();
            androidx.appcompat.app.AlertDialog choice = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
            // Position 2 and id 2 select "C" in the list of A, B, C.
            choice.getListView().performItemClick(null, 2, 2);
            choice.getButton(button).performClick();
            AppStart.idle();
        }
        // the cancelled pick is dropped, the confirmed one reported and shown
        assertEquals(Collections.singletonList(2), chosen);
        // The same value view now reads "C".
        assertEquals("C", ((android.widget.TextView) value).getText().toString());
    }

    @Test
    public void fareInformationShowsTheTripsTariffInfoBoxes() throws Exception {
        TalnolorApp activity = searchFares();
        AppStart.click(activity, "Fare information");
        TariffInfoBoxGroupScreen info = (TariffInfoBoxGroupScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        // The info boxes are already loaded when the screen appears, so loading reads FALSE
        // without waiting.
        assertEquals(Boolean.FALSE, info.viewModel.loading.getValue());
        List<String> texts = AppStart.texts(AppStart.layout(activity, 480, 800));
        assertTrue(texts.toString(), texts.contains("Single ticket") && texts.contains("2.60 €"));
    }

    @Test
    public void searchWithoutStartAsksForIt() throws Exception {
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("evvobex")).get();
        AppStart.layout(activity, 480, 800);
        PlannerTest.enterLocation(activity, R.id.input_target, "messe", "Talnolor Messe");
        activity.findViewById(R.id.button_search).performClick();
        // The validation message comes as a toast, so the test polls until one exists before
        // comparing it with the missing-start string.
        AppStart.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.haf_error_validator_incomplete_start), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherAppsOpenTheFormAsTheirFilterSays() {
        // no start field, date and time from tomorrow up to the day after
        Intent intent = new Intent("de.talnolor.android.ACTION_EVVOBEX")
                .setClassName(RuntimeEnvironment.getApplication(), EvvoBexActivity.class.getName())
                .putExtra("de.talnolor.android.EXTRA_TARIFF_FILTER", "trfCtx=Zone%20A&sHide=1&timeShow=1&dateOffsetMin=1&dateOffsetMax=2");
        // The filter is URL-encoded: trfCtx gives the form name "Zone A", sHide hides the start
        // field, and the date offsets bound the selectable days.
        EvvoBexActivity activity = AppStart.start(EvvoBexActivity.class, intent).get();
        AppStart.layout(activity, 480, 800);
        EvvoBexFragment form = form(activity);
        assertEquals("Zone A", form.requestParams.name);
        assertEquals(View.GONE, activity.findViewById(R.id.input_start).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.input_target).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.button_now).getVisibility());
        // Opened by another app, the form has no drawer and refuses in-app back.
        assertTrue(activity.drawerManager.drawerDisabled);
        assertFalse(activity.isBackAllowed());

        int today = new JourneyTime().getDayCount();
        // dateOffsetMin=1 puts the initial date on tomorrow, today's day count plus one.
        assertEquals(today + 1, form.requestParams.results.getValue().getDayCount());
        // the date picker steps one day on, not two
        activity.findViewById(R.id.button_date).performClick();
        AppStart.idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Two steps forward from today + 1 end at today + 2, held there by dateOffsetMax=2.
        AppStart.viewWithText(picker.getWindow().getDecorView(), ">").performClick();
        AppStart.viewWithText(picker.getWindow().getDecorView(), ">").performClick();
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        assertEquals(today + 2, form.requestParams.results.getValue().getDayCount());

        // back leaves the form for the app that opened it
        activity.getOnBackPressedDispatcher().onBackPressed();
        // Back finishes the activity, returning to the caller.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void timeOnlyPickerKeepsTheTimeChosen() {
        Intent intent = new Intent("de.talnolor.android.ACTION_EVVOBEX")
                .setClassName(RuntimeEnvironment.getApplication(), EvvoBexActivity.class.getName())
                .putExtra("de.talnolor.android.EXTRA_TARIFF_FILTER", "timeShow=1&dateHide=1");
        EvvoBexActivity activity = AppStart.start(EvvoBexActivity.class, intent).get();
        AppStart.layout(activity, 480, 800);
        activity.findViewById(R.id.button_date).performClick();
        AppStart.idle();
        androidx.appcompat.app.AlertDialog picker = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        TimePicker time = HomeTest.find(picker.getWindow().getDecorView(), TimePicker.class);
        time.setHour(7);
        time.setMinute(45);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        // formatTime(false) renders the chosen 7:45 as "07:45".
        assertEquals("07:45", form(activity).requestParams.results.getValue().formatTime(false));
    }

    @Test
    public void settingsOpenTheStoredWebTickets() {
        // The web-ticket settings entry opens a TicketWebScreen loading the configured
        // TICKETING_WEB_SETTING_URL unchanged.
        MainConfig.instance.configStore.entries.put("TICKETING_WEB_SETTING_URL", "http://127.0.0.1:18080/shop/tickets");
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("settings")).get();
        AppStart.layout(activity, 480, 1600);
        activity.findViewById(R.id.button_settings_webviewticket).performClick();
        AppStart.idle();
        TicketWebScreen tickets = (TicketWebScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        assertEquals("http://127.0.0.1:18080/shop/tickets", shadowOf(tickets.webView).getLastLoadedUrl());
    }
}
