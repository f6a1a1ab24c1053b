/*
 * Chooses which indoor floor plan, if any, to overlay on the map. The constructor registers
 * observers for marker data, map events and camera updates. updateIndoorFloor picks the marker
 * location nearest the viewport center that has single-level floor data, or falls back to the
 * previously chosen location. It then publishes the candidate floors to the view model's indoor
 * state and shows at most one tile layer through showFloor. The fields indoorLocation, indoorLayer
 * and viewport carry state between calls.
 */
package f.a.i.mapoverlay;

import androidx.lifecycle.LifecycleOwner;
import android.content.Context;

import androidx.lifecycle.LiveData;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.GeoRect;
import de.talnolor.data.Location;
import de.talnolor.map.viewmodel.MapViewModel;

import app.ui.util.AppUiKt;
import app.map2.MarkerBuilder;
import app.map.api.MapController;
import app.map.state.MapState;
import app.map.hint.AbstractMapOverlay;
import app.core.map.indoor.IndoorState;
import app.map.overlay3.StaticTileSource;
import app.model2.Connection;
import app.model2.FavoriteConnections;
import app.model2.FloorInfo;
import app.model2.Stop;
import app.search.support.RequestError;
import app.request.connection.BaseConnectionRequestService;
import app.request.connection.DataCallback;
import app.core.model.request.connection.OnlineConnectionRequestService;
import app.map.focus.FocusState;
import app.util.AppUtils;
import app.core.util.GeoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Updates the indoor floor layer of the map when necessary.
 */
public class IndoorFloorController {
    /**
     * Holds connections delivered by MapDataCallback, keyed by request key; the first result for a
     * key is kept and later ones are not stored.
     */
    public final Map<String, Connection> mapsByKey = new HashMap<>();
    public final MapViewModel viewModel;
    public final BaseConnectionRequestService requestService;
    public final MapController mapView;
    /**
     * Holds the floor tile layer currently on the map, or null. showFloor removes it before adding
     * another, so at most one is attached.
     */
    public StaticTileSource indoorLayer;
    /**
     * Holds the location whose floors were chosen last. It is volatile, so reads see the latest
     * write across threads. It is cleared once it lies 2000 or more from the viewport center.
     */
    public volatile Location indoorLocation;
    public MapDataCallback dataCallback;
    /**
     * Holds the last known camera state. While it is null, no level is selected, distances are
     * Long.MAX_VALUE and no selection markers pass the bounds filter.
     */
    public MapState viewport;
    public final Context context;

    public IndoorFloorController(Context context, MapViewModel mapViewModel, LiveData<Vector<MarkerBuilder>> markerLiveData, MapController map, LifecycleOwner lifecycleOwner) {
        this.context = context;
        this.viewModel = mapViewModel;
        this.mapView = map;
        markerLiveData.f(lifecycleOwner, new MarkerDataObserver(this));
        requestService = new OnlineConnectionRequestService(context, null);
        AppUiKt.observeEvent(mapViewModel.eventLiveData, lifecycleOwner, IndoorFloorController.class.getName(), new MapEventHandler(this));
        mapViewModel.cameraLiveData.f(lifecycleOwner, new CameraObserver(this));
    }

    /**
     * Collects the given markers and the markers of the current selection inside the visible area of the map
     *
     * @param markerData The markers to include
     * @return The given markers plus the selection's markers inside the visible area
     */
    public final List<MarkerBuilder> filterVisible(Vector<MarkerBuilder> markerData) {
        final List<MarkerBuilder> output = new LinkedList<>();

        if (markerData != null) {
            output.addAll(markerData);
        }

        Map.Entry<Connection, FocusState> selection = viewModel.getSelectedConnectionEntry();

        if (selection != null) {
            AbstractMapOverlay hintData = selection.getValue().focusData;
            if (hintData != null) {
                Vector<MarkerBuilder> markers = hintData.getItemsCopy();
                GeoPoint[] bounds = viewport != null ? viewport.getBounds() : null;
                // Only a two-point bounds array with both corners set is used; otherwise the
                // selection's markers are skipped and only markerData is returned.
                if (bounds != null && bounds.length == 2 && bounds[0] != null && bounds[1] != null) {
                    for (MarkerBuilder marker : markers) {
                        if (AppUiKt.isInRect(marker.location.getPoint(), new GeoRect(bounds[1], bounds[0]))) {
                            output.add(marker);
                        }
                    }
                }
            }
        }

        return output;
    }

