package app.connection.details;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.core.screen.BaseScreen;
import app.model2.Connection;
import app.model2.FavoriteConnections;
import app.model2.NotificationDetails;
import app.model2.Stop2;
import app.request.connection.BaseConnectionRequestService;
import app.request.connection.ConnectionProduct;
import app.request.connection.ConnectionSearchListener;
import app.search.support.RequestError;
import app.ui.util.AppUiKt;
import app.util.AppUtils;

import de.talnolor.common.R;
import de.talnolor.messaging.FcmExecutors;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

/**
 * The result list of a trip search: one row per connection of the search request, earlier and
 * later buttons that scroll the result, and the request error's text when the search fails. A
 * tap on a row opens the connection's details.
 */
public class ConnectionOverviewScreen extends BaseScreen implements UIPlannerRequestController<ConnectionProduct> {
    /** Request code of the push interval screen opened from the overview. */
    public static final int REQUEST_CODE = 4711;
    /** Flag value of a push interval that is not set. */
    public static final int UNSET_FLAG = -1;

    public final NotificationDetails pushSubscription;
    public final boolean pushEditEnabled;
    public ConnectionProduct searchRequest;
    public BaseConnectionRequestService connectionSearch;
    public FavoriteConnections connections;
    public SearchListener searchListener;
    public boolean searching;
    public boolean pendingSearch;
    public boolean hideListHeader;
    /** The group the user chose last; the list shows it when connections are grouped. */
    public String selectedGroupId;
    public boolean ready;
    public BaseScreen hostFragment;
    public View rootView;
    public View listHeaderLayout;
    public TextView headerText;
    public TextView errorText;
    public LinearLayout connectionList;
    public Button earlierButton;
    public Button laterButton;
    public View progressBar;
    public Runnable applyListener;
    public final List<Runnable> viewCreatedActions = new ArrayList<>();
    public final List<Runnable> resumeActions = new ArrayList<>();

    public ConnectionOverviewScreen(NotificationDetails pushSubscription, boolean pushEditEnabled) {
        this.pushSubscription = pushSubscription;
        this.pushEditEnabled = pushEditEnabled;
    }

    /** An overview paired with a result screen: same push subscription, until its first search. */
    public ConnectionOverviewScreen(ConnectionOverviewScreen screen) {
        this(screen.pushSubscription, screen.pushEditEnabled);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(de.talnolor.android.R.layout.planner_connection_overview, container, false);
        listHeaderLayout = rootView.findViewById(R.id.planner_overview_header);
        headerText = rootView.findViewById(R.id.planner_overview_header_text);
        errorText = rootView.findViewById(R.id.planner_overview_error);
        connectionList = rootView.findViewById(R.id.planner_connection_list);
        earlierButton = rootView.findViewById(R.id.planner_button_earlier);
        laterButton = rootView.findViewById(R.id.planner_button_later);
        progressBar = rootView.findViewById(R.id.planner_overview_progress);
        earlierButton.setOnClickListener(v -> scroll(false));
        laterButton.setOnClickListener(v -> scroll(true));
        setTitle(R.string.haf_title_conn_overview);
        ready = true;
        refreshDisplay();
        for (Runnable action : viewCreatedActions) {
            action.run();
        }
        viewCreatedActions.clear();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (applyListener != null) {
            Runnable listener = applyListener;
            applyListener = null;
            listener.run();
        }
        for (Runnable action : new ArrayList<>(resumeActions)) {
            action.run();
        }
        resumeActions.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        listHeaderLayout = null;
        connectionList = null;
        ready = false;
    }

    /** Runs the action once the view exists: now, or right after it is created. */
    public void runOnViewCreated(Runnable action) {
        if (rootView != null) {
            action.run();
        } else {
            viewCreatedActions.add(action);
        }
    }

    public void runWhenReady(Runnable action) {
        runOnViewCreated(action);
    }

    /** Runs the action the next time the screen resumes. */
    public void runOnResume(Runnable action) {
        if (isResumed()) {
            action.run();
        } else {
            resumeActions.add(action);
        }
    }

    /** The listener runs once, when the screen is next resumed. */
    public void setApplyListener(Runnable listener) {
        this.applyListener = listener;
    }

    /**
     * Searches the request; a search already running is cancelled first. Before the screen is
     * attached the search waits for onAttach.
     */
    @Override
    public void startSearch(ConnectionProduct request) {
        searchRequest = request;
        searching = true;
        if (getContext() == null) {
            pendingSearch = true;
            return;
        }
        pendingSearch = false;
        initGroupManager(request);
        connectionSearch.search();
        refreshDisplay();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (pendingSearch) {
            startSearch(searchRequest);
        }
    }

    /** Like startSearch, but the shown result is dropped at once. */
    @Override
    public void replaceSearch(ConnectionProduct request) {
        connections = null;
        startSearch(request);
    }

