package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.View;

import app.location.core.LocationListener;
import app.location.core.PlatformLocationFix;
import app.map.location.LocationConsumer;
import app.screens.NearbyLocationsScreen;
import de.talnolor.common.R;
import de.talnolor.data.Location;

/** The nearby locations list against the HCI stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

    /** Nothing in the app opens the screen yet: it is shown as a screen of the running app. */
    static NearbyLocationsScreen show(TalnolorApp activity, LocationConsumer callback) {
        NearbyLocationsScreen screen = new NearbyLocationsScreen(activity, new Location(), callback);
        activity.screenNavigation.showScreen(screen, 7);
        AppStart.idle();
        return screen;
    }

    @Test
    public void nearbyListsTheStopsAroundThePositionAndATapPicksOne() throws Exception {
        TalnolorApp activity = AppStart.start(AppStart.launcherIntent()).get();
        Location[] picked = new Location[1];
        NearbyLocationsScreen screen = show(activity, (location, code) -> picked[0] = location);
        // Robolectric has no device position (the fused provider needs Google Play services): the
        // screen's listener gets the fix the provider would hand on, a few steps from Rathaus
        android.location.Location position = new android.location.Location("gps");
        position.setLatitude(52.5156);
        position.setLongitude(13.3885);
        screen.new NearbyLocationListener().onLocation(new PlatformLocationFix(position));
        AppStart.waitUntil(() -> screen.adapter.getItemCount() > 0);
        // the stops within the stand-in's 1000 m, nearest first; Hauptbahnhof is 1.2 km off
        List<String> texts = AppStart.texts(AppStart.layout(activity, 480, 800));
        int rathaus = texts.indexOf("Talnolor Rathaus");
        int markt = texts.indexOf("Talnolor Marktplatz");
        int uni = texts.indexOf("Talnolor Universitaet");
        assertTrue(texts.toString(), rathaus >= 0 && rathaus < markt && markt < uni);
        assertFalse(texts.toString(), texts.contains("Talnolor Hauptbahnhof"));
        // a tap hands the stop to the screen's callback
        AppStart.click(activity, "Talnolor Rathaus");
        assertEquals("Talnolor Rathaus", picked[0].getName());
    }

    @Test
    public void withoutAPositionTheScreenSaysWhy() throws Exception {
        TalnolorApp activity = AppStart.start(AppStart.launcherIntent()).get();
        NearbyLocationsScreen screen = show(activity, null);
        screen.new NearbyLocationListener().onError(LocationListener.LocationError.ERR_NO_PROVIDER);
        AppStart.idle();
        assertTrue(AppStart.texts(AppStart.layout(activity, 480, 800)).contains(activity.getString(R.string.haf_gps_not_found)));
        // a refused permission shows the permission panel in place of the list
        screen.new NearbyLocationListener().onError(LocationListener.LocationError.PERMISSION_DENIED);
        AppStart.idle();
        assertEquals(View.VISIBLE, screen.permissionMessageView.getVisibility());
        assertEquals(View.GONE, screen.refreshLayout.getVisibility());
    }
}
