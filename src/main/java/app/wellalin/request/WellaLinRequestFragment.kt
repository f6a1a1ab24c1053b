/*
 * Runs the departure request screen. It inflates a layout chosen by configuration flags, wires its
 * buttons to listener objects, binds the views to a StationTableLiveData built over the shared
 * request state, and can mark the requested location on a map. onAttach must run before
 * onCreateView, because the view bindings dereference viewModel and pass on locationHelper, both
 * created there. startRequest runs a StationTableSearchTask on a new thread, and
 * SearchResultHandler then shows the board screen, stores the query back as the shared request and
 * records history and a shortcut. addToMap and removeFromMap share mapLocationHandle and
 * selectedLocation, so the marker one adds is the one the other removes.
 */
package app.wellalin.request

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import android.widget.ToggleButton

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.LiveData

import de.talnolor.messaging.FcmExecutors

import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.app.menu.navigationactions.StationTable
import de.talnolor.data.TalnolorDataTypes.SearchMode
import de.talnolor.data.Location
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.shortcuts.ShortcutType
import de.talnolor.tracking.Webbug
import de.talnolor.ui.stationtable.view.StationTableQuickInputPanel
import de.talnolor.ui.view.ComplexButton
import de.talnolor.ui.view.OnlineOfflineSearchButton
import de.talnolor.ui.view.OptionDescriptionView

import app.base.AppConfig
import app.base.ScreenStack
import app.base.component.MapContext
import app.base.permission.PermissionChecker as PermissionHelper
import de.talnolor.app.menu.NavigationAction
import app.input.InputController
import app.input.location.LocationHelper
import app.input.location.LocationInputHelper
import app.input.location.LocationListener
import app.input.presenter.InputPresenter
import app.input.station.StationInputController
import app.location.map.MapLocationDataSource
import base.app.mapview.handle.MapDataHandle
import app.map.holder.MapHolder
import app.map2.MapContainer
import app.map.api.MapOptions
import app.core.screen.BaseDialogScreen
import app.screen.MapScreen
import app.model2.history.HistoryManager
import app.search.support.ConnectionProductsFilter
import app.search.support.SearchCallback
import app.search.support.SearchError
import app.search.support.SearchResultListener
import app.search.support.board.WellaLinContext
import app.core.model.request.stationboard.StationBoardContext
import app.search.support.stationtable.StationTableRequestFactory
import app.search.support.stationtable.StationTableSearchTask
import app.shortcuts.ShortcutContext
import app.shortcuts.ShortcutTask
import app.shortcuts.StationTableShortcutData
import app.trm.TrmScreen
import app.trm.TrmState
import app.ui.util.bindFocussed
import app.ui.util.bindText
import app.ui.util.bindVisibleOrGone
import app.ui.util.getAdsWebviewUrl
import app.ui.util.getLocationService
import app.ui.util.getSearchErrorText
import app.ui.util.isLargeScreen
import app.ui.util.matchesRequestType
import app.ui.util.showToastOnUiThread
import app.core.util.AccessibilityUtils
import app.util.AppUtils
import app.core.util.ViewUtils

import java.lang.ref.WeakReference

import de.talnolor.R as TalnolorR
import de.talnolor.common.R as CommonR

/**
 * Takes part in the map as a MapScreen through addToMap and removeFromMap, which put the request
 * location on a given MapViewModel and take it off again.
 */
class WellaLinRequestFragment : BaseDialogScreen(), MapScreen {

    /**
     * Kept across onCreateView calls: once set, later calls reuse this hierarchy instead of
     * inflating again.
     */
    @JvmField var rootView: ViewGroup? = null
    @JvmField var nearbyButton: ImageButton? = null
    @JvmField var currentPositionButton: ImageButton? = null
    var stationInputView: TextView? = null
    /**
     * Depending on the options branch in onCreateView, this and optionsButton may be the same
     * ToggleButton, different views, or null.
     */
    @JvmField var optionsToggle: CompoundButton? = null
    var optionsButton: TextView? = null
    @JvmField var complexOptionsButton: ComplexButton? = null
    @JvmField var nowButton: TextView? = null
    var searchButton: OnlineOfflineSearchButton? = null
    @JvmField var optionDescriptionView: OptionDescriptionView? = null
    var quickInputPanel: StationTableQuickInputPanel? = null

