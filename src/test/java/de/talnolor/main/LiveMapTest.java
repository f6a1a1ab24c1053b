package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import app.base.ScreenStack;
import app.location.core.BearingTracker;
import app.connection.details.ConnectionRequestScreen2;
import app.map.MapScreen;
import app.map.engine.core.layer.Marker2;
import app.map.engine.core.layer.MarkerImpl;
import app.model2.history.HistoryItem;
import app.model2.history.HistoryManager;
import app.ui.screens.JourneyStopScreen;
import de.talnolor.data.Location;
import app.map.flyout.JourneyFlyout;
import app.map.flyout.LocationFlyout;
import app.map.flyout.QuickWalkFlyout;
import app.request.connection.ConnectionRequestFactory;
import app.search.support.RequestError;
import app.ui.util.AppUiKt;
import de.talnolor.data.ralnevik.RalneVikStore;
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
    public void forgetTheHistory() throws InterruptedException {
        AppStart.backTo(zone);
        for (HistoryItem<Location> item : HistoryManager.getLocationHistory().getItems().toArray(new HistoryItem[0])) {
            HistoryManager.getLocationHistory().remove(item.getData());
        }
        AppStart.finishBackgroundTasks();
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
        AppStart.waitUntil(() -> map.overlays.markers.stream().anyMatch(marker -> marker instanceof MarkerImpl));
        return map;
    }

    static Point pixel(MapView map, Object marker) {
        return map.projection.toPixel(((Marker2) marker).location, null);
    }

    /**
     * Taps a vehicle in the map's view that no other marker covers; where other vehicles stand near
     * it, the app asks which one is meant, and the tapped one, first in its list, is chosen. The
     * live map's loads run beside the test: a vehicle that one drops before the tap is handled (it
     * stood outside the view the camera moved to, or its journey ended) leaves the map with its
     * marker, and another one is tapped.
     */
    static Marker2 tapVehicle(MapView map) throws InterruptedException {
        Marker2[] vehicle = new Marker2[1];
        assertTrue(AppStart.waitUntil(() -> {
            vehicle[0] = (Marker2) map.overlays.markers.stream().filter(marker -> marker instanceof MarkerImpl
                    && new Rect(0, 0, map.getWidth(), map.getHeight()).contains(pixel(map, marker).x, pixel(map, marker).y)
                    && map.markerAt(pixel(map, marker).x, pixel(map, marker).y) == marker).findFirst().orElse(null);
            if (vehicle[0] == null) {
                return false;
            }
            map.tap(pixel(map, vehicle[0]).x, pixel(map, vehicle[0]).y);
            AppStart.idle();
            return map.overlays.markers.contains(vehicle[0])
                    || ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
        }));
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        }
        return vehicle[0];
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

    /** Taps the marker of a favourite stop, which no vehicle standing at it covers; gives the map screen. */
    static MapScreen tapStop(TalnolorApp activity, MapView map, String name) {
        Marker2 stop = (Marker2) map.overlays.markers.stream()
                .filter(marker -> name.equals(((Marker2) marker).title)).findFirst().get();
        map.overlays.markers.stream().filter(marker -> marker instanceof MarkerImpl).forEach(marker -> ((Marker2) marker).visible = false);
        Point pixel = map.projection.toPixel(stop.location, null);
        map.tap(pixel.x, pixel.y);
        return (MapScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
    }

    @Test
    public void aTappedStopsFlyoutListsItsDepartures() throws Exception {
        // a favourite stop is marked on the map
        HistoryManager.setFavorite(FavoritesTest.marktplatz(), true);
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("livemap")).get();
        MapScreen screen = tapStop(activity, showLiveMap(activity), "Talnolor Marktplatz");
        // the stop's name over its departures (the S1 both ways, stubs/hci/network.txt)
        assertTrue(AppStart.waitUntil(() -> AppStart.texts(AppStart.layout(activity, 480, 800)).stream().anyMatch(text -> text.contains("  S1  Talnolor Messe"))));
        assertTrue(screen.flyout.getProvider() instanceof LocationFlyout);
        assertTrue(AppStart.texts(AppStart.layout(activity, 480, 800)).contains("Talnolor Marktplatz"));
    }

    /** The route details of a vehicle's flyout: its journey's stop list. */
    @Test
    public void theFlyoutsRouteDetailsShowTheStopsOfTheVehiclesJourney() throws Exception {
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("livemap")).get();
        MapView map = showLiveMap(activity);
        tapVehicle(map);
        assertTrue(AppStart.waitUntil(() -> activity.findViewById(R.id.image_map_flyout_train_more) != null));
        activity.findViewById(R.id.image_map_flyout_train_more).performClick();
        AppStart.idle();
        assertTrue(activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN) instanceof JourneyStopScreen);
        // the journey's stops, each with its time ("HH:MM stop")
        AppStart.waitUntil(() -> AppStart.texts(AppStart.layout(activity, 480, 1600)).stream().anyMatch(text -> text.matches("\\d\\d:\\d\\d [A-Z].*")));
        List<String> texts = AppStart.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.matches("\\d\\d:\\d\\d [A-Z].*")));
    }

    /** "Use as start" in a stop's flyout: the planner opens with the stop as its start. */
    @Test
    public void aStopsFlyoutSetsThePlannersStart() throws Exception {
        HistoryManager.setFavorite(FavoritesTest.marktplatz(), true);
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("livemap")).get();
        tapStop(activity, showLiveMap(activity), "Talnolor Marktplatz");
        assertTrue(AppStart.waitUntil(() -> AppStart.viewWithText(AppStart.layout(activity, 480, 800), "Use as start") != null));
        // no walk without a known position
        assertEquals(View.GONE, activity.findViewById(R.id.button_map_flyout_mobilitymap_quickwalk).getVisibility());
        AppStart.click(activity, "Use as start");
        assertTrue(AppStart.waitUntil(() -> activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN) instanceof ConnectionRequestScreen2));
        assertEquals("Talnolor Marktplatz", ConnectionRequestFactory.getCurrentProduct().start.getName());
    }

    /** A stop the server does not know: its flyout shows the server's error as the app words it. */
    @Test
    public void anUnknownStopsFlyoutShowsTheError() throws Exception {
        Location unknown = new Location("Talnolor Alter Hafen", Location.TYP_STATION, 13400000, 52519000);
        unknown.setRemoteId("A=1@O=Talnolor Alter Hafen@X=13400000@Y=52519000@L=199@");
        HistoryManager.setFavorite(unknown, true);
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("livemap")).get();
        tapStop(activity, showLiveMap(activity), "Talnolor Alter Hafen");
        String text = AppUiKt.getRequestErrorText(activity, new RequestError(RequestError.RequestErrorType.REQUEST_INVALID, "LOCATION", "unknown location")).toString();
        assertTrue(AppStart.waitUntil(() -> AppStart.texts(AppStart.layout(activity, 480, 800)).contains(text)));
    }

    /** A saved take-me-there place is marked on the map. */
    @Test
    public void takeMeTherePlacesShowOnTheMap() throws Exception {
        TakeMeThereTest.storeFair();
        try {
            MapView map = showLiveMap(AppStart.start(AppStart.showStackIntent("livemap")).get());
            assertTrue(AppStart.waitUntil(() -> map.overlays.markers.stream().anyMatch(marker -> "Talnolor Messe".equals(((Marker2) marker).title))));
        } finally {
            RalneVikStore.getInstance().deleteItem("Fair");
            AppStart.idle();
        }
    }

    /** Quick walk near a known position: the walk to the stop in its flyout, and following the device. */
    @Test
    public void theWalkButtonShowsTheWalkAndFollowsTheDevice() throws Exception {
        // the device stands 250 m west of Marktplatz, away from other stops, its fix 10 m exact; it has a compass
        PlannerTest.positionAt(52.5162, 13.3915);
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        HistoryManager.setFavorite(FavoritesTest.marktplatz(), true);
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("livemap")).get();
        MapView map = showLiveMap(activity);
        MapScreen screen = tapStop(activity, map, "Talnolor Marktplatz");
        assertTrue(AppStart.waitUntil(() -> activity.findViewById(R.id.button_map_flyout_mobilitymap_quickwalk) != null
                && activity.findViewById(R.id.button_map_flyout_mobilitymap_quickwalk).getVisibility() == View.VISIBLE));
        activity.findViewById(R.id.button_map_flyout_mobilitymap_quickwalk).performClick();
        // the walk straight there, with the way to go
        assertTrue(AppStart.waitUntil(() -> screen.flyout.getProvider() instanceof QuickWalkFlyout));
        List<String> texts = AppStart.texts(AppStart.layout(activity, 480, 800));
        assertTrue(texts.toString(), texts.contains("Walk to Talnolor Marktplatz")
                && texts.stream().anyMatch(text -> text.matches("Walk \\d+ m east to Talnolor Marktplatz")));
        // following: the map moves to the device, until it is stopped (the compass and its location request are let go)
        BearingTracker tracker = BearingTracker.getInstance(activity);
        long held = tracker.provider.requests.keySet().stream().filter(request -> request.listener == tracker).count();
        AppStart.click(activity, activity.getString(R.string.haf_navigate_start));
        assertTrue(AppStart.waitUntil(() -> new GeoPoint(52.5162, 13.3915).equals(map.getCenter())));
        AppStart.click(activity, activity.getString(R.string.haf_navigate_stop));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.walk_directions_follow_mode_start_button).getVisibility());
        assertEquals(held, tracker.provider.requests.keySet().stream().filter(request -> request.listener == tracker).count());
    }

    /** Back from a vehicle's route details, the map shows its buttons and panels again. */
    @Test
    public void backFromTheRouteDetailsTheMapShowsItsControlsAgain() throws Exception {
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("livemap")).get();
        tapVehicle(showLiveMap(activity));
        MapScreen screen = (MapScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        assertTrue(AppStart.waitUntil(() -> activity.findViewById(R.id.image_map_flyout_train_more) != null));
        activity.findViewById(R.id.image_map_flyout_train_more).performClick();
        AppStart.idle();
        assertTrue(activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN) instanceof JourneyStopScreen);
        activity.getOnBackPressedDispatcher().onBackPressed();
        AppStart.layout(activity, 480, 800);
        AppStart.idle();
        assertTrue(activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN) == screen);
        assertEquals(screen.getView(), screen.getMapContent().getParent());
    }
}