    /**
     * Returns the distance to the viewport center, or Long.MAX_VALUE when either point is missing.
     * A location with no position therefore never wins a nearest-to-center comparison.
     */
    public final long distanceToCenter(Location location) {
        GeoPoint location1 = location.getPoint();
        GeoPoint location2 = viewport != null ? viewport.getCenter() : null;

        if (location1 != null && location2 != null) {
            return GeoUtils.distanceBetween(location1, location2);
        } else {
            return Long.MAX_VALUE;
        }
    }

    /**
     * Does nothing unless a context exists and indoor display is enabled for it. Without a
     * viewport, or below zoom 12, no levels are selected, so any floor layer is removed and an
     * empty floor list is published.
     */
    public final void updateIndoorFloor(List<MarkerBuilder> builders) {
        if (context != null && AppUtils.isIndoorEnabled(context)) {
            List<Stop> selectedLevels = null;
            // For example, zoom 11.5 gives false and zoom 12 gives true.
            boolean isContentVisible = viewport != null && !(viewport.getZoom() < 12f);
            if (isContentVisible) {
                int selectedSortOrder = 0;
                Location closestLocation = null;
                for (MarkerBuilder mapData : builders) {
                    if (mapData == null) continue;
                    Location location = mapData.location;

                    if (location == null) continue;

                    // A location with a main mast is judged by the mast's floor info instead of
                    // its own.
                    if (location.getMainMast() != null) location = location.getMainMast();

                    FloorInfo floorInfo = location.getFloorInfo();

                    if (floorInfo == null) continue;

                    List<Stop> floors = floorInfo.getStops();
                    // One pass counts level changes between consecutive stops, finds the lowest
                    // sortOrder, and notes whether any stop is off level 0 or has a non-zero
                    // sortOrder. floorCount counts runs, so levels 0,0,1 give 2 while 0,1,0 give
                    // 3.
                    int floorCount = 0;
                    int lastFloorLevel = Integer.MIN_VALUE;
                    int sortOrder = Integer.MAX_VALUE;
                    boolean hasFloors = false;
                    for (Stop floor : floors) {
                        if (floor == null) continue;

                        if (floor.floorLevel != lastFloorLevel) {
                            floorCount += 1;
                            lastFloorLevel = floor.floorLevel;
                        }

                        sortOrder = Math.min(sortOrder, floor.sortOrder);

                        if (floor.floorLevel != 0 || floor.sortOrder != 0) {
                            hasFloors = true;
                        }
                    }

                    // Only locations whose floor data sits on a single level are candidates. For
                    // example, stops on levels 1 and 1 give floorCount 1 and pass, while levels 1
                    // and 2 fail.
                    if (hasFloors && floorCount <= 1) {

                        boolean hasNoVisibleFloorCode = true;
                        for (Stop floor : floors) {
                            if (floor == null) continue;
                            // A candidate also needs a stop at the lowest sortOrder with a
                            // non-zero floorFlag.
                            if (floor.sortOrder == sortOrder && floor.floorFlag != 0) {
                                hasNoVisibleFloorCode = false;
                                break;
                            }
                        }

                        // Among candidates, the one nearest the center wins and its lowest
                        // sortOrder becomes the selected one. The comparison is strict, so on a
                        // tie the earlier marker is kept.
                        if (!hasNoVisibleFloorCode && (closestLocation == null || distanceToCenter(location) < distanceToCenter(closestLocation))) {
                            selectedSortOrder = sortOrder;
                            closestLocation = location;
                        }
                    }
                }

                // With no candidate among the markers, the last indoor location is reused while it
                // lies under 2000 from the center, and is forgotten beyond that. It is reused
                // without the single-level and floorFlag checks.
                if (closestLocation == null && indoorLocation != null) {
                    if (distanceToCenter(indoorLocation) < 2000) {
                        FloorInfo floorInfo = indoorLocation.getFloorInfo();
                        if (floorInfo != null) {
                            int selectedSortOrder2 = Integer.MAX_VALUE;
                            for (Stop floor : floorInfo.getStops()) {
                                if (floor == null) continue;
                                selectedSortOrder2 = Math.min(selectedSortOrder2, floor.sortOrder);
                            }
                            selectedSortOrder = selectedSortOrder2;
                            closestLocation = indoorLocation;
                        }
                    } else {
                        indoorLocation = null;
                    }
                }

                // The winner is remembered, and its stops at the selected sortOrder with a
                // non-zero floorFlag become the levels offered.
                if (closestLocation != null) {
                    indoorLocation = closestLocation;

                    selectedLevels = new LinkedList<>();
                    FloorInfo floorInfo = closestLocation.getFloorInfo();
                    if (floorInfo != null) {
                        for (Stop item : floorInfo.getStops()) {
                            if (item == null) continue;

                            if (item.sortOrder == selectedSortOrder && item.floorFlag != 0) {
                                selectedLevels.add(item);
                            }
                        }
                    } else {
                        // Null floor info yields null rather than an empty list. Below, both are
                        // treated the same: no floor is shown and the map's indoor display is
                        // enabled.
                        selectedLevels = null;
                    }
                }
            }

            MapController map = mapView;
            if (selectedLevels != null) {
                // One level is shown directly. With several, the current selection is kept only if
                // its id is among them; otherwise the selection is cleared and no layer is shown.
                // With zero, nothing is shown.
                if (selectedLevels.size() == 1) {
                    showFloor(selectedLevels.get(0));
                } else if (selectedLevels.size() > 1) {
                    IndoorState indoorState = viewModel.indoorState;
                    Stop selectedFloor = indoorState.selectedFloor.d();
                    boolean floorExists = false;
                    if (selectedFloor != null) {
                        for (Stop item : selectedLevels) {
                            if (item.getId().equals(selectedFloor.getId())) {
                                floorExists = true;
                                break;
                            }
                        }
                    }
                    if (floorExists) {
                        showFloor(indoorState.selectedFloor.d());
                    } else {
                        indoorState.selectedFloor.j(null);
                        showFloor(null);
                    }
                } else {
                    showFloor(null);
                }
            } else {
                showFloor(null);
            }

            if (map != null) {
                // The map's own indoor display is turned off whenever this controller found levels
                // to offer.
                map.setIndoorEnabled(selectedLevels == null || selectedLevels.size() == 0);
            }

            IndoorState levelState = viewModel.indoorState;
            if (selectedLevels == null) {
                selectedLevels = new ArrayList<>();
            }
            // The published list is never null and is sorted by Stop's natural ordering.
            Collections.sort(selectedLevels);
            levelState.floors.j(selectedLevels);
        }
    }

