package de.talnolor.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.base.ScreenStack;
import app.map.MapScreen;
import app.map.engine.core.layer.Marker2;
import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.component.HaconMapComponent;
import de.talnolor.haconmap.view.MapView;

/** The live map (menu "livemap") on the map engine stand-in, against the HCI stand-in's vehicles. */
@RunWith(RobolectricTestRunner.class)
public class LiveMapTest {

    static MapView showLiveMap(TalnolorApp activity) throws InterruptedException {
        AppStart.layout(activity, 480, 800);
        AppStart.idle();
        MapScreen screen = (MapScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        MapView map = ((HaconMapComponent) screen.mapComponent).mapView;
        // the camera over the town: the live map asks for the vehicles in view
        map.setZoom(13);
        map.controller.moveTo(new GeoPoint(52.52, 13.40));
        for (int i = 0; i < 100 && map.overlays.markers.isEmpty(); i++) {
            Thread.sleep(50);
            AppStart.idle();
        }
        return map;
    }

    @Test
    public void liveMapShowsTheVehiclesInView() throws Exception {
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("livemap")).get();
        MapView map = showLiveMap(activity);
        // the lines run from 05:04 to 23:50 (stubs/hci/network.txt)
        assertFalse(map.overlays.markers.isEmpty());
        for (Object marker : map.overlays.markers) {
            assertTrue(Arrays.asList("S1", "Tram 4", "Bus 21", "Bus 7").contains(((Marker2) marker).title));
        }
    }
}
