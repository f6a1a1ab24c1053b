package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.base.HomeLocationManager;
import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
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
            collector = new Collector(18084).start();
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
        for (int i = 0; i < 100 && collector.received.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(Collections.singletonList("/collect/settings"), collector.received);

        // the next start of the app (its trackers gone with the process) asks no more and tracks
        Webbug.forceEndSession();
        AppStart.start(AppStart.showStackIntent("connection"));
        for (int i = 0; i < 100 && !collector.received.contains("/collect/planner"); i++) {
            Thread.sleep(50);
        }
        assertEquals(Arrays.asList("/collect/settings", "/collect/planner"), collector.received.subList(0, 2));
    }

    @Test
    public void declinedConsentSendsNothingAndIsNotAskedAgain() throws Exception {
        TalnolorApp activity = firstStart();
        answer(R.id.reject_button);
        assertEquals("settings", activity.screenNavigation.currentStackAction.getTag());
        Dialog consent = ShadowDialog.getLatestDialog();

        AppStart.start(AppStart.showStackIntent("settings"));
        Thread.sleep(300);
        assertEquals(consent, ShadowDialog.getLatestDialog());
        assertEquals(Collections.emptyList(), collector.received);
    }
}
