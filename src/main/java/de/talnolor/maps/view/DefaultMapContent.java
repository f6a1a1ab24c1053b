/*
 * Builds the default map screen controls from a layout and wires them to a MapViewModel and a
 * MapManager. The constructor looks up every button, and any of them may be missing from the
 * layout, so each later use checks for null. bindViewModel must run afterwards to attach click
 * listeners, visibility bindings and observers, and to fill the mode toggle. setMode then hides or
 * restores child views when switching between LIST and MAP, using the visibilities it saved on the
 * last switch to LIST. The manager and view model are held through weak references, so the
 * viewport reset click and the toggle sync in setMode are skipped once they are gone.
 */
package de.talnolor.maps.view;

import androidx.fragment.app.FragmentManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.map.hint.MapSettings;
import app.map.view.MapFifthActionClickListener;
import app.map.view.MapFirstActionClickListener;
import app.map.view.MapFourthActionClickListener;
import app.map.view.MapOrientationObserver;
import app.map.view.MapSecondActionClickListener;
import app.map.view.MapThirdActionClickListener;
import app.map.view.MapTrafficStateObserver;
import app.map.view.MapViewActionClickListener;
import app.map.view.MapViewModelClickListener;
import app.map.manager.MapManager;
import app.ui.util.AppUiKt;
import app.core.util.ViewUtils;
import app.core.util.lifecycle.ObserverAdapter;

import de.talnolor.android.R;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.ui.view.ArrowView;
import de.talnolor.ui.view.MultiStateToggleButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


public class DefaultMapContent extends BasicMapContent {

    public static final int DEFAULT_FLAG = 0;

    public MultiStateToggleButton basicModeToggle;
    public View mapModeButton;
    public View currentPositionButton;
    public View boundingBoxButton;
    public View listFlyoutButton;
    public ArrowView arrowView;
    public View bookTaxiButton;
    public View tripSearchButton;
    /**
     * One of the two inputs for showing the map mode button, together with hasLiveMapButtons; see
     * updateLiveMapButtons.
     */
    public boolean mapModeEnabled;

    /**
     * Holds the visibility of each child and grandchild as recorded on the last switch to LIST,
     * and is replayed on the next switch to MAP. It is keyed by view identity, since View does not
     * override equals.
     */
    public final Map<View, Integer> savedVisibilities = new HashMap<>();
    /**
     * The last mode passed to setMode. It starts as null, so the first call with any mode is
     * always applied.
     */
    public String currentMode;

    /**
     * Held weakly, so it may read null after the manager is collected; ViewportResetClickListener
     * checks for that.
     */
    public WeakReference<MapManager> contentPresenterRef;