    /** Creates the request service for the request, with this screen listening to it. */
    public void initGroupManager(ConnectionProduct request) {
        if (connectionSearch != null) {
            connectionSearch.removeCallback(searchListener);
            connectionSearch.cancel();
        }
        searchListener = new SearchListener(this);
        connectionSearch = FcmExecutors.createProvider(requireContext(), request);
        connectionSearch.addCallback(searchListener);
    }

    public boolean isOnline() {
        return AppUtils.isOnline(getContext());
    }

    public boolean canRefresh() {
        return connectionSearch != null && !searching;
    }

    public void refreshConnections() {
        if (canRefresh()) {
            searching = true;
            connectionSearch.refreshSearch();
            refreshDisplay();
        }
    }

    public void scroll(boolean later) {
        if (connectionSearch == null || searching) {
            return;
        }
        searching = true;
        if (later) {
            connectionSearch.scrollLater();
        } else {
            connectionSearch.scrollEarlier();
        }
        refreshDisplay();
    }

    public void showError(RequestError error) {
        searching = false;
        if (errorText != null) {
            errorText.setText(AppUiKt.getRequestErrorText(requireContext(), error));
            errorText.setVisibility(View.VISIBLE);
        }
        refreshDisplay();
    }

    public void updateResults(FavoriteConnections result) {
        connections = result;
        searching = false;
        if (errorText != null) {
            errorText.setVisibility(View.GONE);
        }
        refreshDisplay();
    }

    /** Brings header, rows, buttons and progress in line with the request and the result. */
    public void refreshDisplay() {
        if (rootView == null) {
            return;
        }
        listHeaderLayout.setVisibility(hideListHeader ? View.GONE : View.VISIBLE);
        if (searchRequest != null && searchRequest.start != null && searchRequest.target != null) {
            headerText.setText(getString(R.string.haf_planner_overview_header, searchRequest.start.getName(), searchRequest.target.getName()));
        }
        progressBar.setVisibility(searching ? View.VISIBLE : View.GONE);
        connectionList.removeAllViews();
        int count = connections != null ? connections.size() : 0;
        for (int i = 0; i < count; i++) {
            connectionList.addView(createRow(connections.getConnection(i)));
        }
        earlierButton.setVisibility(count > 0 && connections.hasEarlier() ? View.VISIBLE : View.GONE);
        laterButton.setVisibility(count > 0 && connections.hasLater() ? View.VISIBLE : View.GONE);
        earlierButton.setEnabled(!searching);
        laterButton.setEnabled(!searching);
    }

    /** One row: departure and arrival time, duration and changes. */
    public View createRow(Connection connection) {
        View row = LayoutInflater.from(getContext()).inflate(de.talnolor.android.R.layout.planner_connection_item, connectionList, false);
        Stop2 departure = connection.getDeparture();
        Stop2 arrival = connection.getArrival();
        TextView times = row.findViewById(R.id.planner_connection_times);
        times.setText(getString(R.string.haf_planner_connection_times,
                formatHourMinute(departure.getDepartureHourMinute()), formatHourMinute(arrival.getArrivalHourMinute())));
        TextView info = row.findViewById(R.id.planner_connection_info);
        info.setText(getResources().getQuantityString(R.plurals.haf_planner_changes, connection.getChangeCount(), connection.getChangeCount()));
        row.setOnClickListener(v -> openDetails(connection));
        return row;
    }

    public static String formatHourMinute(int hourMinute) {
        return String.format("%02d:%02d", hourMinute / 100 % 24, hourMinute % 100);
    }

    public void openDetails(Connection connection) {
        ConnectionDetailsScreen.Builder builder = new ConnectionDetailsScreen.Builder(connection);
        builder.requestService = connectionSearch;
        builder.favoriteConnections = connections;
        getScreenNavigation().showScreen(builder.build(), 7);
    }

    /** Receives the results and errors of the overview's request service on the main thread. */
    public static class SearchListener implements ConnectionSearchListener {
        public final ConnectionOverviewScreen overview;

        public SearchListener(ConnectionOverviewScreen overview) {
            this.overview = overview;
        }

        @Override
        public void onSearchStarted(SearchType type) {
            AppUtils.runOnUiThread(() -> {
                overview.searching = true;
                overview.refreshDisplay();
            });
        }

        @Override
        public void onSearchResult(SearchType type, FavoriteConnections result) {
            AppUtils.runOnUiThread(() -> overview.updateResults(result));
        }

        @Override
        public void onError(RequestError error) {
            AppUtils.runOnUiThread(() -> overview.showError(error));
        }

        @Override
        public void onCancel() {
            AppUtils.runOnUiThread(() -> {
                overview.searching = false;
                overview.refreshDisplay();
            });
        }

        @Override
        public void onData(byte[] data) {
        }

        @Override
        public void onComplete() {
        }
    }
}
