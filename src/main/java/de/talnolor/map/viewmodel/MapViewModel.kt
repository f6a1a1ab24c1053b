/*
 * Holds the state of one map screen as LiveData, and the companion shares each instance through a
 * ViewModelStore keyed by scope name. The map configuration is loaded off the main thread and
 * cached per config name; configState republishes it through ModeConfigObserver, which splits the
 * modes into tile and list modes, restores mobility-map preferences and then runs setup for the
 * first camera move. Camera requests go through the zoom overloads into dispatchZoom and
 * zoomEvent, and camera reports from the map come back through postMapEvent into cameraEvent;
 * getCameraPosition returns whichever of the two was stamped later. Map content lives in the
 * MapDataList fields, the selection in selectedLocation, and the flyout in flyout; most setters
 * hand their values to FcmExecutors for publishing.
 */
package de.talnolor.map.viewmodel

import android.app.Application
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.liveData
import app.base.AppConfig
import base.app.config.cache.ConfigFileCache
import app.model2.Connection
import app.core.data.ConnectionSection
import base.app.data.EventList
import app.model2.Journey
import app.map.hint.LiveMapSettings as LiveMapData
import com.google.gson.Gson as JsonParser
import app.map2.MarkerBuilder as LocationMarker
import app.map2.MapStyleManager as MapFactory
import base.app.maps.MapLine
import app.map2.MapStyle as MapType
import base.app.maps.camera.OverlayData
import base.app.maps.camera.ZoomPositionBuilder
import app.map.api.MapOptions
import android.content.Context
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import app.map.state.MapState
import app.map.flyout.MapFlyout
import app.main.base.model.LocationDetails
import app.main.util.MapGestureDetector
import app.main.base.fragment.BaseFragment
import app.map.hint.BackgroundTaskItem as BackgroundTaskHint
import app.map.hint.TalnolorMapSettings as DefaultMapConfig
import app.map.hint.MapConfiguration as MapConfig
import app.map.hint.MapConfigLoader as MapConfigProvider
import app.map.hint.MapSettings as MapConfigState
import app.map.hint.AbstractMapOverlay as MapData
import app.map.hint.MapHint
import app.core.map.events.CameraEvent
import app.core.map.events.MapEvent
import app.map.flyout.FlyoutProvider as Flyout
import base.app.maps.position.LocationTracker
import base.app.mapview.data.ConnectionViewData
import base.app.mapview.data.MapDataList
import base.app.mapview.entries.ExpandAnimation
import base.app.mapview.entries.FlyoutState
import base.app.mapview.entries.JourneyEntry
import app.map.holder.MapSelection
import base.app.mapview.entries.SectionEntry
import base.app.mapview.entries.SelectedLocation
import app.map.action.FocusCache
import app.map.model.FocusMode
import base.app.mapview.handle.MapDataHandle
import app.core.screen.BaseScreen as Screen
import app.storage.PreferenceStorage
import app.sheet.state.MapSheetState as PanelState
import base.app.ui.UiThread
import app.core.util.livedata.Resource as Event
import base.app.ui.viewmodel.ArgumentViewModel
import base.app.ui.viewmodel.ArgumentViewModelFactory
import base.app.util.common.ext.getRoutePoints
import app.ui.util.isInRect as isInside
import app.ui.util.splitString as splitToArray
import app.bottomnav.anim.AnimatorFactory as AnimatorCreator
import de.talnolor.messaging.FcmExecutors
import de.talnolor.app.dataflow.ScopedViewModelHost
import de.talnolor.common.R
import de.talnolor.data.GeoPoint
import de.talnolor.data.GeoRect
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.data.Location
import de.talnolor.data.MapConfigs
import de.talnolor.data.ralnevik.RalneVikItem
import de.talnolor.maps.data.MapHciMapping
import de.talnolor.maps.pojo.MapMode
import de.talnolor.proguard.Keep
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.InputStreamReader
import java.util.concurrent.atomic.AtomicLong

/**
 * This ViewModel represents the internal state of the map view, that is either caused by user interaction or internal
 * processing.
 */
@Keep
class MapViewModel(application: Application, arguments: Bundle) : ArgumentViewModel(application, arguments), BaseFragment.DetailsModel {
    /**
     * Shown instead whenever null is written to _flyout, so clearing the flyout falls back to this
     * state rather than to nothing.
     */
    var defaultFlyout: FlyoutState? = null

