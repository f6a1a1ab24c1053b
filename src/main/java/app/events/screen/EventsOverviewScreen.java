/*
 * Builds the events screen's views in code and keeps a loaded StopCatalog across view rebuilds:
 * onCreateView either starts UpdateEventsTask or shows the kept catalog again. showCatalog feeds
 * the catalog to the filter bar, the list adapter and, through updateMapEvents, the map screen.
 * The map screen is created once and kept while it is detached from the old view at each
 * onDestroyView. mapShown, the two menu actions and the visibility of the list and the map
 * container change together in showMap and updateMenuItems.
 */
package app.events.screen;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import de.talnolor.common.R;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.events.EventFilterBar;
import de.talnolor.ui.view.CustomListView;

import app.base.screen.MenuAction;
import app.client.model.request.task.Task2;
import app.core.screen.BaseScreen;
import app.map.MapScreen;
import app.map.hint.MapConfigLoader;
import app.map.focus.FocusState;
import app.map.model.FocusMode;
import app.model2.Event;
import app.model2.JourneyTime;
import app.model2.StopCatalog;
import app.util.AppUtils;
import app.core.util.ViewUtils;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The events of a day as a list, or on the map: a date button picks the day, a category filter
 * narrows the events, a tap on one opens its details. On a wide screen the map stands beside the
 * list (the Events stack shows it); otherwise the menu switches between list and map.
 */
public class EventsOverviewScreen extends BaseScreen implements EventFilterBar.Callback {

    /** Hears the category the filter bar chose (CategoryCheckedListener applies it). */
    public static final class FilterChangeListener implements EventFilterBar.OnFilterChangedListener {
        public final EventsOverviewScreen screen;

        public FilterChangeListener(EventsOverviewScreen screen) {
            this.screen = screen;
        }
    }

    /** Loads the events of the request date's day and shows them. */
    public class UpdateEventsTask extends AsyncTask<Void, Void, StopCatalog> {
        @Override
        protected void onPreExecute() {
            eventsAdapter.setEmptyText(getString(R.string.haf_no_event_found));
            // Progress mode stays on for the whole load; onPostExecute turns it off again.
            new ProgressModeRunnable(eventsAdapter, true).run();
        }

        @Override
        protected StopCatalog doInBackground(Void... voids) {
            Task2 task = new Task2(new JourneyTime(requestDate));
            // task.result is read as soon as the runnable returns, so the load must have finished
            // by then.
            new FragmentCallbackRunnable(EventsOverviewScreen.this, task).run();
            return task.result;
        }

        @Override
        protected void onPostExecute(StopCatalog catalog) {
            // Progress is turned off before the isAdded check, so the adapter does not stay in
            // progress mode. A screen no longer attached skips showCatalog and keeps its previous
            // stopCatalog.
            new ProgressModeRunnable(eventsAdapter, false).run();
            if (!isAdded()) {
                return;
            }
            showCatalog(catalog);
        }
    }

    public JourneyTime requestDate = new JourneyTime();
    /**
     * The last shown catalog, kept so that a rebuilt view shows it again without reloading. It is
     * null before the first load ends or when that load returned null.
     */
    public StopCatalog stopCatalog;
    public EventListAdapter eventsAdapter;
    public CustomListView eventsListView;
    public View fragmentMapView;
    /**
     * Created lazily by createMapView and kept across view rebuilds.
     */
    public MapScreen mapFragment;
    public boolean mapShown;
    public FocusState mapEventsHandle;
    public Button dateButton;
    public Button filterButton;
    public EventFilterBar filterBar;
    public boolean filterVisible;
    public MenuAction showMapAction;
    public MenuAction showListAction;

