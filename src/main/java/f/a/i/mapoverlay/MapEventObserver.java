/*
 * Reacts to map events for the live vehicle map. A journey-selected event looks up the tapped
 * vehicle marker. When the live map allows multi-train clicks, it also gathers other markers whose
 * current screen position falls within the touch slop of the tapped one. One match opens a flyout,
 * several open a chooser dialog, and none clear the flyout and reset the controller. A camera
 * event that is not closed resets and unpauses the controller.
 */
package f.a.i.mapoverlay;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.ViewConfiguration;
import android.widget.SimpleAdapter;


import de.talnolor.android.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.maps.pojo.LiveMap;

import app.map2.MapProductMarker;
import app.map.component2.SignetHost;
import app.core.map.events.CameraEvent;
import app.core.map.events.JourneySelectedEvent;
import app.core.map.events.MapEvent;
import app.map.flyout.JourneyFlyout;
import app.model2.Journey;
import app.model2.JourneyPart;
import app.model2.JourneyTime;
import app.core.util.IconBuilder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class MapEventObserver implements Observer {
    public final LiveMapController mapController;

    public MapEventObserver(LiveMapController controller) {
        this.mapController = controller;
    }

    @Override
    public void onChanged(Object e) {
        LiveMapController mapController = this.mapController;
        MapEvent ev = (MapEvent) e;
        {
            // Only JourneySelectedEvent and CameraEvent are handled; any other event type has no
            // effect.
            JourneySelectedEvent mapTapEvent = null;
            if(ev instanceof JourneySelectedEvent){
                mapTapEvent = (JourneySelectedEvent) ev;
            }

            if (mapTapEvent != null) {
                Journey j = mapTapEvent.journey;

                SignetHost tappedMarker = null;
                if (j != null) {
                    if (j.getJourneyDetails() != null) {
                        // The marker is looked up only when the journey has details; otherwise
                        // touchInfo stays null and the event acts like a tap on nothing.
                        tappedMarker = mapController.markers.get(mapController.getMarkerKey(j));
                    }

                }
                MapProductMarker touchInfo = (tappedMarker != null ? tappedMarker.getProfile() : null);

                LiveMap liveMap = mapController.liveMapData.getLiveMap();
                // A null live map takes the single-vehicle branch below.
                if (liveMap != null && liveMap.getMultiTrainClick()) {
                    List<MapProductMarker> touchedMarkers = new LinkedList<>();
                    if (touchInfo != null) {
                        // All positions are computed for one shared time, so the tapped marker and
                        // its neighbours are compared at the same moment.
                        long t = new JourneyTime().getMillis();

                        Iterator<SignetHost> iterator = mapController.markers.values().iterator();
                        // The tapped marker is added first, so it becomes row 0 of the dialog.
                        touchedMarkers.add(touchInfo);
                        GeoPoint markerPosition = touchInfo.stop.getPointAt(t, null, true);
                        if (markerPosition != null) {
                            Point markerPixels = mapController.mapView.toPixels(markerPosition, null);
                            if (markerPixels != null) {
                                ViewConfiguration configuration = ViewConfiguration.get(mapController.context);
                                int touchSlop = configuration.getScaledTouchSlop();
                                // The hit area is a square reaching touchSlop on each side of the
                                // tapped marker. For example, a slop of 16 at (100,200) spans 84
                                // to 116 horizontally and 184 to 216 vertically.
                                Rect area = new Rect(markerPixels.x - touchSlop,
                                        markerPixels.y - touchSlop,
                                        markerPixels.x + touchSlop,
                                        markerPixels.y + touchSlop);

                                while (iterator.hasNext()) {
                                    SignetHost hostMarker = iterator.next();
                                    MapProductMarker marker = hostMarker.getProfile();
                                    // Markers with no profile or no journey part are skipped. The
                                    // tapped marker is skipped by identity, so it is not listed
                                    // twice.
                                    if (marker == null ||
                                            marker.stop == null) continue;
                                    JourneyPart stop = marker.stop;
                                    if (marker == touchInfo) {
                                        continue;
                                    }

                                    markerPosition = stop.getPointAt(t, null, true);
                                    if (markerPosition != null) {
                                        markerPixels = mapController.mapView.toPixels(markerPosition, null);
                                        // Rect.contains excludes the right and bottom edges, so a
                                        // neighbour exactly touchSlop to the right or below is not
                                        // included.
                                        if (markerPixels != null && area.contains(markerPixels.x, markerPixels.y)) {
                                            touchedMarkers.add(marker);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // A single vehicle clears any other selection, opens its flyout directly and
                    // becomes the selected key.
                    if (touchedMarkers.size() == 1) {
                        MapProductMarker marker = touchedMarkers.get(0);

                        mapController.mapViewModel.setSelection(null);
                        mapController.mapViewModel.setFlyout(new JourneyFlyout(
                                mapController.context,
                                mapController.mapViewModel,
                                mapController.mapView,
                                mapController,
                                liveMap,
                                marker,
                                mapController.iconFactory,
                                mapController.connectionMarkers
                        ));

                        mapController.selectedKey = mapController.getMarkerKey(touchedMarkers.get(0).stop);
                    } else if (touchedMarkers.size() > 1) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(mapController.context);

                        List<Map<String, String>> data = new LinkedList<>();
                        for (MapProductMarker jMarker : touchedMarkers) {
                            JourneyPart info = jMarker.stop;

                            Map<String, String> map = new HashMap<>();

                            //noinspection StringConcatenationMissingWhitespace
                            map.put("img", new StringBuilder("")
                                    .append(new IconBuilder(mapController.context, info).build())
                                    .toString());
                            //noinspection StringConcatenationMissingWhitespace
                            map.put("txt", "" + info.getName());

                            data.add(map);
                        }
                        // Entries in from and to pair up by position: img goes to the icon view
                        // and txt to the text view.
                        String[] from = new String[]{"img", "txt"};
                        int[] to = {de.talnolor.common.R.id.livemap_trainchoose_list_icon, de.talnolor.common.R.id.livemap_trainchoose_list_text};

                        SimpleAdapter adapter = new SimpleAdapter(mapController.context, data, R.layout.haf_livemap_trainchoose_list_item, from, to);
                        TrainChooseListener questionListener = new TrainChooseListener(mapController, touchedMarkers);
                        builder.setAdapter(adapter, questionListener);
                        builder.setCancelable(true);
                        builder.create().show();
                    } else {
                        mapController.mapViewModel.setFlyout(null);
                        mapController.reset();
                    }
                } else {
                    // Without multi-click, a flyout opens only when both the journey and its
                    // marker were found; otherwise the flyout is cleared and the controller reset.
                    if (j != null && touchInfo != null) {
                        mapController.mapViewModel.setSelection(null);
                        mapController.mapViewModel.setFlyout(new JourneyFlyout(
                                mapController.context,
                                mapController.mapViewModel,
                                mapController.mapView,
                                mapController,
                                liveMap,
                                touchInfo,
                                mapController.iconFactory,
                                mapController.connectionMarkers
                        ));

                        mapController.selectedKey = mapController.getMarkerKey(j);
                    }else {
                        mapController.mapViewModel.setFlyout(null);
                        mapController.reset();
                    }
                }
                // Runs after every journey-selected event, whichever branch was taken.
                mapController.markerScheduler.wake();
            } else {
                CameraEvent cameraEvent = null;
                if(ev instanceof CameraEvent) {
                    cameraEvent = (CameraEvent) ev;
                }

                // A closed camera event is ignored. Otherwise the controller is reset and
                // unpaused, and when enabledByDefault is set the selection and flyout are cleared
                // as well.
                if (cameraEvent != null && !cameraEvent.closed) {
                    mapController.reset();
                    mapController.paused = false;
                    if (mapController.enabledByDefault) {
                        mapController.mapViewModel.setSelection(null);
                        mapController.mapViewModel.setFlyout(null);
                    }
                }
            }
        }
    }
}
