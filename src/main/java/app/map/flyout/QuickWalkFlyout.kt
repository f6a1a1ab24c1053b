/*
 * Shows the walking directions of one vehicle section in a map flyout. The flyout has a header
 * with the product icon, the destination and travel info, an optional pair of follow-mode buttons,
 * a list of walk steps, and a recenter button laid over the map. onResumed watches camera events
 * to fade the recenter button, builds the follow handler and, on the first resume after opening,
 * zooms to the route. onClosed clears the selection, stops following and resets the load flags.
 * The handler is lateinit, so the button listeners and onClosed depend on onResumed having run
 * first.
 */
package app.map.flyout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import de.talnolor.messaging.FcmExecutors
import de.talnolor.android.R
import de.talnolor.common.R as CommonR
import de.talnolor.style.R as StyleR
import de.talnolor.data.GeoPoint
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.utils.FollowCurrentPositionHandler
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.ConnectionTravelInfoView
import de.talnolor.ui.view.CustomListView
import app.base.RequestOptionsStore
import app.map.api.MapController
import base.app.maps.camera.ZoomPositionBuilder
import app.map.focus.FocusState
import app.model2.Connection
import app.model2.SectionConnection
import app.model2.Vehicle
import app.ui.util.getPointsForZoomInMap
import app.ui.util.lazyDefault
import app.ui.util.observeEvent
import app.ui.util.singletonList
import app.core.util.IconBuilder
import app.ui.view.applyVisibility

