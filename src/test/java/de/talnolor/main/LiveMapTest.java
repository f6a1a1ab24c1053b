package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.view.ViewConfiguration;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.base.ScreenStack;
import app.map.MapScreen;
import app.map.engine.core.layer.Marker2;
import app.map.engine.core.layer.MarkerImpl;
import app.model2.history.HistoryItem;
import app.model2.history.HistoryManager;
import app.ui.screens.JourneyStopScreen;
import de.talnolor.data.Location;
import app.map.flyout.JourneyFlyout;
import app.map.flyout.LocationFlyout;
import de.talnolor.data.GeoPoint;
import de.talnolor.common.R;
import de.talnolor.haconmap.component.HaconMapComponent;
import de.talnolor.haconmap.view.MapView;

/** The live map (menu "livemap") on the map engine stand-in, against the HCI stand-in's vehicles. */
@RunWith(RobolectricTestRunner.class)
public class LiveMapTest {

    private TimeZone zone;

    /** A zone where it is now about noon, when the made-up lines run. */
    @Before
    public void atNoon() {
        zone = AppStart.atNoon();
    }

    @After
    public void forgetTheHistory() {
        AppStart.backTo(zone);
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
        // the map opens on its configuration's area (haf_map_config.json)
        AppStart.waitUntil(() -> map.getCenter().getLatitudeE6() != 0);
        assertEquals(new GeoPoint(52508000, 13366500), map.getCenter());
        // the camera over the town: the live map asks for the vehicles in view
        map.setZoom(13);
        map.controller.moveTo(new GeoPoint(52.52, 13.40));
        AppStart.waitUntil(() -> !map.overlays.markers.isEmpty());
        return map;
    }

    static Point pixel(MapView map, Object marker) {
        return map.projection.toPixel(((Marker2) marker).location, null);
    }

    /** Taps a vehicle that no other marker covers and no other vehicle stands near (several near ones open a chooser). */
    static Marker2 tapVehicle(MapView map) {
        int near = 2 * ViewConfiguration.get(map.getContext()).getScaledTouchSlop();
        Marker2 vehicle = (Marker2) map.overlays.markers.stream().filter(marker -> marker instanceof MarkerImpl
                && map.markerAt(pixel(map, marker).x, pixel(map, marker).y) == marker
                && map.overlays.markers.stream().noneMatch(other -> other != marker && other instanceof MarkerImpl
                        && Math.abs(pixel(map, other).x - pixel(map, marker).x) <= near
                        && Math.abs(pixel(map, other).y - pixel(map, marker).y) <= near)).findFirst().get();
        Point pixel = map.projection.toPixel(vehicle.location, null);
        map.tap(pixel.x, pixel.y);
        return vehicle;
    }

    @Test
    public void liveMapShowsTheVehiclesInViewAndATapOpensTheJourneyFlyout() throws Exception {
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("livemap")).get();
        MapView map = showLiveMap(activity);
        assertFalse(map.overlays.markers.isEmpty());
        for (Object marker : map.overlays.markers) {
            assertTrue(!(marker instanceof MarkerImpl) || Arrays.asList("S1", "Tram 4", "Bus 21", "Bus 7").contains(((Marker2) marker).title));
        }
        // a tap on a vehicle opens its journey's flyout, headed by its line
        Marker2 vehicle = tapVehicle(map);
        MapScreen screen = (MapScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        assertTrue(AppStart.waitUntil(() -> screen.flyout.getProvider() instanceof JourneyFlyout));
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
        // no vehicle standing at the stop covers it
        map.overlays.markers.stream().filter(marker -> marker instanceof MarkerImpl).forEach(marker -> ((Marker2) marker).visible = false);
        Point pixel = map.projection.toPixel(stop.location, null);
        map.tap(pixel.x, pixel.y);
        MapScreen screen = (MapScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        AppStart.waitUntil(() -> AppStart.texts(AppStart.layout(activity, 480, 800)).stream().anyMatch(text -> text.contains("  S1  ")));
        List<String> texts = AppStart.texts(activity.getWindow().getDecorView());
        assertTrue(screen.flyout.getProvider() instanceof LocationFlyout);
        // the stop's name over its departures (the S1 both ways, stubs/hci/network.txt)
        assertTrue(texts.toString(), texts.contains("Talnolor Marktplatz")
                && texts.stream().anyMatch(text -> text.contains("  S1  Talnolor Messe")));
    }

    /** The route details of a vehicle's flyout: its journey's stop list. */
    @Test
    public void theFlyoutsRouteDetailsShowTheStopsOfTheVehiclesJourney() throws Exception {
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("livemap")).get();
        MapView map = showLiveMap(activity);
        tapVehicle(map);
        AppStart.idle();
        activity.findViewById(R.id.image_map_flyout_train_more).performClick();
        AppStart.idle();
        assertTrue(activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN) instanceof JourneyStopScreen);
        // the journey's stops, each with its time ("HH:MM stop")
        AppStart.waitUntil(() -> AppStart.texts(AppStart.layout(activity, 480, 1600)).stream().anyMatch(text -> text.matches("\\d\\d:\\d\\d [A-Z].*")));
        List<String> texts = AppStart.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.matches("\\d\\d:\\d\\d [A-Z].*")));
    }
}
