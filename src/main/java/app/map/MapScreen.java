package app.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.flyout.Flyout;
import de.talnolor.maps.view.BasicMapContent;
import de.talnolor.maps.view.DefaultMapContent;
import de.talnolor.messaging.FcmExecutors;

import app.base.ScreenStack;
import app.base.screen.MenuAction;
import app.core.base.stack.MainStackAction;
import app.core.map.callback.MapEventListener;
import app.core.map.events.MapEvent;
import app.core.map.events.MapIdleEvent;
import app.core.screen.BaseScreen;
import app.base.permission.PermissionCheckObservable;
import app.base.permission.PermissionResultListener;
import app.map.api.MapController;
import app.map.api.MapOptions;
import app.map.hint.LiveMapSettings;
import app.map.hint.MapConfiguration;
import app.map.hint.MapSettings;
import app.map.hint.ZoomValue;
import app.map.hint.AbstractMapOverlay;
import app.map.hint.BackgroundTaskItem;
import app.main.ui.dialog.FilterDialog;
import app.map.flyout.LocationFlyout;
import app.map.flyout.QuickWalkFlyout;
import app.map.focus.FocusState;
import app.map.flyout.SimpleLocationFlyout;
import app.map.input.LiveMapSettingsFragment;
import app.map.manager.MapManager;
import app.map2.MapCallbacks;
import app.model2.Vehicle;
import app.nav.JourneyNavigator;
import app.trm.TrmState;
import app.map.state.MapState;
import app.ui.util.AppUiKt;
import base.app.mapview.entries.FlyoutState;
import f.a.i.mapoverlay.LiveMapController;
import f.a.i.mapoverlay.LocationMarkerHelper;
import f.a.i.mapoverlay.MapBoundsObserver;
import f.a.i.mapoverlay.MapEventObserver;
import f.a.i.mapoverlay.MapLifecycleObserver;
import f.a.i.mapoverlay.MobilityMapSource;
import f.a.i.mapoverlay.PermissionRequester;
import kotlin.Unit;
import kotlinx.coroutines.Job;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen that shows one configured map: the map component of the configuration, its layers,
 * flyout and menu actions, all bound to the screen's MapViewModel.
 */
public class MapScreen extends BaseScreen implements PermissionCheckObservable {

    /**
     * Creates map screens; the "$default" form takes a mask of the arguments to leave at their
     * defaults (bit 1 button mask, bit 2 initial zoom, bit 3 detailed flyout, bit 4 scope).
     */
    public static class Factory {
        public static MapScreen create(Factory factory, String configName, int simpleFlyoutButtonMask,
                                       boolean hasInitZoom, boolean detailedFlyout, String scope, int defaults) {
            return create$default(factory, configName, simpleFlyoutButtonMask, hasInitZoom, detailedFlyout, scope, defaults);
        }

        public static MapScreen create$default(Factory factory, String configName, int simpleFlyoutButtonMask,
                                               boolean hasInitZoom, boolean detailedFlyout, String scope, int defaults) {
            Bundle args = createArguments(configName);
            args.putInt(MapViewModel.ARG_SIMPLE_FLYOUT_BUTTON_MASK, (defaults & 2) != 0 ? 0 : simpleFlyoutButtonMask);
            args.putBoolean(MapViewModel.ARG_HAS_INIT_ZOOM, (defaults & 4) != 0 || hasInitZoom);
            args.putBoolean(MapViewModel.ARG_DETAILED_FLYOUT, (defaults & 8) != 0 || detailedFlyout);
            if ((defaults & 16) == 0 && scope != null) {
                args.putString(MapViewModel.ARG_VIEWMODEL_SCOPE, scope);
            }
            MapScreen screen = new MapScreen();
            screen.setArguments(args);
            return screen;
        }
    }

    public static final Factory FACTORY = new Factory();
    public static final Factory Companion = FACTORY;
    public static final Factory factory = FACTORY;

    /**
     * Forwards the map component's events to the screen.
     */
    public static class MapEventHandler implements MapEventListener {
        public final MapScreen screen;
        public final MapViewModel viewModel;

        public MapEventHandler(MapScreen screen, MapViewModel viewModel) {
            this.screen = screen;
            this.viewModel = viewModel;
        }

        @Override
        public void onMapEvent(MapEvent event) {
            screen.onMapEvent(event);
        }
    }

