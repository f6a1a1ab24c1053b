package de.talnolor.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.base.ScreenStack;
import app.map.MapScreen;
import app.map.engine.core.layer.Marker2;
import app.map.engine.core.layer.MarkerImpl;
import app.model2.history.HistoryItem;
import app.model2.history.HistoryManager;
import de.talnolor.data.Location;
import app.map.flyout.JourneyFlyout;
import app.map.flyout.LocationFlyout;
import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.component.HaconMapComponent;
import de.talnolor.haconmap.view.MapView;

/** The live map (menu "livemap") on the map engine stand-in, against the HCI stand-in's vehicles. */
@RunWith(RobolectricTestRunner.class)
public class LiveMapTest {

    @After
    public void forgetTheHistory() {
        for (HistoryItem<Location> item : HistoryManager.getLocationHistory().getItems().toArray(new HistoryItem[0])) {
            HistoryManager.getLocationHistory().remove(item.getData());
        }
        AppStart.idle();
    }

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
    public void liveMapShowsTheVehiclesInViewAndATapOpensTheJourneyFlyout() throws Exception {
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("livemap")).get();
        MapView map = showLiveMap(activity);
        // the lines run from 05:04 to 23:50 (stubs/hci/network.txt)
        assertFalse(map.overlays.markers.isEmpty());
        for (Object marker : map.overlays.markers) {
            assertTrue(!(marker instanceof MarkerImpl) || Arrays.asList("S1", "Tram 4", "Bus 21", "Bus 7").contains(((Marker2) marker).title));
        }
        // a tap on a vehicle opens its journey's flyout, headed by its line
        Marker2 vehicle = (Marker2) map.overlays.markers.stream().filter(marker -> marker instanceof MarkerImpl).findFirst().get();
        Point pixel = map.projection.toPixel(vehicle.location, null);
        map.tap(pixel.x, pixel.y);
        AppStart.idle();
        MapScreen screen = (MapScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        assertTrue(screen.flyout.getProvider() instanceof JourneyFlyout);
        List<String> texts = AppStart.texts(AppStart.layout(activity, 480, 800));
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.startsWith(vehicle.title)));
    }

    @Test
    public void aTappedStopsFlyoutListsItsDepartures() throws Exception {
        // a favourite stop is marked on the map
        HistoryManager.setFavorite(FavoritesTest.marktplatz(), true);
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("livemap")).get();
        MapView map = showLiveMap(activity);
        Marker2 stop = (Marker2) map.overlays.markers.stream()
                .filter(marker -> "Talnolor Marktplatz".equals(((Marker2) marker).title)).findFirst().get();
        Point pixel = map.projection.toPixel(stop.location, null);
        map.tap(pixel.x, pixel.y);
        MapScreen screen = (MapScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        List<String> texts = null;
        for (int i = 0; i < 100 && (texts == null || texts.stream().noneMatch(text -> text.contains("  S1  "))); i++) {
            Thread.sleep(50);
            AppStart.idle();
            texts = AppStart.texts(AppStart.layout(activity, 480, 800));
        }
        assertTrue(screen.flyout.getProvider() instanceof LocationFlyout);
        // the stop's name over its departures (the S1 both ways, stubs/hci/network.txt)
        assertTrue(texts.toString(), texts.contains("Talnolor Marktplatz")
                && texts.stream().anyMatch(text -> text.contains("  S1  Talnolor Messe")));
    }
}