    @Override
    public void bindViewModel(LifecycleOwner lifecycleOwner, FragmentManager fragmentManager, MapManager mapManager, MapViewModel viewModel) {
        contentPresenterRef = new WeakReference<>(mapManager);
        viewModelRef = new WeakReference<>(viewModel);

        // Each button comes from the constructor's lookups and is null when the layout lacks it,
        // so every step below is guarded.
        if (listFlyoutButton != null) {
            listFlyoutButton.setOnClickListener(new MapThirdActionClickListener(viewModel));
        }

        if (boundingBoxButton != null) {
            boundingBoxButton.setOnClickListener(new MapViewModelClickListener(viewModel));
        }

        if (currentPositionButton != null) {
            currentPositionButton.setOnClickListener(new MapViewActionClickListener(viewModel));
        }

        if (currentPositionButton != null) {
            AppUiKt.bindVisibleOrGone(currentPositionButton, lifecycleOwner, viewModel.currentPositionVisibility);
        }
        if (boundingBoxButton != null) {
            AppUiKt.bindVisibleOrGone(boundingBoxButton, lifecycleOwner, viewModel.boundingBoxVisibility);
        }
        if (listFlyoutButton != null) {
            AppUiKt.bindVisibleOrGone(listFlyoutButton, lifecycleOwner, viewModel.listFlyoutVisibility);
        }

        // The settings button is looked up here rather than in the constructor, so it is not kept
        // in a field.
        View settingsButton = findViewById(de.talnolor.common.R.id.button_map_settings);
        if (settingsButton != null) {
            settingsButton.setOnClickListener(new MapFourthActionClickListener(viewModel));
            AppUiKt.bindVisibleOrGone(settingsButton, lifecycleOwner, viewModel.settingsVisibility);
        }

        if (basicModeToggle != null) {
            // fill the mode toggle with the modes that are available
            mapManager.arToggle = basicModeToggle;
            // The three lists are filled in parallel, one entry per available mode, in the order
            // AR, MAP, LIST. The same index in each list describes one toggle state.
            ArrayList<String> tags = new ArrayList<>();
            ArrayList<Integer> icons = new ArrayList<>();
            ArrayList<String> descriptions = new ArrayList<>();
            // isWalkCircleEnabled reads the map configuration's augmentedRealityEnabled flag
            if (mapManager.mapSettings.isWalkCircleEnabled()) {
                tags.add("AR");
                icons.add(R.drawable.haf_ic_ar);
                descriptions.add(mapManager.context.getResources()
                        .getString(de.talnolor.common.R.string.haf_descr_map_chooser_augmented_reality));
            }
            // mapIndex is the position of the MAP entry and is passed to setIcons. With AR enabled
            // and tile modes, AR sits at 0 and MAP at 1, so mapIndex is 1; without tile modes it
            // is 0.
            int mapIndex;
            if (mapManager.mapViewModel.hasTileBasedModes()) {
                mapIndex = icons.size();
                tags.add("MAP");
                icons.add(R.drawable.haf_map_map);
                descriptions.add(mapManager.context.getResources().getString(de.talnolor.common.R.string.haf_descr_map_chooser_map));
            } else {
                mapIndex = 0;
            }
            if (mapManager.mapViewModel.hasListBasedModes()) {
                tags.add("LIST");
                icons.add(R.drawable.haf_map_list);
                descriptions.add(mapManager.context.getResources().getString(de.talnolor.common.R.string.haf_descr_map_chooser_list));
            }
            mapManager.setToggleListeners(true);
            basicModeToggle.setIcons(tags, icons, descriptions, new int[]{mapIndex});
            // With one mode or none there is nothing to choose, so the toggle is hidden.
            if (icons.size() <= 1) {
                basicModeToggle.setVisibility(View.GONE);
            }
        }

        // The settings are read once, at bind time; a later replacement in configState is
        // not seen by this listener.
        MapStateListener mapStateListener = new MapStateListener(viewModel.getConfigState().getValue());
        // Attached to the owner's lifecycle, the listener removes the tile layers on each stop and
        // adds them back on each start.
        lifecycleOwner.getLifecycle().addObserver(mapStateListener);

        if (mapModeButton != null) {
            mapModeButton.setOnClickListener(new MapFifthActionClickListener(viewModel));
        }

        if (mapModeButton != null) {
            // Traffic state is observed only when the map mode button exists, and the observer
            // receives this view.
            viewModel.trafficState.observe(lifecycleOwner, new MapTrafficStateObserver(this));
        }

        if (tripSearchButton != null) {
            AppUiKt.bindVisibleOrGone(tripSearchButton, lifecycleOwner, viewModel.tripSearchVisibility);
        }

        if (tripSearchButton != null) {
            tripSearchButton.setOnClickListener(new MapSecondActionClickListener(viewModel));
        }

        if (bookTaxiButton != null) {
            AppUiKt.bindVisibleOrGone(bookTaxiButton, lifecycleOwner, viewModel.bookTaxiVisibility);
        }

        if (bookTaxiButton != null) {
            bookTaxiButton.setOnClickListener(new MapFirstActionClickListener(viewModel));
        }

        // Orientation is observed whichever buttons exist, with the observer wrapped in
        // ObserverAdapter.
        viewModel.orientation.observe(
                lifecycleOwner,
                new ObserverAdapter<>(new MapOrientationObserver(this))
        );
    }

    /**
     * Weak reference to the bound view model. setMode reads it and skips the toggle update when it
     * is null or cleared.
     */
    public WeakReference<MapViewModel> viewModelRef;

    /**
     * Lifecycle observer that mirrors start and stop onto the tile layer manager of one
     * MapSettings instance. When tileLayerManager is null, both events are ignored.
     */
    public static class MapStateListener implements LifecycleEventObserver {
        public final MapSettings mapStateHolder;

