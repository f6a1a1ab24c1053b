package de.talnolor.ui.planner.screen;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.AppConfig;
import app.base.screen.MenuAction;
import app.connection.details.ConnectionLoadTask;
import app.connection.details.ConnectionOverviewScreen;
import app.connection.details.DecrementPositionRunnable;
import app.connection.details.IncrementPositionRunnable;
import app.connection.details.ConnectionCloseListener;
import app.connection.details.NavigateListener;
import app.connection.details.NavigateStateListener;
import app.connection.details.ReminderActionHandler;
import app.connection.details.ReminderMenuClickListener;
import app.connection.details.PushSetupSuccessRunnable;
import app.connection.details.SetRefreshingRunnable;
import app.connection.details.ShowSetConnectionAlertRunnable;
import app.connection.details.ShowProgressRunnable;
import app.connection.details.TariffLinkClickListener;
import app.connection.details.TariffUpdateListener;
import app.base.MapListener;
import app.map.MapScreen;
import app.map.api.MapOptions;
import app.map.hint.AbstractMapOverlay;
import app.tariff.TariffBuilder;
import app.ui.connection.ConnectionAdapterBase;
import app.ui.connection.ConnectionDetailsAdapter;
import app.ui.connection.LineSectionHolder;
import app.connection.details.ToastDismissRunnable;
import app.base.navigation.session.NavigationSession;
import app.core.screen.BaseScreen;
import app.main.view.adapter.MessageListAdapter;
import app.model2.Connection;
import app.model2.FavoriteConnections;
import app.model2.JourneyTime;
import app.model2.NotificationDetails;
import app.model2.Trip2;
import app.model2.TripSegment;
import app.navigation.NavigationStopCallback;
import app.model2.history.ConnectionHistoryManager;
import app.model2.history.HistoryManager;
import app.nav.JourneyNavigator;
import app.net.ContextHolder;
import app.net.hci.PushUtils;
import app.notification.subscription.SubscriptionSyncTask;
import app.notification.subscription.PushStatusListener;
import app.notification.manager.ReminderManager;
import app.notification.reminder.Reminder;
import app.push.ui.PushSubscribeScreen;
import app.screens.NavigateOptionsDialog;
import app.map.MapScreen;
import f.a.j0.map.NavigationFragment;
import app.screens.dialog.SaveOptionsDialog;
import app.push.store.PushSubscriptions;
import app.request.connection.BaseConnectionRequestService;
import app.request.connection.ConnectionProduct;
import app.search.support.RequestError;
import app.util.AppUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.messaging.FcmExecutors;
import de.talnolor.data.GeoPoint;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.tariff.TariffUpdateTask;
import de.talnolor.ui.view.ExpandView;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.QuickactionView;

import java.util.Vector;

/**
 * The details of one connection: a summary line (naming a set connection alert), the connection's
 * messages, its sections as ConnectionDetailsAdapter draws them (each trip with its stops and line,
 * the changes, the walks), and its fares, each opening its tariff link. Results of the request
 * service for the connection replace it. A trip's line shows the stops of its journey.
 */
public class ConnectionDetailsScreen extends BaseScreen implements MapListener {
    public static final int REQUEST_CODE = 4712;
    public static final int DEFAULT_REQUEST_CODE = 0;

