package app.connection.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

import app.base.permission.PermissionCheckObservable;
import app.core.screen.BaseScreen;
import app.input.location.LocationInputHelper;
import app.search.support.ConnectionProductsFilter;
import app.search.support.board.WellaLinContext;
import app.search.support.stationtable.StationTableRequestFactory;
import app.ui.util.AppUiKt;
import app.wellalin.request.WellaLinRequestFragment;

import de.talnolor.app.menu.navigationactions.CombinedConnectionDeparture;
import de.talnolor.app.menu.navigationactions.ConnectionSearch;
import de.talnolor.app.menu.navigationactions.StationTable;
import de.talnolor.common.R;
import de.talnolor.reviews.view.SmartReviewView;

/**
 * The planner and the station board form in one screen, as two tabs. A station board search
 * handed to it goes into the board form's request and selects the board tab.
 */
public class CombinedConnectionDepartureScreen extends BaseScreen {
    public static final int TAB_CONNECTION = 0;
    public static final int TAB_DEPARTURE = 1;
    /** The tab a new screen opens on. */
    public static int defaultTab = TAB_CONNECTION;

    public int selectedTab = defaultTab;
    public BaseScreen connectionScreen;
    public BaseScreen departureScreen;
    public TabLayout tabs;
    public FrameLayout content;
    /** What the board form does once it is shown, for a search handed in before. */
    public Runnable pendingStart;
    /** The rating question of the planner tab, which follows the smart-review state here. */
    public SmartReviewView smartReviewView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.haf_nav_title_combined_con_dep);
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        tabs = new TabLayout(requireContext());
        tabs.addTab(tabs.newTab().setText(R.string.haf_nav_title_planner));
        tabs.addTab(tabs.newTab().setText(R.string.haf_nav_title_timetable));
        root.addView(tabs);
        content = new FrameLayout(requireContext());
        content.setId(R.id.combined_conn_dep_content);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        TabLayout.Tab selected = tabs.getTabAt(selectedTab);
        if (selected != null) {
            selected.select();
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        return root;
    }

    /** The tab's screen goes in once this screen's view exists (the child container needs it). */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showTab(selectedTab);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        tabs = null;
        content = null;
    }

    /** Shows the tab's screen; each is created once and kept. */
    public void showTab(int tab) {
        selectedTab = tab;
        if (content == null) {
            return;
        }
        BaseScreen screen;
        if (tab == TAB_DEPARTURE) {
            if (departureScreen == null) {
                departureScreen = StationTable.INSTANCE.createScreen(requireActivity());
            }
            screen = departureScreen;
        } else {
            if (connectionScreen == null) {
                connectionScreen = ConnectionSearch.INSTANCE.createScreen(requireActivity());
            }
            screen = connectionScreen;
        }
        getChildFragmentManager().beginTransaction().replace(content.getId(), screen).commitNowAllowingStateLoss();
        if (tab == TAB_CONNECTION && screen.getView() != null) {
            smartReviewView = screen.getView().findViewById(R.id.view_smartreview);
            if (smartReviewView != null) {
                smartReviewView.setStateChangedListener(new ReviewVisibilityListener(this));
            }
        }
        if (tab == TAB_DEPARTURE && pendingStart != null) {
            Runnable start = pendingStart;
            pendingStart = null;
            start.run();
        }
    }

    /**
     * Takes a station board request into the board form and shows the board tab. keepProducts
     * keeps the products chosen in the form; autoLocate or startSearch have the form locate the
     * user or search once it is shown.
     */
    public void searchStationTable(ConnectionProductsFilter request, PermissionCheckObservable permissionCheck,
                                   boolean startSearch, boolean autoLocate, boolean keepProducts) {
        WellaLinContext current = StationTableRequestFactory.instance.getRequest();
        WellaLinContext next = request instanceof WellaLinContext ? new WellaLinContext((WellaLinContext) request)
                : new WellaLinContext(request.location, null, true);
        if (keepProducts && current != null) {
            next.setProducts(current.products, current.productsSelected);
        }
        StationTableRequestFactory.instance.setRequest(next);
        Runnable start = startSearch || autoLocate && next.location == null ? () -> startBoard(next.location == null) : null;
        if (content != null && selectedTab == TAB_DEPARTURE) {
            // The board form is shown already.
            if (start != null) {
                start.run();
            }
            return;
        }
        pendingStart = start;
        if (tabs != null && tabs.getTabAt(TAB_DEPARTURE) != null) {
            tabs.getTabAt(TAB_DEPARTURE).select();
        } else {
            selectedTab = TAB_DEPARTURE;
        }
    }

    /** Once the board form is shown: locate the user, or search the request. */
    public void startBoard(boolean locate) {
        if (!(departureScreen instanceof WellaLinRequestFragment) || getActivity() == null) {
            return;
        }
        WellaLinRequestFragment form = (WellaLinRequestFragment) departureScreen;
        if (locate) {
            if (form.getLocationHelper() != null) {
                form.getLocationHelper().requestLocation(AppUiKt.getCurrentPositionLocation(requireContext()), LocationInputHelper.FIELD_STATION);
            }
        } else {
            form.startRequest(requireActivity(), getScreenNavigation(), form, false, CombinedConnectionDeparture.INSTANCE);
        }
    }
}