    /**
     * set when the initial zoom could not be done yet because no bounds were known
     */
    var pendingInitialZoom = false
    @JvmField
    var primaryListener: SelectionListener? = null
    var secondarySelectionListener: SelectionListener? = null
    /**
     * Filled by ModeConfigObserver on each configuration; selectedTileModeIndex indexes into this
     * list, so it must be re-derived with selectMode after the list changes.
     */
    var tileBasedModes: List<MapMode> = emptyList()
    /**
     * -1 means no tile mode is selected; getSelectedTileMode then uses index 0 and getSelectedMode
     * falls through to the list mode.
     */
    var selectedTileModeIndex = -1
    private var listBasedModes: List<MapMode> = emptyList()
    /**
     * Same rule as selectedTileModeIndex, applied to listBasedModes.
     */
    var selectedListModeIndex = -1
    /**
     * Key into MapConfigProvider.cache, so every view model opened with the same config name gets
     * the same configuration object.
     */
    private val configName: String = arguments.getString(ARG_CONFIG_NAME, "default")
    /**
     * getViewModel writes this argument into the bundle before the factory runs, so a view model
     * created through the companion always carries its scope name.
     */
    private val scope: String = arguments.getString(ARG_VIEWMODEL_SCOPE, "default")
    /**
     * Read by setup to decide whether a first camera move is made when no camera position is known
     * yet.
     */
    val hasInitZoom = arguments.getBoolean(ARG_HAS_INIT_ZOOM, true)
    /**
     * Combined with the configuration's flyout flag in detailedFlyoutEnabled; both must be true.
     */
    val hasDetailedFlyout = arguments.getBoolean(ARG_DETAILED_FLYOUT, true)
    val simpleFlyoutButtonMask = arguments.getInt(ARG_SIMPLE_FLYOUT_BUTTON_MASK, 0)
    val _mapSelection = MutableLiveData<MapSelection>()
    /**
     * Writing a value equal to the current one is dropped, so observers are not notified twice for
     * the same selection. Writing null first sets _selectionCleared to true and only then
     * publishes the null, so an observer of selectionCleared learns of the clearing before the
     * selection observers do.
     */
    val _selectedLocation: MutableLiveData<SelectedLocation> = object : MutableLiveData<SelectedLocation>() {
        override fun setValue(value: SelectedLocation?) {
            if (value == this.value)
                return

            if (value == null)
                _selectionCleared.setValue(true)

            super.setValue(value)
        }
    }
    /**
     * The MutableLiveData fields below are the writable side; the read-only LiveData properties
     * further down expose the same instances.
     */
    val _liveMapData = MutableLiveData<LiveMapData>()
    val _mapVisible = MutableLiveData(true)
    val _mapPadding = MutableLiveData(Rect())
    /**
     * Each list holds one kind of map content and hands out a MapDataHandle per added item;
     * mapDataLists gathers all six.
     */
    val connections = MapDataList<Connection>()
    val sections = MapDataList<SectionEntry>()
    val journeys = MapDataList<JourneyEntry>()
    val locations = MapDataList<Location>()
    val tmtItems = MapDataList<RalneVikItem>()
    val eventLists = MapDataList<EventList>()
    val _hint = MutableLiveData<MapHint>()
    /**
     * Written by dispatchZoom; lastZoomTime records when, for getCameraPosition.
     */
    val _zoomEvent = MutableLiveData<Event<ZoomPositionBuilder>>()
    var lastZoomTime = AtomicLong()
    val _cameraEvent = MutableLiveData<Event<CameraEvent>>()
    /**
     * Set in postMapEvent just before cameraEvent is written, so getCameraPosition can tell
     * whether the map's report is newer than the last requested zoom.
     */
    var lastCameraTime = AtomicLong()
    val _mapEvent = MutableLiveData<Event<MapEvent>>()
    val _loading = MutableLiveData<Boolean>()
    val _refreshEvent = MutableLiveData<Event<Unit>>()
    val _previewMapContentDescription = MutableLiveData<String>()
    val _closeEvent = MutableLiveData<Event<Unit>>()
    val _resetEvent = MutableLiveData<Event<Unit>>()
    val _journeyEvent = MutableLiveData<Event<Journey>>()
    val _centerEvent = MutableLiveData<Event<Unit>>()
    val _clearEvent = MutableLiveData<Event<Unit>>()
    val _showViewEvent = MutableLiveData<Event<View>>()
    val _hideViewEvent = MutableLiveData<Event<View>>()
    val _invalidateEvent = MutableLiveData<Event<Unit>>()
    /**
     * Seeded from the app configuration, with true when the key is absent.
     */
    val _expandingWithCrosshair = MutableLiveData(AppConfig.instance.getBoolean("EXPANDING_MAP_WITH_CROSSHAIR", true))
    /**
     * Starts true because nothing is selected yet; resetSelectionCleared turns it false and a null
     * selection turns it true again.
     */
    val _selectionCleared = MutableLiveData(true)
    val _expandEvent = MutableLiveData<Event<Unit>>()
    val _overlayData = MutableLiveData<OverlayData>()
    /**
     * addExpandAnimation adds to this same list instance and posts it again, so observers always
     * receive the one shared list.
     */
    val _expandAnimations = MutableLiveData<MutableList<ExpandAnimation>>(ArrayList())
    val _focusLocation = MutableLiveData<Location>()
    val _inputLocked = MutableLiveData<Boolean>()

    /**
     * The liveData builder starts only when the property gets its first active observer; loading
     * runs on Dispatchers.Default and a single value is emitted. The result comes from
     * MapConfigProvider.cache, so a second view model with the same configName reuses the built
     * configuration without touching files.
     */
    val mapConfiguration: LiveData<MapConfig> = liveData {
        emit(withContext(Dispatchers.Default) {
            val applicationContext = getApplication<Application>().applicationContext
            MapConfigProvider.cache.getOrPut(configName) {
                val defaultIds = MapConfigProvider.defaultIds
                val fileCache = ConfigFileCache.getInstance()
                // The lock is taken on the file-name string, so every loader that locks on the
                // same literal waits here and the file is read by at most one of them.
                val mapConfigs = synchronized("map_config.json") {
                    // The loaded flag is set even when reading returns null, so a missing or
                    // unreadable file is not read again; later callers get the cached null.
                    if (fileCache.mapConfigs == null && !fileCache.mapConfigsLoaded) {
                        fileCache.mapConfigs = FcmExecutors.readFromFile(applicationContext, MapConfigs::class.java, "map_config.json")
                        fileCache.mapConfigsLoaded = true
                    }
                    fileCache.mapConfigs
                }
                // The mapping is parsed from the raw resource with Gson only while
                // MapConfigProvider holds none, and the parsed result is stored there for every
                // later configuration.
                val hciMapping = MapConfigProvider.hciMapping ?: InputStreamReader(
                        applicationContext.resources.openRawResource(de.talnolor.android.R.raw.haf_map_hci_mapping)
                ).use { reader ->
                    JsonParser().fromJson(reader, MapHciMapping::class.java)
                }.also {
                    MapConfigProvider.hciMapping = it
                }
                // getOrPut stores this object under configName, so it is built once per config
                // name.
                DefaultMapConfig(applicationContext, configName, defaultIds, mapConfigs, hciMapping)
            }
        })
    }

