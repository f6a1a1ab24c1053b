package de.talnolor.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.base.ScreenStack;
import app.connection.details.ConnectionRequestScreen2;
import rss.RssServer;

/** The planner form shows the global info message (URL_GLOBAL_MESSAGE) in the device's language. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de")
public class GlobalMessageTest {

    @Test
    public void messageInTheDeviceLanguageShowsAndExpands() throws Exception {
        RssServer server = AppStart.useRss(new RssServer(0, Paths.get("stubs/rss/data")));
        try {
            TalnolorApp activity = AppStart.start(AppStart.showStackIntent("connection")).get();
            PlannerTest.waitFor(activity, "Neuer Takt auf der S1");
            assertFalse(AppStart.texts(AppStart.layout(activity, 480, 800)).contains("New timetable on the S1"));
            // the form is built again once at the start (the reload its request posts), and each build loads
            // the message anew and shows it collapsed: its title is tapped while it shows collapsed
            ConnectionRequestScreen2 form = (ConnectionRequestScreen2) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
            assertTrue(AppStart.waitUntil(() -> {
                if (!form.globalMessageView.expanded) {
                    AppStart.click(activity, "Neuer Takt auf der S1");
                }
                return AppStart.texts(AppStart.layout(activity, 480, 800)).contains("Ab Montag kommt die S1 den ganzen Tag alle 20 Minuten.");
            }));
        } finally {
            server.stop();
        }
    }
}
