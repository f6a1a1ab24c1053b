/*
 * A map screen whose map can be expanded and minimised by touch through a
 * RequestScreenMapInputLayout and its MapTouchHandler. onCreateView finds the minimise container,
 * the fast selector and the screen view, and gives each one an exit animator in the handler's
 * touchViews and a restore animator in its fadeViews. Between onStart and onStop the fragment
 * hears the handler's state changes, which show or hide the minimise container, and its drags,
 * which may re-centre the map. bindViewModel ties the view model's LiveData to small observer
 * classes that push values back into the input layout. Between onResume and onPause a listener
 * under one fixed key is registered with FragmentResultManager for the result of the search opened
 * by openSearch, and onLocationPicked passes picked locations to the view model.
 */
package app.map.input;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.app.menu.actions.SimpleMenuAction;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.flyout.Flyout;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.RequestScreenMapInputLayout;

import app.bottomnav.MapTouchHandler;
import app.bottomnav.anim.AnimatorFactory;
import app.screens.MapSearchScreen;
import app.ui.util.AppUiKt;
import app.core.map.events.MapCameraEvent;
import app.core.map.events.MapEvent;
import app.core.map.events.MapIdleEvent;
import app.map.MapScreen;
import app.core.search.SearchRequestOptions;
import app.core.util.AccessibilityUtils;
import app.util.AppUtils;
import app.core.util.ExecutorHolder;
import app.core.util.LocationFetchTask;
import app.core.util.ViewUtils;
import app.main.base.fragment.BaseFragment;

public class ExpandingMapFragment extends MapScreen implements MapTouchHandler.StateListener, MapTouchHandler.DragListener, BaseFragment {

    /**
     * Set in onCreateView only when frag_map_container is a RequestScreenMapInputLayout; the
     * observers and onDrag read its touch handler directly, so they expect it to be set.
     */
    public RequestScreenMapInputLayout mapInput;

    /**
     * Null when the layout has no container_minimize_map view.
     */
    public View minimizeContainer;

    public GestureDetector gestureDetector;

    public float dragOffset;

    public GeoPoint lastCenter;

    /**
     * Read from the arguments in onCreate; each change to the minimise container's visibility
     * checks it first.
     */
    public boolean showMinContainer;

    public boolean ignoreCameraMove = false;
    /**
     * Becomes true once a picked location has been passed to the view model; nothing in this class
     * sets it back to false.
     */
    public boolean locationSelected = false;

    /**
     * Null unless onCreate's tablet or search-icon rule created it.
     */
    public SimpleMenuAction searchAction;