    public Connection connection;
    public FavoriteConnections connectionSet;
    public BaseConnectionRequestService requestService;
    public NotificationDetails notificationDetails;
    public boolean showDetails;
    public boolean standalone;
    public boolean fromNavigation;
    public View rootView;
    public CustomListView connectionList;
    /** The fares of the connection, one row each. */
    public LinearLayout tariffList;
    /** The map a walk of the connection is shown on, and its view model. */
    public MapScreen mapFragment;
    public MapViewModel mapViewModel;
    /** The request the shown connection was found with (tariff links and reminders carry it). */
    public ConnectionProduct connectionKey;
    /** The id of the push subscription (connection alert) set for the shown connection, or null. */
    public String connectionAlert;
    public View contentView;
    public SwipeRefreshLayout refreshLayout;
    public boolean isLoading;
    /** When the last loaded result was applied. */
    public JourneyTime isNavigationEnabled;
    public ConnectionSearchListener searchListener;
    public MenuAction[] pagingActions;
    public MenuAction alertAction;
    /** Shares the connection as a link that reconstructs it. */
    public final MenuAction shareAction = addTextMenuAction(R.string.haf_share_connection, 13, new ShareConnectionRunnable(this));
    /** An alert to confirm before it is set (none: the alert is set at once). */
    public NotificationDetails alertConfig;
    public final ConnectionPager connectionPager = new ConnectionPager(this);
    /** Saves the connection (the saved connections list it); its alarms and reminders, in a dialog. */
    public MenuAction saveAction;
    public MenuAction reminderAction;
    /** No connection alert can be set: the connection has no key for the server to find it again. */
    public boolean subscriptionDisabled;
    /** The date text of a commuter alert already set for the connection's relation, or null. */
    public String subscriptionText;
    /** The legs, drawn again when a loaded result replaces the connection. */
    public final Section adapter = () -> {
        updateHeader();
        updateConnectionList();
        updateAlertState();
    };
    /** The connection's messages above and below the legs. */
    public MessageListAdapter<Connection> headerAdapter;
    public MessageListAdapter<Connection> footerAdapter;
    /** The navigate button (NavigateListener wires it to the navigate mode's session). */
    public QuickactionView quickactionView;
    public final QuickactionState quickactionState = new QuickactionState();
    public NavigationObserver navigationObserver;
    /** Whether the navigate button starts (true) or stops the trip's navigation. */
    public boolean navigateButtonState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(de.talnolor.android.R.layout.planner_connection_details, container, false);
        connectionList = rootView.findViewById(R.id.planner_leg_list);
        tariffList = rootView.findViewById(R.id.planner_details_tariff);
        contentView = rootView;
        headerAdapter = new MessageListAdapter<>(requireContext(), null, connection);
        footerAdapter = new MessageListAdapter<>(requireContext(), null, null);
        ((CustomListView) rootView.findViewById(R.id.rt_upper_message_list)).setAdapter(headerAdapter);
        ((CustomListView) rootView.findViewById(R.id.rt_lower_message_list)).setAdapter(footerAdapter);
        setTitle(R.string.haf_title_conn_details);
        if (connection != null && MainConfig.instance.isPushEnabled()) {
            connectionAlert = PushSubscriptions.findMatchingId(getContext(), connection);
        }
        updateAlertState();
        updateConnectionList();
        searchListener = new ConnectionSearchListener(this);
        if (requestService != null) {
            requestService.addCallback(searchListener);
        }
        // With a result of several connections, the menu steps to the one before and after.
        if (pagingActions == null && connectionPager.getItemCount() > 1) {
            pagingActions = new MenuAction[]{
                    addTextMenuAction(R.string.haf_planner_previous_connection, 10, () -> new DecrementPositionRunnable(searchListener).run()),
                    addTextMenuAction(R.string.haf_planner_next_connection, 11, () -> new IncrementPositionRunnable(searchListener).run())};
        }
        // A connection alert (push subscription for the shown connection) is set from the menu.
        if (alertAction == null && connection != null && MainConfig.instance.isPushEnabled()) {
            alertAction = addTextMenuAction(R.string.haf_pushdialog_set_connection_alert, 12,
                    () -> FcmExecutors.runAfterUserAgreement(requireContext(), new ShowSetConnectionAlertRunnable(this)));
        }
        if (saveAction == null && connection != null) {
            saveAction = addTextMenuAction(R.string.haf_details_save, 13, () -> new SaveClickListener(this).onClick(null));
        }
        if (reminderAction == null && connection != null && (MainConfig.instance.isPushEnabled() || MainConfig.instance.isDetailsRemindersEnabled())) {
            reminderAction = addTextMenuAction(R.string.haf_pushdialog_title_reminders, 14, this::showPushOptionsDialog);
        }
        // Pulled down, the connection is loaded again.
        refreshLayout = rootView.findViewById(R.id.swipe_refresh);
        refreshLayout.setEnabled(MainConfig.instance.isPullToRefreshEnabled());
        refreshLayout.setOnRefreshListener(this::reloadConnection);
        quickactionView = rootView.findViewById(R.id.details_quickactions);
        if (connection != null && MainConfig.instance.isNavigationEnabled()) {
            new NavigateListener(this).onSession(NavigationSession.get(requireContext()));
        }
        // The tariff is fetched here when the connection lacks its full tariff and refreshing is
        // configured for the details.
        if (connection != null && !connection.hasFullTariff()
                && AppConfig.instance2.getTariffRefreshMode() == MainConfig.TariffRefreshMode.CON_DETAILS) {
            new TariffUpdateTask(null, requireContext(), new TariffUpdateListener(this)).execute(connection);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (searchListener != null && requestService != null) {
            requestService.removeCallback(searchListener);
        }
        searchListener = null;
        if (navigationObserver != null) {
            navigationObserver.session.removeObserver(navigationObserver);
            navigationObserver = null;
        }
        quickactionView = null;
        rootView = null;
        contentView = null;
        connectionList = null;
        refreshLayout = null;
    }

