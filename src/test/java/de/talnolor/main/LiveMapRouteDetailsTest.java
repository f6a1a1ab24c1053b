package de.talnolor.main;

import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.base.ScreenStack;
import app.map.engine.core.layer.Marker2;
import app.map.engine.core.layer.MarkerImpl;
import app.ui.screens.JourneyStopScreen;
import de.talnolor.common.R;
import de.talnolor.haconmap.view.MapView;

/** The route details of a vehicle's flyout on the live map: its journey's stop list. */
@RunWith(RobolectricTestRunner.class)
public class LiveMapRouteDetailsTest {

    @Test
    public void theFlyoutsRouteDetailsShowTheStopsOfTheVehiclesJourney() throws Exception {
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("livemap")).get();
        MapView map = LiveMapTest.showLiveMap(activity);
        Marker2 vehicle = (Marker2) map.overlays.markers.stream().filter(marker -> marker instanceof MarkerImpl).findFirst().get();
        Point pixel = map.projection.toPixel(vehicle.location, null);
        map.tap(pixel.x, pixel.y);
        AppStart.idle();
        activity.findViewById(R.id.image_map_flyout_train_more).performClick();
        AppStart.idle();
        assertTrue(activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN) instanceof JourneyStopScreen);
        // the journey's stops, each with its time ("HH:MM  stop")
        List<String> texts = null;
        for (int i = 0; i < 100 && (texts == null || texts.stream().noneMatch(text -> text.matches("\\d\\d:\\d\\d  \\D.*"))); i++) {
            Thread.sleep(50);
            AppStart.idle();
            texts = AppStart.texts(AppStart.layout(activity, 480, 1600));
        }
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.matches("\\d\\d:\\d\\d  \\D.*")));
    }
}
