package de.talnolor.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Point;
import android.location.LocationManager;
import android.view.View;

import androidx.lifecycle.LiveData;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.base.ScreenStack;
import app.map.MapScreen;
import app.map.engine.core.layer.Marker2;
import app.model2.Connection;
import app.model2.history.HistoryManager;
import base.app.mapview.handle.MapDataHandle;
import de.talnolor.common.R;
import de.talnolor.haconmap.view.MapView;

/** Quick walk from a stop's flyout on the live map: the walk from the device to the stop goes to the map's data. */
@RunWith(RobolectricTestRunner.class)
public class QuickWalkTest {

    @After
    public void forgetTheFavourite() {
        new LiveMapTest().forgetTheHistory();
    }

    @Test
    public void quickWalkDrawsTheWayFromTheDeviceToATappedStop() throws Exception {
        // the device stands 500 m from Marktplatz, its fix 10 m exact
        android.location.Location position = new android.location.Location(LocationManager.GPS_PROVIDER);
        position.setLatitude(52.5155);
        position.setLongitude(13.388);
        position.setAccuracy(10);
        position.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(position);
        HistoryManager.setFavorite(FavoritesTest.marktplatz(), true);
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("livemap")).get();
        MapView map = LiveMapTest.showLiveMap(activity);
        Marker2 stop = (Marker2) map.overlays.markers.stream()
                .filter(marker -> "Talnolor Marktplatz".equals(((Marker2) marker).title)).findFirst().get();
        Point pixel = map.projection.toPixel(stop.location, null);
        map.tap(pixel.x, pixel.y);
        // the walk button shows once the device's position is known near enough
        View quickWalk = null;
        for (int i = 0; i < 100 && (quickWalk == null || quickWalk.getVisibility() != View.VISIBLE); i++) {
            Thread.sleep(50);
            AppStart.idle();
            quickWalk = activity.findViewById(R.id.button_map_flyout_mobilitymap_quickwalk);
        }
        quickWalk.performClick();
        // the trip from the device's position is searched and handed to the map (its view model's connections)
        MapScreen screen = (MapScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        LiveData<Map<Connection, MapDataHandle>> walks = screen.getMapViewModel().getConnections().getData();
        for (int i = 0; i < 100 && (walks.getValue() == null || walks.getValue().isEmpty()); i++) {
            Thread.sleep(50);
            AppStart.idle();
        }
        assertFalse(walks.getValue().isEmpty());
        assertTrue(walks.getValue().keySet().iterator().next().getSectionCount() > 0);
    }
}