    /**
     * The title goes into the base arguments, and the two flags are stored under the keys onCreate
     * reads back.
     */
    public static ExpandingMapFragment newInstance(String title, boolean showMinContainer, boolean showSearchIcon) {
        ExpandingMapFragment fragment = new ExpandingMapFragment();
        Bundle args = MapScreen.createArguments(title);
        args.putBoolean("de.talnolor.maps.screen.ARG_SHOW_MIN_CONTAINER", showMinContainer);
        args.putBoolean("de.talnolor.maps.screen.ARG_SHOW_SEARCH_ICON", showSearchIcon);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requireArguments throws if no arguments were set, so newInstance is the expected way to
        // create this fragment.
        showMinContainer = requireArguments().getBoolean("de.talnolor.maps.screen.ARG_SHOW_MIN_CONTAINER", false);

        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        boolean showSearchIcon = args.getBoolean("de.talnolor.maps.screen.ARG_SHOW_SEARCH_ICON", false);

        // Example: a phone with showMinContainer false and showSearchIcon true gets the action; a
        // phone with showMinContainer true gets none even if the icon was asked for; a tablet
        // always gets it.
        if (AppUtils.isTablet || (!showMinContainer && showSearchIcon)) {
            // The action runs openSearch, the same path as the search button.
            searchAction = createMenuAction(de.talnolor.common.R.string.haf_action_location_search, de.talnolor.android.R.drawable.haf_action_search, 0, this::openSearch);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout, and every step below works on views found in it; a
        // null view skips them all.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        if (view != null) {
            View fastSelector;

            View initialMapButtons = view.findViewById(de.talnolor.common.R.id.container_minimize_map);
            // Stored even when showMinContainer is false, because the container still gets its
            // animators further down.
            minimizeContainer = initialMapButtons;
            if (initialMapButtons != null && showMinContainer) {
                // mapInput is assigned only further down, so on a first creation it is null here
                // and the container starts hidden. Example: a phone with a handler already in
                // state 2 shows the container; any other case hides it and keeps its descendants
                // out of accessibility.
                boolean showMinContainer = !AppUtils.isTablet && mapInput != null && mapInput.touchHandler.state == 2;
                ViewUtils.setVisible(initialMapButtons, showMinContainer);
                initialMapButtons.setImportantForAccessibility(mapInput != null && mapInput.touchHandler.state == 2
                        ? View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
                        : View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }

            View haf_hidemap = view.findViewById(de.talnolor.common.R.id.button_minimize_map);
            if (haf_hidemap != null) {
                haf_hidemap.setVisibility(View.VISIBLE);
                haf_hidemap.setOnClickListener(new DismissClickListener(this));
                if (haf_hidemap instanceof ImageView) {
                    ((ImageView) haf_hidemap).setColorFilter(ContextCompat.getColor(requireContext(), de.talnolor.common.R.color.haf_request_map_icon_collapse), PorterDuff.Mode.SRC_IN);
                }
            }

            // Touches go to the button, or to the container if there is no button
            if (haf_hidemap != null) {
                haf_hidemap.setOnTouchListener(new MapTouchListener(this));
            } else if (minimizeContainer != null) {
                minimizeContainer.setOnTouchListener(new MapTouchListener(this));
            }

            View contentView = view.findViewById(de.talnolor.common.R.id.frag_map_container);
            if (contentView instanceof RequestScreenMapInputLayout) {
                mapInput = (RequestScreenMapInputLayout) contentView;
            }
            if (mapInput != null) {
                // The view model is handed to the layout before it is shown.
                mapInput.setMapViewModel(getMapViewModel());
                mapInput.setVisibility(View.VISIBLE);
                MapTouchHandler touchHandler = mapInput.touchHandler;
                // Cleared first so that only the views registered below are animated by the
                // handler.
                touchHandler.touchViews.clear();
                touchHandler.fadeViews.clear();

                if (minimizeContainer != null) {
                    // Each view gets a matching pair. The exit factory, which slides the view up
                    // by its own bottom, goes into touchViews, and the restore factory, which
                    // slides it back to zero, goes into fadeViews.
                    ExitAnimationFactory enter = new ExitAnimationFactory(minimizeContainer);
                    RestoreAnimationFactory exit = new RestoreAnimationFactory(minimizeContainer);
                    touchHandler.touchViews.add(enter);
                    touchHandler.fadeViews.add(exit);
                }
            }

            fastSelector = view.findViewById(de.talnolor.common.R.id.view_map_fastselector);
            // Phones only; the fast selector gets the same exit and restore pair as the container.
            if (!AppUtils.isTablet && fastSelector != null) {
                fastSelector.setTag("T|left|top");
                ExitAnimationFactory enter = new ExitAnimationFactory(fastSelector);
                RestoreAnimationFactory exit = new RestoreAnimationFactory(fastSelector);
                mapInput.touchHandler.touchViews.add(enter);
                mapInput.touchHandler.fadeViews.add(exit);
            }

            ImageButton searchButton = (ImageButton) view.findViewById(de.talnolor.common.R.id.button_search);
            if (searchButton != null) {
                searchButton.setOnClickListener(new SearchClickListener());
                AccessibilityUtils.setAccessibleButton(searchButton);
            }

            // The base class's viewScreen is registered last, so it slides together with the other
            // registered views.
            mapInput.touchHandler.touchViews.add(new ExitAnimationFactory(viewScreen));
            mapInput.touchHandler.fadeViews.add(new RestoreAnimationFactory(viewScreen));
        }

        return view;
    }

    public class SearchClickListener implements View.OnClickListener {
        public SearchClickListener() {
        }

        @Override
        public void onClick(View v) {
            openSearch();
        }
    }

    /**
     * The search screen gets default request options and this fragment's result key, so its result
     * reaches the listener that onResume registers. The search icon action and the search button
     * both come here.
     */
    public final void openSearch() {
        MapSearchScreen screen = new MapSearchScreen();
        FcmExecutors.setParameters(screen, new SearchRequestOptions(), EXPANDING_MAP_LOCATION_INPUT_KEY, null);
        getNavigation().navigateTo(screen, null, 7);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes and detaches the result listener while holding the manager's lock, so search
        // results are delivered only while the fragment is resumed.
        synchronized (FragmentResultManager.INSTANCE) {
            FragmentResultManager.LifecycleListener listener = FragmentResultManager.listeners.remove(EXPANDING_MAP_LOCATION_INPUT_KEY);
            if (listener != null) {
                listener.detach();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Register for the location search result
        FragmentResultManager.INSTANCE.addListener(EXPANDING_MAP_LOCATION_INPUT_KEY, this, new MenuHost(this));
    }

    @Override
    public void onStart() {
        // Added here and removed in onStop, so the handler reports state and drag changes only
        // while the fragment is started.
        super.onStart();
        if (mapInput != null) {
            mapInput.touchHandler.stateListeners.add(this);
            mapInput.touchHandler.dragListeners.add(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapInput != null) {
            mapInput.touchHandler.stateListeners.remove(this);
            mapInput.touchHandler.dragListeners.remove(this);
        }
    }

    @Override
    public void onMapEvent(MapEvent e) {
        // A camera move made by a user gesture, or the map going idle, resets the view model;
        // camera moves that are not user gestures leave it alone.
        super.onMapEvent(e);
        if (e instanceof MapCameraEvent) {
            if (((MapCameraEvent) e).getUserGesture()) {
                getMapViewModel().reset();
            }
        } else if (e instanceof MapIdleEvent) {
            getMapViewModel().reset();
        }
    }

    @Override
    public void onStateChanged(int state) {
        // State 2 shows the minimise container on phones (it stays hidden on tablets) and opens it
        // to accessibility. State 1 hides it together with its descendants. Both states log the
        // same event, and any other state does nothing.
        switch (state) {
            case 2: {
                Webbug.trackEvent("expandablemap-used");
                if (minimizeContainer != null && showMinContainer) {
                    minimizeContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
                    ViewUtils.setVisible(minimizeContainer, !AppUtils.isTablet);
                }
                break;
            }
            case 1: {
                Webbug.trackEvent("expandablemap-used");
                if (minimizeContainer != null && showMinContainer) {
                    minimizeContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    ViewUtils.setVisible(minimizeContainer, false);
                }
                break;
            }
        }
    }

    @Override
    public void onDrag(int mode, float dx, float dy) {
        // Mode 2 ends the drag on the input layout and may re-centre the map; mode 1 cancels any
        // running map job; other modes are ignored.
        if (mode == 2) {
            mapInput.endDrag();
            // only center if nearly no drag
            if (Math.abs(dx) <= 20 && Math.abs(dy) <= 20 && getMapViewModel().getProgressState().getValue() == null && getMapViewModel().getCenterMarkerEnabled().getValue()) {
                GeoPoint point = getMapComponent().getCenter();
                if (point == null) {
                    return;
                }
                centerMapIfUnset(point);
            }
        } else if (mode == 1) {
            if (mapJob != null) {
                mapJob.cancel(null);
            }
        }
    }

    /**
     * Synchronized on the fragment; a centre target that is already set wins, and only its absence
     * lets this point be used.
     */
    public final synchronized void centerMapIfUnset(GeoPoint lastCenter) {
        if (mapState.centerTarget == null) {
            centerOn(lastCenter, false, false, true);
        }
    }

    @Override
    public void bindViewModel() {
        super.bindViewModel();
        // The event observer is keyed by this class's name.
        AppUiKt.observeEvent(getMapViewModel().getEvents(), getViewLifecycleOwner(), ExpandingMapFragment.class.getName(), new FilterObserver(this));

        // getMapController returns the view model, so drag is switched off through it before the
        // observers are attached.
        getMapController().setDragEnabled(false);

        getMapViewModel().getSheetState().observe(getViewLifecycleOwner(), new SheetStateObserver(this));

        // Both centre-marker observers invert the boolean they receive before handing it to the
        // layout.
        getMapViewModel().getCenterMarkerEnabled().observe(getViewLifecycleOwner(), new CenterMarkerDisableObserver(this));
        getMapViewModel().getCenterMarkerVisible().observe(getViewLifecycleOwner(), new CenterMarkerObserver(this));

        getMapViewModel().getProgressState().observe(getViewLifecycleOwner(), new ProgressObserver(this));
        getMapViewModel().getVisibility().observe(getViewLifecycleOwner(), new VisibilityObserver(this));

        getMapViewModel().getRouteFlag().observe(getViewLifecycleOwner(), new RouteFlagObserver(this));
        getMapViewModel().getResult().observe(getViewLifecycleOwner(), new ResultObserver(this));
        getMapViewModel().getInputState().observe(getViewLifecycleOwner(), new MapInputObserver(this));

        // The mode state and the map mode each have their own observer; MapModeObserver replays
        // show or hide on the touch handler.
        getMapViewModel().getModeState().observe(getViewLifecycleOwner(), new MapModeObserver2(this));
        AppUiKt.observeData(getMapViewModel().getMapMode(), getViewLifecycleOwner(), new MapModeObserver(this));

        getMapViewModel().getExpanding().observe(getViewLifecycleOwner(), new ExpandingObserver(this));
    }

    public class RestoreAnimationFactory implements AnimatorFactory {
        public final View view;

        public RestoreAnimationFactory(View view) {
            this.view = view;
        }

        @Override
        public Animator createAnimator() {
            // Starts from the current translation, so a restore that begins in the middle of an
            // exit animation moves smoothly back to zero.
            float translationY = view.getTranslationY();
            return ObjectAnimator.ofFloat(view, "translationY", translationY, 0).setDuration(getResources().getInteger(de.talnolor.android.R.integer.haf_duration_request_restore_enter));
        }
    }

    public class ExitAnimationFactory implements AnimatorFactory {
        public final View view;

        public ExitAnimationFactory(View view) {
            this.view = view;
        }

        @Override
        public Animator createAnimator() {
            float translationY = view.getTranslationY();
            // Example: bottom 300 and translation 0 give a target of -300, which lifts the view's
            // bottom edge to its parent's top. With a bottom of 0 or less the float subtraction of
            // Integer.MIN_VALUE gives about +2.1e9, far below, without integer overflow.
            int bottom = view.getBottom() > 0 ? view.getBottom() : Integer.MIN_VALUE; // views without a bottom yet are moved far away
            return ObjectAnimator.ofFloat(view, "translationY", translationY, translationY - bottom).setDuration(getResources().getInteger(de.talnolor.android.R.integer.haf_duration_request_restore_exit));
        }
    }

    @Override
    public void onMapLayoutChanged(int frameLeft, int frameTop, int oldFrameLeft, int oldFrameTop) {
        super.onMapLayoutChanged(frameLeft, frameTop, oldFrameLeft, oldFrameTop);
        if (AppUtils.isTablet && mapInput != null) {
            // Tablets only: the marker moves by half of the frame's shift, using integer division.
            // Example: frameLeft going from 0 to 400 gives 200, and a shift of 5 gives 2.
            mapInput.setMarkerOffsetHorizontal((frameLeft - oldFrameLeft) / 2);
            mapInput.setMarkerOffsetVertical((frameTop - oldFrameTop) / 2);
        }
    }

    public final void onLocationPicked(Location selectedLocation, int position) {
        // A null location is ignored.
        if (selectedLocation != null) {
            // type 98 locations are fetched first and come back through this method
            if (selectedLocation.getType() == 98) {
                // The fetched location comes back into this same method as its callback and then
                // takes the select path below.
                LocationFetchTask locationFetchTask = new LocationFetchTask(
                        requireActivity(), ExpandingMapFragment.this, null,
                        this::onLocationPicked, 0);
                ExecutorHolder.EXECUTOR.execute(locationFetchTask);

                return;
            }

            // The view model is reset before the new selection so that earlier state does not
            // carry over.
            getMapViewModel().reset();
            locationSelected = true;
            getMapViewModel().select(selectedLocation, true);
        }

    }

    /** The map's view model, which also holds the expanded state of the location details. */
    @Override
    public MapViewModel getViewModel() {
        return getMapViewModel();
    }

    /** The view model switches the map's drag gesture for the map component. */
    public MapViewModel getMapController() {
        return getMapViewModel();
    }

    /** The flyout is the sheet over this map. */
    public Flyout getSheet() {
        return flyout;
    }

    /**
     * openSearch, onResume and onPause must all use this same key, or results never reach the
     * listener or the listener is never detached.
     */
    private static final String EXPANDING_MAP_LOCATION_INPUT_KEY = "expandingMapScreenLocationInput";
}
