/*
 * Builds the connection-planner screen, choosing its root layout from configuration, device type
 * and whether it is embedded. It then wires the header, the quick-input tab panel, the drop-down
 * handle, the smart-review view and an optional map, and keeps them in step across the fragment
 * lifecycle. onAttach creates the HeaderViewModel and ConnectionRequestActions that onCreateView,
 * onResume and the menu setup rely on, so attach has to run before the view is built. Map handling
 * runs through attachMapFragment, onSlide, configureMap and TranslationAnimatorFactory, which
 * share mapScreen, mapVisible and mapExpanded. Inner listeners turn handle clicks and flings, tab
 * changes and location-permission results into updates of this shared state.
 */
package app.connection.details;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;
import androidx.core.view.GestureDetectorCompat;
import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.app.MainConfig;
import de.talnolor.app.menu.navigationactions.ConnectionSearch;
import de.talnolor.data.GeoPoint;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.reviews.view.SmartReviewView;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.draganddrop.DragAndDropLayout;
import de.talnolor.ui.planner.view.ConnectionQuickInputPanel;
import de.talnolor.ui.planner.view.ConnectionRequestHeaderView;
import de.talnolor.ui.ralnevik.view.RalneVikView;
import de.talnolor.ui.view.DragableLinearLayout;
import de.talnolor.ui.view.ExpandView;