    @JvmField var mapHolder: MapHolder? = null
    @JvmField var nearbyLocator: PermissionHelper? = null

    /**
     * Created in onAttach; onCreateView dereferences it with !!, so view creation before
     * attachment would throw.
     */
    @JvmField var viewModel: StationTableLiveData? = null
    @JvmField var inputController: StationInputController? = null
    @JvmField var inputPresenter: InputPresenter? = null

    /**
     * Chooses between setupWithCombinedConnectionDeparture and setup for the quick input panel in
     * onCreateView.
     */
    var combinedConnectionEnabled = false
    /**
     * Holds the request that the request getter, addToMap, onStart, startRequest and
     * LocationInputListener read; SearchResultHandler writes each successful query back into it.
     */
    @JvmField val requestState = StationTableRequestFactory.instance

    @JvmField var locationHelper: LocationHelper? = null

    fun getLocationHelper(): LocationHelper? = locationHelper

    /**
     * Set again in onStop and recomputed in onCreateView; onResume refreshes history at most once
     * per true value and then clears it.
     */
    var needsHistoryRefresh: Boolean = true

    var attached = false

    /** The view model of this screen's map; without arguments naming a scope, the screen has its own. */
    val mapViewModel: MapViewModel by lazy {
        // Guarantees an arguments bundle exists before MapViewModel.forScreen receives this
        // screen.
        if (arguments == null) {
            arguments = Bundle()
        }
        MapViewModel.forScreen(requireActivity(), this)
    }

