/*
 * Builds, once at construction, every row view for a connection's detail list and serves them by
 * position. Each Trip2 section becomes an upper stop row, an expandable line section and a lower
 * stop row, optionally followed by a change-rating notice and a change row. Each visible Vehicle
 * section becomes an optional upper stop row, an expandable walk section and, only when last, a
 * closing stop row. A shared LineDecorator receives every perl view as rows are made and is
 * recolored or reset once at the end. Walk map previews go through detailsListener at click time.
 */
package app.ui.connection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.activity.ComponentActivity

import de.talnolor.messaging.FcmExecutors

import app.base.AppConfig as InstanceConfig
import app.base.MapListener
import app.base.ScreenStack
import app.menu.messages.MessageMappingLoader
import app.map.action.FocusCache
import app.map.focus.FocusState
import app.model2.Connection
import app.model2.TripSegment
import app.model2.Trip2
import app.model2.Vehicle
import app.rss.callback.Callback
import app.search.support.RequestError
import app.request.connection.ConnectionProduct
import app.common.ui.util.applyClickableBackground
import app.common.ui.util.getPerlWalkLineStyle
import app.ui.listener.ExpandCommandListener
import app.ui.listener.WalkCommandListener
import app.util.LineDecorator
import app.core.util.LineStyleHelper
import app.core.util.IconBuilder
import app.util.AppUtils
import app.bottomnav.ScreenNavigationHelper

import de.talnolor.app.MainConfig
import de.talnolor.app.screennavigation.ScreenNavigation
import de.talnolor.common.R
import de.talnolor.data.TalnolorDataTypes.ChangeRating
import de.talnolor.data.TalnolorDataTypes.IVGisType
import de.talnolor.data.TalnolorDataTypes.ProblemState
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.view.AlternativeLineView
import de.talnolor.ui.view.ChangeLineView
import de.talnolor.ui.view.ExpandView
import de.talnolor.ui.view.ProductLineView
import de.talnolor.ui.view.StopLineView

import java.util.ArrayList

