/*
 * Click handler that switches the quick-walk flyout into follow mode. It reports the event and
 * posts the view model's unit event on every click. If the follow handler is not yet active, it
 * turns the handler on: it marks it active, clears the last location and map point, requests
 * locations and sets the bearing to active compass. It then registers the position and accuracy
 * listeners with the bearing tracker. Finally it may animate the overlay and post a custom
 * position marker.
 */
package app.map.flyout;

import android.view.View;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.android.R;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.utils.FollowCurrentPositionHandler;
import de.talnolor.tracking.Webbug;

import de.talnolor.app.MainConfig;
import app.location.core.BearingTracker;
import app.map.api.BearingMode;
import app.map.hint.AbstractMapOverlay;
import app.mapdata.LocationIconData;
import app.ui.util.AppUiKt;

public final class QuickWalkFollowClickListener implements View.OnClickListener {
    public final FollowContext parent;
    public final View view;

    @Override
    public final void onClick(View view) {
        Webbug.trackEvent("mapflyout-quickwalk-followmode-enabled");
        FcmExecutors.postUnitEventNow(this.parent.flyout.mapViewModel.unitEvent);
        FollowCurrentPositionHandler followPositionHandler = QuickWalkFlyout.getFollowPositionHandler(this.parent.flyout);
        // The active flag means only a click while inactive sets everything up. Repeated clicks
        // only track and post the event.
        if (!followPositionHandler.active) {
            followPositionHandler.followMode = true;
            followPositionHandler.active = true;
            followPositionHandler.stateData.setValue(Boolean.TRUE);
            followPositionHandler.lastLocation = null;
            MapViewModel mapViewModel = followPositionHandler.mapViewModel;
            FcmExecutors.postLiveValue(mapViewModel.pointData, null);
            AppUiKt.getLocationService(followPositionHandler.context).requestLocation(followPositionHandler.locationListener);
            BearingMode bearingMode = BearingMode.ACTIVE_COMPASS;
            FcmExecutors.postLiveValue(mapViewModel.bearingData, bearingMode);
            BearingTracker.getInstance(followPositionHandler.context).addListener(followPositionHandler.positionListener, null, -1L);
            BearingTracker instance = BearingTracker.getInstance(followPositionHandler.context);
            BearingTracker.AccuracyListener accuracyListener = followPositionHandler.accuracyListener;
            // The accuracy listener is added to the tracker's list directly and then given the
            // last known accuracy at once, instead of waiting for the next change.
            instance.listeners.add(accuracyListener);
            accuracyListener.onAccuracyChanged(instance.lastAccuracy);
            AbstractMapOverlay abstractMapOverlay = followPositionHandler.overlay;
            if (abstractMapOverlay != null) {
                // The animation runs only when the handler has an overlay.
                FcmExecutors.animateValue(abstractMapOverlay, followPositionHandler.fromValue, followPositionHandler.toValue, followPositionHandler.duration);
            }
            // The custom marker is on by default. The config key must be false to skip posting it.
            if (MainConfig.instance.getBoolean("QUICK_WALK_CUSTOM_POSITION_MARKER", true)) {
                FcmExecutors.postLiveValue(mapViewModel.mapStateData, new LocationIconData(R.drawable.haf_qwd_currpos, de.talnolor.common.R.color.haf_map_qwd_accuracy_tint));
            }
        }
    }

    public QuickWalkFollowClickListener(FollowContext followContext, View view2) {
        this.parent = followContext;
        this.view = view2;
    }
}
