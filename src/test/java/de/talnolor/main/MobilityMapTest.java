/*
 * Opens the app on the mobility map stack and checks two things: stops around the camera become
 * markers while a far stop does not, and a minimum zoom above the current zoom pulls the map up to
 * it without capping further zoom. The first test also captures System.err during start-up, to
 * spot a StringIndexOutOfBoundsException while the stored settings are read. The stream is
 * restored in a finally before any assert, so a failure cannot leave System.err redirected.
 */
package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.base.ScreenStack;
import app.map.MapScreen;
import app.map.engine.core.layer.Marker2;
import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.component.HaconMapComponent;
import de.talnolor.haconmap.view.MapView;

/** The mobility map (menu "mobilitymap"): the stops around the camera, loaded from the HCI stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MobilityMapTest {

    @Test
    public void mobilityMapMarksTheStopsInView() throws Exception {
        // the stored settings are read back without a fault, with no features stored
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Kept so the finally can put the real stream back.
        PrintStream err = System.err;
        // Autoflush is on, so each line reaches the buffer before the log is inspected.
        System.setErr(new PrintStream(log, true));
        TalnolorApp activity;
        // Declared outside the try so both stay usable after the finally; each is assigned once,
        // so the lambda may read screen.
        MapScreen screen;
        try {
            activity = AppStart.start(AppStart.showStackIntent("mobilitymap")).get();
            AppStart.layout(activity, 480, 800);
            screen = (MapScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
            // A non-null config state means the stored settings have been read, so any exception
            // from that read is in the log by now.
            assertTrue(AppStart.waitUntil(() -> screen.getMapViewModel().getConfigState().getValue() != null));
        } finally {
            System.setErr(err);
        }
        assertFalse(log.toString(), log.toString().contains("StringIndexOutOfBoundsException"));
        MapView map = ((HaconMapComponent) screen.mapComponent).mapView;
        map.setZoom(15);
        map.controller.moveTo(new GeoPoint(52.5165, 13.392));
        // Re-reads the markers on each call, because loads keep replacing them while the camera
        // settles.
        Supplier<List<String>> shown = () -> map.overlays.markers.stream().map(marker -> ((Marker2) marker).title).collect(Collectors.toList());
        // The wait's result is not asserted; the asserts below report the titles actually shown if
        // the stops never appear.
        AppStart.waitUntil(() -> shown.get().containsAll(List.of("Talnolor Marktplatz", "Talnolor Rathaus")));
        List<String> titles = shown.get();
        // the stops in view; Hafen (2.6 km north) is not
        assertTrue(titles.toString(), titles.contains("Talnolor Marktplatz") && titles.contains("Talnolor Rathaus"));
        assertTrue(titles.toString(), !titles.contains("Talnolor Hafen"));
    }

    /** A minimum zoom above the map's zoom: the map zooms in to it, and still zooms in further. */
    @Test
    public void aMinimumZoomAboveTheMapsZoomZoomsTheMapIn() throws Exception {
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("mobilitymap")).get();
        AppStart.layout(activity, 480, 800);
        HaconMapComponent component = (HaconMapComponent) ((MapScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN)).mapComponent;
        // Waits for the map to load before setting zooms, so the values are set on a ready map.
        assertTrue(AppStart.waitUntil(component::isMapLoaded));
        component.mapView.setZoom(10);
        component.setMinZoomLevel(14);
        // Zoom 10 is below the minimum of 14, so the map has to rise to exactly 14.
        assertTrue(AppStart.waitUntil(() -> component.mapView.getZoom() == 14));
        component.mapView.setZoom(18);
        // Zoom 18 is kept, so the minimum does not also act as a maximum.
        assertEquals(18, component.mapView.getZoom());
    }
}