    // collapses the expanded map on back press; starts disabled
    @JvmField var backPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            mapHolder?.let { it.mapModel.setExpanded(false) }
        }
    }

    var mapLocationHandle: MapDataHandle? = null
    var selectedLocation: Location? = null

    /**
     * Read once when the fragment is constructed, defaulting to true.
     */
    val compactStyle: Boolean = AppConfig.instance.getBoolean("REQUEST_COMPACT_STYLE", true)
    /**
     * Always false in debug mode, whatever the configuration says; otherwise it defaults to false.
     */
    val expandingMapEnabled: Boolean =
        !AppUtils.debugMode && AppConfig.instance.getBoolean("STATIONTABLE_REQUEST_EXPANDING_MAP", false)

    /**
     * Throws ClassCastException if the shared request is not a WellaLinContext.
     */
    val request: WellaLinContext
        get() = requestState.getRequest() as WellaLinContext

    override fun getTrackingScreen(): TrmState = TrmState(TrmScreen.DEPARTURE_REQUEST)

    /**
     * Returns false and leaves the map untouched when the request has no location or sits at x=0,
     * y=0. Otherwise it replaces the previous marker, moves the selection to this location and
     * zooms to that single point with rotation enabled.
     */
    override fun addToMap(model: MapViewModel): Boolean {
        val request = requestState.getRequest() as WellaLinContext
        val location = request.location ?: return false

        if (location.x == 0 && location.y == 0) {
            return false
        }

        // Removing the old handle first means repeated calls leave only one marker from this
        // screen.
        mapLocationHandle?.remove()

        selectedLocation = location

        mapLocationHandle = model.addLocation(location)
        // Any location already selected on the model is deselected before this one is selected.
        val selection = model.selectedLocation.value
        if (selection != null) {
            model.clearSelectedLocation(selection.location)
        }
        model.selectLocation(selectedLocation)

        val mapOptions = MapOptions()
        mapOptions.withRotationEnabled(true)
        mapOptions.points = arrayOf(location.point)
        model.zoomTo(mapOptions)
        return true
    }

    /**
     * The view model and location helper are created first, because onCreateView depends on them.
     * Then come the two fragment result listeners, keyed "wellaLinLocation" and
     * "wellaLinDirection", the back callback tied to this lifecycle, and the menu actions the
     * configuration allows.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel = StationTableLiveData(requestState.liveRequest, ContextHolder(getContext()))
        locationHelper = LocationHelper(this.mapViewModel, this, requestState, this.LocationInputListener(activity, this.screenStack))
        val fm = FragmentResultManager
        fm.addListener("wellaLinLocation", this, LocationSearchResultListener(this))
        fm.addListener("wellaLinDirection", this, StationSearchResultListener(this))
        nearbyLocator = PermissionHelper(requireContext())
        attached = true
        val activity = requireActivity()
        activity.onBackPressedDispatcher.addCallback(this, backPressedCallback)

        // The clear-input menu action appears only when input reset is enabled (default true).
        // RESET_INPUT_COMPLETE chooses between clearing the options and resetting the station
        // table.
        if (AppConfig.instance.getBoolean("STATIONTABLE_REQUEST_RESET_INPUT", true)) {
            if (AppConfig.instance.getBoolean("RESET_INPUT_COMPLETE", true)) {
                addMenuAction(CommonR.string.haf_action_clear_input,
                    5, ClearOptionsRunnable(this)).setShowAsActionIfRoom(false)
            } else {
                addMenuAction(CommonR.string.haf_action_clear_input,
                    5, ResetStationTableRunnable(this)).setShowAsActionIfRoom(false)
            }
        }
        // The options icon goes into the menu only when options are enabled and not shown in the
        // screen. When optionsButton exists, its visibility in onCreateView uses the opposite
        // REQUEST_OPTIONS_IN_SCREEN check, so with options enabled it appears in exactly one of
        // the two places.
        if (!AppConfig.instance.isRequestOptionsDisabled() && !AppConfig.instance.getBoolean("REQUEST_OPTIONS_IN_SCREEN", false)) {
            addIconMenuAction(CommonR.string.haf_options,
                R.drawable.haf_action_settings,
                0,
                OpenStationSearchRunnable(this))
        }
        setScreenTitle(CommonR.string.haf_nav_title_timetable)
    }

    /**
     * Inflates and wires the views only when rootView is null. Later calls reuse rootView and
     * reattach the quick input panel's fragments. Everything after the if/else runs on every call,
     * because those bindings belong to the new viewLifecycleOwner.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        if (rootView == null) {
            // The expanding map layout wins; otherwise COMBINED_CONN_DEPARTURE_ENABLED picks the
            // scrolling root over the non-scrolling one.
            val rootLayoutRes = when {
                expandingMapEnabled
                -> R.layout.haf_screen_stationtable_request_root_expanding_map
                else -> {
                    context!!.resources
                    if (AppConfig.instance.getBoolean("COMBINED_CONN_DEPARTURE_ENABLED", false)) R.layout.haf_root_layout_scrolling
                    else R.layout.haf_root_layout_non_scrolling
                }
            }

            rootView = inflater.inflate(rootLayoutRes, container, false) as ViewGroup
            // The content layout is inflated into request_screen_container inside the chosen root.
            val container = rootView!!.findViewById<ViewGroup>(CommonR.id.request_screen_container)

            val contentLayoutRes = when {
                compactStyle -> {
                    // With force set to true, the compact style overrides attributes already in
                    // the context theme before the compact layout is inflated against it.
                    requireContext().theme.applyStyle(R.style.HaConTheme_CompactStyle, true)
                    R.layout.haf_screen_stationtable_request_compact
                }
                else         -> R.layout.haf_screen_stationtable_request
            }
            inflater.inflate(contentLayoutRes, container, true)
            // The hint text view is shown only on large screens.
            ViewUtils.setVisible(
                rootView!!.findViewById(R.id.bnav_text_cstationtable_hint),
                isLargeScreen(requireContext()))

            stationInputView = rootView!!.findViewById<View>(CommonR.id.input_station) as TextView?
            nearbyButton = rootView!!.findViewById<View>(CommonR.id.button_nearby_locations) as ImageButton?
            AccessibilityUtils.applyAccessibility(nearbyButton)
            currentPositionButton = rootView!!.findViewById<View>(CommonR.id.button_current_position) as ImageButton?
            AccessibilityUtils.applyAccessibility(currentPositionButton)
            // Multi-station departure reveals the current position button; otherwise the nearby
            // button is revealed. The other button keeps the visibility from its layout.
            if (AppConfig.instance.isMultiStationDepartureEnabled()) {
                currentPositionButton?.visibility = View.VISIBLE
            } else {
                nearbyButton?.visibility = View.VISIBLE
            }
            nowButton = rootView!!.findViewById<View>(CommonR.id.button_now) as TextView?

            complexOptionsButton = rootView!!.findViewById(CommonR.id.button_options_complex)
            val complexOptionsDivider = rootView!!.findViewById<View>(CommonR.id.divider_options_complex)
            // Layouts without this stub leave optionsToggle and optionsButton null at this point.
            val viewStub = rootView!!.findViewById<ViewStub?>(CommonR.id.button_options)

            if (viewStub != null) {
                // The first matching branch wins. Because REQUEST_OPTION_BUTTON_AS_ICON defaults
                // to true, the toggle and plain-button branches run only when configuration sets
                // it to false (or enables the direction filter for the first branch).
                when {
                    AppConfig.instance.isDirectionFilterEnabled() -> {
                        viewStub.layoutResource = R.layout.haf_view_togglebutton_options
                        viewStub.inflate().findViewById<ToggleButton>(CommonR.id.button_options)!!.run {
                            optionsToggle = this
                            optionsButton = this
                            setText(CommonR.string.haf_title_stationlist_direction)
                            // The same string is used for the on and off states, so the label
                            // stays fixed when the toggle changes state.
                            getString(CommonR.string.haf_title_stationlist_direction).let { text ->
                                textOff = text
                                textOn = text
                            }
                        }
                    }
                    AppConfig.instance.getBoolean("REQUEST_OPTION_BUTTON_AS_ICON", true)          -> {
                        viewStub.layoutResource = R.layout.haf_view_imagebutton_options
                        // The inflated stub root must be a CompoundButton, otherwise the cast
                        // throws ClassCastException.
                        optionsToggle = viewStub.inflate() as CompoundButton
                    }
                    AppConfig.instance.getBoolean("REQUEST_OPTION_BUTTON_AS_TOGGLE", true)        -> {
                        viewStub.layoutResource = R.layout.haf_view_togglebutton_options
                        optionsButton = viewStub.inflate().findViewById(CommonR.id.button_options)
                        optionsToggle = optionsButton as ToggleButton
                    }
                    else                             -> {
                        viewStub.layoutResource = if (compactStyle) R.layout.haf_view_button_options_compact
                        else R.layout.haf_view_button_options
                        optionsButton = viewStub.inflate() as TextView
                    }
                }
            }

            // This cast does not accept null, so every layout must contain button_search or view
            // creation fails.
            searchButton = rootView!!.findViewById<View>(CommonR.id.button_search) as OnlineOfflineSearchButton
            optionDescriptionView = rootView!!.findViewById(CommonR.id.options_description)

            // The description view is hidden when descriptions are disabled or request options are
            // disabled altogether.
            if (optionDescriptionView != null
                && (!AppConfig.instance.isOptionDescriptionEnabled() || AppConfig.instance.isRequestOptionsDisabled())) {
                optionDescriptionView!!.visibility = View.GONE
            }
            if (AppConfig.instance.isOptionResetHidden() && !AppConfig.instance.isDirectionFilterEnabled()) {
                optionDescriptionView?.setResetButtonVisibility(View.GONE)
            }

            // Complex mode shows the complex button with its divider and hides every other options
            // view. Otherwise a plain optionsButton is shown only when options are enabled and
            // placed in the screen, and a bare toggle is hidden when options are disabled.
            if (AppConfig.instance.getBoolean("REQUEST_OPTION_BUTTON_AS_COMPLEX", false)
                && !AppConfig.instance.isRequestOptionsDisabled()) {
                complexOptionsDivider?.visibility = View.VISIBLE
                complexOptionsButton?.visibility = View.VISIBLE

                optionsButton?.visibility = View.GONE
                optionsToggle?.visibility = View.GONE
                optionDescriptionView?.visibility = View.GONE
            } else if (optionsButton != null) {
                optionsButton!!.visibility = if (!AppConfig.instance.isRequestOptionsDisabled()
                    && AppConfig.instance.getBoolean("REQUEST_OPTIONS_IN_SCREEN", false)) View.VISIBLE else View.GONE
            } else if (optionsToggle != null && AppConfig.instance.isRequestOptionsDisabled()) {
                optionsToggle!!.visibility = View.GONE
            }

            // The spacer is shown only when request options are disabled.
            ViewUtils.setVisible(rootView!!.findViewById(TalnolorR.id.spacer), AppConfig.instance.isRequestOptionsDisabled())

            searchButton!!.setOnSearchListener(OnlineOfflineSearchListener(this))

            stationInputView?.setOnClickListener(AddStationClickListener(this))
            nearbyButton?.setOnClickListener(RefreshClickListener(this))
            currentPositionButton?.setOnClickListener(LocationButtonClickListener(this))
            nowButton?.setOnClickListener(NowButtonClickListener(this))
            // One listener instance serves the toggle, the plain button, the complex button and
            // the description view.
            val optionsClickListener = OptionsButtonClickListener(this)
            optionsToggle?.setOnClickListener(optionsClickListener)
            optionsButton?.setOnClickListener(optionsClickListener)
            complexOptionsButton?.setOnClickListener(optionsClickListener)
            optionDescriptionView?.apply {
                setOnClickListener(optionsClickListener)
                setResetClickListener(ClearOptionsClickListener(this@WellaLinRequestFragment))
                setOnSwipeListener(SwipeDeleteListener(this@WellaLinRequestFragment))
            }

            // requestState is passed both as the screen and as the request context of the
            // controller.
            val builder = InputController.Builder(requireContext(), screenStack)
            builder.root = this
            builder.screen = requestState
            builder.requestContext = requestState
            builder.compactLayout = compactStyle
            val controller = builder.build()

            val schedulingMode = AppConfig.instance
            val departureOptionShow = schedulingMode.hasStationTableTab("DEPARTURE")
            val arrivalOptionShow = schedulingMode.hasStationTableTab("ARRIVAL")

            // View creation fails when neither the departure tab nor the arrival tab is
            // configured.
            if (!departureOptionShow && !arrivalOptionShow) {
                throw IllegalArgumentException("At least departure or arrival must be enabled")
            }

            // The same controller object is stored in both inputController and inputPresenter.
            controller.apply {
                departureEnabled = departureOptionShow
                arrivalEnabled = arrivalOptionShow
            }.also {
                inputController = it
                inputPresenter = it
            }

            // History tabs are inflated only when favorites are enabled and the layout contains
            // the history stub; passing mapViewModel here triggers its lazy creation.
            val withFavorites = AppConfig.instance.getBoolean("REQUEST_WITH_FAVORITES", false)
            if (withFavorites) {
                //setup history
                val historyViewStub = rootView!!.findViewById<ViewStub>(CommonR.id.viewstub_history)
                if (null != historyViewStub) {
                    historyViewStub.inflate()
                    quickInputPanel = rootView!!.findViewById(CommonR.id.tabhost_history)
                    if (null != quickInputPanel) {
                        if (combinedConnectionEnabled) {
                            quickInputPanel!!.setupWithCombinedConnectionDeparture(this, mapViewModel, childFragmentManager, locationHelper)
                        } else {
                            quickInputPanel!!.setup(this, mapViewModel, childFragmentManager, locationHelper)
                        }
                        quickInputPanel!!.setOnTabChangeListener(TabChangeListener(this@WellaLinRequestFragment))
                    }
                }
            }

            // The !! requires the ads WebView in every root layout chosen above.
            val ads: WebView = rootView!!.findViewById(R.id.bnav_ads_webview)!!
            ads.settings.javaScriptEnabled = true
            ads.settings.javaScriptCanOpenWindowsAutomatically = true
            ads.loadUrl(getAdsWebviewUrl)
        } else {
            // A view can have only one parent, so rootView is detached from the container it had
            // before; adding it again while attached would throw IllegalStateException.
            val rootParent = rootView!!.parent as ViewGroup?
            rootParent?.removeView(rootView)
            // The current tab is saved before the fragments are reattached to the new child
            // fragment manager and the tabs refreshed. It is then restored, and the tab controller
            // is synced to tabHost's current tab.
            quickInputPanel?.let {
                val manager = childFragmentManager
                val currentTab = it.currentTab
                it.attachFragments(manager)
                it.refreshTabs()
                it.setCurrentTab(currentTab)
                val tabs = it.tabController
                tabs.selectTab(tabs.tabHost.currentTab)
            }
        }

        // Runs on every view creation when the layout has a map container. mapHolder is created
        // only on the first pass and reused after that, while its fragment is placed into the
        // container again each time.
        if (expandingMapEnabled && rootView != null && rootView!!.findViewById<View?>(CommonR.id.container_map) != null) {
            val view = rootView!!.findViewById<View>(CommonR.id.request_screen_container)

            val container = MapContainer(this,
                view,
                requireActivity(),
                locationHelper,
                1)
            if (mapHolder == null) {
                // createMap binds the map view, the location overlay and the layout listener itself.
                mapHolder = container.createMap()
            }
            // The observer is bound to the new viewLifecycleOwner, so it stops when this view is
            // destroyed.
            mapHolder!!.mapModel.expanded.observe(this.viewLifecycleOwner, SwipeEnabledObserver(this))

            // commitAllowingStateLoss lets the transaction proceed after the state is saved, where
            // commit() would throw; such a transaction can be lost on restore.
            childFragmentManager.beginTransaction().also {
                it.setReorderingAllowed(true)
                it.replace(CommonR.id.container_map, mapHolder!!.fragment)
                it.commitAllowingStateLoss()
            }
        }

        // Becomes true only when the quick input panel exists and its current tab tag matches the
        // "STATIONTABLE_HISTORY_TABS" request type.
        needsHistoryRefresh = quickInputPanel != null && matchesRequestType("STATIONTABLE_HISTORY_TABS", quickInputPanel!!.currentTabTag)

        stationInputView!!.setHint(if (AppConfig.instance.isMultiStationDepartureEnabled()) CommonR.string.haf_hint_station_multi_departure else CommonR.string.haf_hint_station)
        stationInputView!!.isSelected = true

        // These bindings use this fragment as owner and viewModel from onAttach, so they are
        // renewed on each view creation.
        stationInputView?.bindText(this, viewModel!!.locationName)
        stationInputView?.bindFocussed(this, viewModel!!.visibleState)

        // Also watches the location name so that DelayedRefreshObserver can react to every change.
        viewModel!!.locationName.observe(viewLifecycleOwner, DelayedRefreshObserver(this))
        bindContentDescription(stationInputView, viewModel!!.startStationDescription)

        nowButton?.bindVisibleOrGone(this, viewModel!!.requestNowVisible)

        // Outside complex mode, the description view follows optionsVisible and the option
        // description text, but only when descriptions or the direction filter are enabled.
        if (optionDescriptionView != null && !AppConfig.instance.getBoolean("REQUEST_OPTION_BUTTON_AS_COMPLEX", false)) {
            if (AppConfig.instance.isOptionDescriptionEnabled() || AppConfig.instance.isDirectionFilterEnabled()) {
                optionDescriptionView!!.bindVisibleOrGone(this, viewModel!!.optionsVisible)

                viewModel!!.optionDescription.observe(viewLifecycleOwner, DescriptionTextObserver(this))
            }
        }

        // In complex mode, the option description text feeds the complex button's summary instead
        // of the description view.
        if (AppConfig.instance.getBoolean("REQUEST_OPTION_BUTTON_AS_COMPLEX", false)) {
            if (complexOptionsButton != null) {
                viewModel!!.optionDescription.observe(viewLifecycleOwner, SummaryTextObserver(this))
            }
        }

        // Outside complex mode, whether options are set drives how the toggle is displayed.
        if (!AppConfig.instance.getBoolean("REQUEST_OPTION_BUTTON_AS_COMPLEX", false)) {
            if (optionsToggle != null) {
                viewModel!!.optionsNotEmpty.observe(viewLifecycleOwner, OptionDisplayObserver(this))
            }
        }
        return rootView
    }

    /**
     * Logs a tracking event and starts the search task on a new thread with the current request.
     * Each call starts its own thread, and offlineOnly decides the search mode that
     * SearchResultHandler applies on success.
     */
    fun startRequest(
        activity: Activity,
        screenNavigation: ScreenStack,
        context: MapContext,
        offlineOnly: Boolean,
        navigationAction: NavigationAction?
    ) {
        Webbug.trackEvent("wellalin-request-triggered", Webbug.KeyValue("type", "initial"))
        val task = StationTableSearchTask(activity,
            this,
            screenNavigation,
            context,
            requestState.getRequest() as WellaLinContext,
            SearchResultHandler(activity, screenNavigation, offlineOnly),
            navigationAction)
        Thread(task).start()
    }

    /**
     * Each resume refreshes the input state, refreshes history only if flagged, and re-enables
     * both location buttons.
     */
    override fun onResume() {
        super.onResume()
        Webbug.trackScreen(activity, "wellalin-main")
        postStateReset()
        if (needsHistoryRefresh && quickInputPanel != null) {
            quickInputPanel!!.refreshHistory(true)
            needsHistoryRefresh = false
        }
        nearbyButton?.isEnabled = true
        currentPositionButton?.isEnabled = true
    }

    /**
     * Registers a map location data source with the location service only when the request
     * location has type 98.
     */
    override fun onStart() {
        super.onStart()
        val request = requestState.getRequest() as WellaLinContext
        request.location?.apply {
            if (this.type == 98) {
                getLocationService(requireContext())?.register(MapLocationDataSource.create())
            }
        }
    }

    /**
     * Marks history as stale, so the next onResume refreshes it.
     */
    override fun onStop() {
        super.onStop()
        needsHistoryRefresh = true
    }

    /**
     * When nothing was added, the handle is null, and only clearSelectedLocation(null) runs before
     * the fields are reset.
     */
    override fun removeFromMap(model: MapViewModel) {
        mapLocationHandle?.remove()
        mapLocationHandle = null
        model.clearSelectedLocation(selectedLocation)
        selectedLocation = null
    }

    /** Keeps the content description of [view] at the text of [description] while the view lives. */
    fun bindContentDescription(view: View?, description: LiveData<String>) {
        description.observe(viewLifecycleOwner) { view?.contentDescription = it }
    }

    /**
     * Refreshes the controller on the calling thread, then posts DepartureRefreshRunnable to the
     * UI thread.
     */
    fun postStateReset() {
        inputController?.refresh()
        AppUtils.runOnUiThread(DepartureRefreshRunnable(this))
    }

    /**
     * Holds the helper and view through weak references, so a pending location lookup does not
     * keep them from being garbage collected.
     */
    class WeakLocationCallback(request: LocationInputHelper, view: View) : LocationListener {
        @JvmField val helperRef = WeakReference(request)
        @JvmField val viewRef = WeakReference<View>(view)

        /**
         * Forwards the result only while the helper is still reachable, but posts
         * EnableViewRunnable on every result, including a null location.
         */
        override fun onLocationFound(location: Location?, flags: Int) {
            val helper = helperRef.get()
            helper?.onLocationFound(location, flags)
            AppUtils.runOnUiThread(EnableViewRunnable(this))
        }
    }

    class WeakContextLocationCallback(
        request: LocationHelper,
        view: View,
        context: Context
    ) : LocationListener {
        @JvmField val locatorRef = WeakReference(request)
        @JvmField val contextRef = WeakReference(context)
        @JvmField val viewRef = WeakReference(view)

        /**
         * A null location, a collected locator or a collected context skips the nearby-stations
         * step. EnableButtonRunnable is posted in every case.
         */
        override fun onLocationFound(location: Location?, flags: Int) {
            location?.let {
                if (locatorRef.get() != null && contextRef.get() != null) {
                    AppUtils.runOnUiThread(NearbyStationsRunnable(this, it))
                }
            }
            AppUtils.runOnUiThread(EnableButtonRunnable(this))
        }
    }

    /**
     * As an inner class it writes to the enclosing fragment's requestState when a search succeeds.
     */
    inner class SearchResultHandler(
        val context: Context,
        val screenStack: ScreenStack,
        val offlineOnly: Boolean
    ) : SearchResultListener {
        override fun onSearchSuccess(request: ConnectionProductsFilter) {
            // Assumes the filter is a WellaLinContext; any other type throws ClassCastException.
            val stationTableQuery = request as WellaLinContext
            // offlineOnly true gives OFFLINE_ONLY, false gives ONLINE_PREFERRED, and this is set
            // before the board screen is built from the query.
            request.searchMode =
                if (offlineOnly) SearchMode.OFFLINE_ONLY else SearchMode.ONLINE_PREFERRED

            val screen = FcmExecutors.createLocationScreen(context, null, StationBoardContext(stationTableQuery))
            // Keeps the stack's current navigation action when configured; otherwise uses
            // StationTable.
            val navigationAction =
                if (AppConfig.instance.useCurrentNavigationAction()) screenStack.currentNavigationAction else StationTable.INSTANCE
            screenStack.show(screen, navigationAction, 7)

            // The successful query becomes the shared request that this screen and later searches
            // read.
            requestState.setRequest(stationTableQuery)

            // The query goes into station table history, and every location in its map goes into
            // location history.
            HistoryManager.getStationTableHistory().add(stationTableQuery)
            for (location in stationTableQuery.locations.values) {
                HistoryManager.add(location)
            }

            // Qualified with the fragment, so the shortcut uses the fragment's context, not this
            // handler's context property; the label is supplied through the lambda.
            ShortcutContext(this@WellaLinRequestFragment.context).run {
                ShortcutTask(status, maxDynamicShortcuts, ShortcutType.STATION_TABLE, StationTableShortcutData(stationTableQuery)) {
                    stationTableQuery.shortcutLabel
                }.execute()
            }
        }

        /**
         * The error toast appears only while the fragment is visible and the message text is not
         * empty.
         */
        override fun onSearchError(request: ConnectionProductsFilter, result: SearchError, location: Location?) {
            val message = getSearchErrorText(context, result, location)
            if (this@WellaLinRequestFragment.isVisible()
                && !TextUtils.isEmpty(message)) {
                showToastOnUiThread(context, message!!, Toast.LENGTH_LONG)
            }
        }
    }

    /**
     * Holds the activity and screen stack weakly, so a search is skipped once either has been
     * collected.
     */
    inner class LocationInputListener(
        currentActivity: Activity?,
        stack: ScreenStack
    ) : SearchCallback {
        val activityRef = WeakReference<Activity?>(currentActivity)
        val screenStackRef = WeakReference(stack)

        /**
         * MANUAL_ONLY never searches; LOCATION_INPUT searches only for LAST_LOCATION input; any
         * other trigger accepts every source. For example, with LOCATION_INPUT and a typed
         * station, nothing starts. The request must also have a location.
         */
        override fun onInputChanged(input: SearchCallback.Source) {
            val searchTrigger = AppConfig.instance.searchTrigger
            if (MainConfig.SearchTrigger.MANUAL_ONLY == searchTrigger) {
                return
            }
            if (MainConfig.SearchTrigger.LOCATION_INPUT == searchTrigger
                && SearchCallback.Source.LAST_LOCATION != input) {
                return
            }
            if ((requestState.getRequest() as WellaLinContext).location != null) {
                val activity = activityRef.get()
                val screenStack = screenStackRef.get()
                if (activity != null && screenStack != null) {
                    // Automatic searches always prefer online results and pass StationTable as the
                    // navigation action, with this fragment as the MapContext.
                    startRequest(activity, screenStack, this@WellaLinRequestFragment, false, StationTable.INSTANCE
                    )
                }
            }
        }
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
