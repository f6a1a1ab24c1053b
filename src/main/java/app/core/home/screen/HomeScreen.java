/*
 * Builds the home screen from the configured modules and keeps their views in moduleViews, which
 * every later step walks. onCreateView asks createModuleView for a view per enabled module and
 * stacks the views in a scroll view inside a pull-to-refresh layout. onViewCreated then attaches
 * the map preview. onResume and refreshModules tell modules to reset or reload, and both end in
 * lookupLocation. That method fetches the position once and hands the result to every module that
 * implements LookupCallback, through notifyLookup.
 */
package app.core.home.screen;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import de.talnolor.home.view.HomeModuleActiveConnectionView;
import de.talnolor.home.view.HomeModuleCustomerLinkView;
import de.talnolor.home.view.HomeModuleFavoriteConnectionsView;
import de.talnolor.home.view.HomeModuleMapView;
import de.talnolor.home.view.HomeModuleNearbyDeparturesView;
import de.talnolor.home.view.HomeModuleNearbyPoiView;
import de.talnolor.home.view.HomeModuleOneFieldSearchView;
import de.talnolor.home.view.HomeModulePlannedConnectionsView;
import de.talnolor.home.view.HomeModuleRssTabsView;
import de.talnolor.home.view.HomeModuleSimpleSearchView;
import de.talnolor.home.view.HomeModuleTakeMeView;
import de.talnolor.home.view.HomeModuleTicketLinkListView;
import de.talnolor.home.view.HomeModuleView;
import de.talnolor.messaging.FcmExecutors;

import app.base.AppConfig;
import app.base.HostContext;
import app.base.MapListener;
import app.core.home.HomeModule;
import app.core.home.data.RssViewFactory;
import app.core.screen.BaseScreen;
import app.home.module.Dismissable;
import app.home.module.LookupCallback;
import app.location.LocationService;
import app.location.core.LocationFix;
import app.map2.Refreshable;
import app.ui.util.AppUiKt;

/**
 * The home screen: the modules that HOME_MODULE names, one under the other in a pull-to-refresh
 * list. Modules that follow the position get the device's location each time the screen shows.
 */
public class HomeScreen extends BaseScreen {
    public final List<HomeModuleView> moduleViews = new ArrayList<>();
    public SwipeRefreshLayout refreshLayout;

    public HomeScreen() {
        super();
    }

