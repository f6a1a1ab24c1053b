package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.base.HomeLocationManager;
import app.tracking.TrackerAdapter;
import app.tracking.UsageTrackerAdapter;
import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.tracking.HttpUsageTracker;
import de.talnolor.tracking.Webbug;
import tracking.Collector;

/**
 * The first start asks for tracking consent; only with consent do the screens the user opens reach
 * the collector (stubs/tracking, the URL of haf_http_tracker_urls).
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    static Collector collector;

    @After
    public void endTracking() {
        Webbug.forceEndSession();
        HomeLocationManager.getInstance().settingsStore.remove("tracking");
    }

    /** First start of the settings entry, with tracking offered: the consent shows over it. */
    static TalnolorApp firstStart() throws IOException {
        if (collector == null) {
            collector = new Collector(0).start();
        }
        collector.received.clear();
        // the app's settings store outlives a test; a first start has no answer in it
        HomeLocationManager.getInstance().settingsStore.remove("tracking");
        MainConfig.instance.configStore.entries.put("TRACKING_AVAILABLE", "1");
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("settings")).get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, activity.screenNavigation.currentStackAction);
        return activity;
    }

    /** The app's trackers (those the consent started, or the next session's) send to the collector's free port. */
    static void trackToCollector() {
        Webbug.initTrackers(RuntimeEnvironment.getApplication());
        for (TrackerAdapter adapter : Webbug.trackers) {
            ((HttpUsageTracker) ((UsageTrackerAdapter) adapter).tracker).baseUrl = "http://127.0.0.1:" + collector.port() + "/collect/";
        }
    }

    static void answer(int button) {
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(button).performClick();
        AppStart.idle();
    }

    @Test
    public void acceptedConsentSendsTheScreenViewToTheCollector() throws Exception {
        TalnolorApp activity = firstStart();
        answer(R.id.accept_button);
        assertEquals("settings", activity.screenNavigation.currentStackAction.getTag());
        // the next screen the user opens reaches the collector
        trackToCollector();
        AppStart.start(AppStart.showStackIntent("connection"));
        assertTrue(AppStart.waitUntil(() -> collector.received.contains("/collect/planner")));

        // the next start of the app (its trackers gone with the process) asks no more and tracks
        Webbug.forceEndSession();
        trackToCollector();
        AppStart.start(AppStart.showStackIntent("settings"));
        assertTrue(AppStart.waitUntil(() -> collector.received.contains("/collect/settings")));
    }

    @Test
    public void declinedConsentSendsNothingAndIsNotAskedAgain() throws Exception {
        TalnolorApp activity = firstStart();
        answer(R.id.reject_button);
        assertEquals("settings", activity.screenNavigation.currentStackAction.getTag());
        Dialog consent = ShadowDialog.getLatestDialog();

        assertEquals("settings", AppStart.start(AppStart.showStackIntent("settings")).get().screenNavigation.currentStackAction.getTag());
        assertEquals(consent, ShadowDialog.getLatestDialog());
        // nothing is sent while the app has no trackers
        assertNull(Webbug.trackers);
    }
}