        public MapStateListener(MapSettings mapStateHolder) {
            this.mapStateHolder = mapStateHolder;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_STOP) {
                if (mapStateHolder.tileLayerManager != null) {
                    mapStateHolder.tileLayerManager.removeLayers();
                }
            } else if (event == Lifecycle.Event.ON_START) {
                if (mapStateHolder.tileLayerManager != null) {
                    mapStateHolder.tileLayerManager.addLayers();
                }
            }
        }
    }

    /**
     * Click handler for the arrow view that resets the map viewport. It resolves the manager at
     * click time, so a click before bindViewModel, or after the manager is collected, does
     * nothing.
     */
    public class ViewportResetClickListener implements OnClickListener {

        private ViewportResetClickListener() {
        }

        @Override
        public void onClick(View view) {
            MapManager contentPresenter = contentPresenterRef != null ? contentPresenterRef.get() : null;
            if (contentPresenter != null) {
                contentPresenter.mapView.resetViewport();
            }
        }
    }

    /**
     * Returns the children of parent in pre-order, descending into nested groups until deepness
     * levels are covered. A deepness of 2 gives children and grandchildren. A deepness of 1 or
     * less gives only direct children, because the loop always runs and only the recursion is
     * gated.
     */
    public static List<View> collectChildViews(ViewGroup parent, int deepness) {
        ArrayList<View> views = new ArrayList<>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View c = parent.getChildAt(i);
            views.add(c);

            if (c instanceof ViewGroup && deepness > 1) {
                views.addAll(collectChildViews((ViewGroup) c, deepness - 1));
            }
        }
        return views;
    }

    public DefaultMapContent(Context context) {
        super(context);

        // Lets children draw into this view's padding area.
        this.setClipToPadding(false);

        // attachToRoot is true, so the layout's views become children of this view and the
        // findViewById calls below can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_default_map_content_toggle, this, true);
        basicModeToggle = findViewById(de.talnolor.common.R.id.button_map_basic_mode);
        mapModeButton = findViewById(de.talnolor.common.R.id.button_map_mode);
        currentPositionButton = findViewById(de.talnolor.common.R.id.button_map_current_position);
        boundingBoxButton = findViewById(de.talnolor.common.R.id.button_map_bounding_box);
        listFlyoutButton = findViewById(de.talnolor.common.R.id.button_map_list_flyout);

        arrowView = findViewById(de.talnolor.common.R.id.view_map_arrow);
        // The arrow starts active but hidden, and a click on it resets the viewport.
        if (arrowView != null) {
            arrowView.setActive(true);
            arrowView.setVisibility(View.GONE);
            arrowView.setOnClickListener(new ViewportResetClickListener());
        }

        bookTaxiButton = findViewById(de.talnolor.common.R.id.button_map_book_taxi);
        tripSearchButton = findViewById(de.talnolor.common.R.id.button_map_trip_search);
    }

    @Override
    public void setMode(String mode) {
        // mode must not be null. Repeating the current mode returns early, so a second LIST call
        // cannot overwrite the saved visibilities with ones that are already hidden.
        if (mode.equals(currentMode)) {
            return;
        }
        currentMode = mode;
        if ("LIST".equals(mode)) {
            // Switching to LIST records every visibility before hiding anything. For example, a
            // view tagged "MAP,LIST" keeps its visibility, a view tagged "MAP" is hidden, and an
            // untagged view is hidden.
            savedVisibilities.clear();
            for (View view : collectChildViews(this, 2)) {
                savedVisibilities.put(view, view.getVisibility());
                // views with a non-string tag or a tag naming this mode stay as they are
                if (view.getTag() != null
                        && (!(view.getTag() instanceof String) || ((String) view.getTag()).contains(mode))) {
                    continue;
                }
                view.setVisibility(View.GONE);
            }
            if (arrowView != null) {
                arrowView.setActive(false);
            }
        } else if ("MAP".equals(mode)) {
            // Switching to MAP restores only the views recorded by the last LIST switch. Views
            // added since then, or all views if LIST never came first, keep their current
            // visibility. Any other mode value only updates currentMode.
            for (View view : collectChildViews(this, 2)) {
                if (savedVisibilities.containsKey(view)) {
                    view.setVisibility(savedVisibilities.get(view));
                }
            }
            if (arrowView != null) {
                arrowView.setActive(true);
            }
        }
        MapViewModel viewModel = viewModelRef != null ? viewModelRef.get() : null;
        // The toggle follows only a switch to MAP, and only while the view model is still
        // reachable and reports a map mode.
        if (basicModeToggle != null && "MAP".equals(mode) && viewModel != null && viewModel.hasMapMode()) {
            basicModeToggle.setValueByTag(mode);
        }
    }

    @Override
    public int getFooterHeight() {
        // The covered height is the distance from the button group's top to this view's bottom,
        // plus twice the bottom margin. For example, a height of 800, a group top of 650 and a
        // margin of 16 give 150 + 32 = 182. Without the group, or without margin layout params,
        // the result is 0.
        View group = findViewById(de.talnolor.common.R.id.group_map_buttons);
        if (group != null && this.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            return (this.getHeight() - group.getTop()) + 2 * ((ViewGroup.MarginLayoutParams) this.getLayoutParams()).bottomMargin;
        } else {
            return 0;
        }
    }

    public final void updateLiveMapButtons() {
        // The map mode button shows when either flag is set.
        ViewUtils.setVisibleOrGone(mapModeButton, mapModeEnabled || hasLiveMapButtons);
    }

    @Override
    public void setHasLiveMapButtons(boolean hasLiveMapButtons) {
        super.setHasLiveMapButtons(hasLiveMapButtons);
        // Refreshes the button right away, so the new flag takes effect without another bind.
        updateLiveMapButtons();
    }

    @Override
    public RelativeLayout getContentView() {
        return this;
    }

}
