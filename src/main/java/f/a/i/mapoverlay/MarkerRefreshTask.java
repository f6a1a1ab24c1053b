/*
 * Updates each live vehicle marker for the current moment on behalf of a marker updater. A marker
 * in the visible area whose product is enabled, or which is the selected one, is moved, rotated,
 * marked selected or not, and shown or hidden by the paused flag. Any other marker is removed from
 * the map and from the marker map, except the selected one, which is kept. For the selected
 * marker, its journey leg is posted to both highlight channels.
 */
package f.a.i.mapoverlay;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.pojo.LiveMapProduct;

import app.map.component2.SignetHost;
import app.offline.tiles.JourneyHighlightStore;
import app.model2.JourneyPart;
import app.model2.JourneyTime;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class MarkerRefreshTask implements Runnable {
    public final LiveMapController.MarkerUpdater state;

    public MarkerRefreshTask(LiveMapController.MarkerUpdater state) {
        this.state = state;
    }

    @Override
    public void run() {
        LiveMapController.MarkerUpdater state = this.state;

        long time = new JourneyTime().getMillis();
        // A one-element array that the position call fills with a direction index, read back for
        // the rotation.
        int[] dirIndex = new int[1];
        Iterator<Map.Entry<String, SignetHost>> iter = state.controller.markers.entrySet().iterator();

        while (iter.hasNext()) {
            // The stopped flag is checked before each marker, so a stop request ends the pass
            // between markers.
            if (state.stopped) {
                break;
            }

            Map.Entry<String, SignetHost> marker = iter.next();
            String key = marker.getKey();
            SignetHost markerHost = marker.getValue();
            if (markerHost == null) {
                continue;
            }
            JourneyPart stop = markerHost.getProfile().stop;
            if (key == null) {
                continue;
            }

            LiveMapProduct product = markerHost.getProfile().product;
            GeoPoint targetPosition = stop.getPointAt(time, dirIndex, true);
            // A marker is updated only while the live map is active and its position is in the
            // view area. Its product must also be absent or enabled; the selected marker passes
            // even when its product is disabled.
            if((state.controller.isLiveMapActive() && state.controller.viewArea.contains(targetPosition))
                && ((product == null || product.getEnabled()) || (state.controller.selectedKey != null && state.controller.selectedKey.equals(state.controller.getMarkerKey(stop))))) {
                if (state.controller.mapView.hasJourneyMarker(markerHost)) {
                    markerHost.setPosition(targetPosition);
                    int direction = dirIndex[0];
                    // The rotation is the converted direction less 45 degrees; for example, 90
                    // becomes 45.
                    markerHost.setRotation(state.controller.directionToDegrees(direction) - 45f);
                    String markerKey = state.controller.getMarkerKey(stop);
                    boolean selected = state.controller.selectedKey != null && state.controller.selectedKey.equals(markerKey);
                    markerHost.setSelected(selected, state.controller.context);
                    // While paused, only the selected marker stays visible; otherwise every
                    // updated marker is visible.
                    markerHost.setVisible(state.controller.paused ? selected && state.controller.selectedKey.equals(markerKey) : true);

                    LiveMapController.applyMarkerFlags(state.controller, markerHost);

                    // The selected journey leg is posted to store.first and store.second, each
                    // under its own lock, nested inside the store's lock.
                    if (selected && state.controller.selectedKey != null)  {
                        JourneyHighlightStore store = state.controller.connectionMarkers;
                        SignetHost signetMarker = state.controller.markers.get(state.controller.selectedKey);
                        Objects.requireNonNull(store);
                        JourneyPart leg = signetMarker != null ? signetMarker.getProfile().stop : null;
                        synchronized(store) {
                            synchronized(store.first) {
                                store.first.post(true, new JourneyHighlightStore.SyncMessage(leg));
                            }
                            synchronized(store.second) {
                                store.second.post(true, new JourneyHighlightStore.SyncMessage(leg));
                            }
                        }
                    }
                }
            }
            else {
                // A marker that fails the checks is removed from the map and from the marker map,
                // unless it is the selected one, which is left in place.
                if(state.controller.selectedKey != null && state.controller.selectedKey.equals(state.controller.getMarkerKey(stop))) {
                    // keep invisible marker

                } else {
                    state.controller.mapView.removeMarker(stop);
                    state.controller.markers.remove(key);
                }
            }
        }
    }
}