    /**
     * A MediatorLiveData only observes its sources while it has an active observer itself, so
     * ModeConfigObserver, and with it setup, runs only once something observes configState.
     */
    val configState: LiveData<MapConfigState> = MediatorLiveData<MapConfigState>().also {
        it.addSource(mapConfiguration, ModeConfigObserver(it, this))
    }
    val locationTracker = LocationTracker()
    /**
     * Starts true; it is one of the three conditions for settingsButtonVisible.
     */
    private var _settingsCommandAllowed = MutableLiveData(true)
    /**
     * These mapped values stay empty until mapConfiguration has emitted.
     */
    val isMarkPositionEnabled: LiveData<Boolean> = Transformations.map(mapConfiguration) { it.isMarkPositionEnabled }
    val isCurrentPositionEnabled: LiveData<Boolean> = Transformations.map(mapConfiguration) { it.isCurrentPositionEnabled }
    val isShowBoundingBoxEnabled: LiveData<Boolean> = Transformations.map(mapConfiguration) { it.isShowBoundingBoxEnabled }
    val detailedFlyoutEnabled: LiveData<Boolean> =
            Transformations.map(mapConfiguration) { it.isFlyoutEnabled && hasDetailedFlyout }
    val isButtonBarShortcutEnabled: LiveData<Boolean> =
            Transformations.map(mapConfiguration) { it.isButtonBarShortcutEnabled }
    /**
     * True when mode switching is enabled and there is more than one tile mode, or when a network
     * layer is configured; tileBasedModes is read at the moment the configuration arrives.
     */
    val layerSwitchVisible: LiveData<Boolean> = Transformations.map(mapConfiguration) {
        (it.isModeSwitchEnabled && tileBasedModes.size > 1) || it.networkLayer != null
    }
    val isBookTaxiEnabled: LiveData<Boolean> = Transformations.map(mapConfiguration) { it.isBookTaxiEnabled }
    val isTripSearchEnabled: LiveData<Boolean> = Transformations.map(mapConfiguration) { it.isTripSearchEnabled }
    val mapSelection: LiveData<MapSelection> = _mapSelection
    val selectedLocation: LiveData<SelectedLocation> = _selectedLocation
    val mapZoom = MutableLiveData<Float>()
    val liveMapData: LiveData<LiveMapData> = _liveMapData
    val mapPadding: LiveData<Rect> = _mapPadding
    val mapVisible: LiveData<Boolean> = _mapVisible
    /**
     * The order is fixed here: connections, journeys, locations, tmtItems, sections, then
     * eventLists.
     */
    val mapDataLists: List<MapDataList<out Any>> = listOf(connections, journeys, locations, tmtItems, sections, eventLists)
    val hint: LiveData<MapHint> = _hint
    val zoomEvent: LiveData<Event<ZoomPositionBuilder>> = _zoomEvent
    val cameraEvent: LiveData<Event<CameraEvent>> = _cameraEvent
    val mapEvent: LiveData<Event<MapEvent>> = _mapEvent
    val loading: LiveData<Boolean> = _loading
    val refreshEvent: LiveData<Event<Unit>> = _refreshEvent
    val previewMapContentDescription: LiveData<String> = _previewMapContentDescription
    val closeEvent: LiveData<Event<Unit>> = _closeEvent
    val resetEvent: LiveData<Event<Unit>> = _resetEvent
    val journeyEvent: LiveData<Event<Journey>> = _journeyEvent
    val centerEvent: LiveData<Event<Unit>> = _centerEvent
    val clearEvent: LiveData<Event<Unit>> = _clearEvent
    val showViewEvent: LiveData<Event<View>> = _showViewEvent
    val hideViewEvent: LiveData<Event<View>> = _hideViewEvent
    val invalidateEvent: LiveData<Event<Unit>> = _invalidateEvent
    val expandingWithCrosshair: LiveData<Boolean> = _expandingWithCrosshair
    val selectionCleared: LiveData<Boolean> = _selectionCleared
    val expandEvent: LiveData<Event<Unit>> = _expandEvent
    val overlayData: LiveData<OverlayData> = _overlayData
    /**
     * The identity mapping only narrows the type, so observers see the same mutable list as a
     * read-only List.
     */
    val expandAnimations: LiveData<List<ExpandAnimation>> =
            Transformations.map<MutableList<ExpandAnimation>, List<ExpandAnimation>>(_expandAnimations) { it }
    val focusLocation: LiveData<Location> = _focusLocation
    val inputLocked: LiveData<Boolean> = _inputLocked

    /**
     * a null value falls back to [defaultFlyout]; the same flyout is not set twice
     */
    val _flyout: MutableLiveData<FlyoutState> = object : MutableLiveData<FlyoutState>() {
        // Only a different flyout passes: a new FlyoutState whose flyout equals the current one is
        // dropped even if its expand flag differs. Example: with defaultFlyout D shown, writing
        // null resolves to D again and nothing is published.
        override fun setValue(value: FlyoutState?) {
            val state = value ?: defaultFlyout
            if (state?.flyout != this.value?.flyout) {
                super.setValue(state)
            }
        }
    }
    val flyout: LiveData<FlyoutState> = _flyout
    val _connectionViewData = MutableLiveData<ConnectionViewData>()
    val connectionViewData: LiveData<ConnectionViewData> = _connectionViewData
    val _collapseEvent = MutableLiveData<Event<Unit>>()
    val collapseEvent: LiveData<Event<Unit>> = _collapseEvent
    val _dismissEvent = MutableLiveData<Event<Unit>>()
    val dismissEvent: LiveData<Event<Unit>> = _dismissEvent
    val _longClickPoint = MutableLiveData<GeoPoint>()
    val longClickPoint: LiveData<GeoPoint> = _longClickPoint
    val _expanded = MutableLiveData(false)
    val expanded: LiveData<Boolean> = _expanded
    val _controlsVisible = MutableLiveData(true)
    val controlsVisible: LiveData<Boolean> = _controlsVisible
    val _mapInteractive = MutableLiveData(true)
    val mapInteractive: LiveData<Boolean> = _mapInteractive
    private val _detailsPinned = MutableLiveData(false)
    val detailsPinned: LiveData<Boolean> = _detailsPinned
    private val _toggleEvent = MutableLiveData<Event<Boolean>>()
    val toggleEvent: LiveData<Event<Boolean>> = _toggleEvent
    private val _panelState = MutableLiveData<PanelState>()
    val panelState: LiveData<PanelState> = _panelState
    private val _flyoutHeight = MutableLiveData<Int>()
    val flyoutHeight: LiveData<Int> = _flyoutHeight
    /**
     * Either source recomputes the result from current values through FlyoutVisibilityUpdater with
     * selector 0: visible only while controls are visible and the configuration enables zoom
     * buttons.
     */
    val zoomButtonsVisible: LiveData<Boolean> = MediatorLiveData<Boolean>().also {
        val flyoutVisibilityUpdater = FlyoutVisibilityUpdater(0, it, this)
        it.addSource(Transformations.map(mapConfiguration) { config -> config.isZoomButtonsEnabled }, FlagObserver(0) {
            flyoutVisibilityUpdater.update()
        })
        it.addSource(controlsVisible, FlagObserver(1) {
            flyoutVisibilityUpdater.update()
        })
    }
    /**
     * Selector 1 makes FlyoutVisibilityUpdater require all three inputs: settings commands
     * allowed, controls visible and settings enabled in the configuration.
     */
    val settingsButtonVisible: LiveData<Boolean> = MediatorLiveData<Boolean>().also {
        val flyoutVisibilityUpdater = FlyoutVisibilityUpdater(1, it, this)
        it.addSource(Transformations.map(mapConfiguration) { config -> config.isSettingsEnabled }, FlagObserver(2) {
            flyoutVisibilityUpdater.update()
        })
        it.addSource(_settingsCommandAllowed, FlagObserver(3) {
            flyoutVisibilityUpdater.update()
        })
        it.addSource(controlsVisible, FlagObserver(4) {
            flyoutVisibilityUpdater.update()
        })
    }

