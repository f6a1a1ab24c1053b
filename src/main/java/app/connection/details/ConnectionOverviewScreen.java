package app.connection.details;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.base.HostContext;
import app.base.screen.MenuAction;
import app.base.ui.adapter.ConnectionListAdapter;
import app.base.ui.planner.groups.ExpandableGroupAdapter;
import app.core.screen.BaseScreen;
import app.core.util.CommonUtils;
import app.main.view.adapter.MessageListAdapter;
import app.model2.Connection;
import app.model2.FavoriteConnections;
import app.model2.NotificationDetails;
import app.model2.Stop2;
import app.net.hci.PushUtils;
import app.push.ui.PushScreen;
import app.data.request.connection.groups.GroupedConnectionsManager;
import app.request.connection.BaseConnectionRequestService;
import app.request.connection.ConnectionProduct;
import app.request.connection.ConnectionRequestListener;
import app.request.connection.ConnectionSearchListener;
import app.request.connection.DualConnectionRequestService;
import app.search.support.RequestError;
import app.storage.KeyValueStore;
import app.ui.connection.BaseAdapter2;
import app.ui.connection.GroupAdapter;
import app.ui.util.AppUiKt;
import app.ui.widget.sot.SotHeaderController;
import app.util.AppUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations;
import de.talnolor.messaging.FcmExecutors;
import de.talnolor.ui.planner.matrix.MatrixView;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.ConnectionOverviewHeaderView;
import de.talnolor.ui.view.ConnectionOverviewHintView;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.ConnectionSortOptionsLayout;
import de.talnolor.ui.view.OptionDescriptionView;

