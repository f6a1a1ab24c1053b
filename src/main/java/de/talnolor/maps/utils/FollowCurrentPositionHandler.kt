package de.talnolor.maps.utils

import android.content.Context
import android.hardware.SensorManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.location.core.BaseLocationProvider
import app.location.core.BearingTracker
import app.map.api.BearingMode
import app.map.api.MapOptions
import app.map.hint.AbstractMapOverlay
import app.mapdata.LocationIconData
import app.ui.util.getLocationService
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.GeoPoint
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.messaging.FcmExecutors

/**
 * Follow mode of the quick walk: while active, the map follows the current position with the
 * compass as its bearing, the walk route is faded and the own position gets the walk marker.
 * stateData tells the flyout whether following is on (it swaps its start and stop buttons).
 */
class FollowCurrentPositionHandler(
    @JvmField val mapViewModel: MapViewModel,
    owner: LifecycleOwner,
    @JvmField val context: Context,
    focusData: AbstractMapOverlay?,
    private val zoomToRoute: () -> Unit,
    updateFollowModeButton: (Boolean) -> Unit
) {
    @JvmField var active = false
    @JvmField var followMode = false
    @JvmField val stateData = MutableLiveData(false)
    @JvmField var lastLocation: GeoPoint? = null
    /** the walk route, faded from fromValue to toValue over duration ms while following */
    @JvmField val overlay: AbstractMapOverlay? = focusData
    @JvmField val fromValue = 1f
    @JvmField val toValue = 0.4f
    @JvmField val duration = 300L
    /** the compass accuracy last reported (SensorManager.SENSOR_STATUS_*) */
    @JvmField var compassAccuracy = SensorManager.SENSOR_STATUS_ACCURACY_HIGH

    /** The first fix centres the map on the position; without one the whole route is shown again. */
    @JvmField val locationListener = BaseLocationProvider.LocationConsumer { fix ->
        val point = fix?.point
        if (point == null) {
            if (active) zoomToRoute()
        } else {
            moveTo(point)
        }
    }

    /** Each compass update moves the map to the position the tracker knows, when it changed. */
    @JvmField val positionListener = BearingTracker.BearingListener { _, _ ->
        BearingTracker.getInstance(context).lastPoint?.let { moveTo(it) }
    }

    /** An unreliable compass leaves the map north up instead of turning it with the compass. */
    @JvmField val accuracyListener = BearingTracker.AccuracyListener { accuracy ->
        compassAccuracy = accuracy
        if (active) {
            FcmExecutors.postLiveValue(mapViewModel.bearingData,
                if (accuracy <= SensorManager.SENSOR_STATUS_UNRELIABLE) BearingMode.REGULAR else BearingMode.ACTIVE_COMPASS)
        }
    }

    init {
        stateData.observe(owner, Observer { updateFollowModeButton(it == true) })
    }

    fun start() {
        // Repeated starts do not register the listeners a second time.
        if (active) return
        followMode = true
        active = true
        stateData.value = true
        lastLocation = null
        FcmExecutors.postLiveValue(mapViewModel.pointData, null)
        getLocationService(context)?.requestLocation(locationListener)?.run()
        FcmExecutors.postLiveValue(mapViewModel.bearingData, BearingMode.ACTIVE_COMPASS)
        val tracker = BearingTracker.getInstance(context)
        tracker.addListener(positionListener, null, -1L)
        tracker.listeners.add(accuracyListener)
        accuracyListener.onAccuracyChanged(tracker.lastAccuracy)
        overlay?.let { FcmExecutors.animateValue(it, fromValue, toValue, duration) }
        if (MainConfig.instance.getBoolean("QUICK_WALK_CUSTOM_POSITION_MARKER", true)) {
            FcmExecutors.postLiveValue(mapViewModel.mapStateData, LocationIconData(R.drawable.haf_qwd_currpos, de.talnolor.common.R.color.haf_map_qwd_accuracy_tint))
        }
    }

    fun stop() {
        if (!active) return
        followMode = false
        active = false
        stateData.value = false
        val tracker = BearingTracker.getInstance(context)
        tracker.removeListener(positionListener)
        tracker.listeners.remove(accuracyListener)
        FcmExecutors.postLiveValue(mapViewModel.bearingData, BearingMode.REGULAR)
        overlay?.let { FcmExecutors.animateValue(it, toValue, fromValue, duration) }
        FcmExecutors.postLiveValue(mapViewModel.mapStateData, null)
    }

    private fun moveTo(point: GeoPoint) {
        if (!active || point == lastLocation) return
        lastLocation = point
        val options = MapOptions()
        options.points = arrayOf(point)
        options.withRotationEnabled(true)
        mapViewModel.zoomTo(options)
    }
}