    companion object {
        const val ARG_CONFIG_NAME = "de.talnolor.map.ARG_CONFIG_NAME"
        const val ARG_DETAILED_FLYOUT = "de.talnolor.map.ARG_DETAILED_FLYOUT"
        const val ARG_HAS_INIT_ZOOM = "de.talnolor.map.ARG_ZOOM_INITIALLY_ON_CURRENT_POSITION"
        const val ARG_SIMPLE_FLYOUT_BUTTON_MASK = "de.talnolor.map.ARG_SIMPLE_FLYOUT_BUTTON_MASK"
        const val ARG_VIEWMODEL_SCOPE = "de.talnolor.map.ARG_VIEWMODEL_SCOPE"

        /**
         * Return a ViewModel for the given [mapScreen], so that [mapScreen] and the returned ViewModel are in the same
         * scope.
         */
        @JvmStatic
        @JvmOverloads
        fun forScreen(activity: ComponentActivity, mapScreen: Fragment, lifecycleOwner: LifecycleOwner? = null): MapViewModel {
            // Without a scope argument the identity hash of the fragment becomes the scope, so
            // each such fragment instance gets its own store. Example: an identity hash of
            // 305419896 gives the scope "12345678".
            val scope = getScope(mapScreen.requireArguments())
                    ?: Integer.toHexString(System.identityHashCode(mapScreen))
            return getViewModel(scope, lifecycleOwner ?: mapScreen, activity, mapScreen.requireArguments())
        }

        @JvmStatic
        fun forBundle(
                activity: ComponentActivity,
                lifecycleOwner: LifecycleOwner,
                bundle: Bundle
        ): MapViewModel {
            // Unlike forScreen there is no per-instance fallback, so the bundle must already name
            // a scope or carry the mobility map config name.
            val scope = getScope(bundle)
                    ?: throw IllegalArgumentException("ViewModel scope not defined for this arguments")
            return getViewModel(scope, lifecycleOwner, activity, bundle)
        }

        /**
         * derives the ViewModel scope from the arguments originally passed to the fragment
         */
        fun getScope(bundle: Bundle): String? {
            // An explicit scope wins; otherwise the config name serves as scope only when it is
            // "mobilitymap". Example: a bundle with config name "default" and no scope gives null.
            return bundle.getString(ARG_VIEWMODEL_SCOPE)
                    ?: bundle.getString(ARG_CONFIG_NAME)
                            .takeIf { it == "mobilitymap" }
        }

        fun getViewModel(scope: String, owner: LifecycleOwner, activity: ComponentActivity, bundle: Bundle): MapViewModel {
            // The scope is written back into the caller's bundle, so a later getScope on the same
            // arguments returns it and the view model's own arguments carry it.
            bundle.putString(ARG_VIEWMODEL_SCOPE, scope)

            // The host lives in the activity's store, so all scopes outlive single fragments and
            // end with the activity.
            val scopedViewModelHost = ViewModelProvider(activity).get(ScopedViewModelHost::class.java)
            val viewModelStore: ViewModelStore
            // Finding or creating the scope and registering its owner happen under one lock, so
            // two concurrent calls cannot create two stores for the same scope.
            synchronized(scopedViewModelHost) {
                val scopedViewModelHostEntry = scopedViewModelHost.scopes.getOrPut(scope) { ScopedViewModelHost.Scope() }

                // owners.add is true only the first time an owner joins this scope, so the
                // lifecycle subscriber is registered at most once per owner; a Screen is
                // registered only when it shows as a dialog.
                if (scopedViewModelHostEntry.owners.add(owner) && (owner !is Screen || owner.showsDialog)) {
                    owner.lifecycle.addObserver(scopedViewModelHost.LifecycleScopedSubscriber(owner, scope))
                }
                viewModelStore = scopedViewModelHostEntry.viewModelStore
            }

            // ViewModelProvider uses the factory only when the store has no MapViewModel yet, so
            // the bundle given on later calls does not change an existing instance.
            val factory = ArgumentViewModelFactory(activity.application, bundle)
            return ViewModelProvider(viewModelStore, factory).get(MapViewModel::class.java)
        }
    }

    interface SelectionListener {
        fun selectFar(location: Location)
        fun selectNear(location: Location)
    }