    /**
     * Subscribes to the shown connection on the push server with the default alert settings; the
     * PushCallback shows the progress and then the result.
     */
    public void showPushSetup() {
        NotificationDetails details = PushUtils.buildConnectionChannel(requireContext(), connection, connectionKey, true);
        PushCallback callback = new PushCallback(this, new ProgressDialog(requireContext()));
        callback.onStart();
        new SubscriptionSyncTask(requireContext(), new ContextHolder(requireContext())).startSync(details, callback);
    }

    /**
     * The alarms and reminders that can be set or removed for the shown connection, in a list;
     * ReminderMenuClickListener acts on the chosen one.
     */
    public void showPushOptionsDialog() {
        String subscriptionId = MainConfig.instance.isPushEnabled() ? PushSubscriptions.findMatchingId(getContext(), connection) : null;
        subscriptionDisabled = connection.getReconstructionKey() == null || connection.getReconstructionKey().isEmpty();
        Vector<Integer> options = new Vector<>();
        if (subscriptionId != null) {
            options.add(R.string.haf_pushdialog_individual_alert_settings);
            options.add(R.string.haf_pushdialog_show_messages);
            options.add(R.string.haf_pushdialog_delete_connection_alert);
        } else if (MainConfig.instance.isPushEnabled()) {
            options.add(R.string.haf_pushdialog_set_connection_alert);
        }
        if (MainConfig.instance.isPushEnabled() && MainConfig.instance.isCommuterPushEnabled()) {
            options.add(R.string.haf_pushdialog_set_commuter_alert);
        }
        if (MainConfig.instance.isDetailsRemindersEnabled()) {
            options.add(findReminder() != null ? R.string.haf_pushdialog_delete_reminders : R.string.haf_pushdialog_set_change_reminder);
        }
        CharSequence[] items = new CharSequence[options.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = getString(options.get(i));
        }
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.haf_pushdialog_title_reminders)
                .setItems(items, new ReminderMenuClickListener(this, options, subscriptionId))
                .show();
    }

    /** The reminder set for the shown connection, or null. */
    public Reminder findReminder() {
        for (Reminder reminder : ReminderManager.getInstance(requireContext()).getAlarms()) {
            if (reminder.connection == connection || reminder.connection.getChecksum().equals(connection.getChecksum())) {
                return reminder;
            }
        }
        return null;
    }

    /** True unless the session navigates along the shown connection (the button then stops it). */
    public boolean canNavigate(NavigationSession session) {
        return session.getNavigation() == null || !session.getNavigation().connection.equals(connection);
    }

    /** Alarms and reminders can't be set for a connection that has departed. */
    public boolean isSaveExpired(Connection connection) {
        return FcmExecutors.hasDeparted(connection);
    }

    /** The settings of the connection alert with this id; saving them brings the connection up to date. */
    public void showPushDialog(String subscriptionId) {
        NotificationDetails details = PushSubscriptions.loadSubscription(getContext(), subscriptionId);
        if (details != null) {
            getScreenNavigation().push(new PushSubscribeScreen(details, false, new ConnectionCloseListener(this)), 7);
        }
    }

    /** A new commuter alert (on weekdays, at the connection's time) for the connection's relation, to be saved. */
    public void showCommuterSettings() {
        NotificationDetails details = PushUtils.buildPushChannel(requireContext(), connection, connectionKey, true, null);
        if (details != null) {
            getScreenNavigation().push(new PushSubscribeScreen(details, true, new ConnectionCloseListener(this)), 7);
        }
    }

    /** Loads the shown connection again from the request service; the result replaces it. */
    public void reloadConnection() {
        if (requestService == null || connection == null || contentView == null) {
            return;
        }
        isLoading = true;
        new SetRefreshingRunnable(this, true).run();
        requestService.refreshConnection(connection);
    }

    /** Brings the realtime data of the shown connection up to date. */
    public void updateRealtime() {
        reloadConnection();
    }

    public void onTariffsUpdated() {
        AppUtils.runOnUi(this::updateConnectionList);
    }

    /** The loaded route becomes the shown connection; the message lists follow it. */
    public void alternativesButton(Connection route) {
        if (route != null) {
            connection = route;
            if (headerAdapter != null) {
                headerAdapter.setQuery(route);
            }
        }
    }

    /** The summary names the connection alert while one is set. */
    public void updateAlertState() {
        updateHeader();
        if (rootView != null && connectionAlert != null) {
            TextView summary = rootView.findViewById(R.id.planner_details_summary);
            summary.append("\n" + getString(R.string.haf_descr_push_connection_alert, ""));
        }
    }

    /** The summary: departure and arrival time of the whole connection and its changes. */
    public void updateHeader() {
        if (rootView == null || connection == null) {
            return;
        }
        TextView summary = rootView.findViewById(R.id.planner_details_summary);
        summary.setText(getString(R.string.haf_planner_connection_times,
                ConnectionOverviewScreen.formatHourMinute(connection.getDeparture().getDepartureHourMinute()),
                ConnectionOverviewScreen.formatHourMinute(connection.getArrival().getArrivalHourMinute()))
                + "  " + getResources().getQuantityString(R.plurals.haf_planner_changes, connection.getChangeCount(), connection.getChangeCount()));
    }

    /**
     * The sections as the details adapter draws them; a tap on a trip's line shows the stops of its
     * journey. Then the fares of the connection.
     */
    public void updateConnectionList() {
        if (connectionList == null || connection == null) {
            return;
        }
        ConnectionDetailsAdapter adapter = new ConnectionDetailsAdapter(requireActivity(), this, getScreenNavigation(), connection, connectionKey);
        adapter.setDetailsListener(new TariffAdapterListener(this));
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, connectionList);
            if (row instanceof ExpandView && row.getTag() instanceof Trip2 && ((Trip2) row.getTag()).getJourneyDetails() != null) {
                Trip2 trip = (Trip2) row.getTag();
                ((LineSectionHolder) ((ExpandView) row).contentProvider).productLine.setOnClickListener(v ->
                        new JourneyNavigator(getScreenNavigation()).onJourneySelected(trip.getJourneyDetails(), trip.getDeparture()));
            }
        }
        connectionList.setAdapter(adapter);
        tariffList.removeAllViews();
        TariffBuilder.TariffSummary tariff = connection.getTariff() != null ? TariffBuilder.buildTariffSummary(requireContext(), connection.getTariff(), false, connection) : null;
        for (int i = 0; tariff != null && i < tariff.fareSets.size(); i++) {
            for (TariffBuilder.TariffFare fare : tariff.fareSets.get(i).fares) {
                TextView row = new TextView(requireContext());
                row.setText(fare.name + "  " + fare.priceText);
                row.setOnClickListener(new TariffLinkClickListener(this, fare.link));
                tariffList.addView(row);
            }
        }
    }

    /** The connection the map of a walk shows. */
    public Connection getRouteLocation() {
        return connection;
    }

    /** A map screen for the section, kept as the details' map. */
    public MapScreen createMapFragment(TripSegment section) {
        mapFragment = MapScreen.create("default");
        return mapFragment;
    }

    /** Puts the connection on the details' map. */
    public void updateMapConnection(Connection connection, TripSegment section) {
        mapViewModel.addConnection(connection);
    }

    @Override
    public MapViewModel getMapViewModel() {
        return mapViewModel;
    }

    // The details have no map of their own: a walk's map opens as a screen of its own.
    @Override
    public void onSelectionChanged(AbstractMapOverlay item, boolean updateMapView) {
    }

    @Override
    public void onLocationPicked(GeoPoint location) {
    }

    @Override
    public void onMapClosed() {
    }

    @Override
    public void onMapEvent(MapOptions options) {
    }

    /** Told by the details adapter of taps in its rows: the screen they are shown on. */
    public static class TariffAdapterListener implements ConnectionAdapterBase.Listener {
        public final ConnectionDetailsScreen screen;

        public TariffAdapterListener(ConnectionDetailsScreen screen) {
            this.screen = screen;
        }
    }

    /**
     * Saves the shown connection; where reminders can be set, the save dialog first asks for an
     * alarm and a reminder with it (ReminderActionHandler).
     */
    public static class SaveClickListener implements View.OnClickListener {
        public final ConnectionDetailsScreen screen;

        public SaveClickListener(ConnectionDetailsScreen screen) {
            this.screen = screen;
        }

        @Override
        public void onClick(View v) {
            if (MainConfig.instance.isDetailsRemindersEnabled()) {
                SaveOptionsDialog.show(screen.requireContext(), new ReminderActionHandler(this));
            } else {
                saveConnection();
            }
        }

        /** Keeps the connection with the request it was found by (or, saved before, with that one's). */
        public void saveConnection() {
            ConnectionProduct request = screen.connectionKey != null ? screen.connectionKey : PushUtils.findPushSubscription(screen.connection);
            ((ConnectionHistoryManager) HistoryManager.getConnectionHistory()).add(screen.connection, request);
            Toast.makeText(screen.getContext(), R.string.haf_details_saved, Toast.LENGTH_SHORT).show();
        }
    }

    /** What the quick actions offer for the shown connection. */
    public static class QuickactionState {
        public boolean navigable;
    }

    /**
     * The navigate button: stops the trip's running navigation once confirmed; else, once a
     * running navigation of another trip may give way and the options dialog is confirmed, starts
     * the trip's navigation.
     */
    public class NavigateClickListener implements View.OnClickListener, NavigationStopCallback, NavigateOptionsDialog.NavigateOptionsListener {
        public final NavigationSession session;

        public NavigateClickListener(NavigationSession session) {
            this.session = session;
        }

        @Override
        public void onClick(View v) {
            if (!canNavigate(session) || session.getNavigation() != null) {
                FcmExecutors.showNavigationStopDialog(requireContext(), canNavigate(session), this);
            } else {
                onConfirm();
            }
        }

        @Override
        public void onConfirm() {
            if (!canNavigate(session)) {
                session.stop();
            } else {
                new NavigateOptionsDialog(requireActivity(), requireContext(), R.string.haf_details_navigate,
                        MainConfig.instance.isPushEnabled(), MainConfig.instance.isDetailsRemindersEnabled(), this).dialog.show();
            }
        }

        @Override
        public void onCancel() {
        }

        /** The navigation starts and its screen shows the trip's cards; its details action leads back here. */
        @Override
        public void onOptionsConfirmed() {
            session.start(connection);
            NavigationFragment navigation = new NavigationFragment();
            navigation.setArguments(MapScreen.createArguments("default"));
            navigation.getArguments().putBoolean("de.talnolor.navigation.map.ARG_DETAILS_ACTION_AS_BACK", true);
            getScreenNavigation().push(navigation, 7);
        }
    }

    /** Shows on the navigate button each start and stop of the session. */
    public class NavigationObserver implements NavigationSession.Observer {
        public NavigationSession session;

        public NavigationObserver(NavigationSession session) {
            this.session = session;
        }

        @Override
        public void onChanged() {
            new NavigateStateListener(ConnectionDetailsScreen.this).onSession(session);
        }
    }

    /** A part of the screen that is drawn again from the screen's data. */
    public interface Section {
        void refresh();
    }

    /** The connections of the result that the details screen pages through. */
    public static class ConnectionPager {
        public final ConnectionDetailsScreen screen;

        public ConnectionPager(ConnectionDetailsScreen screen) {
            this.screen = screen;
        }

        public int getItemCount() {
            return screen.connectionSet != null ? screen.connectionSet.size() : screen.connection != null ? 1 : 0;
        }
    }

    /** Receives the request service's results for the shown connection and pages through the result. */
    public static class ConnectionSearchListener implements app.request.connection.ConnectionSearchListener {
        public final ConnectionDetailsScreen screen;

        public ConnectionSearchListener(ConnectionDetailsScreen screen) {
            this.screen = screen;
        }

        /** The position of the shown connection in the result, or fallback when it is not in it. */
        public int findPosition(int fallback) {
            FavoriteConnections set = screen.connectionSet;
            if (set != null && screen.connection != null) {
                for (int i = 0; i < set.size(); i++) {
                    if (set.getConnection(i) == screen.connection) {
                        return i;
                    }
                }
            }
            return fallback;
        }

        /** Shows the result's connection at the position. */
        public void scrollTo(int position) {
            FavoriteConnections set = screen.connectionSet;
            if (set != null && position >= 0 && position < set.size()) {
                screen.alternativesButton(set.getConnection(position));
                screen.connectionAlert = MainConfig.instance.isPushEnabled() ? PushSubscriptions.findMatchingId(screen.getContext(), screen.connection) : null;
                screen.updateHeader();
                screen.updateConnectionList();
                screen.updateAlertState();
            }
        }

        public void loaded(FavoriteConnections result, Connection route) {
            AppUtils.runOnUi(() -> {
                if (screen.contentView == null) {
                    return;
                }
                new SetRefreshingRunnable(screen, false).run();
                new ConnectionLoadTask(this, result, route).run();
            });
        }

        @Override
        public void onSuccess(Connection connection, FavoriteConnections result) {
            loaded(result != null ? result : screen.connectionSet, connection);
        }

        @Override
        public void onSearchStarted(SearchType type) {
        }

        @Override
        public void onSearchResult(SearchType type, FavoriteConnections result) {
            if (type == SearchType.REFRESH_ALL && result != null && screen.connection != null && result.contains(screen.connection)) {
                loaded(result, screen.connection);
            }
        }

        @Override
        public void onError(RequestError error) {
            AppUtils.runOnUi(() -> {
                screen.isLoading = false;
                if (screen.contentView != null) {
                    new SetRefreshingRunnable(screen, false).run();
                }
            });
        }

        @Override
        public void onCancel() {
            onError(null);
        }

        @Override
        public void onData(byte[] data) {
        }

        @Override
        public void onComplete() {
        }
    }

    /** Reports the setup of the connection alert: progress, success (then a realtime update) or a message. */
    public static class PushCallback implements PushStatusListener {
        public final ConnectionDetailsScreen screen;
        public final ProgressDialog dialog;

        public PushCallback(ConnectionDetailsScreen screen, ProgressDialog dialog) {
            this.screen = screen;
            this.dialog = dialog;
        }

        public void onStart() {
            AppUtils.runOnUi(new ShowProgressRunnable(this, dialog));
        }

        @Override
        public void onMessage(CharSequence message) {
            AppUtils.runOnUi(new ToastDismissRunnable(new AlertCallback(screen), dialog, message));
        }

        @Override
        public void onSuccess() {
            AppUtils.runOnUi(new PushSetupSuccessRunnable(this, dialog));
        }

        @Override
        public void onFailure() {
            AppUtils.runOnUi(dialog::dismiss);
        }
    }

    /** The screen that an alert message is shown on. */
    public static class AlertCallback {
        public final ConnectionDetailsScreen screen;

        public AlertCallback(ConnectionDetailsScreen screen) {
            this.screen = screen;
        }
    }

    /**
     * Collects what the details screen shows; several callers name the same parts differently.
     */
    public static class Builder {
        public final Connection connection;
        public BaseConnectionRequestService requestService;
        public BaseConnectionRequestService provider;
        public BaseConnectionRequestService options;
        public BaseConnectionRequestService connectionRequest;
        public FavoriteConnections favoriteConnections;
        public FavoriteConnections profile;
        public FavoriteConnections connectionResult;
        public NotificationDetails details;
        public NotificationDetails subscription;
        public boolean showDetails;
        public boolean standalone;
        public boolean fromNavigation;

        public Builder(Connection connection) {
            this.connection = connection;
        }

        public ConnectionDetailsScreen build() {
            ConnectionDetailsScreen screen = new ConnectionDetailsScreen();
            screen.connection = connection;
            screen.requestService = firstOf(requestService, provider, options, connectionRequest);
            screen.connectionSet = firstOf(favoriteConnections, profile, connectionResult);
            screen.notificationDetails = firstOf(details, subscription);
            screen.showDetails = showDetails;
            screen.standalone = standalone;
            screen.fromNavigation = fromNavigation;
            screen.connectionKey = screen.connectionSet != null ? screen.connectionSet.getRequest() : null;
            return screen;
        }

        @SafeVarargs
        public static <T> T firstOf(T... values) {
            for (T value : values) {
                if (value != null) {
                    return value;
                }
            }
            return null;
        }
    }
}