    public MapConfiguration configuration;
    public MapController mapComponent;
    public final List<Object> layers = new ArrayList<>();
    public LocationMarkerHelper locationHelper;
    public MapSettings settings;
    public MenuAction menuAction;
    public MenuAction locationSearchAction;
    public MenuAction tertiaryMenuAction;
    public ViewGroup viewScreen;
    public Flyout flyout;
    public MapManager mapManager;
    /** the vehicles of a configuration with a live map */
    public LiveMapController liveMapController;
    /** the map fills the whole screen, without room kept for other content */
    public boolean fullscreen;
    /** the screen this map is shown in, if it is embedded */
    public BaseScreen hostScreen;
    /** a running job that moves the map, cancelled when the user takes over */
    public Job mapJob;
    /** where the camera is being moved by centerOn, until the map is idle again */
    public final MoveState mapState = new MoveState();
    /** the location the view model has selected on this map */
    public final Selection selection = new Selection();

    /** Puts a location picked in a flyout into the planner's request, as start or destination. */
    public static class PlannerSelection implements MapViewModel.SelectionListener {
        public final MapScreen screen;

        public PlannerSelection(MapScreen screen) {
            this.screen = screen;
        }

        @Override
        public void selectNear(Location location) {
            show(location, 200);
        }

        @Override
        public void selectFar(Location location) {
            show(location, 100);
        }

        private void show(Location location, int mode) {
            FilterDialog dialog = new FilterDialog();
            dialog.location = location;
            dialog.mode = mode;
            dialog.applyTo(screen.getNavigation(), false);
        }
    }

    public static class MoveState {
        public GeoPoint centerTarget;
    }

    public static class Selection {
        public Location current;
    }

    private final List<Runnable> setupTasks = new ArrayList<>();
    private final List<Object> attachedLayers = new ArrayList<>();
    private MapCallbacks mapListener;
    private BasicMapContent mapContent;
    private FrameLayout mapContainer;
    private MapLifecycleObserver liveMapObserver;

    public static Bundle createArguments(String configName) {
        Bundle args = new Bundle();
        args.putString(MapViewModel.ARG_CONFIG_NAME, configName);
        return args;
    }

    public static MapScreen create(String configName) {
        return Factory.create$default(FACTORY, configName, 0, false, false, null, 30);
    }

    public static MapScreen newInstance(String configName) {
        return create(configName);
    }

    public static MapScreen createForTag(String configName) {
        return create(configName);
    }

    public static MapViewModel viewModelOf(MapScreen screen) {
        return screen.getMapViewModel();
    }

    /**
     * Opens the settings of the screen's map configuration.
     */
    public static void openSettings(MapScreen screen) {
        MapConfiguration config = screen.configuration;
        if (config == null || screen.getNavigation() == null)
            return;
        LiveMapSettings liveMapSettings = new LiveMapSettings(config.getKey(), config.getLiveMap(), config);
        float zoom = screen.mapComponent != null ? screen.mapComponent.getZoomLevel() : 0f;
        screen.getNavigation().showScreen(
                new LiveMapSettingsFragment(config, screen.settings, liveMapSettings, new ZoomValue(zoom)), 7);
    }

    /**
     * The "$default" form of centerOn: bit 2 and bit 3 of the mask leave zoomIn and mark false.
     */
    public static void centerOn$default(MapScreen screen, GeoPoint point, boolean animated, boolean zoomIn,
                                        boolean mark, int defaults, Object unused) {
        screen.centerOn(point, animated, (defaults & 4) == 0 && zoomIn, (defaults & 8) == 0 && mark);
    }

    public void addSetupTask(Runnable task) {
        setupTasks.add(task);
    }

    public MapViewModel getMapViewModel() {
        return MapViewModel.forScreen(requireActivity(), this);
    }

    public MapController getMapComponent() {
        return mapComponent;
    }

    /**
     * Told when the layers add or remove overlays; the default puts them on the map component
     * and runs their loading jobs as background tasks with the given hint text.
     */
    public MapCallbacks createDataListener() {
        return new MapCallbacks() {
            @Override
            public void onItemAdded(AbstractMapOverlay overlay) {
                if (mapComponent != null)
                    mapComponent.addMapData(overlay);
            }

            @Override
            public void onItemRemoved(AbstractMapOverlay overlay) {
                if (mapComponent != null)
                    mapComponent.removeMapData(overlay);
            }

            @Override
            public void postAt(int textResId, Runnable block) {
                getMapViewModel().postBackgroundTask(textResId, block);
            }
        };
    }