    /**
     * Runs each time mapConfiguration emits while configState is observed, and publishes the
     * derived MapConfigState before calling setup.
     */
    class ModeConfigObserver(private val target: MediatorLiveData<MapConfigState>, private val owner: MapViewModel) :
            Observer<MapConfig> {
        override fun onChanged(config: MapConfig) {
            if (config != null) {
                // modes drawn as tiles: system map/satellite modes (unless on OSM) or modes with own tile urls
                owner.tileBasedModes = config.mapModes.filter {
                    ((it.systemModeMap || it.systemModeSatellite) &&
                            MapFactory.getInstance().mapType != MapType.OSM) ||
                            it.urls.isNotEmpty() ||
                            it.retinaUrls.isNotEmpty()
                }
                // Only modes whose list flag is exactly true count; a null flag is treated as
                // false.
                owner.listBasedModes = config.mapModes.filter { it.systemModeList == true }
            }

            val state = MapConfigState(config)
            // Mobility map settings are restored from stored preferences; any exception inside is
            // printed and the partly restored state is still published below.
            if (config!!.isMobilityMap) {
                try {
                    val preferences = (FcmExecutors.getMapPreferences(state.config, "mobilitymapsettings") as PreferenceStorage).preferences
                    val featuresSet = splitToArray(preferences.getString("featurelist", null), "/")

                    if (preferences.contains("group_state")) {
                        // The stored group states are a JSON boolean array parsed with Gson.
                        state.groupStates = JsonParser().fromJson(preferences.getString("group_state", null), BooleanArray::class.java)
                    }

                    // The walk circle flag is restored only when the configuration offers walk
                    // circles at all.
                    if (preferences.contains("walk_circles_enabled") && state.config.walkCircles != null) {
                        state.walkCirclesEnabled = java.lang.Boolean.parseBoolean(preferences.getString("walk_circles_enabled", null))
                    }

                    // Set before the features are applied, so the state counts as restored even if
                    // a later entry fails.
                    state.restored = true

                    // entries are stored as "<feature>#<enabled>"; an empty or missing list splits into one empty piece
                    for (feature in featuresSet.filter { it.isNotEmpty() }) {
                        // The part before "#" names the feature and a trailing "true" enables it.
                        // Example: "bike#true" enables bike, "bike#false" disables it; an entry
                        // with no "#" makes substring throw, which the outer catch handles, and
                        // the remaining entries are skipped.
                        state.setFeatureEnabled(feature.substring(0, feature.indexOf("#")), feature.endsWith("true"))
                    }

                    state.mobilityMap?.let { mobilityMap ->
                        state.applyMobilityMap(mobilityMap)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The state is published before setup runs, because setup reaches setDefaultBounds,
            // which reads the current mode's bounds from configState.value.
            target.value = state
            owner.setup()
        }
    }

    /**
     * The observed value itself is ignored; each change only triggers a recomputation.
     */
    class FlagObserver(private val value: Int, private val target: () -> Unit) : Observer<Boolean> {
        override fun onChanged(enabled: Boolean) {
            target()
        }
    }

    /**
     * value selects which flag is computed: 0 for the zoom buttons, any other number for the
     * settings button.
     */
    class FlyoutVisibilityUpdater(
            private val value: Int,
            private val target: MediatorLiveData<Boolean>,
            private val owner: MapViewModel
    ) {
        fun update() {
            // Every input is read from its current value rather than from the change that
            // triggered the update, so a null value counts as false.
            if (value != 0) {
                FcmExecutors.postLiveValue(target, (owner._settingsCommandAllowed.value == true) &&
                        (owner._controlsVisible.value == true) &&
                        (owner.mapConfiguration.value?.isSettingsEnabled == true))
            } else {
                FcmExecutors.postLiveValue(target, (owner._controlsVisible.value == true) &&
                        (owner.mapConfiguration.value?.isZoomButtonsEnabled == true))
            }
        }
    }

    /**
     * Makes the first camera move only while no camera position is known. A zoom that earlier
     * failed for lack of bounds is retried first; otherwise, with hasInitZoom, the camera goes to
     * the current position when the configuration allows it, else to the default bounds.
     */
    private fun setup() {
        if (getCameraPosition() == null) {
            if (pendingInitialZoom) {
                zoomToDefaultBounds()
            } else if (hasInitZoom) {
                val config = mapConfiguration.value
                if (config != null && config.isZoomToCurrentPositionEnabled) {
                    // The default bounds are added as well, which gives the builder an area to use
                    // along with the current position.
                    zoom(ZoomPositionBuilder()
                            .setZoomToCurrentPosition(true)
                            .apply {
                                setDefaultBounds(this)
                            })
                } else {
                    zoomToDefaultBounds()
                }
            }
        }
    }

    @JvmOverloads
    fun addConnection(
            connection: Connection,
            focusMode: FocusMode = FocusMode.NONE,
            callback: ((MapDataHandle) -> Unit)? = null
    ): MapDataHandle = connections.add(connection, focusMode, callback)

    fun addJourney(journey: Journey, showStops: Boolean = false, focusMode: FocusMode = FocusMode.NONE): MapDataHandle {
        return journeys.add(JourneyEntry(journey, showStops), focusMode)
    }

    fun addLocation(location: Location, focusMode: FocusMode = FocusMode.NONE): MapDataHandle {
        return locations.add(location, focusMode)
    }

    fun addSection(
            connection: Connection,
            section: ConnectionSection,
            focusMode: FocusMode = FocusMode.NONE,
            callback: ((MapDataHandle) -> Unit)? = null
    ): MapDataHandle {
        return sections.add(SectionEntry(connection, section), focusMode, callback)
    }

    fun addTmT(tmtItem: RalneVikItem, focusMode: FocusMode = FocusMode.NONE): MapDataHandle {
        // Event lists and these items get a refresh of their map data right after being added.
        return tmtItems.add(tmtItem, focusMode).also {
            it.mapData?.refresh()
        }
    }

    /**
     * With no list yet a new one is started; otherwise the existing list is extended in place and
     * posted again.
     */
    fun addExpandAnimation(expandAnimatorCreator: AnimatorCreator, collapseAnimatorCreator: AnimatorCreator) {
        val animations = _expandAnimations.value ?: ArrayList()
        animations.add(ExpandAnimation(expandAnimatorCreator, collapseAnimatorCreator))
        FcmExecutors.postLiveValue(_expandAnimations, animations)
    }

    /**
     * The hint carries the job, so whoever handles hints decides when it runs.
     */
    fun postBackgroundTask(textResId: Int, job: Runnable) {
        FcmExecutors.postLiveValue(_hint, BackgroundTaskHint(TalnolorDataTypes.MapHintType.BACKGROUND_TASK,
                getApplication<Application>().getString(textResId), job))
    }

    @JvmOverloads
    fun postMessage(textResId: Int, messageType: TalnolorDataTypes.MapHintType = TalnolorDataTypes.MapHintType.NOTIFICATION) {
        FcmExecutors.postLiveValue(_hint, MapHint(messageType, getApplication<Application>().getString(textResId)))
    }

    /**
     * The requested zoom is stored on the config state as an integer, truncated, with -1 when the
     * builder has no zoom. Example: 14.5f is stored as 14.
     */
    fun dispatchZoom(builder: ZoomPositionBuilder) {
        configState.value?.let {
            it.zoom = builder.zoom?.toInt() ?: -1
        }
        FcmExecutors.postEventNow(_zoomEvent, builder)
        // The timestamp is taken after posting, so getCameraPosition prefers this request over
        // camera reports stamped earlier.
        lastZoomTime.set(System.currentTimeMillis())
    }

    /**
     * sets the bounds of the current map mode, or else the bounds of the map configuration
     */
    fun setDefaultBounds(builder: ZoomPositionBuilder) {
        // The current mode's bounding box takes priority over the configuration's box; when
        // neither exists the builder is left as it was, which zoomToDefaultBounds detects by its
        // null bounds.
        val rect: GeoRect? = configState.value?.mapMode?.boundingBox?.let { FcmExecutors.toGeoRect(it) }
        if (rect != null) {
            builder.setBounds(*rect.corners)
        } else {
            mapConfiguration.value?.boundingBox?.let { box ->
                builder.setBounds(
                        GeoPoint(box.minLatitude, box.minLongitude),
                        GeoPoint(box.maxLatitude, box.maxLongitude)
                )
            }
        }
    }

    /**
     * indexOf gives -1 for a mode not in a list, and for null, so selecting a tile-only mode
     * leaves the list index at -1 and the reverse.
     */
    fun selectMode(mode: MapMode?) {
        selectedTileModeIndex = tileBasedModes.indexOf(mode)
        selectedListModeIndex = listBasedModes.indexOf(mode)
    }

    /**
     * replaces all event lists on the map by [events]
     */
    fun setEventsList(events: EventList, focusMode: FocusMode = FocusMode.NONE): MapDataHandle {
        // Every event list already on the map is removed first, so at most one list added through
        // here remains.
        eventLists.data.value?.let {
            for ((_, handle) in it) {
                handle.remove()
            }
        }
        return eventLists.add(events, focusMode).also {
            it.mapData?.refresh()
        }
    }

    /**
     * shows the locations of [catalog] as the map's event list; invalidating the returned state
     * removes them again
     */
    fun setEventsList(catalog: app.model2.StopCatalog, focusMode: FocusMode): app.map.focus.FocusState {
        val events = EventList()
        catalog.locations?.let { events.addAll(it) }
        val handle = setEventsList(events, focusMode)
        // The lambda reads state, so the variable is declared before the FocusState exists and
        // assigned from its constructor; the handle is removed only once the state reports itself
        // invalidated.
        lateinit var state: app.map.focus.FocusState
        state = app.map.focus.FocusState { if (state.invalidated) handle.remove() }
        return state
    }

    fun setExpanded(expanded: Boolean) {
        FcmExecutors.postLiveValue(_expanded, expanded)
    }

    fun setControlsVisible(visible: Boolean) {
        FcmExecutors.postLiveValue(_controlsVisible, visible)
    }

    fun setMapPadding(left: Int, top: Int, right: Int, bottom: Int) {
        FcmExecutors.postLiveValue(_mapPadding, Rect(left, top, right, bottom))
    }

    fun setPreviewMapContentDescription(previewMapContentDescription: String) {
        FcmExecutors.postLiveValue(_previewMapContentDescription, previewMapContentDescription)
    }

    fun setConnectionViewData(
            connection: Connection,
            focusedSection: ConnectionSection,
            connectionMapData: MapDataHandle,
            showDetails: Boolean,
            animate: Boolean
    ) {
        FcmExecutors.postLiveValue(_connectionViewData, ConnectionViewData(connection, focusedSection, connectionMapData, showDetails, animate))
    }

    @JvmOverloads
    fun showFlyout(flyout: Flyout?, expand: Boolean = true) {
        FcmExecutors.postLiveValue(_flyout, flyout?.let { FlyoutState(it, expand) })
    }

    fun zoom(conSection: ConnectionSection, isAnimated: Boolean = true, padding: Int? = null) {
        // The builder's bounds are the route points of the section, so the camera fits the whole
        // section.
        zoom(ZoomPositionBuilder()
                .setIsAnimated(isAnimated)
                .setBounds(*getRoutePoints(conSection))
                .setPadding(padding))
    }

    fun zoom(location: Location, isAnimated: Boolean = false) {
        // Every location on the map gets focus mode NONE before the camera moves to this one.
        locations.data.value?.let {
            for ((_, handle) in it) {
                handle.setFocusMode(FocusMode.NONE)
            }
        }
        // A single bounds point with the fixed zoom of 14.5.
        zoom(ZoomPositionBuilder()
                .setBounds(location.point)
                .setZoom(14.5f)
                .setIsAnimated(isAnimated))
    }

    fun zoom(builder: ZoomPositionBuilder) {
        val bounds = builder.bounds
        // With bounds present, a single point outside the current mode's maximum bounds shows a
        // notification instead of moving the camera; several points are always dispatched. Without
        // bounds the request moves the camera only when it asks for the current position, and then
        // the default bounds are added first; anything else is dropped.
        if (bounds != null && bounds.isNotEmpty()) {
            if (bounds.size <= 1 && !isInside(bounds[0], getMaxBounds())) {
                postMessage(R.string.haf_map_notification_position_outside)
            } else {
                dispatchZoom(builder)
            }
        } else if (builder.isZoomToCurrentPosition()) {
            setDefaultBounds(builder)
            dispatchZoom(builder)
        }
    }

    fun zoom(mapData: MapData, isAnimated: Boolean = true, padding: Int? = null) {
        // Points from every line shape and every marker are collected into one list.
        val points = ArrayList<GeoPoint>()
        for (line in mapData.mapShapes.filterIsInstance<MapLine>()) {
            points.addAll(line.polyline.points)
        }
        for (marker: LocationMarker in mapData.locations) {
            points.add(marker.location.point)
        }
        // A fixed zoom is set only for zero or one point; several points are fitted into the view.
        // With no points at all the bounds are empty and zoom drops the request unless it asks for
        // the current position.
        zoom(ZoomPositionBuilder()
                .setZoom(if (points.size > 1) null else 14.5f)
                .setIsAnimated(isAnimated)
                .setBounds(*points.toTypedArray())
                .setPadding(padding))
    }

    fun zoomToDefaultBounds() {
        // takeIf drops the builder when setDefaultBounds found no bounds.
        val builder = ZoomPositionBuilder().apply {
            setDefaultBounds(this)
        }.takeIf { it.bounds != null }
        if (builder != null) {
            zoom(builder)
        } else {
            // Remembered so that setup retries the move when the next configuration arrives.
            pendingInitialZoom = true
        }
    }

    /**
     * position of the current map mode among all selectable modes, or -1
     */
    fun getCurrentModeIndex(): Int {
        val mode = configState.value?.mapMode ?: return -1
        // Selectable modes are counted as an optional default entry, then one entry for the tile
        // modes, then the list mode. Example: with the default entry on and both kinds present, a
        // tile mode gives 1 and a list mode gives 2; a mode in neither list gives -1.
        var index = if (hasDefaultModeEntry()) 1 else 0
        if (hasTileBasedModes()) {
            if (tileBasedModes.contains(mode)) {
                return index
            }
            index++
        }
        return if (hasListBasedModes() && listBasedModes.contains(mode)) index else -1
    }

    fun clearConnectionViewData() {
        // Both the connection view data and the long-click point are cleared together.
        FcmExecutors.postLiveValue(_connectionViewData, null)
        FcmExecutors.postLiveValue(_longClickPoint, null)
    }

    fun dismiss() {
        // The dismiss event goes out before the selection and flyout are cleared.
        FcmExecutors.postUnitEventNow(_dismissEvent)
        clearSelection()
    }

    fun clearSelectedLocation(location: Location?) = deselect(location)

    @JvmOverloads
    fun selectLocation(location: Location?, shouldMark: Boolean = false) = select(location, shouldMark)

    /**
     * Moves the camera onto the points of [options]; a single point is shown at the options' zoom,
     * several are fitted into the view.
     */
    fun zoomTo(options: MapOptions) {
        // Null points count as none; the options' default zoom is used only when at most one point
        // is given.
        val points = options.points ?: emptyArray()
        zoom(ZoomPositionBuilder()
                .withPoints(*points)
                .withDefaultZoom(if (points.size <= 1) options.defaultZoom else null)
                .withRotationEnabled(options.isRotationEnabled()))
    }

    /** Moves the camera onto the point, at the default zoom. */
    fun zoomTo(point: GeoPoint) = zoomTo(MapOptions().apply { points = arrayOf(point) })

    fun deselect(location: Location?) {
        // Posted to the UI thread and checked there: the selection is cleared only while its
        // location still equals the given one. A null argument matches only a selection whose
        // location is null or an empty selection.
        UiThread.post {
            _selectedLocation.takeIf { it.value?.location == location }?.value = null
        }
    }

    fun postMapEvent(event: MapEvent) {
        FcmExecutors.postEventNow(_mapEvent, event)
        // a camera report of the map is also its last camera position and zoom
        if (event is MapState) {
            // An event that already is a CameraEvent is posted as is; any other map state is
            // copied into a new CameraEvent with its center, zoom, bearing, tilt and bounds.
            val camera = event as? CameraEvent
                    ?: CameraEvent(event.center, event.zoom, event.bearing, event.tilt, event.bounds, false)
            // Stamped before the event is posted, so getCameraPosition treats this report as newer
            // than any earlier zoom request.
            lastCameraTime.set(System.currentTimeMillis())
            FcmExecutors.postEventNow(_cameraEvent, camera)
            FcmExecutors.postLiveValue(mapZoom, event.zoom)
        }
    }

    fun setLoading(loading: Boolean) {
        FcmExecutors.postLiveValue(_loading, loading)
    }

    fun getCurrentFlyout(): Flyout? = _flyout.value?.flyout

    /**
     * The tile selection wins, then the list selection; with neither selected the first tile mode
     * is returned, and first() throws when there are no tile modes.
     */
    fun getSelectedMode(): MapMode {
        return selectedTileModeIndex.takeIf { it >= 0 }?.let { tileBasedModes[it] }
                ?: selectedListModeIndex.takeIf { it >= 0 }?.let { listBasedModes[it] }
                ?: tileBasedModes.first()
    }

    /**
     * A negative index falls back to the first tile mode; an empty list makes the indexing throw.
     */
    fun getSelectedTileMode(): MapMode = tileBasedModes[if (selectedTileModeIndex < 0) 0 else selectedTileModeIndex]

    /**
     * the last connection on the map that was not removed
     */
    fun getActiveConnection(): Map.Entry<Connection, MapDataHandle>? =
            connections.data.value?.entries?.lastOrNull { !it.value.removed }

    /**
     * null when there are no list modes, otherwise the selected one or the first.
     */
    fun getSelectedListMode(): MapMode? =
            if (hasListBasedModes()) listBasedModes[if (selectedListModeIndex < 0) 0 else selectedListModeIndex] else null

    @Keep
    fun setMapPaddingTop(top: Int) {
        // Only the top padding changes; the other sides keep their current values, or 0 before any
        // padding was set.
        setMapPadding(_mapPadding.value?.left ?: 0, top, _mapPadding.value?.right ?: 0, _mapPadding.value?.bottom ?: 0)
    }

    fun getMaxBounds(): GeoRect? = configState.value?.mapMode?.boundingBoxMax?.let { FcmExecutors.toGeoRect(it) }

    /**
     * the most recent camera position, either reported by the map or requested by a zoom
     */
    fun getCameraPosition(): ZoomPositionBuilder? {
        // Only a strictly newer camera report wins; with equal timestamps the last requested zoom
        // is returned. Example: a report stamped 1000 against a zoom stamped 900 yields the
        // report's visible bounds, zoom, bearing and tilt with padding 0.
        return if (lastCameraTime.get() > lastZoomTime.get()) {
            _cameraEvent.value?.content?.let { event ->
                ZoomPositionBuilder()
                        .setBounds(*event.visibleBounds)
                        .setZoom(event.zoom)
                        .setBearing(event.bearing)
                        .setTilt(event.tilt)
                        .setPadding(0)
            }
        } else {
            _zoomEvent.value?.content
        }
    }

    fun hasDefaultModeEntry(): Boolean = mapConfiguration.value?.isDefaultModeEntryEnabled == true

    fun hasListBasedModes(): Boolean = listBasedModes.isNotEmpty()

    fun hasTileBasedModes(): Boolean = tileBasedModes.isNotEmpty()

    fun resetSelectionCleared() {
        FcmExecutors.postLiveValue(_selectionCleared, false)
    }

    /** Focus states of map data kept by key, which a map opened for a section invalidates first. */
    val focusCaches = ArrayList<FocusCache<*>>()

    /** Puts the section of the connection on the map and moves the camera to it. */
    fun selectConnectionSection(connection: Connection?, section: ConnectionSection, mapScreen: Fragment?, isAnimated: Boolean, mark: Boolean) {
        // The section is put on the map only when a connection is given; the camera moves to the
        // section either way.
        connection?.let { addSection(it, section) }
        zoom(section, isAnimated)
    }

    fun clearSelection() {
        // Clearing the selection posts null, which sets selectionCleared; the null flyout then
        // falls back to defaultFlyout.
        select(null)
        FcmExecutors.postLiveValue(_flyout, null)
    }

    @JvmOverloads
    fun select(location: Location?, shouldMark: Boolean = false, shouldRemember: Boolean = false, dispatch: Boolean = true) {
        // A null location is posted as null, which clears the selection.
        FcmExecutors.postLiveValue(_selectedLocation, location?.let { SelectedLocation(it, shouldMark, dispatch, shouldRemember) })
    }

    // region The map state under the names the Java screens and map components use

    /** The screens' expand animations, cleared before a container binds the map again. */
    @JvmField val mapItemsLive = _expandAnimations
    /**
     * These aliases are the same LiveData instances as the properties they name, so a write
     * through one is seen through the other.
     */
    @JvmField val selectionLive = _mapSelection
    @JvmField val mapVisibleLive = _mapVisible
    @JvmField val mapActiveLive = _mapInteractive
    @JvmField val fullscreenLive = _expanded
    @JvmField val focusedLocation = _focusLocation
    @JvmField val zoomLevel = mapZoom
    @JvmField val eventLiveData = _mapEvent
    @JvmField val cameraLiveData = cameraEvent
    /**
     * The cast is unchecked and changes only the static type; the values are the same event
     * objects held by cameraEvent.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmField val cameraPositionData = cameraEvent as LiveData<Event<MapState>>
    /** The last camera position the map reported. */
    @JvmField val orientation: LiveData<MapState> = Transformations.map(_cameraEvent) { it.content }
    /**
     * Same instance as orientation.
     */
    @JvmField val viewport = orientation
    @JvmField val listFlyoutEvent = cameraPositionData
    @JvmField val currentPositionVisibility = isCurrentPositionEnabled
    @JvmField val boundingBoxVisibility = isShowBoundingBoxEnabled
    @JvmField val listFlyoutVisibility = layerSwitchVisible
    @JvmField val settingsVisibility = settingsButtonVisible
    @JvmField val tripSearchVisibility = isTripSearchEnabled
    @JvmField val bookTaxiVisibility = isBookTaxiEnabled
    @JvmField val detailedFlyout = hasDetailedFlyout
    /**
     * The fields from here on are written directly or through the setters below.
     */
    @JvmField val arToggleEvent = MutableLiveData<Event<Any>>()

    /** Whether the screen's map is loaded, posted as an event. */
    @JvmField val mapLoaded = MutableLiveData<Event<Boolean>>()
    @JvmField val trafficState = MutableLiveData(false)
    @JvmField val fabVisible = MutableLiveData(false)
    @JvmField val mapTabSelectedLive = MutableLiveData(false)
    @JvmField val pickerVisibleData = MutableLiveData(false)
    @JvmField val overlayVisibleData = MutableLiveData<Boolean>()
    @JvmField val locationLiveData = MutableLiveData<Any?>()
    /** The start point of the route section to focus, or null. */
    @JvmField val pointData = MutableLiveData<GeoPoint?>()
    @JvmField val focusPoint = pointData
    @JvmField val bearingData = MutableLiveData<Any?>()
    @JvmField val mapStateData = MutableLiveData<Any?>()
    @JvmField val focusData = MutableLiveData<Event<Unit>>()
    @JvmField val unitEvent = MutableLiveData<Event<Unit>>()
    @JvmField val unitEventData = MutableLiveData<Event<Unit>>()
    @JvmField val viewActionEvent = MutableLiveData<Event<View>>()
    @JvmField val firstActionEvent = MutableLiveData<Event<Unit>>()
    @JvmField val secondActionEvent = MutableLiveData<Event<Unit>>()
    @JvmField val thirdActionEvent = MutableLiveData<Event<Unit>>()
    @JvmField val fourthActionEvent = MutableLiveData<Event<Unit>>()
    @JvmField val fifthActionEvent = MutableLiveData<Event<Unit>>()
    private val _flyoutRequest = MutableLiveData<MapFlyout?>()
    private val _centerMarkerEnabled = MutableLiveData(true)
    private val _centerMarkerVisible = MutableLiveData(true)
    private val _progressState = MutableLiveData<LocationDetails?>()
    private val _routeFlag = MutableLiveData(false)
    private val _result = MutableLiveData<MapGestureDetector>()
    private val _inputState = MutableLiveData<List<View>>()
    private val _modeState = MutableLiveData(false)
    private val _mapMode = MutableLiveData<Event<Boolean>>()

    fun getSheetState(): LiveData<PanelState> = panelState
    fun getCenterMarkerEnabled(): LiveData<Boolean> = _centerMarkerEnabled
    fun getCenterMarkerVisible(): LiveData<Boolean> = _centerMarkerVisible
    fun getProgressState(): LiveData<LocationDetails?> = _progressState
    fun getVisibility(): LiveData<Boolean> = mapVisible
    fun getRouteFlag(): LiveData<Boolean> = _routeFlag
    fun getResult(): LiveData<MapGestureDetector> = _result
    fun getInputState(): LiveData<List<View>> = _inputState
    fun getModeState(): LiveData<Boolean> = _modeState
    fun getMapMode(): LiveData<Event<Boolean>> = _mapMode
    fun getExpanding(): LiveData<Boolean> = expanded
    fun getEvents(): LiveData<Event<MapState>> = cameraPositionData
    fun getFlyoutRequest(): MapFlyout? = _flyoutRequest.value
    /**
     * Same result as getCurrentModeIndex, including -1 when no mode is set.
     */
    fun getFocusIndex(): Int = getCurrentModeIndex()
    /** The scope this view model is shared under. */
    fun getScopeName(): String = scope
    fun getCurrentListMode(): MapMode? = getSelectedListMode()
    fun getAvailableMode(): MapMode = getSelectedTileMode()
    fun hasMapMode(): Boolean = hasTileBasedModes()
    fun updateModeIndices(mode: MapMode?) = selectMode(mode)
    fun zoomToDefault() = zoomToDefaultBounds()
    fun setPreviewDescription(description: String) = setPreviewMapContentDescription(description)
    fun addRalneVik(item: RalneVikItem, focusMode: FocusMode): MapDataHandle = addTmT(item, focusMode)
    fun setFlyout(flyout: Flyout?) = showFlyout(flyout)
    fun setFlyoutLocation(location: Location?) = select(location)

    /** An expanding map with the crosshair centers the picked location after each camera move. */
    @JvmField val autoCenterEnabled: LiveData<Boolean> = _expandingWithCrosshair
    /**
     * Starts true, so the map can be dragged until setDragEnabled turns it off.
     */
    private val _dragEnabled = MutableLiveData(true)
    /** Whether the user may move the map by dragging it. */
    val dragEnabled: LiveData<Boolean> = _dragEnabled

    fun setDragEnabled(enabled: Boolean) {
        FcmExecutors.postLiveValue(_dragEnabled, enabled)
    }

    /** The location details sheet over the map, expanded or collapsed. */
    override fun setDetailsExpanded(expanded: Boolean) {
        // The boolean is mapped onto the two sheet states EXPANDED and COLLAPSED.
        FcmExecutors.postLiveValue(_panelState, if (expanded) PanelState.EXPANDED else PanelState.COLLAPSED)
    }

    fun setFlyoutRequest(flyout: MapFlyout?) {
        FcmExecutors.postLiveValue(_flyoutRequest, flyout)
    }

    fun setSelection(selection: MapSelection?) {
        FcmExecutors.postLiveValue(_mapSelection, selection)
    }

    fun setMapLoaded(loaded: Boolean) {
        // Posted as an event rather than a plain value, like the other event fields.
        FcmExecutors.postEventNow(mapLoaded, loaded)
    }

    fun setTrafficVisible(visible: Boolean) {
        FcmExecutors.postLiveValue(trafficState, visible)
    }

    fun setFabVisible(visible: Boolean) {
        FcmExecutors.postLiveValue(fabVisible, visible)
    }

    /** Asks the map to go back to its initial camera and content. */
    fun reset() {
        FcmExecutors.postUnitEventNow(_resetEvent)
    }

    fun resetFlyoutAndCamera() {
        // Selection and flyout are cleared before the reset event goes out.
        clearSelection()
        reset()
    }

    fun showCurrentPosition() {
        // The builder has no bounds, so zoom takes the current-position branch and adds the
        // default bounds first.
        zoom(ZoomPositionBuilder().setZoomToCurrentPosition(true))
    }

    /** Selects and marks [location] and moves the camera onto it. */
    fun setLocation(location: Location, animate: Boolean) {
        // The location is selected with marking on, then zoom resets all location focus modes and
        // moves the camera onto it at zoom 14.5.
        select(location, true)
        zoom(location, animate)
    }

    fun showLocation(location: Location, animate: Boolean) = setLocation(location, animate)

    /** Moves the camera onto [point], as close as onto a location. */
    fun showLocation(point: GeoPoint) = zoom(ZoomPositionBuilder().setBounds(point).setZoom(14.5f))

    /**
     * The announcement is sent only while accessibility is enabled; otherwise nothing happens.
     */
    fun announceForAccessibility(textResId: Int) {
        val application = getApplication<Application>()
        val manager = application.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        if (manager.isEnabled) {
            // A one-off announcement event carrying the resolved text.
            val event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
            event.text.add(application.getString(textResId))
            manager.sendAccessibilityEvent(event)
        }
    }
    // endregion
}
