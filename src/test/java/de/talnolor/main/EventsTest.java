/*
 * Checks the events stack in three ways. A date chosen in the date dialog replaces the shown day.
 * An event listed for the day opens its web page and leads into the trip planner with its place as
 * the target. A product list request fills the value cache with line names keyed by line id. The
 * first two tests start on the events stack; the third starts the launcher and runs the request
 * directly through the messaging executor.
 */
package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.base.ScreenStack;
import app.base.cache.ValueCache;
import app.connection.details.ConnectionRequestScreen2;
import app.events.screen.EventDetailsScreen;
import app.model2.JourneyTime;
import app.net.ContextHolder;
import app.request.connection.ConnectionRequestFactory;
import app.search.support.task.ProductListRequest;
import de.talnolor.messaging.FcmExecutors;
import de.talnolor.common.R;

/**
 * The events stack from its menu entry, and the line names for line alerts, which the same HCI
 * request builder asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    @Test
    public void dayPickedInTheDatePickerIsShown() {
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("events")).get();
        AppStart.layout(activity, 480, 800);
        // The date label shows today as JourneyTime formats it, and clicking that text opens the
        // date dialog.
        AppStart.click(activity, new JourneyTime().formatDate());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Tomorrow is computed with Calendar, so month and year rollovers are handled: on 31
        // January, adding one day gives 1 February.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // find walks the dialog's view tree for its first DatePicker; updateDate takes the month
        // 0-based, just as Calendar.MONTH returns it.
        HomeTest.find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(
                tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle();

        // The activity is laid out again, so views rebuilt for the new day are measured before
        // their texts are read.
        List<String> texts = AppStart.texts(AppStart.layout(activity, 480, 800));
        assertTrue(texts.toString(), texts.contains(new JourneyTime(tomorrow.getTime()).formatDate()));
    }

    @Test
    public void eventOfTheDayOpensItsPageAndPlansATripToItsPlace() throws Exception {
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("events")).get();
        // the made-up town's open-air cinema at Westpark is on every day
        assertTrue(AppStart.waitUntil(() -> AppStart.texts(AppStart.layout(activity, 480, 800)).contains("Open-air cinema")));
        AppStart.click(activity, "Open-air cinema");
        EventDetailsScreen details = (EventDetailsScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        // The details screen loads the event's page into the WebView with id container, and the
        // shadow records the last URL it loaded.
        assertEquals("https://talnolor.example/events/open-air-cinema",
                shadowOf((WebView) details.getView().findViewById(R.id.container)).getLastLoadedUrl());

        // The search button hands the event's place to the planner, which becomes the MAIN screen
        // with that stop as its request target.
        details.getView().findViewById(R.id.button_search).performClick();
        AppStart.idle();
        assertTrue(activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN) instanceof ConnectionRequestScreen2);
        assertEquals("Talnolor Westpark", ConnectionRequestFactory.getCurrentRequest().target.getName());
    }

    @Test
    public void productListFillsTheLineNamesByLineId() {
        TalnolorApp activity = AppStart.start(AppStart.launcherIntent()).get();
        // enabled is set before the request is run.
        ProductListRequest request = new ProductListRequest();
        request.enabled = true;
        // as the push sync asks for them
        FcmExecutors.executeHciRequest(activity, request, new ContextHolder(activity), null);
        // The value cache now maps line id "3" to its display name.
        assertEquals("Bus 21", ValueCache.getInstance().values.get("3"));
    }
}