    public MapCallbacks getMapListener() {
        if (mapListener == null)
            mapListener = createDataListener();
        return mapListener;
    }

    /**
     * The buttons and panels over the map.
     */
    public BasicMapContent getMapContent() {
        if (mapContent == null)
            mapContent = new DefaultMapContent(requireContext());
        return mapContent;
    }

    public void setMapPadding(int left, int top, int right, int bottom) {
        getMapViewModel().setMapPadding(left, top, right, bottom);
    }

    /**
     * Lays the map content out over the map; subclasses add their own spacing.
     */
    public void applyMapLayout() {
        BasicMapContent content = getMapContent();
        if (content.getParent() != null && content.getParent() != viewScreen && viewScreen != null)
            ((ViewGroup) content.getParent()).removeView(content);
        if (content.getParent() == null && viewScreen != null) {
            viewScreen.addView(content, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Called once the map and its view model are set up.
     */
    public void onNavigationReady() {
    }

    public boolean isCollapsible() {
        return !fullscreen;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout root = new RelativeLayout(inflater.getContext());
        mapContainer = new FrameLayout(inflater.getContext());
        mapContainer.setId(R.id.frag_map_container);
        root.addView(mapContainer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        flyout = new Flyout(inflater.getContext());
        RelativeLayout.LayoutParams flyoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        flyoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(flyout, flyoutParams);
        root.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (left != oldLeft || top != oldTop)
                onMapLayoutChanged(left, top, oldLeft, oldTop);
        });
        viewScreen = root;
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (Runnable task : setupTasks) {
            task.run();
        }
        setupTasks.clear();
        applyMapLayout();
        bindViewModel();
        onScreenViewCreated();
    }

    /**
     * Observes the view model: the configuration creates the map component, the settings and the
     * flags switch the menu actions.
     */
    public void bindViewModel() {
        MapViewModel viewModel = getMapViewModel();
        MapComponentObserver<Object> componentObserver = new MapComponentObserver<>(this);
        viewModel.getMapConfiguration().observe(getViewLifecycleOwner(), (Observer<Object>) config -> {
            MapController previous = mapComponent;
            componentObserver.onChanged(config);
            if (mapComponent != null && mapComponent != previous) {
                Fragment mapFragment = mapComponent.getMapFragment();
                if (mapFragment != null && mapContainer != null) {
                    getChildFragmentManager().beginTransaction().replace(mapContainer.getId(), mapFragment).commit();
                }
                mapManager = null;
                attachMapManager(viewModel);
                startLiveMap(viewModel);
            }
            attachLayers();
        });
        SelectedLocationObserver<Object> settingsObserver = new SelectedLocationObserver<>(this);
        viewModel.getConfigState().observe(getViewLifecycleOwner(), (Observer<Object>) state -> {
            settingsObserver.onChanged(state);
            attachMapManager(viewModel);
            addMobilityLayer(viewModel);
        });
        viewModel.isMarkPositionEnabled().observe(getViewLifecycleOwner(), new MarkPositionObserver<>(this));
        viewModel.getSettingsButtonVisible().observe(getViewLifecycleOwner(), new SettingsActionObserver<>(this));
        // The camera moves the view model asks for (a configuration's bounds, a location) go to the map.
        AppUiKt.observeEvent(viewModel.getZoomEvent(), getViewLifecycleOwner(), "zoom", builder -> {
            if (mapComponent == null || builder.getBounds() == null || builder.getBounds().length == 0)
                return;
            MapOptions options = new MapOptions();
            options.points = builder.getBounds();
            if (builder.getZoom() != null)
                options.defaultZoom = builder.getZoom();
            options.withRotationEnabled(builder.isAnimated());
            options.bearingMode = builder.getPadding();
            mapComponent.zoom(options);
        });
        // The background job a hint comes with (a mobility map's load) runs on its own thread.
        // The observer is this screen's own: screens of one scope share the view model.
        viewModel.getHint().observe(getViewLifecycleOwner(), this::startHintTask);
        viewModel.getSelectedLocation().observe(getViewLifecycleOwner(), selected -> selection.current = selected != null ? selected.location : null);
        // The flyout the view model asks for (a tapped vehicle's, a location's) is shown over the
        // map; none closes it.
        viewModel.getFlyout().observe(getViewLifecycleOwner(), state -> {
            if (flyout == null) {
                return;
            }
            if (state == null || state.flyout == null) {
                flyout.close(true);
            } else {
                flyout.open(state.flyout, state.expand ? Flyout.State.EXPANDED : Flyout.State.COLLAPSED, true);
            }
            onFlyoutChanged(state);
        });
        // The map's trip search button.
        AppUiKt.observeEvent(viewModel.secondActionEvent, getViewLifecycleOwner(), "tripsearch", unit -> onShowPlannerPressed());
        // "Use as start"/"as destination" in a flyout fill the planner's request and show the
        // planner, unless the screen routes the picks to its own listener.
        if (viewModel.getSecondarySelectionListener() == null) {
            viewModel.setSecondarySelectionListener(new PlannerSelection(this));
        }
        // A walk the view model shows (quick walk) opens its quick-walk flyout: the route, its
        // directions and follow mode.
        viewModel.getConnectionViewData().observe(getViewLifecycleOwner(), data -> {
            if (data != null && data.focusedSection instanceof Vehicle && mapComponent != null) {
                FocusState[] state = new FocusState[1];
                state[0] = new FocusState(() -> {
                    if (state[0].invalidated)
                        data.connectionMapData.remove();
                    return Unit.INSTANCE;
                });
                state[0].focusData = data.connectionMapData.mapData;
                viewModel.showFlyout(new QuickWalkFlyout(requireContext(), data.connection, (Vehicle) data.focusedSection,
                        viewModel, mapComponent, state[0], data.showDetails, data.animate));
            }
        });
        // A flyout's route details show its journey's stops.
        AppUiKt.observeEvent(viewModel.getJourneyEvent(), getViewLifecycleOwner(), "routedetails",
                journey -> new JourneyNavigator(hostContext.getViewNavigation()).onJourneySelected(journey, null));
    }

    /**
     * A configuration with a live map shows the vehicles in the map's bounds: the controller loads
     * them while the view is resumed, learns the bounds from the camera and opens a tapped
     * vehicle's flyout.
     */
    private void startLiveMap(MapViewModel viewModel) {
        if (liveMapObserver != null) {
            liveMapObserver.onStateChanged(getViewLifecycleOwner(), Lifecycle.Event.ON_PAUSE);
            getViewLifecycleOwner().getLifecycle().removeObserver(liveMapObserver);
        }
        liveMapObserver = null;
        if (configuration == null || configuration.getLiveMap() == null)
            return;
        liveMapController = new LiveMapController(requireContext(), mapComponent, viewModel, configuration);
        MapBoundsObserver boundsObserver = new MapBoundsObserver(liveMapController);
        MapEventObserver eventObserver = new MapEventObserver(liveMapController);
        AppUiKt.observeEvent(viewModel.eventLiveData, getViewLifecycleOwner(), "livemap", event -> {
            if (event instanceof MapState)
                boundsObserver.onChanged((MapState) event);
            eventObserver.onChanged(event);
        });
        liveMapObserver = new MapLifecycleObserver(liveMapController);
        getViewLifecycleOwner().getLifecycle().addObserver(liveMapObserver);
    }

    /**
     * A configuration with a mobility map shows the locations the mobility map loads for the
     * camera's area, as one more layer, once the settings are there.
     */
    private void addMobilityLayer(MapViewModel viewModel) {
        if (configuration == null || configuration.getMobilityMap() == null || settings == null)
            return;
        for (Object layer : layers) {
            if (layer instanceof MobilityMapSource)
                return;
        }
        layers.add(new MobilityMapSource(viewModel, configuration, settings, new MapDataListener(viewModel, null, getMapListener(), 2)));
        attachLayers();
    }

    /**
     * Layers added since the last call start reporting their overlays to the map component.
     */
    private void attachLayers() {
        for (Object layer : layers) {
            if (!(layer instanceof PermissionRequester) || attachedLayers.contains(layer))
                continue;
            attachedLayers.add(layer);
            ((PermissionRequester) layer).attach(requireContext(), getViewLifecycleOwner(), added -> {
                for (AbstractMapOverlay overlay : added) {
                    getMapListener().onItemAdded(overlay);
                }
                return Unit.INSTANCE;
            }, removed -> {
                for (AbstractMapOverlay overlay : removed) {
                    getMapListener().onItemRemoved(overlay);
                }
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * The map content is bound once the component exists and both the configuration and the
     * settings are loaded.
     */
    private void attachMapManager(MapViewModel viewModel) {
        if (mapManager != null || mapComponent == null || viewModel.getMapConfiguration().getValue() == null
                || viewModel.getConfigState().getValue() == null)
            return;
        mapManager = new MapManager(requireContext(), viewModel, mapComponent, getMapContent());
        getMapContent().bindViewModel(getViewLifecycleOwner(), getChildFragmentManager(), mapManager, viewModel);
        onNavigationReady();
    }

    public void startHintTask(Object hint) {
        if (hint instanceof BackgroundTaskItem && ((BackgroundTaskItem) hint).task instanceof Thread) {
            if (((Thread) ((BackgroundTaskItem) hint).task).getState() == Thread.State.NEW)
                ((Thread) ((BackgroundTaskItem) hint).task).start();
        } else if (hint instanceof BackgroundTaskItem && ((BackgroundTaskItem) hint).task != null)
            new Thread(((BackgroundTaskItem) hint).task).start();
    }

    @Override
    public void onDestroyView() {
        for (Object layer : attachedLayers) {
            ((PermissionRequester) layer).clear();
        }
        attachedLayers.clear();
        super.onDestroyView();
    }

    public void onScreenViewCreated() {
    }

    public void onMapEvent(MapEvent event) {
        if (event instanceof MapIdleEvent)
            mapState.centerTarget = null;
        getMapViewModel().postMapEvent(event);
        if (event instanceof MapIdleEvent && ((MapIdleEvent) event).getLocation() != null)
            showLocationFlyout(((MapIdleEvent) event).getLocation());
    }

    /**
     * A tapped location's flyout: the detailed one (with the location's departures) on a map with
     * a live map, which it filters, else the simple one with the screen's quick actions.
     */
    public void showLocationFlyout(Location location) {
        MapViewModel viewModel = getMapViewModel();
        if (viewModel.detailedFlyout && liveMapController != null) {
            viewModel.setFlyout(new LocationFlyout(requireActivity(), getNavigation(), location, this, viewModel, mapComponent, liveMapController, null));
        } else {
            viewModel.setFlyout(new SimpleLocationFlyout(requireActivity(), getNavigation(), location, this, viewModel, mapComponent, liveMapController, viewModel.getSimpleFlyoutButtonMask()));
        }
    }

    /** Told after the flyout the view model asks for has opened, or closed (null). */
    public void onFlyoutChanged(FlyoutState entry) {
    }

    /** The trip search button was pressed. */
    public void onShowPlannerPressed() {
    }

    /** The navigation that screens opened from this map are shown in. */
    public ScreenStack provideTalnolorViewNavigation() {
        return getNavigation();
    }

    public void onMapLayoutChanged(int frameLeft, int frameTop, int oldFrameLeft, int oldFrameTop) {
    }

    /**
     * Applies changed settings: the tile layers of the current mode are set again and the menu
     * is rebuilt.
     */
    public void refreshSettings() {
        if (settings == null)
            return;
        if (settings.tileLayerManager != null) {
            settings.tileLayerManager.removeLayers();
            settings.tileLayerManager.addLayers();
        }
        invalidateMenu();
    }

    /**
     * Moves the camera to the point, at street zoom when zoomIn is set; mark also marks the point
     * as a long click does.
     */
    public void centerOn(GeoPoint point, boolean animated, boolean zoomIn, boolean mark) {
        if (point == null || mapComponent == null)
            return;
        mapState.centerTarget = point;
        MapOptions options = new MapOptions();
        options.points = new GeoPoint[]{point};
        options.defaultZoom = zoomIn ? Float.valueOf(17f) : Float.valueOf(mapComponent.getZoomLevel());
        mapComponent.zoom(options);
        if (mark) {
            FcmExecutors.postLiveValue(getMapViewModel().get_longClickPoint(), point);
        }
    }

    /**
     * Back presses are not consumed by the map itself.
     */
    public boolean handleBackPressed() {
        return false;
    }

    public MainStackAction mainStackAction() {
        return null;
    }

    public TrmState createTrmState() {
        return null;
    }

    // Permission answers of the map's parts come from the hosting activity (requestPermissions is
    // the fragment's own, which asks through the activity too).
    @Override
    public void addPermissionResultListener(PermissionResultListener listener) {
        ((PermissionCheckObservable) requireActivity()).addPermissionResultListener(listener);
    }

    @Override
    public void removePermissionResultListener(PermissionResultListener listener) {
        ((PermissionCheckObservable) requireActivity()).removePermissionResultListener(listener);
    }
}