import app.base.AppConfig;
import app.base.BaseNavigationActivity;
import app.base.HostContext;
import app.base.ScreenStack;
import app.base.permission.PermissionCheckObservable;
import app.base.permission.PermissionResultListener;
import app.core.base.stack.MainStackAction;
import app.bottomnav.NavItem;
import app.map.action.StationFocusSetter;
import app.map.api.MapOptions;
import app.map.holder.MapHolder;
import app.map.holder.MapSelection;
import app.map2.MapContainer;
import app.planner.ConnectionRequestActions;
import app.planner.header.HeaderViewModel;
import app.core.request.MapRequest;
import app.request.connection.ConnectionProduct;
import app.request.connection.ConnectionRequestFactory;
import app.core.screen.BaseScreen;
import app.screen.MapScreen;
import app.base.screen.MenuAction;
import app.screen.ScreenAction;
import app.search.select.RalneVikHandler;
import app.search.support.GlobalMessageConfig;
import app.search.support.GlobalMessageDownloader;
import app.ralnevik.edit.RalneVikEditor;
import app.trm.TrmScreen;
import app.trm.TrmState;
import app.bottomnav.anim.AnimatorFactory;
import app.ui.draganddrop.LayoutRefreshTask;
import app.ui.util.AppUiKt;
import app.util.AppUtils;
import app.core.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ConnectionRequestScreen2 extends BaseScreen
        implements MapRequest, MapScreen {
    /**
     * Static, so the expanded state is shared by every instance and outlives view recreation;
     * ExpandClickListener toggles it and onCreateView reapplies it without animation. Its first
     * value comes from a config key that defaults to true.
     */
    public static boolean dropDownExpanded = AppConfig.instance.getBoolean("CONNECTION_REQUEST_DROP_DOWN_INIT_EXPAND", true);
    public static final boolean DEBUG = de.talnolor.android.BuildConfig.DEBUG;
    public ViewGroup rootView;
    /**
     * Passed on to ConnectionRequestActions in onAttach.
     */
    public final MainConfig.SearchTrigger config;
    /**
     * Tells onResume to activate the quick-input panel. onStop sets it again, and onCreateView
     * clears it after building the panel inactive.
     */
    public boolean quickInputPending = true;
    public boolean combinedConnectionDeparture = false;
    /**
     * When true, onCreateView skips inflating the history stub.
     */
    public boolean historyAdded;
    /**
     * Created once by attachMapFragment and reused across view recreations; later attaches rebind
     * its viewModel to the new container instead of creating a new map.
     */
    public MapHolder mapScreen;
    /**
     * Written when a translation animation starts: true for the collapsing animation, which moves
     * the form down by its full height, and false for the expanding one.
     */
    public boolean mapExpanded;
    /**
     * Whether onSlide last added the map fragment; the map placeholder is shown only while this is
     * false.
     */
    public boolean mapVisible;
    public ConnectionQuickInputPanel quickInputPanel;
    /**
     * Non-null when the screen is embedded. That turns off tracking, ads, the global message, the
     * history panel and the expanding map, and it forces the drop-down open with its handle
     * hidden.
     */
    public RequestResultFragment embedder;
    public HeaderViewModel viewModel;
    /** The global info message above the form (GlobalMessageDownloader fills it), and its view. */
    public final MutableLiveData<GlobalMessageConfig> globalMessage = new MutableLiveData<>();
    public ExpandView globalMessageView;
    public ConnectionRequestActions actions;
    /**
     * Read once in the constructor; chooses the compact theme and layout in onCreateView.
     */
    public final boolean compactStyle;
    public ImageView dropDownHandle;
    /**
     * Set by onRequestUpdate and consumed once by attachMapFragment, which then clears the map
     * selection and the traffic layer.
     */
    public boolean resetMapRequested = false;
    public boolean expandingMap;
    /**
     * Target translationY for the expanding animation; read each time an animator is created, not
     * when the factory is built.
     */
    public float expandedTranslation;

    /**
     * Global-layout listener used only in the map-based layout. Any earlier one is removed before
     * a new one is added, so recreated views do not stack listeners.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public DragAndDropLayout dragAndDropLayout;
    public RalneVikView ralneVikView;
    public DragableLinearLayout draggableLayout;
    public View mapPlaceholder;
    /**
     * Tabs saved from the quick-input panel in onDestroyView so the next onCreateView rebuilds the
     * panel with them.
     */
    public List<NavItem> storedTabs;

    /**
     * Registered with the activity while the screen is resumed and removed in onPause.
     */
    public final PermissionResultListener permissionListener = new LocationPermissionListener();

    public MenuAction takeMeHomeItem;
    public MenuAction clearInputItem;
    public MenuAction optionsItem;
    public MenuAction myTrainItem;
    /** The host the screen's parts open their screens on; set when the screen is attached. */
    public HostContext tabSource;

    public ConnectionRequestScreen2() {
        this(AppConfig.instance.getSearchTrigger());
    }

    /**
     * Returns a tracking state only for the top-level screen; an embedded screen reports null.
     */
    @Override
    public TrmState getTrackingScreen() {
        if (embedder == null) {
            return new TrmState(TrmScreen.CONNECTION_REQUEST);
        }
        return null;
    }

    /** The screen stack the planner's parts navigate on. */
    public ScreenStack getRequestMode() {
        return getScreenNavigation();
    }

    @Override
    public MainStackAction getSearchMode() {
        return ConnectionSearch.INSTANCE;
    }

    /**
     * Reads its layout and menu flags from AppConfig. Each menu action is added only when its flag
     * allows it, so a null MenuAction field means that action is turned off.
     */
    public ConnectionRequestScreen2(MainConfig.SearchTrigger config) {
        this.config = config;
        compactStyle = AppConfig.instance.getBoolean("REQUEST_COMPACT_STYLE", false);

        hasOptionsMenu = true;


        if (AppConfig.instance.isTakeMeHomeEnabled()) {
            takeMeHomeItem = addMenuAction(de.talnolor.common.R.string.haf_action_take_me_home, 5, new ShowDialogRunnable(this))
                    .setShowAsActionIfRoom(false);
        }
        // Clear-input runs UiUpdateTask when RESET_INPUT_COMPLETE is true (the default) and
        // ResetConnectionRunnable otherwise; both flags must be true for the first case.
        if (AppConfig.instance.getBoolean("CONN_REQUEST_RESET_INPUT", true)) {
            if (AppConfig.instance.getBoolean("RESET_INPUT_COMPLETE", true)) {
                clearInputItem = addMenuAction(de.talnolor.common.R.string.haf_action_clear_input, 20, new UiUpdateTask(this)).setShowAsActionIfRoom(false);
            } else {
                clearInputItem = addMenuAction(de.talnolor.common.R.string.haf_action_clear_input, 20, new ResetConnectionRunnable(this))
                        .setShowAsActionIfRoom(false);
            }
        }
        // The options icon appears in the menu only when options are not shown inside the screen.
        if (!AppConfig.instance.getBoolean("REQUEST_OPTIONS_IN_SCREEN", false)) {
            optionsItem = addIconMenuAction(de.talnolor.common.R.string.haf_options,
                    de.talnolor.android.R.drawable.haf_action_settings,
                    0,
                    new ConnectionRefreshTask(this));
        }
        if (AppConfig.instance.getBoolean("MY_TRAIN_SHOW_USE_AS_DEPARTURE_ACTION_MENU", false)) {
            myTrainItem = addMenuAction(de.talnolor.common.R.string.haf_action_my_train_as_departure, 0, new StoreConnectionRunnable(this)).setShowAsActionIfRoom(false);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // The expanding map is used only on phones, only for the top-level screen, and only when
        // config enables it.
        expandingMap = !AppUtils.isTablet && embedder == null && AppConfig.instance.isRequestExpandingMap();
        boolean mapBased = AppConfig.instance.getBoolean("MAP_BASED_PLANNER", false) && embedder == null && !AppUtils.isTablet;
        int layoutId;
        // Layout precedence is map-based, then expanding map, then scrolling or non-scrolling by
        // COMBINED_CONN_DEPARTURE_ENABLED. On a tablet, for example, both map variants are false,
        // so the combined-departure flag alone decides.
        if (mapBased) {
            layoutId = de.talnolor.android.R.layout.haf_request_screen_root_map_based;
        } else if (expandingMap) {
            layoutId = de.talnolor.android.R.layout.haf_request_screen_root_expanding_map;
        } else {
            getResources();
            if (AppConfig.instance.getBoolean("COMBINED_CONN_DEPARTURE_ENABLED", false)) {
                layoutId = de.talnolor.android.R.layout.haf_root_layout_scrolling;
            } else {
                layoutId = de.talnolor.android.R.layout.haf_root_layout_non_scrolling;
            }
        }

        rootView = (ViewGroup) inflater.inflate(layoutId, container, false);

        ViewGroup requestContainer = rootView.findViewById(de.talnolor.common.R.id.request_screen_container);
        // The compact style is applied to the context theme with force=true before inflating, so
        // the compact layout's attributes resolve against the compact theme.
        if (compactStyle) {
            Context ctx = requireContext();
            ctx.getTheme().applyStyle(de.talnolor.android.R.style.HaConTheme_CompactStyle, true);
            inflater.inflate(de.talnolor.android.R.layout.haf_screen_connection_request_compact, requestContainer, true);
        } else {
            inflater.inflate(de.talnolor.android.R.layout.haf_screen_connection_request, requestContainer, true);
        }

        dragAndDropLayout = rootView.findViewById(de.talnolor.common.R.id.drag_and_drop_container);
        ConnectionRequestHeaderView headerView = rootView.findViewById(de.talnolor.common.R.id.connection_request_header);
        // viewModel and actions exist here only because onAttach created them.
        headerView.setViewModel(viewModel, this);
        headerView.setActions(actions);

        viewModel.topLevelData.setValue(embedder == null);
        View mapPin = rootView.findViewById(de.talnolor.android.R.id.bnav_text_connections_hint);
        ViewUtils.setVisible(mapPin, embedder == null && AppUiKt.isLargeScreen(requireContext()));

        if (dragAndDropLayout != null) {
            dragAndDropLayout.setDragAndDropEventListener(new DragAndDropListener(this));
        }

        // The bar is shown for the top-level screen when enabled with position ABOVE, and for an
        // embedded screen when enabled and RALNEVIK_BAR_IN_UNIFIED_PLANNER is set.
        boolean setupRalneVik = (embedder == null && AppConfig.instance.isRalneVikEnabled() && AppConfig.instance.getRalneVikBarPosition() == MainConfig.RalneVikBarPosition.ABOVE)
                || (embedder != null && AppConfig.instance.isRalneVikEnabled()
                && AppConfig.instance.getBoolean("RALNEVIK_BAR_IN_UNIFIED_PLANNER", false));
        ralneVikView = rootView.findViewById(de.talnolor.common.R.id.list_take_me_there);
        View tmtBackground = rootView.findViewById(de.talnolor.common.R.id.tmt_container);
        if (ralneVikView != null) {
            ViewUtils.setVisible(ralneVikView, setupRalneVik);
            ViewUtils.setVisible(tmtBackground, setupRalneVik);
            if (setupRalneVik) {
                ralneVikView.setListener(new RalneVikHandler(requireContext(), getRequestMode(), this, MainConfig.instance.getOnHistoryItemSelected()),
                        new RalneVikEditor(tabSource), "tripplanner");
            }
        }

        boolean historyVisible = AppConfig.instance.getBoolean("REQUEST_WITH_FAVORITES", false);
        // The history panel is built only when favorites are enabled, it has not been added yet,
        // and the screen is top-level.
        boolean shouldAddHistory = historyVisible && !historyAdded && embedder == null;
        if (shouldAddHistory) {
            ViewStub stub = (ViewStub) rootView.findViewById(de.talnolor.common.R.id.viewstub_history);
            if (stub != null) {
                stub.inflate();
                quickInputPanel = (ConnectionQuickInputPanel) rootView.findViewById(de.talnolor.common.R.id.tabhost_history);
                if (quickInputPanel != null) {
                    quickInputPanel.setOnTabChangeListener(new TabChangeListener());
                    // The combined departure setup ignores storedTabs; the other setup restores
                    // the tabs saved in onDestroyView.
                    if (combinedConnectionDeparture) {
                        quickInputPanel.setupWithCombinedConnectionDeparture(
                                getViewLifecycleOwner(),
                                tabSource,
                                getChildFragmentManager(),
                                actions.locationInput);
                    } else {
                        quickInputPanel.setupWithStoredTabs(
                                getViewLifecycleOwner(),
                                tabSource,
                                getChildFragmentManager(),
                                actions.locationInput,
                                storedTabs);
                    }
                    // The panel starts inactive; onResume activates it once quickInputPending is
                    // true again after onStop.
                    quickInputPanel.setActive(false);
                    quickInputPending = false;
                }
            }
        }

        if (rootView != null) {
            SmartReviewView reviewView = (SmartReviewView) rootView.findViewById(de.talnolor.common.R.id.view_smartreview);
            if (reviewView != null) {
                // Visibility follows the view's target visibility, and the display event is
                // tracked only when that results in VISIBLE.
                reviewView.setVisibility(reviewView.getTargetVisibility());
                if (reviewView.getVisibility() == View.VISIBLE) {
                    Webbug.trackEvent("smartratings-displayed");
                }
                reviewView.setStateChangedListener(new SmartReviewStateListener(reviewView));
            }
        }

        // The handle exists only when the drop-down is not DISABLE and the planner is not
        // map-based. ABOVE uses the header handle and hides the panel's; UNDER does the opposite
        // and moves the tab strip into the drop-down header.
        if (AppConfig.instance.getDropDownPosition() != MainConfig.ConnectionRequestDropDown.DISABLE && !AppConfig.instance.getBoolean("MAP_BASED_PLANNER", false)) {
            ImageView oldHandle = rootView.findViewById(de.talnolor.common.R.id.connection_request_drop_down_handle);
            ImageView newHandle = rootView.findViewById(de.talnolor.common.R.id.connection_quickinputpanel_drop_down_handle);

            if (AppConfig.instance.getDropDownPosition() == MainConfig.ConnectionRequestDropDown.ABOVE) {
                if (oldHandle != null) {
                    ViewUtils.setVisible(oldHandle, true);
                    dropDownHandle = oldHandle;
                    oldHandle.setOnClickListener(new ExpandClickListener());
                    oldHandle.setOnTouchListener(new FlingTouchListener(dropDownHandle));
                }
                if (newHandle != null) {
                    ViewUtils.setVisible(newHandle, false);
                }
            } else if (AppConfig.instance.getDropDownPosition() == MainConfig.ConnectionRequestDropDown.UNDER) {
                if (oldHandle != null) {
                    ViewUtils.setVisible(oldHandle, false);
                }
                if (newHandle != null) {
                    ViewUtils.setVisible(newHandle, true);
                    dropDownHandle = newHandle;
                    newHandle.setOnClickListener(new ExpandClickListener());
                    newHandle.setOnTouchListener(new FlingTouchListener(dropDownHandle));
                }
                ViewGroup tabs = (ViewGroup) rootView.findViewById(android.R.id.tabs);
                if (tabs != null) {
                    ViewGroup tabsParent = (ViewGroup) tabs.getParent();
                    if (tabsParent != null) {
                        // A view can have only one parent, so the tabs must be detached before
                        // addView; otherwise addView throws IllegalStateException.
                        tabsParent.removeView(tabs);
                    }
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // In compact style the tabs sit below the options description; otherwise they
                    // sit below the search button.
                    params.addRule(RelativeLayout.BELOW, compactStyle ? de.talnolor.common.R.id.options_description : de.talnolor.common.R.id.button_search);
                    RelativeLayout header = (RelativeLayout) rootView.findViewById(de.talnolor.common.R.id.drop_down_header);
                    if (header != null) {
                        header.addView(tabs, params);
                        tabs.setElevation(0.0F);
                    }
                }
            }
            // Reapplies the shared expanded state without animation. An embedded screen then
            // forces it open and hides the handle, so the user cannot collapse it.
            updateDropDownHandle(dropDownExpanded, false);
            if (embedder != null) {
                updateDropDownHandle(true, false);
                if (dropDownHandle != null) {
                    ViewUtils.setVisible(dropDownHandle, false);
                }
            }

        }

        actions.requestCurrentLocationIfNeeded();

        // In the map-based planner the request container is a DragableLinearLayout. Only the
        // handle views present in the layout are added as move handles.
        if (mapBased) {
            mapPlaceholder = rootView.findViewById(de.talnolor.common.R.id.text_map_based_placeholder_map);
            draggableLayout = (DragableLinearLayout) requestContainer;
            ImageView expandIndicator = requestContainer.findViewById(de.talnolor.common.R.id.image_map_based_planner_expand_indicator);
            draggableLayout.setExpandIndicator(expandIndicator);
            ArrayList<View> moveHandles = new ArrayList<>();
            if (expandIndicator != null) {
                moveHandles.add(expandIndicator);
            }
            View layoutHead = requestContainer.findViewById(de.talnolor.common.R.id.layout_head);
            if (layoutHead != null) {
                moveHandles.add(layoutHead);
            }
            if (ralneVikView != null) {
                moveHandles.add(ralneVikView);
            }
            View dropDownHeader = requestContainer.findViewById(de.talnolor.common.R.id.drop_down_header);
            if (dropDownHeader != null) {
                moveHandles.add(dropDownHeader);
            }
            draggableLayout.setMoveHandles(moveHandles);

            if (layoutListener != null) {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }

            layoutListener = new ConnectionListScreen(this, requestContainer);
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

            // The placeholder stands in for the map until onSlide adds the map fragment.
            ViewUtils.setVisible(mapPlaceholder, !mapVisible);

            // Uses the animated mode, which registers expand and collapse animations but does not
            // commit the fragment; onSlide adds it once the form is dragged.
            attachMapFragment(true);
        }

        // Both observers are tied to the view lifecycle, so they stop when the view is destroyed
        // and are added again on the next onCreateView.
        viewModel.progressData.observe(getViewLifecycleOwner(), new ProgressObserver(this));
        ConnectionRequestFactory.requests.resultLive.observe(getViewLifecycleOwner(), new RequestObserver(this));

        // Only the top-level screen shows the ads web view with JavaScript enabled and the global
        // message. The message download runs on its own thread, and only when a URL is configured.
        if (embedder == null) {
            WebView adsWebView = rootView.findViewById(de.talnolor.android.R.id.bnav_ads_webview);
            adsWebView.setVisibility(View.VISIBLE);
            adsWebView.getSettings().setJavaScriptEnabled(true);
            adsWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            adsWebView.loadUrl(AppUiKt.getGetAdsWebviewUrl());
            globalMessageView = rootView.findViewById(de.talnolor.android.R.id.haf_bnav_global_message);
            globalMessage.observe(getViewLifecycleOwner(), new ExpandViewObserver<>(this));
            String messageUrl = AppConfig.instance.getStringOption("URL_GLOBAL_MESSAGE", null);
            if (messageUrl != null) {
                new Thread(new GlobalMessageDownloader(requireContext(), messageUrl, globalMessage)).start();
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the layout listener from the window's decor-view observer and drops it, detaches
        // the drag-and-drop listener, and saves the panel's tabs for the next view.
        if (layoutListener != null && rootView != null) {
            Activity screenActivity = getActivity();
            Window window = screenActivity.getWindow();
            View decor = window.getDecorView();
            decor.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
        if (dragAndDropLayout != null) {
            dragAndDropLayout.setDragAndDropEventListener(null);
        }
        if (quickInputPanel != null) {
            storedTabs = quickInputPanel.tabItems;
        }
    }

    @Override
    public void onAttach(Context ctx) {
        // Prefers the injected host and otherwise casts the activity. The activity must also be a
        // PermissionCheckObservable, or the casts throw ClassCastException.
        tabSource = hostContext != null ? hostContext : (HostContext) requireActivity();
        viewModel = new HeaderViewModel(requireContext(), null, 2);
        // Created before super.onAttach so the header, menu tasks and later callbacks find
        // viewModel and actions ready.
        actions = new ConnectionRequestActions(viewModel,
                this,
                config,
                this.requireActivity(),
                getRequestMode(),
                (PermissionCheckObservable) requireActivity(),
                null,
                64);
        super.onAttach(ctx);

        setTitle(de.talnolor.common.R.string.haf_nav_title_planner);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BackPressHandler handler = new BackPressHandler(this);
        // Registers the back-press handler as a posted screen action once the screen is created.
        postAction(new ScreenAction(this, handler));
    }

    @Override
    public void onPause() {
        super.onPause();
        ((BaseNavigationActivity) requireActivity()).permissionListeners.remove(permissionListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (embedder == null) {
            Webbug.trackScreen(requireActivity(), "tripplanner-main");
        }
        // Releases the actions on each resume before the permission listener is added again.
        actions.release();
        ((BaseNavigationActivity) requireActivity()).permissionListeners.add(permissionListener);

        if (quickInputPending && quickInputPanel != null) {
            quickInputPanel.setActive(true);
            quickInputPending = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        quickInputPending = true;
    }

    /**
     * Marks the map for a reset on its next attach and applies the selected index. The expanded
     * state is applied only when the configuration carries one.
     */
    @Override
    public void onRequestUpdate(MapRequest.PlannerConfiguration config) {
        resetMapRequested = true;

        setSelectedIndex(config.getSelectedIndex());
        if (config.hasExpandedState()) {
            setRequestExpanded(config.isExpanded());
        }

    }

    /**
     * If onAttach has not created actions yet, the mode change is deferred through postRunnable. A
     * reload is posted in every case, and the visibility update only when a view exists.
     */
    public final void setSelectedIndex(Integer index) {
        if (actions != null) {
            actions.setRequestedMode(index);
        } else {
            postRunnable(new UpdateIndexRunnable(this, index));
        }
        postRunnable(new ReloadTask(this));
        if (rootView != null) {
            AppUtils.post(new UpdateVisibilityRunnable(this));
        }

    }

    /**
     * rootView must already exist. An expanded state shows the header and a collapse icon; a
     * collapsed state hides it and shows an expand icon. Either icon is tinted with the primary
     * color.
     */
    public final void updateDropDownHandle(boolean expand, boolean animate) {
        View dropDownHeader = rootView.findViewById(de.talnolor.common.R.id.drop_down_header);
        if (dropDownHeader != null) {
            if (expand) {
                ViewUtils.show(dropDownHeader, animate);
            } else {
                ViewUtils.hide(dropDownHeader, animate);
            }
        }
        if (dropDownHandle != null) {
            dropDownHandle.setImageResource(expand ?
                    de.talnolor.android.R.drawable.haf_ic_collapse_inv :
                    de.talnolor.android.R.drawable.haf_ic_expand_inv);
            dropDownHandle.setColorFilter(requireContext().getColor(de.talnolor.style.R.color.haf_primary), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * The deferred call checks actions again when it runs, since it may still be null then.
     */
    public void setRequestExpanded(boolean expand) {
        if (actions != null) {
            actions.triggerRequest(expand);
        } else {
            postRunnable(() -> {
                if (actions != null) {
                    actions.triggerRequest(expand);
                }
            });
        }
    }

    /**
     * Does nothing unless the current layout has container_map. The holder gets mode 2 when
     * animated and 1 otherwise. An existing map has its items cleared and is re-registered, and
     * its view and location overlay are rebound only when the holder's mapType is 1.
     */
    public final void attachMapFragment(boolean useAnimation) {
        if (rootView != null &&
                rootView.findViewById(de.talnolor.common.R.id.container_map) != null) {
            View locationInput = rootView.findViewById(de.talnolor.common.R.id.request_screen_container);
            MapContainer holder = new MapContainer(this,
                    locationInput,
                    tabSource.getHost(),
                    actions.locationInput,
                    useAnimation ? 2 : 1);
            if (mapScreen == null) {
                mapScreen = holder.createMap();
            } else {
                FcmExecutors.postLiveValue(mapScreen.viewModel.mapItemsLive, new ArrayList<>());
                holder.addLayoutListener(mapScreen.viewModel);
                if (holder.mapType == 1) {
                    // rebind the existing map model to the new container
                    holder.bindMapView(mapScreen.viewModel);
                    holder.bindLocationOverlay(mapScreen.viewModel);
                }
            }

            // Clears the previous selection and traffic layer once after onRequestUpdate, then
            // resets the flag so later attaches keep the map state.
            if (resetMapRequested) {
                MapSelection selection = mapScreen.viewModel.selectionLive.getValue();
                if (selection != null) {
                    mapScreen.viewModel.clearSelectedLocation(selection.location);
                }
                mapScreen.viewModel.selectLocation(null);
                mapScreen.viewModel.setTrafficVisible(false);

                resetMapRequested = false;
            }

            if (useAnimation) {
                mapScreen.viewModel.addExpandAnimation(new TranslationAnimatorFactory(draggableLayout, false, mapScreen.viewModel),
                        new TranslationAnimatorFactory(draggableLayout, true, mapScreen.viewModel));
            }

            // Without animation the fragment is committed into container_map at once.
            // commitAllowingStateLoss avoids the exception a plain commit throws after the state
            // is saved.
            if (!useAnimation) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.setReorderingAllowed(true);
                transaction.replace(de.talnolor.common.R.id.container_map, mapScreen.fragment);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public boolean configureMap(MapViewModel model) {
        // In expanding-map mode the map is marked loaded and gets a station focus listener, then
        // the method returns before any zoom.
        if (AppConfig.instance.isRequestExpandingMap()) {
            model.setMapLoaded(true);
            model.primaryListener = new StationFocusSetter(new StationSetter(this), 0, 0, 6);
            return true;
        }

        // Otherwise the map zooms to the start and target points that are set. For example, with
        // only a start, one point is zoomed to; with neither, there is no zoom. The result is true
        // on every path.
        ConnectionProduct product = ConnectionRequestFactory.getCurrentProduct();
        ArrayList<GeoPoint> points = new ArrayList<>(2);
        if (product.start != null) {
            points.add(product.start.getPoint());
        }
        if (product.target != null) {
            points.add(product.target.getPoint());
        }
        if (!points.isEmpty()) {
            MapOptions fromMapOptions = new MapOptions();
            fromMapOptions.withRotationEnabled(true);
            fromMapOptions.points = points.toArray(new GeoPoint[0]);
            model.zoomTo(fromMapOptions);
        }

        return true;
    }

    @Override
    public void releaseMap(MapViewModel viewModel) {
        // Undoes the expanding-map setup from configureMap; other modes need nothing released.
        if (AppConfig.instance.isRequestExpandingMap()) {
            viewModel.setMapLoaded(false);
            viewModel.primaryListener = null;
        }
    }

    /**
     * mapScreen must exist. An offset of 0 removes an added map fragment, and any positive offset
     * adds it if it is missing. With the map visible and not fullscreen, the bottom padding is the
     * layout height minus the offset: height 400 and offset 120 give 280.
     */
    public void onSlide(float slideOffset, ViewGroup slideUpEditLayout) {
        if (slideOffset == 0 && mapScreen.fragment.isAdded()) {
            mapVisible = false;
            mapScreen.viewModel.setTrafficVisible(false);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(mapScreen.fragment);
            transaction.commitAllowingStateLoss();
        } else if (slideOffset > 0 && !mapScreen.fragment.isAdded()) {
            mapVisible = true;
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(de.talnolor.common.R.id.container_map, mapScreen.fragment);
            transaction.commitAllowingStateLoss();
        }
        FcmExecutors.postLiveValue(mapScreen.viewModel.mapVisibleLive, mapVisible);
        FcmExecutors.postLiveValue(mapScreen.viewModel.mapActiveLive, mapVisible);
        if (mapVisible) {
            if (!mapScreen.viewModel.fullscreenLive.getValue()) {
                mapScreen.viewModel.setMapPadding(0, 0, 0, (int) (slideUpEditLayout.getHeight() - slideOffset));
            }
        }
        ViewUtils.setVisible(mapPlaceholder, !mapVisible);
    }

    /**
     * Turns a vertical fling on the handle into a click on the target, so a flick toggles the
     * drop-down like a tap.
     */
    public class FlingTouchListener implements View.OnTouchListener {
        public final GestureDetectorCompat gestureDetector;
        public final View clickTarget;

        public FlingTouchListener(View clickTarget) {
            gestureDetector = new GestureDetectorCompat(getContext(), new FlingGestureListener());
            this.clickTarget = clickTarget;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return gestureDetector.onTouchEvent(motionEvent);
        }

        public class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
            /**
             * A fling triggers the click only when it moves more than 50 px vertically in either
             * direction. For example, a start at y=300 and an end at y=220 is 80, which clicks.
             * Every fling reports itself as handled.
             */
            @Override
            public boolean onFling(MotionEvent firstMotionEvent, MotionEvent lastMotionEvent, float velocityX, float velocityY) {
                // flick up or down
                if (firstMotionEvent.getY() - lastMotionEvent.getY() > 50 || lastMotionEvent.getY() - firstMotionEvent.getY() > 50) {
                    clickTarget.performClick();
                }
                return true;
            }
        }
    }

    public class ExpandClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Flips the shared static state and animates the header to match.
            dropDownExpanded = !dropDownExpanded;
            updateDropDownHandle(dropDownExpanded, true);
        }
    }

    public class TabChangeListener implements TabHost.OnTabChangeListener {
        @Override
        public void onTabChanged(String tabId) {
            // Marks the drag-and-drop tab as active or inactive and posts a layout refresh to pick
            // up the change.
            if (dragAndDropLayout != null) {
                dragAndDropLayout.dragAndDropTabActive = "drag_and_drop".equals(tabId);
                Runnable refresh = new LayoutRefreshTask(dragAndDropLayout);
                AppUtils.post(refresh);
            }
            if (tabId.equals("map")) {
                Webbug.trackScreen(requireActivity(), "locationsearch-frommap");
            }
            // With the expanding map, selecting the map tab commits the map fragment directly,
            // without animation.
            if (tabId.equals("map") && expandingMap) {
                attachMapFragment(false);
            }
            // Publishes to the map model whether the map tab is the one selected.
            if (mapScreen != null) {
                boolean mapTabSelected = tabId.equals("map");
                FcmExecutors.postLiveValue(mapScreen.viewModel.mapTabSelectedLive, mapTabSelected);
            }
        }
    }

    /**
     * Builds the animators attachMapFragment registers: the expanding animator slides the
     * draggable layout to expandedTranslation, and the collapsing one slides it down by its own
     * height.
     */
    public class TranslationAnimatorFactory implements AnimatorFactory {
        public final DragableLinearLayout dragLayout;
        public final boolean expanding;
        public final MapViewModel mapModel;

        public TranslationAnimatorFactory(DragableLinearLayout dragLayout, boolean expanding, MapViewModel mapModel) {
            this.dragLayout = dragLayout;
            this.expanding = expanding;
            this.mapModel = mapModel;
        }

        @Override
        public Animator createAnimator() {
            // Example: with height 600, collapsing targets 600, so the padding is 0 and
            // mapExpanded becomes true; expanding with expandedTranslation 200 sets the padding to
            // 400 and mapExpanded to false.
            float restY = expanding ? expandedTranslation : dragLayout.getHeight();
            ObjectAnimator backAnim = ObjectAnimator.ofFloat(dragLayout, "translationY", restY);
            backAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (!expanding) {
                        dragLayout.setExpanded(false);
                    }
                    mapModel.setMapPadding(0, 0, 0, (int) (dragLayout.getHeight() - restY));
                    mapExpanded = !expanding;
                }
            });
            return backAnim;
        }
    }

    public class LocationPermissionListener implements PermissionResultListener {
        @Override
        public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
            // Requests the current location again whenever fine location appears among the
            // results, whatever was granted. It returns after the first match, so the request is
            // made once.
            for (String permission : permissions) {
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                    actions.requestCurrentLocationIfNeeded();
                    return;
                }
            }
        }
    }
}
