/*
 * Provides a map flyout for a selected live-map product marker. The constructor inflates a button
 * bar, a header and a content view, fills the header with the product signet, name and message
 * hint, and wires the route-details and follow-mode buttons. The content view is exposed, and the
 * stop rows filled, only when the live map config enables station infos. Lifecycle callbacks keep
 * the shared LiveMapController selection on this marker; onClosed resets that controller, cancels
 * the pending task, removes any route overlay handle and deactivates follow mode.
 * JourneyUpdateListener turns a loaded journey into a map overlay while waitingForJourney is set
 * and routes auto-show.
 */
package app.map.flyout

import android.content.Context
import android.os.AsyncTask
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.base.AppConfig
import app.map.api.MapController
import base.app.mapview.handle.MapDataHandle
import f.a.i.mapoverlay.LiveMapController
import app.map2.MapProductMarker
import app.model2.Journey
import app.net.task.JourneyLoadCallback
import app.offline.tiles.JourneyHighlightStore
import app.core.map.tiles.IconFactory
import app.search.support.RequestError
import app.ui.util.getDisplayText
import app.core.util.ViewUtils
import de.talnolor.messaging.FcmExecutors
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.pojo.LiveMap
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.ProductSignetView
import de.talnolor.ui.view.StopTimeView
import de.talnolor.common.R as CommonR