class ConnectionDetailsAdapter(
    activity: ComponentActivity, 
    private val mapListener: MapListener, 
    private val screenStack: ScreenStack,
    connection: Connection,
    private var ruleSet: ConnectionProduct?
) : ConnectionAdapterBase(activity, connection) {

    /**
     * Shared by all rows. init must give it the connection before buildRows calls decorate, and
     * its final recoloring runs only after every row is decorated.
     */
    private val lineDecorator = LineDecorator()
    
    var rowSource: RowSource? = null
    
    /**
     * Prebuilt views kept for the adapter's lifetime. getView returns these same instances, and
     * this list is assigned only in init.
     */
    private var rows: MutableList<View>
    /**
     * Declared above init, so it is already assigned when buildRows reads it. Declared below init,
     * it would still read false there.
     */
    private val dividersEnabled = activity.resources.getBoolean(R.bool.haf_oldlist_dividers_enabled)
    private val recoloringEnabled = InstanceConfig.instance2.getBoolean("PERL_ENABLE_RECOLORING", false)

    interface RowSource
    
    /**
     * Order matters: the decorator needs the connection before buildRows decorates perl views.
     */
    init {
        lineDecorator.setConnection(connection)
        rows = buildRows(null)
    }

    /**
     * Declared after init, so it is still null while the rows are built. WalkMapClickListener
     * reads it only at click time and does nothing while it is unset.
     */
    var detailsListener: ConnectionAdapterBase.Listener? = null
    
    /**
     * Pairs the connection with a section index. One is created for each line or walk section and
     * given to that section's holder.
     */
    private inner class LineContext(val connection: Connection, val index: Int) : ProductLineView.SectionInfo

    override fun getCount(): Int {
        return rows.size
    }

    override fun createPlaceholderView(parent: ViewGroup): View {
        val view = View(parent.context)
        return view
    }

    override fun getView(position: Int, parent: ViewGroup): View {
        return rows[position]
    }

    /**
     * Adds the stop row after a section, showing the segment's startStop, and draws its lower perl
     * line toward the next visible section. For sections [Trip2, Trip2] at index 0, the next
     * section is a Trip2, not a Vehicle, and hasTripPairAfter(0) is true, so the lower line takes
     * the walk colour and style.
     */
    private fun addStopLine(result: MutableList<View>, tripSegment: TripSegment, index: Int) {
        val view = LayoutInflater.from(activity).inflate(de.talnolor.android.R.layout.haf_view_details_stop, null, false) as StopLineView
        view.minimumHeight = activity.resources.getDimensionPixelSize(R.dimen.haf_min_conn_line_height)
        // The last section's row gets no bottom divider; any other row needs both divider flags.
        if (index + 1 < connection.sectionCount()) {
            view.setShowBottomDivider(activity.resources.getBoolean(R.bool.haf_dividers_enabled) && activity.resources.getBoolean(R.bool.haf_fahrt_dividers_enabled))
        }
        applyClickableBackground(view)
        val stop = tripSegment.startStop
        val lineStyleHelper = LineStyleHelper(activity, tripSegment, tripSegment.lineStyleInfo)
        val messageMapping = MessageMappingLoader.getInstance(activity).containers
        val leftCommand = LocationItem(activity, messageMapping["ConnectionDetailsLocation"], stop, false)
        val bottomHelpText = LocationInfoText(activity, messageMapping["ConnectionDetailsLocationInfo"], stop)
        val isVehicle = tripSegment is Vehicle
        val isTrip = tripSegment is Trip2
        view.setStop(stop, lineStyleHelper, true, false, false, null, isTrip && (tripSegment as Trip2).problemState == ProblemState.CANCEL, isVehicle, leftCommand, null, bottomHelpText)
        // first following section that is shown
        var nextSection: TripSegment? = null
        // Hidden Vehicles, as judged by isFootwalkVisible, are skipped, and any other section ends
        // the search. If only hidden Vehicles follow, nextSection ends null and no lower line is
        // set.
        for (j in (index + 1) until connection.sectionCount()) {
            nextSection = connection.getSection(j)
            if (nextSection is Vehicle && !isFootwalkVisible(nextSection)) {
                nextSection = null
            } else {
                break
            }
        }
        if (nextSection is Vehicle) {
            val ls = LineStyleHelper.forTrip(activity, nextSection)
            view.perlView.setLowerLineColor(ls.lineColor())
            view.perlView.setLowerLineStyle(ls.lineStyle())
        } else if (hasTripPairAfter(index)) {
            val walkIcon = IconBuilder(activity, activity.resources.getString(R.string.haf_prodkey_walk))
            view.perlView.setLowerLineColor(walkIcon.build())
            view.perlView.setLowerLineStyle(getPerlWalkLineStyle())
        }
        view.perlView.setUpperLineStyle(lineStyleHelper.lineStyle())
        if (isTrip) {
            // The colour index is the Trip2 version minus one, so version 1 gives 0.
            val messageColor = (tripSegment as Trip2).version - 1
            view.setPerlViewMessageColors(messageColor, messageColor, tripSegment, stop)
        }
        view.tag = stop
        result.add(view)
        // Passes the index with -1 as the last argument, where addUpperStopLine passes 0.
        lineDecorator.decorate(view.perlView, null, index, -1)
    }
    
    /**
     * True when the section at index and the one after it are both Trip2. The bound check runs
     * first, so getSection is never called past the end: with 3 sections, index 2 returns false at
     * once.
     */
    private fun hasTripPairAfter(index: Int): Boolean {
        return index < connection.sectionCount() - 1 && connection.getSection(index) is Trip2 && connection.getSection(index + 1) is Trip2
    }

    /**
     * Adds the stop row before a section, showing its endStop, with the upper perl line taken from
     * the nearest visible earlier section. Unlike addStopLine, its bottom divider depends only on
     * the two resource flags, and its message colour index is always 0.
     */
    private fun addUpperStopLine(result: MutableList<View>, tripSegment: TripSegment, index: Int) {
        val view = LayoutInflater.from(activity).inflate(de.talnolor.android.R.layout.haf_view_details_stop, null, false) as StopLineView
        view.minimumHeight = activity.resources.getDimensionPixelSize(R.dimen.haf_min_conn_line_height)
        view.setShowBottomDivider(activity.resources.getBoolean(R.bool.haf_dividers_enabled) && activity.resources.getBoolean(R.bool.haf_fahrt_dividers_enabled))
        applyClickableBackground(view)
        val stop = tripSegment.endStop
        val lineStyleHelper = LineStyleHelper(activity, tripSegment, tripSegment.lineStyleInfo)
        val messageMapping = MessageMappingLoader.getInstance(activity).containers
        val leftCommand = LocationItem(activity, messageMapping["ConnectionDetailsLocation"], stop, false)
        val bottomHelpText = LocationInfoText(activity, messageMapping["ConnectionDetailsLocationInfo"], stop)
        val isVehicle = tripSegment is Vehicle
        view.setStop(stop, lineStyleHelper, false, true, false, null, tripSegment is Trip2 && tripSegment.problemState == ProblemState.CANCEL, isVehicle, leftCommand, null, bottomHelpText)
        val previousSection = findPreviousSection(index)
        if (previousSection is Vehicle) {
            val ls = LineStyleHelper.forTrip(activity, previousSection)
            view.perlView.setUpperLineColor(ls.lineColor())
            view.perlView.setUpperLineStyle(ls.lineStyle())
        } else if (index > 0 && hasTripPairAfter(index - 1)) {
            val walkIcon = IconBuilder(activity, activity.resources.getString(R.string.haf_prodkey_walk))
            view.perlView.setUpperLineColor(walkIcon.build())
            view.perlView.setUpperLineStyle(getPerlWalkLineStyle())
        }
        view.perlView.setLowerLineStyle(lineStyleHelper.lineStyle())
        view.setPerlViewMessageColors(0, tripSegment, stop)
        view.tag = stop
        result.add(view)
        lineDecorator.decorate(view.perlView, null, index, 0)
    }
    
    /**
     * Scans backward past hidden Vehicles and returns the first other section, or null. Index 0
     * scans nothing and returns null.
     */
    private fun findPreviousSection(index: Int): TripSegment? {
        for (i in index-1 downTo  0) {
            val section = connection.getSection(i)
            if (section is Vehicle && !isFootwalkVisible(section)) {
                continue
            }
            return section
        }
        return null
    }
    
    /**
     * A hidden walk still counts as visible when SHOW_HIDDEN_FOOTWALKS is on. This one rule
     * decides skipping in buildRows and in both neighbour searches.
     */
    private fun isFootwalkVisible(f: Vehicle): Boolean {
        return !f.isHidden || InstanceConfig.instance2.getBoolean("SHOW_HIDDEN_FOOTWALKS", false)
    }
    

    /**
     * Appends rows in section order to input, or to a new list when input is null.
     */
    private fun buildRows(input: MutableList<View>?): MutableList<View> {
        val hidden = ExpandView.Mode.NEVER
        val expandedOnly = ExpandView.Mode.EXPANDED_ONLY
        val always = ExpandView.Mode.ALLWAYS
        var result = input
        if (result == null) {
            result = ArrayList()
        }
        for (i in 0 until connection.sectionCount()) {
            val section = connection.getSection(i)
            if (section is Trip2) {
                addUpperStopLine(result, section, i)
                val ev = ExpandView(activity)
                if (dividersEnabled) {
                    ev.setContentDividerMode(always)
                    ev.setTitleDividerMode(expandedOnly)
                    ev.setLastDividerMode(hidden)
                }
                // Line sections start expanded; walk sections below are left as ExpandView creates
                // them.
                ev.expanded = true
                ev.initialize()
                val provider = LineSectionHolder(activity, connection, i, lineDecorator, LineContext(connection, i))
                ev.contentProvider = provider
                ev.bind()
                val listener = ExpandListener(provider)
                if (!ev.listeners.contains(listener)) {
                    ev.listeners.add(listener)
                }
                val productLine = provider.productLine
                // Counts remaining stops under the hide-stops-without-times setting. More than one
                // stop, or extra content on the product line, gets the expand icon; otherwise -1
                // is passed in place of a drawable id.
                val stationCount = FcmExecutors.countRemainingStops(section, MainConfig.instance.isHideStopsWithNoTimes, false, -1)
                val expandIconId = if (stationCount > 1 || productLine.hasExtraContent()) de.talnolor.android.R.drawable.haf_ic_expand else -1
                productLine.setRightCommandButtonIcon(expandIconId)
                productLine.setRightCommandButtonDescription(activity.getString(R.string.haf_descr_stops_show))
                val l = ExpandCommandListener(ev, section)
                l.showTextRes = R.string.haf_descr_stops_show
                l.hideTextRes = R.string.haf_descr_stops_hide
                productLine.setRightCommandButtonListener(l)
                ev.setTag(section)
                result.add(ev)
                addStopLine(result, section, i)
                val rating = section.changeRating
                val connProd = ruleSet
                if (rating != null) {
                    // && binds tighter than ||, so the notice appears when there is no ruleSet, or
                    // when the ruleSet is neither partial nor has a fallback. For example, rating
                    // UNLIKELY with ruleSet.isPartial true adds nothing.
                    if (connProd == null || !connProd.isPartial && connProd.fallback == null) {
                        if (rating == ChangeRating.UNLIKELY || rating == ChangeRating.IMPOSSIBLE) {
                            val changeView = AlternativeLineView(activity)
                            if (rating == ChangeRating.IMPOSSIBLE) {
                                changeView.productText.text = changeView.resources.getString(R.string.haf_change_unlikely)
                            } else if (rating == ChangeRating.UNLIKELY) {
                                changeView.productText.text = changeView.resources.getString(R.string.haf_change_reachable)
                            }
                            // Tagged with the class name instead of a section, unlike the other
                            // rows.
                            changeView.tag = AlternativeLineView::class.java.name
                            result.add(changeView)
                        }
                    }
                }
                // A change row separates two directly consecutive Trip2 sections; it is decorated
                // with -1 for both index arguments.
                if (hasTripPairAfter(i)) {
                    val footView = ChangeLineView(activity)
                    result.add(footView)
                    lineDecorator.decorate(footView.perlView, null, -1, -1)
                }
            } else if (section is Vehicle) {
                val f = section
                if (!isFootwalkVisible(f)) {
                    continue
                }
                // For sections [Trip2, Vehicle] at i = 1, prevSection is the Trip2, so no upper
                // stop row is added. A walk at i = 0, or one preceded only by hidden walks
                // (prevSection null), gets one. A previous CHECKIN walk, or this walk being
                // CHECKOUT, also suppresses it.
                val prevSection = if (i != 0) findPreviousSection(i) else null
                val noUpperLine = i != 0 && prevSection != null && (prevSection !is Vehicle || prevSection.type == IVGisType.CHECKIN || f.type == IVGisType.CHECKOUT)
                if (!noUpperLine) {
                    addUpperStopLine(result, f, i)
                }
                val footView = ExpandView(activity)
                if (dividersEnabled) {
                    footView.setContentDividerMode(always)
                    footView.setTitleDividerMode(expandedOnly)
                    footView.setLastDividerMode(hidden)
                }
                val provider = WalkLineHolder(activity, mapListener, screenStack, connection, i, lineDecorator, LineContext(connection, i))
                footView.contentProvider = provider
                footView.bind()
                // Runs after the dividersEnabled block, so a non-expandable walk loses its title
                // divider even when dividers are enabled.
                if (!f.isExpandable) {
                    footView.setTitleDividerMode(hidden)
                }
                provider.collapsible = !f.isExpandable
                // Stays true only for a walk that is neither CHECKIN nor CHECKOUT and is
                // expandable or has extra content. A walk with only a map gets a non-clickable map
                // icon instead.
                var showExpand = true
                if (f.type == IVGisType.CHECKIN || f.type == IVGisType.CHECKOUT)
                    showExpand = false
                if (showExpand) {
                    if (f.isExpandable || provider.productLine.hasExtraContent()) {
                        provider.productLine.setRightCommandButtonIcon(de.talnolor.android.R.drawable.haf_ic_expand)
                        val rightCmdListener = WalkCommandListener(footView, f, WalkDetailsListener())
                        rightCmdListener.expandable = f.isExpandable
                        rightCmdListener.showTextRes = R.string.haf_descr_walk_show
                        rightCmdListener.hideTextRes = R.string.haf_descr_walk_hide
                        provider.productLine.setRightCommandButtonListener(rightCmdListener)
                        provider.productLine.setRightCommandButtonDescription(activity.getString(R.string.haf_descr_walk_show))
                    } else if (f.hasMap()) {
                        provider.productLine.setRightCommandButtonIcon(de.talnolor.android.R.drawable.haf_ic_map)
                        provider.productLine.setRightCommandButtonClickable(false)
                        provider.productLine.setRightCommandButtonBackground(null)
                        provider.productLine.setRightCommandButtonDescription(activity.getString(R.string.haf_descr_map_show))
                        showExpand = false
                    } else {
                        showExpand = false
                    }
                } else {
                    showExpand = false
                }
                // Auto-expands a connection made of a single walk by simulating a tap on the right
                // button. The flag defaults to true. This must follow
                // setRightCommandButtonListener so that the click reaches the WalkCommandListener.
                if (InstanceConfig.instance2.getBoolean("DETAILS_EXPAND_IV_CONNECTION", true) &&
                        connection.sectionCount() == 1 && showExpand && footView.collapsed) {
                    val rightActionButton: ImageButton? = provider.productLine.rightActionButton
                    rightActionButton?.performClick()
                }
                // The product line itself takes no clicks; only its preview map reacts, through
                // WalkMapClickListener.
                provider.productLine.setClickable(false)
                provider.productLine.setPreviewMapClickListener(WalkMapClickListener(f))
                provider.productLine.setPreviewMapContentDescription(activity.getString(R.string.haf_descr_map_walk_show))
                footView.tag = f
                result.add(footView)
                // Only a walk that is the final section gets a closing stop row from this branch.
                if (i == connection.sectionCount() - 1) {
                    addStopLine(result, f, i)
                }
            }
        }
        // Runs once, after every decorate call above has been made.
        if (recoloringEnabled) {
            lineDecorator.applyRecoloring()
        } else {
            lineDecorator.resetColors(0)
        }
        return result
    }
    
    /**
     * Opens a walk's map when its preview is tapped. With ivRoutingEnabled and a Vehicle walk, it
     * navigates to a hint overlay. Otherwise it builds a map screen, resets the view model's focus
     * states and selection, and shows the route. It then focuses the walk by selection or zoom,
     * depending on QUICK_WALK_DIRECTIONS_CONNECTION_DETAILS, before navigating.
     */
    private inner class WalkMapClickListener(private val footwalk: TripSegment?) : View.OnClickListener {
        override fun onClick(v: View) {
            detailsListener?.let { detailsListener ->
                detailsListener as ConnectionDetailsScreen.TariffAdapterListener
                if (AppUtils.ivRoutingEnabled && footwalk is Vehicle) {
                    val storeOverlay = FcmExecutors.createHintOverlay(detailsListener.screen.context, footwalk, null)
                    ScreenNavigationHelper.of(detailsListener.screen).navigateTo(storeOverlay, true)
                } else {
                    val screen = detailsListener.screen
                    val mapScreen = screen.createMapFragment(footwalk)
                    val mapViewModel = MapViewModel.forScreen(screen.requireActivity(), mapScreen)
                    screen.mapViewModel = mapViewModel
                    // Every focus state in every cache is invalidated and the selection cleared
                    // before the route and walk are applied.
                    mapViewModel.focusCaches.forEach { obj ->
                        val focusCache: FocusCache<*> = obj
                        focusCache.entries.values.forEach { state: FocusState -> state.invalidate() }
                    }
                    mapViewModel.clearSelection()
                    screen.updateMapConnection(screen.routeLocation, footwalk)
                    // A null footwalk skips both selection and zoom but still navigates to the map
                    // screen.
                    footwalk?.let {
                        if (MainConfig.instance.getBoolean("QUICK_WALK_DIRECTIONS_CONNECTION_DETAILS", false)) {
                            mapViewModel.selectConnectionSection(screen.routeLocation, it, screen.mapFragment, false, false)
                        } else {
                            mapViewModel.zoom(it, false)
                        }
                    }
                    val navigation = screen.navigation as ScreenNavigation
                    navigation.navigateTo(mapScreen, 7)
                }
            }
        }
    }

    /**
     * Callback given to each WalkCommandListener. Both handlers are empty, so nothing in this
     * adapter reacts to a show or to a RequestError.
     */
    private inner class WalkDetailsListener : Callback {
        override fun onShow() {}
        override fun onError(error: RequestError) {}
    }
}