@SuppressLint("InflateParams")
class QuickWalkFlyout(
    context: Context,
    private val originalConnection: Connection,
    ivConSection: Vehicle,
    @JvmField val mapViewModel: MapViewModel,
    @JvmField val mapComponent: MapController,
    val mapData: FocusState,
    private val autoFollow: Boolean,
    followModeEnabled: Boolean
): MapFlyout(context) {

    private lateinit var followCurrentPositionHandler : FollowCurrentPositionHandler
    private var hasLoaded = false
    private var restorePending = false
    @JvmField var recenterButton: Button? = null
    @JvmField var lastZoom = 0f
    @JvmField var lastCenter: GeoPoint? = null

    /**
     * endY is twice the header height divided by the enclosing flyout height, or by the screen
     * height when there is no flyout. For example, a 200 px header in a 1000 px flyout gives 0.4.
     * The value is computed lazily on the first zoomToRoute.
     */
    private val zoomPoints by lazyDefault {
        ivConSection.getPointsForZoomInMap(endY = 2f * headerView.getMeasuredHeight() / (FcmExecutors.findEnclosingFlyout(headerView)?.measuredHeight ?: context.resources.displayMetrics.heightPixels))
    }

    override fun getBottomView() = contentView
    override fun getTopView() = null
    override fun getFragment(): Fragment? = null
    override fun getHeaderView() = headerView
    override fun isExpandable() = true
    override fun getType() = TalnolorDataTypes.FlyoutType.LIST
    override fun isDismissible() = false

    override fun onResumed(owner: LifecycleOwner) {
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
        mapViewModel.cameraEvent.observeEvent(this, javaClass.name, Observer {
            val newCenter = it.center
            val newZoom = it.zoom

            // Compares only once a previous center exists. The view counts as changed if the zoom
            // differs or if either coordinate moved by more than 50 E6 units, for example a
            // latitudeE6 shift of 51.
            lastCenter?.let { lcenter ->
                val centerChanged = newZoom != lastZoom || Math.abs(newCenter.latitudeE6 - lcenter.latitudeE6) > 50 || Math.abs(newCenter.longitudeE6 - lcenter.longitudeE6) > 50

                // Fades the recenter button to full alpha when the view changed and to zero
                // otherwise, passing the flyout and the flag to FlyoutAnimatorListener.
                recenterButton?.animate()?.alpha(if (centerChanged) 1f else 0f)?.setListener(
                    FlyoutAnimatorListener(this@QuickWalkFlyout, centerChanged)
                )?.start()
            }
        })

        // Rebuilt on every resume. Its button callback shows exactly one of the start and stop
        // buttons, depending on whether follow mode is active.
        followCurrentPositionHandler = FollowCurrentPositionHandler(
            mapViewModel = mapViewModel,
            owner = owner,
            context = context,
            focusData = mapData.focusData,
            zoomToRoute = { zoomToRoute() },
            updateFollowModeButton = { isFollowModeActive ->
                headerView.findViewById<View>(CommonR.id.walk_directions_follow_mode_start_button)?.applyVisibility(visible = !isFollowModeActive)
                headerView.findViewById<View>(CommonR.id.walk_directions_follow_mode_stop_button)?.applyVisibility(visible = isFollowModeActive)
            }
        )

        // hasLoaded limits this block to once per opening; onClosed clears it again.
        if (!hasLoaded) {
            hasLoaded = true
            // Posted so that the header is laid out and measured before zoomPoints reads its
            // height.
            headerView.post() {
                zoomToRoute()
            }
            // restorePending is set only by a close with autoFollow. The original connection is
            // added back only if focus data is still present.
            if (restorePending && mapData.focusData != null) {
                mapViewModel.addConnection(originalConnection)
            }
        }
    }

    override fun onClosed(success: Boolean) {
        super.onClosed(success)
        mapViewModel.clearSelection()
        recenterButton?.visibility = View.GONE
        // With autoFollow, a close after loading invalidates the focus state and marks a restore
        // for the next resume.
        if (hasLoaded) {
            if (autoFollow) {
                mapData.invalidate()
                restorePending = true
            }
            hasLoaded = false
        }
        // Throws UninitializedPropertyAccessException if onResumed never created the handler.
        followCurrentPositionHandler.stop()
    }

    override fun getOverlayViews(root: RelativeLayout): Iterable<View> {
        val recenterButton = LayoutInflater.from(context).inflate(R.layout.haf_flyout_walk_directions_recenter_button, root, false) as Button
        // Compound drawables set this way use the drawable's own bounds, so the bounds are set to
        // a square of the haf_super size.
        recenterButton.setCompoundDrawablesRelative(
            ContextCompat.getDrawable(recenterButton.context, R.drawable.haf_prod_walk)?.apply {
                setBounds(Rect(0, 0, recenterButton.context.resources.getDimensionPixelSize(StyleR.dimen.haf_super), recenterButton.context.resources.getDimensionPixelSize(StyleR.dimen.haf_super)))
            },
            null,
            null,
            null
        )

        // Pressing recenter stops following, clears pointData and zooms back out to the whole
        // route.
        recenterButton.setOnClickListener {
            Webbug.trackEvent("map-quickwalk-fullroute-pressed")
            followCurrentPositionHandler.stop()
            FcmExecutors.postLiveValue(mapViewModel.pointData, null)
            zoomToRoute()
        }

        // Kept so that the camera observer and onClosed can fade or hide it.
        this.recenterButton = recenterButton
        return singletonList(recenterButton)
    }

    /**
     * The lazy property's getter would otherwise clash on the JVM with the overridden
     * getHeaderView().
     */
    @get:JvmName("getHeaderViewLazy")
    private val headerView by lazyDefault {
        val view = LayoutInflater.from(context).inflate(R.layout.haf_flyout_walk_directions_header, null)
        view.findViewById<ImageView>(CommonR.id.image_product_icon)?.run {
            setImageResource(IconBuilder(context, ivConSection).iconResource)
        }
        view.findViewById<TextView>(CommonR.id.text_line_name)?.run {
            text = context.getString(CommonR.string.haf_quick_walk_destination, ivConSection.arrivalStop.location?.name)
        }
        view.findViewById<ConnectionTravelInfoView>(CommonR.id.connection_travel_infos)?.run {
            // A connection with more than one section is replaced by a SectionConnection of this
            // vehicle section alone.
            val connectionFiltered = if (originalConnection.sectionCount > 1) null else originalConnection
            setConnection(connectionFiltered ?: SectionConnection(ivConSection), false)
        }

        // Follow mode needs an accelerometer and a magnetic field sensor
        (context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager)?.let { sensorManager ->
            val followModeEnabledOnDevice = followModeEnabled && sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null && sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null && RequestOptionsStore.instance.getBooleanOption("QUICK_WALK_FOLLOW_MODE_ENABLED", true)
            val followModeButtons = view.findViewById<View>(CommonR.id.walk_directions_follow_mode_buttons_layout)
            // Shown only when the constructor flag, both sensors and the
            // QUICK_WALK_FOLLOW_MODE_ENABLED option (true when unset) all allow it. Without a
            // SensorManager, the buttons keep their layout visibility.
            followModeButtons?.applyVisibility(followModeEnabledOnDevice)

            followModeButtons?.findViewById<View>(CommonR.id.walk_directions_follow_mode_start_button)?.setOnClickListener {
                // Clears pointData before following starts.
                FcmExecutors.postLiveValue(mapViewModel.pointData, null)
                followCurrentPositionHandler.start()
            }
            followModeButtons?.findViewById<View>(CommonR.id.walk_directions_follow_mode_stop_button)?.setOnClickListener {
                // Stopping switches the two buttons directly rather than waiting for the handler's
                // callback.
                it.applyVisibility(visible = false)
                followModeButtons?.findViewById<View>(CommonR.id.walk_directions_follow_mode_start_button)?.applyVisibility(visible = true)
                followCurrentPositionHandler.stop()
            }
        }

        return@lazyDefault view
    }

    private fun zoomToRoute() {
        // No default zoom is set and rotation is allowed. The center comes from a provider, so the
        // map's center is read when the builder asks for it.
        mapViewModel.zoom(
            ZoomPositionBuilder()
                .withDefaultZoom(null)
                .withRotationEnabled(true)
                .withPoints(*zoomPoints)
                .withCenterProvider {
                    mapComponent.center
                }
        )
    }


    private val contentView by lazyDefault {
        val view = LayoutInflater.from(context).inflate(R.layout.haf_flyout_walk_directions_content, null)
        view.findViewById<CustomListView>(CommonR.id.list_walk_directions)?.run {
            adapter = WalkSectionAdapter(ivConSection, context)
            // Item clicks get a QuickWalkContext that holds both this flyout and the vehicle
            // section.
            onItemClickListener = QuickWalkItemClickListener(this, QuickWalkContext(this@QuickWalkFlyout, ivConSection))
        }
        view
    }

    companion object {
        /** The follow handler of the flyout, for the walk list's and buttons' listeners. */
        @JvmStatic
        fun getFollowPositionHandler(flyout: QuickWalkFlyout): FollowCurrentPositionHandler = flyout.followCurrentPositionHandler
    }
}