class JourneyFlyout(
    context: Context,
    val mapViewModel: MapViewModel,
    val mapLoader: MapController,
    val flyoutState: LiveMapController,
    val liveMap: LiveMap?,
    @JvmField val flyoutData: MapProductMarker,
    productIcons: IconFactory,
    @JvmField val followMode: JourneyHighlightStore
) : MapFlyout(context) {
    val buttonBar: View
    val headerLayout: View
    val contentView: View
    /**
     * Cleared on an error or after the first accepted load, so any later results are ignored.
     */
    @JvmField var waitingForJourney = false
    /**
     * Handle of the route overlay added to the map view model; it is removed before being replaced
     * and when the flyout closes.
     */
    @JvmField var journeyCallback: MapDataHandle? = null
    var pendingJourney: Journey? = null
    /**
     * Holds follow mode's enabled state as captured when the flyout closes.
     */
    @JvmField var followModeEnabled = false
    /**
     * Drives isExpandable and is only updated by updateStopInfo, so it stays false when station
     * infos are off.
     */
    var hasPrevAndNextStop = false
    var productSignet: IconFactory.IconResult? = null
    @JvmField var pendingTask: AsyncTask<Void, Void, Boolean>? = null
    /**
     * True only when the product asks for the hint and the stop has at least one message.
     */
    var drawHimHint = false
    @JvmField var minZoomLevel = 0

    /**
     * With no live map config, or with station infos off, the flyout has no bottom view.
     */
    override fun getBottomView(): View? = if (liveMap != null && liveMap.stationInfos) contentView else null

    override fun getType(): TalnolorDataTypes.FlyoutType = TalnolorDataTypes.FlyoutType.JOURNEY

    override fun getTopView(): View = buttonBar

    override fun getHeaderView(): View = headerLayout

    override fun isExpandable(): Boolean = hasPrevAndNextStop

    override fun getFragment(): Fragment? = null

    init {
        // Without a matching product, the signet stays null, the hint stays false and the minimum
        // zoom level stays 0.
        val liveMapProduct = productIcons.findProduct(flyoutData.stop)
        if (liveMapProduct != null) {
            productSignet = productIcons.createIcon(liveMapProduct, flyoutData.stop, false, false)
            drawHimHint = liveMapProduct.drawHimHint && flyoutData.stop.messageCount > 0
            minZoomLevel = liveMapProduct.minZoomlevel ?: 0
        }
        this.buttonBar = View.inflate(context, R.layout.haf_flyout_train_buttonbar, null)
        this.headerLayout = View.inflate(context, R.layout.haf_flyout_train_header, null)
        this.contentView = View.inflate(context, R.layout.haf_flyout_train_content, null)
        val signetView: ProductSignetView? = headerLayout.findViewById(CommonR.id.view_map_flyout_train_signet)
        signetView?.setProductAndVisibility(flyoutData.stop)
        val textView: TextView? = headerLayout.findViewById(CommonR.id.text_map_flyout_train_name)
        // The option defaults to true, which keeps the header on one line; setting it to false
        // allows up to two lines.
        if (textView != null && !AppConfig.instance2.getBooleanOption("FLYOUT_HEADER_SINGLELINE", true)) {
            textView.setSingleLine(false)
            textView.maxLines = 2
        }
        textView?.text = getDisplayText(context, flyoutData.stop, true)
        textView?.contentDescription = context.resources.getString(CommonR.string.haf_descr_map_livemap_flyout_journey,
                flyoutData.stop.name,
                flyoutData.stop.subtitle)
        // The name view is hidden when its display text is null or empty.
        ViewUtils.setVisible(textView, !TextUtils.isEmpty(textView?.text))
        val imageView: ImageView? = headerLayout.findViewById(CommonR.id.image_map_flyout_train_icon)
        if (imageView != null && productSignet != null) {
            // A nonzero routeColor is set as the image resource; otherwise the bitmap is used if
            // present, and if not the image is left unchanged.
            val resourceId = productSignet!!.routeColor
            if (resourceId != 0) {
                imageView.setImageResource(resourceId)
            } else {
                val bitmap = productSignet!!.bitmap
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap)
                }
            }
        }
        val imageView2: View? = headerLayout.findViewById(CommonR.id.image_map_flyout_train_him)
        if (imageView2 != null) {
            imageView2.visibility = if (drawHimHint) View.VISIBLE else View.GONE
            // The message hint opens route details the same way the more button does.
            imageView2.setOnClickListener(RouteDetailsListener())
        }
        val findViewById: View? = buttonBar.findViewById(CommonR.id.image_map_flyout_train_more)
        findViewById?.setOnClickListener(RouteDetailsListener())
        // Shown unless the live map config asks to hide the route-details button.
        ViewUtils.setVisible(findViewById, liveMap == null || !liveMap.hideRouteDetailsButton)
        val findViewById2: View? = buttonBar.findViewById(CommonR.id.button_map_flyout_livemap_train_position)
        if (findViewById2 != null) {
            // When follow mode is not available, the button is hidden and gets no listener.
            if (followMode.available) {
                findViewById2.setOnClickListener(FollowModeListener())
            } else {
                findViewById2.visibility = View.GONE
            }
        }
        // Fills the stop rows at once; the method returns early when station infos are off.
        this.updateStopInfo()
    }

    override fun onResumed(owner: LifecycleOwner) {
        // Marks the flyout's lifecycle as resumed and selects this marker in the shared controller
        // before the map task runs.
        this.lifecycleRegistry.currentState = Lifecycle.State.RESUMED
        flyoutState.selectedKey = flyoutState.getMarkerKey(this.flyoutData.stop)
        // FlyoutTaskRunner receives this flyout and is deferred until the map has loaded.
        this.mapLoader.runWhenMapIsLoaded(FlyoutTaskRunner(this))
    }

    override fun onClosed(animated: Boolean) {
        super.onClosed(animated)
        // Unpauses and resets the shared controller as part of closing.
        flyoutState.paused = false
        flyoutState.reset()
        if (pendingTask != null) {
            pendingTask!!.cancel(true)
        }
        pendingTask = null
        if (journeyCallback != null) {
            journeyCallback!!.remove()
        }
        pendingJourney = null
        journeyCallback = null
        // Captured before deactivate runs for this stop.
        followModeEnabled = followMode.isEnabled
        followMode.deactivate(flyoutData.stop)
    }

    override fun onFlyoutOpened() {
        // Reselects this marker and refreshes the stop rows each time the flyout opens.
        flyoutState.selectedKey = flyoutState.getMarkerKey(this.flyoutData.stop)
        this.updateStopInfo()
    }

    val isAutoShowRoute: Boolean
        get() = liveMap != null && liveMap.autoShowRoute

    fun updateStopInfo() {
        if (!(liveMap != null && liveMap.stationInfos)) {
            return
        }
        val lastStop = flyoutData.stop.lastStop
        val firstStop = flyoutData.stop.firstStop
        val bottomView = bottomView
        // Not null here, because the early return guarantees station infos and then bottomView is
        // contentView. lastStop fills the previous-stop row and firstStop the next-stop row, and
        // the divider shows only when both exist.
        ViewUtils.setVisible(bottomView!!.findViewById<View>(CommonR.id.view_train_flyout_prev_stop_line), lastStop != null)
        ViewUtils.setVisible(bottomView.findViewById<View>(CommonR.id.view_train_flyout_next_stop_line), firstStop != null)
        ViewUtils.setVisible(bottomView.findViewById<View>(CommonR.id.view_train_flyout_divider_line), lastStop != null && firstStop != null)
        val hasBoth = lastStop != null && firstStop != null
        this.hasPrevAndNextStop = hasBoth
        if (lastStop != null) {
            val prevStopView = bottomView.findViewById<TextView?>(CommonR.id.textview_train_flyout_prev_stop_name)
            val prevStopName = lastStop.location.name
            prevStopView?.text = prevStopName
            // A time counts only if departure is not cancelled and either the time or the delay is
            // non-negative; for example, time -1 with delay 3 still shows.
            val hasDepartureTime = !lastStop.isDepartureCancelled && (lastStop.departureTime >= 0 || lastStop.departureDelay >= 0)
            val prevDepView = bottomView.findViewById<TextView?>(CommonR.id.textview_train_flyout_prev_stop_dep)
            ViewUtils.setVisible(prevDepView, hasDepartureTime)
            val prevStopView2 = bottomView.findViewById<StopTimeView?>(CommonR.id.textview_train_flyout_prev_stop_time)
            ViewUtils.setVisible(prevStopView2, hasDepartureTime)

            if (prevStopView2 != null && hasDepartureTime) {
                prevStopView2.setStop(lastStop, true)
            }
            // The description combines the name with the displayed time and is set only when all
            // three views exist.
            if (prevStopView != null && prevDepView != null && prevStopView2 != null) {
                val format = context.resources.getString(CommonR.string.haf_descr_map_flyout_previous_stop, prevStopView.text, prevStopView2.text)
                prevStopView.contentDescription = format
            }
        }
        if (firstStop != null) {
            val nextStopName = bottomView.findViewById<TextView?>(CommonR.id.textview_train_flyout_next_stop_name)
            val nextName = firstStop.location.name
            nextStopName?.text = nextName
            val hasArrivalTime = !firstStop.isArrivalCancelled && (firstStop.arrivalTime >= 0 || firstStop.arrivalDelay >= 0)
            val nextStopArrView = bottomView.findViewById<TextView?>(CommonR.id.textview_train_flyout_next_stop_arr)
            ViewUtils.setVisible(nextStopArrView, hasArrivalTime)
            val nextStopArrTimeView = bottomView.findViewById<StopTimeView?>(CommonR.id.textview_train_flyout_next_stop_arr_time)
            ViewUtils.setVisible(nextStopArrTimeView, hasArrivalTime)
            // The boolean is false for the arrival time view and true for both departure time
            // views.
            nextStopArrTimeView?.setStop(firstStop, false)
            var hasDepartureTime = !firstStop.isDepartureCancelled && (firstStop.departureTime >= 0 || firstStop.departureDelay >= 0)
            // With the flag on, a departure that equals the arrival in time, delay and track is
            // hidden: arrival 600 and departure 600 with the same delay and track leave only the
            // arrival row.
            if (hasDepartureTime && hasArrivalTime && MainConfig.instance.getBooleanFlag("STOP_DISPLAY_ONLY_ONE_TIME_IF_THE_SAME", false) && firstStop.arrivalTime == firstStop.departureTime && firstStop.arrivalDelay == firstStop.departureDelay && firstStop.departureTrack == firstStop.arrivalTrack) {
                hasDepartureTime = false
            }
            ViewUtils.setVisible(bottomView.findViewById<TextView>(CommonR.id.textview_train_flyout_next_stop_dep), hasDepartureTime)
            val nextStopDepTimeView = bottomView.findViewById<StopTimeView?>(CommonR.id.textview_train_flyout_next_stop_dep_time)
            ViewUtils.setVisible(nextStopDepTimeView, hasDepartureTime)
            nextStopDepTimeView?.setStop(firstStop, true)
            if (nextStopName != null && nextStopArrView != null && nextStopArrTimeView != null) {
                // The next-stop description uses the arrival time only, even when a departure time
                // is shown.
                val format2 = context.resources.getString(CommonR.string.haf_descr_map_flyout_next_stop, nextStopName.text, nextStopArrTimeView.text)
                nextStopName.contentDescription = format2
            }
        }
    }

    fun showJourney() {
        // Removes the previous overlay first so the old one is not left registered; pendingJourney
        // must be set before this is called.
        if (journeyCallback != null) {
            journeyCallback!!.remove()
        }
        journeyCallback = mapViewModel.addJourney(pendingJourney!!, true)
    }

    inner class RouteDetailsListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Posts the stop to the view model's journey event, then records a tracking event.
            FcmExecutors.postEventNow(mapViewModel._journeyEvent, flyoutData.stop)
            Webbug.trackEvent("mapflyout-routedetails-pressed")
        }
    }

    inner class FollowModeListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Toggles follow mode and reflects the new state in the button's selected flag and an
            // accessibility announcement; disabling passes the product's minimum zoom level.
            if (followMode.isEnabled) {
                followMode.disable(flyoutData.stop, minZoomLevel)
                Webbug.trackEvent("mapflyout-followmode-disabled")
                mapViewModel.announceForAccessibility(CommonR.string.haf_descr_map_pursuit_off)
                v.isSelected = false
            } else {
                followMode.enable(flyoutData.stop)
                mapViewModel.announceForAccessibility(CommonR.string.haf_descr_map_pursuit_on)
                v.isSelected = true
                Webbug.trackEvent("mapflyout-followmode-enabled")
            }
        }
    }

    inner class JourneyUpdateListener : JourneyLoadCallback {
        override fun onError(requestError: RequestError) {
            // An error only ends the wait, and no overlay is added.
            waitingForJourney = false
        }

        override fun onJourneyLoaded(loadedJourney: Journey) {
            // Sets pendingJourney before showJourney, which reads it with a non-null assertion.
            if (waitingForJourney && isAutoShowRoute) {
                pendingJourney = loadedJourney
                showJourney()
                waitingForJourney = false
            }
        }
    }
}