    public EventsOverviewScreen() {
        setTitle(R.string.haf_nav_title_events);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout buttons = new LinearLayout(requireContext());
        dateButton = new Button(requireContext());
        dateButton.setOnClickListener(new DatePickerClickListener(this));
        buttons.addView(dateButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        filterButton = new Button(requireContext());
        filterButton.setText(R.string.haf_events_filter_all);
        filterButton.setOnClickListener(new CategoryPickerClickListener(this));
        buttons.addView(filterButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        layout.addView(buttons);

        filterBar = new EventFilterBar(requireContext());
        filterBar.setCallback(this);
        filterBar.setOnFilterChangedListener(new FilterChangeListener(this));
        layout.addView(filterBar);

        FrameLayout content = new FrameLayout(requireContext());
        // The adapter outlives the view, so its events carry over to the next view.
        if (eventsAdapter == null) {
            eventsAdapter = new EventListAdapter(requireContext());
        }
        eventsListView = new CustomListView(requireContext());
        eventsListView.setAdapter(eventsAdapter);
        eventsListView.setOnItemClickListener(new EventItemClickListener(this));
        content.addView(eventsListView);
        fragmentMapView = new FrameLayout(requireContext());
        // The generated id gives the fragment transaction in showMap a container to put the map
        // into.
        fragmentMapView.setId(View.generateViewId());
        // Hidden until showMap runs, so each new view starts on the list.
        fragmentMapView.setVisibility(View.GONE);
        content.addView(fragmentMapView);
        layout.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        // The filter bar starts gone; setOptionsVisible is the only place its visibility is
        // changed.
        setOptionsVisible(false);
        updateDateButton();
        // The map and list actions are added once per screen, since showMapAction stays set across
        // views. They are added only on narrow screens with the map enabled; on a tablet no switch
        // is offered.
        if (showMapAction == null && !AppUtils.isTablet && AppUtils.mapEnabled) {
            showMapAction = addMenuAction(R.string.haf_events_show_map, 0, this::showMap);
            showListAction = addMenuAction(R.string.haf_events_show_list, 0, new ShowEventListRunnable(this));
        }
        // Matches the hidden map container, so updateMenuItems offers the map action.
        mapShown = false;
        updateMenuItems();
        if (stopCatalog == null) {
            // Loads only when no catalog is kept; a rebuilt view reuses the old one.
            new UpdateEventsTask().execute(new Void[0]);
        } else {
            showCatalog(stopCatalog);
        }
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reported screen name follows whether the map or the list is showing.
        Webbug.trackScreen(requireActivity(), mapShown ? "events-main-map" : "events-main-list");
    }

    @Override
    public void onDestroyView() {
        // the map sits in this view's container; a new view gets a new container
        if (mapFragment != null && mapFragment.isAdded() && mapFragment.getParentFragment() == this) {
            // The map is removed now, allowing state loss, so the kept mapFragment can be added to
            // the next view's container by showMap. This happens only while it is this screen's
            // child.
            getChildFragmentManager().beginTransaction().remove(mapFragment).commitNowAllowingStateLoss();
        }
        // With the map gone, updateMapEvents without force does nothing (except on a tablet) until
        // showMap runs again.
        mapShown = false;
        super.onDestroyView();
    }

    /** The map of the events: created once, with the "events" map configuration where there is one. */
    public BaseScreen createMapView(FragmentActivity activity) {
        // The configuration is chosen only at first creation; later calls return the existing map
        // whatever activity is passed.
        if (mapFragment == null) {
            String config = MapConfigLoader.isValidConfig(activity, "events") ? "events" : "default";
            mapFragment = MapScreen.Factory.create(MapScreen.factory, config, 0, false, false, null, 24);
        }
        return mapFragment;
    }

    /** Shows the filtered events of the catalog, offers its categories and puts them on the map. */
    public void showCatalog(StopCatalog catalog) {
        stopCatalog = catalog;
        if (catalog == null) {
            eventsAdapter.events = null;
            filterBar.setGroups(null);
        } else {
            // Groups are gathered with the selection cleared. The bar's selected group is applied
            // only after setGroups, so the list gets the catalog under the group the bar holds
            // once its groups are replaced.
            catalog.select(null);
            // A LinkedHashSet drops duplicate group ids but keeps first-seen order: events in
            // groups a, b, a give [a, b]. Events without a group id add none.
            Set<String> groups = new LinkedHashSet<>();
            List<Event> all = catalog.getAllStops();
            if (all != null) {
                for (Event event : all) {
                    if (event.getGroupId() != null) {
                        groups.add(event.getGroupId());
                    }
                }
            }
            filterBar.setGroups(groups);
            catalog.select(filterBar.selectedGroupId);
            eventsAdapter.events = catalog.getAllStops();
        }
        eventsAdapter.notifyDataSetChanged();
        // Zooms to the new events. Without force, the map is only updated while it shows or on a
        // tablet.
        updateMapEvents(true, false);
    }

    public void showMap() {
        createMapView(requireActivity());
        // The map fragment is attached once per view; later calls only switch visibility.
        if (!mapFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().replace(fragmentMapView.getId(), mapFragment).commitNow();
        }
        eventsListView.setVisibility(View.GONE);
        fragmentMapView.setVisibility(View.VISIBLE);
        mapShown = true;
        updateMapEvents(true, true);
        updateMenuItems();
        Webbug.trackScreen(getActivity(), "events-main-map");
    }

    /**
     * Puts the current events on the map, zoomed to them if asked; without force only while the
     * map is to be seen.
     */
    public void updateMapEvents(boolean zoom, boolean force) {
        // Nothing is shown before the map exists, before a catalog is kept, or while the screen is
        // detached from its activity.
        if (mapFragment == null || stopCatalog == null || getActivity() == null) {
            return;
        }
        // On a tablet the map stands beside the list, so it is updated even while mapShown is
        // false.
        if (!force && !mapShown && !AppUtils.isTablet) {
            return;
        }
        // The previous events handle is invalidated before the new one is set, so the map holds
        // only one set of events from this screen.
        if (mapEventsHandle != null) {
            mapEventsHandle.invalidate();
        }
        mapEventsHandle = MapViewModel.forScreen(requireActivity(), mapFragment)
                .setEventsList(stopCatalog, zoom ? FocusMode.ZOOM : FocusMode.NONE);
    }

    /** The menu offers the map while the list shows, and the list while the map shows. */
    public void updateMenuItems() {
        if (showMapAction != null) {
            showMapAction.setVisible(!mapShown);
        }
        if (showListAction != null) {
            showListAction.setVisible(mapShown);
        }
        // Asks the host to rebuild the menu so that the changed visibility shows.
        invalidateMenu();
    }

    public void updateDateButton() {
        if (dateButton != null) {
            dateButton.setText(requestDate.formatDate());
        }
    }

    public void setOptionsVisible(boolean visible) {
        filterVisible = visible;
        // When hidden, the bar is gone rather than just invisible, so it takes no room above the
        // list.
        ViewUtils.setVisibleOrGone(filterBar, visible);
    }
}