/**
 * The result list of a trip search: one row per connection of the search request, earlier and
 * later buttons that scroll the result, and the request error's text when the search fails. A
 * tap on a row opens the connection's details. A menu action switches to the matrix view of the
 * result and back.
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
    /** Matrix mode: the result drawn as a time matrix in place of the list, as the user last chose. */
    public View listLayout;
    public RelativeLayout matrixLayout;
    public MatrixView matrixView;
    public boolean matrixAvailable;
    public MenuAction matrixToggleAction;
    public KeyValueStore preferences;
    public final List<Runnable> viewCreatedActions = new ArrayList<>();
    public final List<Runnable> resumeActions = new ArrayList<>();
    /** How the connections are grouped (MainConfig's CONNECTION_GROUP_MODE); grouped modes search per group. */
    public final MainConfig.ConnectionGroupMode mainConfigType;
    public final ConnectionGroupConfigurations groupConfigurations;
    /** The per-group searches while the connections are grouped. */
    public GroupedConnectionsManager groupedConnectionsManager;
    /** The sort option the user chose, or null without sort options. */
    public ConnectionSortOptionsLayout.SortOption sortAdapter;
    /** Optional views of the overview (null where the layout has none). */
    public SwipeRefreshLayout swipeRefresh;
    public View searchOfflineButton;
    public Button pushIntervalButton;
    public MenuAction refreshAction;
    /** Whether a push subscription can be made now: not loading and at least one connection. */
    public final MutableLiveData<Boolean> pushEnabled = new MutableLiveData<>(false);
    public ConnectionSortOptionsLayout sortOptionsLayout;
    /** Further optional views the refresher keeps in line with the result (null where the layout has none). */
    public OptionDescriptionView optionsDescription;
    public TextView noteText;
    public ViewGroup sotLegendList;
    public View nowButton;
    public TextView offlineText;
    public CustomListView upperMessageList;
    public BaseAdapter2 upperMessageAdapter;
    public ConnectionOverviewHintView hintView;
    public ConnectionOverviewHeaderView overviewHeader;
    /** A list view of connectionAdapter's rows, where the layout has one. */
    public CustomListView connectionListView;
    /** Created on the first loaded result when there is a hint view. */
    public SotHeaderController sotHeader;
    /** The group whose connections are shown, or null while they are not grouped. */
    public ConnectionGroupConfiguration groupConfig;
    /** The rows of the shown result; a tap opens the connection's details. */
    public ConnectionListAdapter connectionAdapter;
    /** The messages above and below the connections (containers ConnectionOverviewHeader/Footer). */
    public MessageListAdapter<FavoriteConnections> headerAdapter;
    public MessageListAdapter<FavoriteConnections> footerAdapter;
    /** The menu item that puts the request on the home screen, where the launcher can pin shortcuts. */
    public MenuAction shortcutAction;
    /** The group pages in tabbed group mode, else null. */
    public GroupAdapter groupAdapter;
    /** The host the overview is shown in (its screen stack), known once attached. */
    public HostContext appController;

    public ConnectionOverviewScreen(NotificationDetails pushSubscription, boolean pushEditEnabled) {
        this.pushSubscription = pushSubscription;
        this.pushEditEnabled = pushEditEnabled;
        this.mainConfigType = MainConfig.instance.getConnectionGroupMode();
        this.groupConfigurations = MainConfig.instance.getGroupSettings();
        this.connectionAdapter = new ConnectionListAdapter(AppUtils.getAppContext(), null, pushSubscription != null, new OverviewItemListener(this));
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
        sortOptionsLayout = rootView.findViewById(R.id.planner_overview_sort);
        sortOptionsLayout.sortListener = new SortOptionAdapter(this);
        pushIntervalButton = rootView.findViewById(R.id.button_push_interval_setup);
        if (pushIntervalButton != null) {
            pushIntervalButton.setOnClickListener(v -> showPushInterval());
        }
        earlierButton.setOnClickListener(v -> scroll(false));
        laterButton.setOnClickListener(v -> scroll(true));
        setTitle(R.string.haf_title_conn_overview);
        listLayout = rootView.findViewById(R.id.planner_overview_list);
        matrixLayout = rootView.findViewById(R.id.planner_overview_matrix);
        matrixView = rootView.findViewById(R.id.planner_matrix);
        matrixAvailable = matrixView != null;
        if (refreshAction == null) {
            // once: the adapters and the menu (refresh, matrix mode, home screen shortcut, push edit)
            new OverviewSetupRunnable(this).run();
        }
        if (matrixAvailable) {
            preferences = CommonUtils.getPreferenceStore("connectionoverview");
            if ("1".equals(preferences.get("matrixVisbility"))) {
                toggleMatrix();
            }
        }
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
        listLayout = null;
        matrixLayout = null;
        matrixView = null;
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
        // one search, or one per connection group (CONNECTION_GROUP_MODE)
        new ApplyConnectionRunnable(this, request).run();
        refreshDisplay();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        appController = hostContext != null ? hostContext : context instanceof HostContext ? (HostContext) context : null;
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

    /** The hybrid (online and offline) request service, or null when the search uses only one. */
    public DualConnectionRequestService getGroupedConnections() {
        return connectionSearch instanceof DualConnectionRequestService ? (DualConnectionRequestService) connectionSearch : null;
    }

    /** The matrix menu item is offered once there is a request to show as matrix. */
    public void updateMatrixSearchItem() {
        if (matrixToggleAction != null) {
            matrixToggleAction.setVisible(matrixAvailable && searchRequest != null);
        }
    }

    /** The matrix menu item is usable while no search is loading. */
    public void updateMatrixAction(boolean loading) {
        if (matrixToggleAction != null) {
            matrixToggleAction.setEnabled(!loading);
        }
    }

    /** Screen title and list header for the current request. */
    public void refreshTitles() {
        setTitle(R.string.haf_title_conn_overview);
        if (headerText != null) {
            updateHeaderText();
        }
    }

    public void updateHeaderText() {
        if (searchRequest != null && searchRequest.start != null && searchRequest.target != null) {
            headerText.setText(getString(R.string.haf_planner_overview_header, searchRequest.start.getName(), searchRequest.target.getName()));
        }
    }

    /** The group the list shows: the one the user chose, else the first configured one. */
    public String getShownGroupId() {
        GroupedConnectionsManager manager = groupedConnectionsManager;
        if (manager == null || manager.keys.isEmpty()) {
            return null;
        }
        return selectedGroupId != null && manager.keys.contains(selectedGroupId) ? selectedGroupId : manager.keys.get(0);
    }

    /** The push interval button sets a new commuter alarm: in an overview that shows no subscription. */
    public boolean isPushIntervalShown() {
        return pushSubscription == null && MainConfig.instance.isCommuterPushEnabled();
    }

    /** Opens the settings of a new commuter (interval) alarm for the searched request, from its first connection on. */
    public void showPushInterval() {
        NotificationDetails subscription = PushUtils.buildPushChannel(requireContext(), connections.getConnection(0), searchRequest, false, null);
        getScreenNavigation().showScreen(new PushScreen(subscription, true, NoOpListener.INSTANCE), 7);
    }

    /** Shows that the result has no connection on the searched day, or hides the hint. */
    public void updateSearchHint() {
        if (hintView != null && searchRequest != null && searchRequest.date != null) {
            new DateTextUpdater(this, searchRequest.date, connections).run();
        }
    }

    /** Counts the sort mode the shown result is sorted by. */
    public static void trackSortMode(ConnectionOverviewScreen screen) {
        ConnectionSortOptionsLayout.SortOption option = screen.sortAdapter;
        if (option != null && option.getSelectedOption() != null) {
            Webbug.trackEvent("tripplanner-sortmode", new Webbug.KeyValue("sortmode", option.getSelectedOption().getType().name()));
        }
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

    /** Scrolls the search, or the shown group's search while the connections are grouped. */
    public void scroll(boolean later) {
        BaseConnectionRequestService search = connectionSearch != null || groupedConnectionsManager == null ? connectionSearch
                : groupedConnectionsManager.requests.get(getShownGroupId());
        if (search == null || searching) {
            return;
        }
        searching = true;
        if (later) {
            search.scrollLater();
        } else {
            search.scrollEarlier();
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
        updateHeaderText();
        progressBar.setVisibility(searching ? View.VISIBLE : View.GONE);
        connectionList.removeAllViews();
        connectionAdapter.result = connections;
        for (int i = 0; i < connectionAdapter.getItemCount(); i++) {
            connectionList.addView(connectionAdapter.getView(i, connectionList));
        }
        // buttons, refresh and push items, pull-to-refresh and matrix follow the load state
        new LoadingStateUpdater(this, searching, ConnectionRequestListener.SearchType.SEARCH).run();
        new ConnectionOverviewRefresher(this, true).run();
        updateMatrix(this);
    }

    /** The push interval button shows where it sets a new commuter alarm; it needs a loaded result. */
    public void updatePushButtons() {
        if (pushIntervalButton != null) {
            pushIntervalButton.setVisibility(isPushIntervalShown() ? View.VISIBLE : View.GONE);
            pushIntervalButton.setEnabled(!searching && connections != null && connections.size() > 0);
        }
    }

    /** A push subscription can be made from a loaded result with connections. */
    public void updatePushSection() {
        pushEnabled.setValue(!searching && connections != null && connections.size() > 0);
    }

    /** The overview has no buttons of relations that become available later (BASE_QUERYP2W): nothing to update. */
    public static void updateP2wButtons(ConnectionOverviewScreen screen) {
    }

    /** Switches between the list and the matrix. */
    public void toggleMatrix() {
        boolean showMatrix = matrixLayout.getVisibility() != View.VISIBLE;
        matrixLayout.setVisibility(showMatrix ? View.VISIBLE : View.GONE);
        listLayout.setVisibility(showMatrix ? View.GONE : View.VISIBLE);
    }

    /** The matrix shows the overview's result and its load state. */
    public static void updateMatrix(ConnectionOverviewScreen screen) {
        MatrixView matrix = screen.matrixView;
        if (matrix != null) {
            matrix.setConnections(screen.connections);
            matrix.setLoading(screen.searching);
            matrix.setVisibilityEarlier(screen.earlierButton.getVisibility() == View.VISIBLE);
            matrix.setVisibilityLater(screen.laterButton.getVisibility() == View.VISIBLE);
        }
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
    public static class SearchListener implements ConnectionSearchListener, GroupedConnectionsManager.Listener {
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
            AppUtils.runOnUiThread(new ConnectionShowTask(this, result));
            if (type == SearchType.SEARCH && overview.pushSubscription == null) {
                // a searched request becomes the newest dynamic shortcut, as a board search does
                AppUtils.runOnUiThread(new CreateShortcutRunnable(overview));
            }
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

        /** The id of the group whose result this listener shows. */
        public String shownGroupId() {
            return overview.getShownGroupId();
        }

        /** A group's result changed: its tab page takes it, and the list shows it when it is the shown group; none yet means loading. */
        @Override
        public void updateGroup(ConnectionGroupConfiguration group) {
            GroupedConnectionsManager manager = overview.groupedConnectionsManager;
            if (manager == null) {
                return;
            }
            FavoriteConnections result = manager.getResult(group.getId());
            if (overview.groupAdapter != null) {
                AppUtils.runOnUiThread(() -> overview.groupAdapter.setResult(group.getId(), result));
            }
            if (overview.connectionAdapter instanceof ExpandableGroupAdapter) {
                AppUtils.runOnUiThread(() -> ((ExpandableGroupAdapter) overview.connectionAdapter).setGroupResult(group.getId(), result));
            }
            if (!group.getId().equals(shownGroupId())) {
                return;
            }
            AppUtils.runOnUiThread(() -> {
                if (result != null) {
                    overview.groupConfig = group;
                    new ConnectionShowTask(this, result).run();
                } else {
                    overview.connections = null;
                    overview.searching = true;
                    overview.refreshDisplay();
                }
            });
        }
    }

    /** The listener of the grouped searches; it shows the given group, or with null the one the user chose. */
    public class SearchCallback extends SearchListener {
        public final ConnectionGroupConfiguration group;

        public SearchCallback(ConnectionGroupConfiguration group) {
            super(ConnectionOverviewScreen.this);
            this.group = group;
        }

        @Override
        public String shownGroupId() {
            return group != null ? group.getId() : super.shownGroupId();
        }
    }
}