    /**
     * Removes the current tile layer first, then adds a layer for the given floor. A null floor,
     * or a missing context, leaves the map with no floor layer.
     */
    public final void showFloor(Stop selectedFloor) {
        if (indoorLayer != null) {
            mapView.removeLayer(indoorLayer);
            indoorLayer = null;
        }

        if (selectedFloor != null) {
            Context context = this.context;

            if (context != null) {
                indoorLayer = new  StaticTileSource(selectedFloor, context);
                mapView.addLayer(indoorLayer);
            }
        }
    }

    /**
     * Receives the result of a connection request for one key and forwards it to the UI thread.
     */
    public class MapDataCallback extends DataCallback {
        public final String key;
        public final FocusState listener;

        public MapDataCallback(FocusState listener, String key) {
            this.key = key;
            this.listener = listener;
        }

        @Override
        public void onError(RequestError error) {
            AppUtils.runOnUiThread(new ResultNotifier(this, error));
        }

        @Override
        public void onSuccess(Connection connection, FavoriteConnections favorites) {
            // A null key skips caching, and an existing entry for the key is not overwritten.
            if (key != null && !mapsByKey.containsKey(key)) {
                mapsByKey.put(key, connection);
            }

            // The entry is stored before the connection is posted to the UI thread, so code run
            // there can already find it under key.
            AppUtils.runOnUiThread(new ErrorNotifier(this, connection));
        }
    }
}