    public HomeScreen(HostContext hostContext) {
        super(hostContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        setTitle(de.talnolor.common.R.string.haf_nav_title_home);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // The view can be created again for the same screen, so old views are dropped first;
        // otherwise stale modules would still get refresh and lookup calls.
        moduleViews.clear();
        for (HomeModule module : FcmExecutors.createHomeModules(context, AppConfig.instance.getHomeModules())) {
            // A disabled module, or one whose type has no view here, gets no row at all.
            HomeModuleView view = module.enabled ? createModuleView(module) : null;
            if (view != null) {
                view.setCaption(module.title);
                view.setTag(module.id);
                moduleViews.add(view);
                list.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        refreshLayout = new SwipeRefreshLayout(context);
        refreshLayout.addView(scroll);
        // Pull to refresh calls refreshModules, which stops the spinner itself.
        refreshLayout.setOnRefreshListener(this::refreshModules);
        return refreshLayout;
    }

    /**
     * The view of a module, set up for this screen's host; null for the kinds this app has no view
     * for (CONNECTION_REQUEST, RALNEVIK_RESULT, SHORTCUTS, EOS_TICKETS).
     */
    public HomeModuleView createModuleView(HomeModule module) {
        // Throws if the screen is not attached, so this is only called while building the view.
        Context context = requireContext();
        HomeModuleView view;
        switch (module.type) {
            case ONE_FIELD_SEARCH:
                HomeModuleOneFieldSearchView search = new HomeModuleOneFieldSearchView(context);
                search.hostContext = hostContext;
                search.fragmentHost = hostContext.getActivityHost();
                view = search;
                break;
            case NEARBY_DEPARTURES:
                view = new HomeModuleNearbyDeparturesView(context);
                break;
            case SIMPLE_SEARCH:
                HomeModuleSimpleSearchView simpleSearch = new HomeModuleSimpleSearchView(context);
                simpleSearch.setHost(hostContext);
                view = simpleSearch;
                break;
            case RALNEVIK:
                HomeModuleTakeMeView takeMe = new HomeModuleTakeMeView(context);
                takeMe.setHost(hostContext);
                view = takeMe;
                break;
            case POIS_NEARBY:
                HomeModuleNearbyPoiView pois = new HomeModuleNearbyPoiView(context);
                pois.navigator = hostContext.getViewNavigation();
                pois.mapScreen = hostContext.getHost();
                // The POI module gets no map provider when the host does not implement
                // MapListener.
                pois.mapProvider = hostContext.getHost() instanceof MapListener ? (MapListener) hostContext.getHost() : null;
                pois.clickListener = pois.new PoiClickListener();
                view = pois;
                break;
            case PLANNED_CONNECTIONS:
                HomeModulePlannedConnectionsView planned = new HomeModulePlannedConnectionsView(context);
                planned.homeScreen = hostContext;
                planned.pagerAdapter = planned.new PlannedPagerAdapter();
                planned.setPagerAdapter(planned.pagerAdapter);
                view = planned;
                break;
            case RSS_TABS:
                HomeModuleRssTabsView tabs = new HomeModuleRssTabsView(context);
                tabs.showTabs(hostContext);
                tabs.syncTabs();
                view = tabs;
                break;
            case MAP:
                view = new HomeModuleMapView(context, hostContext);
                break;
            case CUSTOMER_LINK:
                view = new HomeModuleCustomerLinkView(context);
                break;
            case FAVORITE_CONNECTIONS:
                view = new HomeModuleFavoriteConnectionsView(context, hostContext);
                break;
            case TICKETLINK_LIST:
                view = new HomeModuleTicketLinkListView(context, hostContext);
                break;
            case ACTIVE_CONNECTION:
                view = new HomeModuleActiveConnectionView(context, hostContext);
                break;
            case RSS:
            case RSS_1:
            case RSS_2:
            case RSS_3:
                // RSS uses feed 0. RSS_1 to RSS_3 use their distance from RSS in the enum order,
                // so a type declared two places after RSS reads feed 2.
                view = RssViewFactory.create(hostContext, module.type == HomeModule.Type.RSS ? 0 : module.type.ordinal() - HomeModule.Type.RSS.ordinal(), true);
                break;
            default:
                // Returns before host is set, so onCreateView sees null and skips the module.
                return null;
        }
        // Every view returned here carries the host, whichever branch made it.
        view.host = hostContext;
        return view;
    }

    /** The map module's preview map is a screen inside this one. */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (HomeModuleView module : moduleViews) {
            if (module instanceof HomeModuleMapView) {
                ((HomeModuleMapView) module).showMap(getChildFragmentManager());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (HomeModuleView view : moduleViews) {
            // Each time the screen shows again, modules that can be dismissed are reset before the
            // position is looked up.
            if (view instanceof Dismissable) {
                ((Dismissable) view).onDismiss();
            }
        }
        // false lets position-following modules keep their current search and only take the new
        // position.
        lookupLocation(false);
    }

    /** Pull to refresh: every module loads its content again, the position too. */
    public void refreshModules() {
        for (HomeModuleView view : moduleViews) {
            // Two different Refreshable interfaces are checked. A view that implements both is
            // only called through the first.
            if (view instanceof Refreshable) {
                ((Refreshable) view).onRefresh();
            } else if (view instanceof app.home.module.Refreshable) {
                ((app.home.module.Refreshable) view).onRefresh();
            }
        }
        lookupLocation(true);
        // The spinner is stopped as soon as these calls return.
        refreshLayout.setRefreshing(false);
    }

    /** Asks once for the position and tells the modules that follow it; newTask makes them search again. */
    public void lookupLocation(boolean newTask) {
        // The listeners are fixed here. Modules added after this call are not told of this
        // lookup's result.
        List<LookupCallback> callbacks = new ArrayList<>();
        for (HomeModuleView view : moduleViews) {
            if (view instanceof LookupCallback) {
                callbacks.add((LookupCallback) view);
            }
        }
        // The location service is only fetched when some module listens. With no listeners, or no
        // service, nothing is reported.
        LocationService service = callbacks.isEmpty() ? null : AppUiKt.getLocationService(requireContext());
        if (service == null) {
            return;
        }
        // When location is switched off, each listener gets a null fix with ERROR_INACTIVE, and no
        // task is started.
        if (!service.isLocationEnabled()) {
            notifyLookup(callbacks, null, LookupCallback.LookupResult.ERROR_INACTIVE, newTask);
            return;
        }
        // A null fix is reported as ERROR_NOTFOUND, and a non-null one as FOUND.
        service.createTask(fix -> notifyLookup(callbacks, fix, fix != null ? LookupCallback.LookupResult.FOUND : LookupCallback.LookupResult.ERROR_NOTFOUND, newTask)).run();
    }

    public void notifyLookup(List<LookupCallback> callbacks, LocationFix fix, LookupCallback.LookupResult result, boolean newTask) {
        // The answer can arrive after the screen was removed. In that case it is dropped, so
        // modules of a gone screen are not updated.
        if (!isAdded()) {
            return;
        }
        for (LookupCallback callback : callbacks) {
            callback.onLookupFinished(fix, result, newTask);
        }
    }
}
