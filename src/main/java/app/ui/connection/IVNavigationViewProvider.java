/*
 * Builds the rows shown under a Vehicle section for its navigation route sections, using a small
 * state machine. In COLLAPSED, the first refresh without navigation data shows a single loading
 * line. Once navigation exists, that line is replaced by one IVNavigationLineView per route
 * section, chained through the line decorator. In LOADED, rebuilding stops unless the row count no
 * longer matches the section count. getViews runs refresh on every call, and frozen blocks all
 * rebuilding. Tapping a row zooms a map to that section's points, either through the embedded map
 * listener or by opening a map screen.
 */
package app.ui.connection;

import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.ui.view.IVNavigationLineView;
import de.talnolor.ui.view.LoadingLineView;
import de.talnolor.ui.view.ProductLineView;
import de.talnolor.ui.view.perl.PerlView;

import app.base.MapListener;
import app.base.ScreenStack;
import app.map.MapScreen;
import app.map.api.MapOptions;
import app.map.focus.FocusState;
import app.model2.Connection;
import app.model2.RouteSection;
import app.model2.TripSegment;
import app.model2.Vehicle;
import app.ui.util.AppUiKt;
import app.util.AppUtils;
import app.util.LineDecorator;
import app.util.LineStyleHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class IVNavigationViewProvider extends LineViewProvider {
    public final ComponentActivity activity;
    public final MapListener mapController;
    public final ScreenStack navigator;
    /**
     * Perl of the loading row, kept so it can be unlinked from the decorator when real rows
     * replace it.
     */
    public PerlView loadingLine;
    /**
     * Starts COLLAPSED so that the first refresh without navigation data adds the loading row.
     */
    public LoadingState state = LoadingState.COLLAPSED;
    /**
     * While true, refresh leaves both views and state untouched.
     */
    public boolean frozen = false;

    public enum LoadingState {
        COLLAPSED,
        LOADING,
        LOADED
    }

    public class NavigationElementClickListener implements View.OnClickListener {
        /**
         * Index of the route section this row stands for; it picks both the zoom points and the
         * start point.
         */
        public final int index;

        public NavigationElementClickListener(int i) {
            this.index = i;
        }

        @Override
        public void onClick(View view) {
            TripSegment tripSegment = IVNavigationViewProvider.this.section;
            // The constructor requires a Vehicle section; for anything else, the tap does nothing.
            if (tripSegment instanceof Vehicle) {
                Vehicle vehicle = (Vehicle) tripSegment;
                GeoPoint[] navigationSectionPoints = AppUiKt.getNavigationSectionPoints(vehicle, this.index);
                // If this index has no points, the tap does nothing.
                if (navigationSectionPoints != null) {
                    GeoPoint findStartPoint = AppUiKt.getStartPoint((Vehicle) IVNavigationViewProvider.this.section, this.index);
                    // With the embedded map, the listener receives the points and, when known, the
                    // section's start point; no screen change takes place.
                    if (AppUtils.useEmbeddedMap) {
                        MapOptions mapOptions = new MapOptions();
                        mapOptions.withRotationEnabled(false);
                        mapOptions.points = navigationSectionPoints;
                        IVNavigationViewProvider.this.mapController.onMapEvent(mapOptions);
                        if (findStartPoint != null) {
                            IVNavigationViewProvider.this.mapController.onLocationPicked(findStartPoint);
                            return;
                        }
                        return;
                    }
                    // Otherwise, a map screen is created, its view model is given focus and zoom,
                    // and the screen replaces the current one.
                    MapScreen mapScreen = MapScreen.create("default");
                    MapViewModel mapViewModel = MapViewModel.forScreen(IVNavigationViewProvider.this.activity, mapScreen);
                    FocusState focusState = mapViewModel.createFocusState(IVNavigationViewProvider.this.connection);
                    // The whole connection is drawn only when this config flag is on; otherwise
                    // only the focus point and zoom are applied.
                    if (MainConfig.instance.getBoolean("QUICK_WALK_DIRECTIONS_CONNECTION_DETAILS", false)) {
                        IVNavigationViewProvider iVNavigationViewProvider = IVNavigationViewProvider.this;
                        mapViewModel.showConnection(iVNavigationViewProvider.connection, iVNavigationViewProvider.section, focusState, false, false);
                    }
                    if (findStartPoint != null) {
                        FcmExecutors.postLiveValue(mapViewModel.focusPoint, findStartPoint);
                    }
                    MapOptions mapOptions2 = new MapOptions();
                    mapOptions2.withRotationEnabled(false);
                    mapOptions2.points = navigationSectionPoints;
                    mapViewModel.zoomTo(mapOptions2);
                    IVNavigationViewProvider.this.navigator.replaceScreen(mapScreen, 7);
                }
            }
        }
    }

    /**
     * i is the section's index within the connection; any section that is not a Vehicle throws,
     * because refresh and the click listener cast it to Vehicle.
     */
    public IVNavigationViewProvider(ComponentActivity componentActivity, MapListener mapListener, ScreenStack screenStack, Connection connection, int i, LineDecorator lineDecorator, ProductLineView.PartialSearchListener partialSearchListener) {
        super(componentActivity, connection, i, lineDecorator, partialSearchListener);
        this.mapController = mapListener;
        this.navigator = screenStack;
        this.activity = componentActivity;
        if (!(connection.getSection(i) instanceof Vehicle)) {
            throw new IllegalArgumentException("IVNavigationViewProvider requires IVConSection!");
        }
    }

    @Override
    public List<View> getViews(ViewGroup viewGroup) {
        // Rebuilds or keeps the rows according to the current state, so callers get the list that
        // matches it.
        refresh();
        return this.views;
    }

    @Override
    public List<View> getPlaceholders(ViewGroup viewGroup) {
        return new ArrayList();
    }

    @Override
    public void refresh() {
        // Created lazily so that refresh can run before getViews.
        if (this.views == null) {
            this.views = new ArrayList();
        }
        Vehicle vehicle = (Vehicle) this.section;
        if (!this.frozen) {
            LoadingState loadingState = this.state;
            LoadingState loadingState2 = LoadingState.LOADED;
            // Rebuilds in any state other than LOADED, or in LOADED when the row count differs
            // from the route section count; for example, LOADED with 3 rows and 4 sections
            // rebuilds, while 4 rows and 4 sections does nothing.
            if (loadingState != loadingState2 || (vehicle.getRouteSections() != null && this.views.size() != vehicle.getRouteSections().size())) {
                // A finished navigation also enters this branch: the loading row is removed, but
                // rows are only added while hasNavigation holds, so a finished section without
                // navigation ends LOADED with no rows.
                if (vehicle.hasNavigation() || vehicle.isNavigationFinished()) {
                    LineDecorator lineDecorator = this.lineDecorator;
                    PerlView perlView = this.loadingLine;
                    // Unlinking the loading perl clears arranged so the decorator re-lays its
                    // chain; remove returns false when the loading line was never added, and
                    // arranged is then left alone.
                    if (lineDecorator.perlViews.remove(perlView)) {
                        lineDecorator.arranged = false;
                    }
                    this.views.clear();
                    if (vehicle.hasNavigation()) {
                        List<View> list2 = this.views;
                        // Each new row's perl is linked to the previous one, starting from
                        // topPerlView, which forms one chain down the rows.
                        PerlView perlView2 = this.topPerlView;
                        Vector<RouteSection> sections = vehicle.getRouteSections();
                        if (sections != null) {
                            for (int i = 0; i < sections.size(); i++) {
                                IVNavigationLineView iVNavigationLineView = new IVNavigationLineView(this.context);
                                iVNavigationLineView.setShowBottomDivider(this.context.getResources().getBoolean(R.bool.haf_dividers_enabled));
                                AppUiKt.setClickableViewBackground(iVNavigationLineView);
                                iVNavigationLineView.setOnClickListener(new NavigationElementClickListener(i));
                                iVNavigationLineView.setNavigationElement(vehicle, sections.get(i), "NavigationElement", LineStyleHelper.forSection(this.context, this.section).getLineColor());
                                list2.add(iVNavigationLineView);
                                this.lineDecorator.link(iVNavigationLineView.perlView, perlView2, -1, -1);
                                perlView2 = iVNavigationLineView.perlView;
                            }
                        }
                    }
                    // State becomes LOADED even when no rows were added, so later refreshes
                    // rebuild only on a count mismatch.
                    this.state = loadingState2;
                } else if (this.state == LoadingState.COLLAPSED) {
                    LoadingLineView loadingLineView = new LoadingLineView(this.context);
                    loadingLineView.setMinimumHeight(this.context.getResources().getDimensionPixelSize(R.dimen.haf_min_conn_line_height));
                    this.views.clear();
                    this.views.add(loadingLineView);
                    this.loadingLine = loadingLineView.perlView;
                    loadingLineView.perlView.setColor(LineStyleHelper.forSection(this.context, this.section).getLineColor());
                    this.loadingLine.setLineStyle(vehicle.getStyle().getLineStyle());
                    this.lineDecorator.link(this.loadingLine, this.topPerlView, -1, -1);
                    this.state = LoadingState.LOADING;
                } else {
                    if (this.lineDecorator.perlViews.remove(this.loadingLine)) {
                        this.lineDecorator.arranged = false;
                    }
                    this.views.clear();
                    this.state = LoadingState.LOADED;
                }
            }
        }
    }
}
