package de.talnolor.main;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import app.base.AppConfig;
import app.base.BaseNavigationActivity;
import app.model2.NotificationDetails;
import app.push.store.PushSubscriptions;
import app.push.ui.TextDetailsScreen;
import app.news.fragment.NewsDetailFragment;
import app.rss.v2.NotificationData;
import app.rss.v2.RssStore;
import app.core.model.request.location.LocationRequest;
import app.net.ContextHolder;
import app.search.support.board.WellaLinContext;
import app.startup.StartupTask;
import app.startup.task.CovidStartupTask;
import app.startup.task.TrackingDialogTask;
import app.util.AppUtils;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.messaging.FcmExecutors;
import de.talnolor.tracking.Webbug;
import de.talnolor.app.menu.MainNavigationHandler;
import de.talnolor.app.menu.NavigationAction;
import de.talnolor.app.menu.NavigationActionProvider;
import de.talnolor.app.menu.PushEntryUpdater;
import de.talnolor.app.menu.TalnolorDrawerMenuProvider;
import de.talnolor.app.menu.adapter.TalnolorDrawerAdapter;
import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.app.menu.navigationactions.Push;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import news.feed.model.NewsActions;

/**
 * The app's launcher and main activity. Besides the launcher intent it shows the stack a menu
 * entry names (ACTION_SHOW_STACK with EXTRA_STACK) and opens what a push notification points at.
 */
public class TalnolorApp extends BaseNavigationActivity {

    public static final String NOTIFICATION_ACTION = "de.talnolor.notification.NotificationAction.";
    public static final String EXTRA_SID = "sid";
    public static final String EXTRA_NOTIFICATION_ID = "notification_id";
    /** Request code of the departure QR scan (DepartureQR) and the scanned text it returns. */
    public static final int REQUEST_QR_SCAN = 999;
    public static final String EXTRA_SCAN_RESULT = "SCAN_RESULT";

    public boolean defaultContentEnabled = true;
    /** The tracking session while the activity is visible (Webbug tracks only with consent). */
    public int trackingSession;

    /**
     * Besides the permission check: the tracking consent (TrackingDialogTask asks only while it is
     * unanswered and TRACKING_AVAILABLE) and, where a COVID notice is configured, its check for a
     * newer notice.
     */
    @Override
    public List<StartupTask> getStartupTasks() {
        List<StartupTask> tasks = new ArrayList<>(super.getStartupTasks());
        tasks.add(new TrackingDialogTask());
        String covidUrl = AppConfig.instance.getStringOption("URL_COVID_TIMESTAMP", "");
        if (covidUrl != null && !covidUrl.isEmpty()) {
            tasks.add(new CovidStartupTask(this, false, false));
        }
        return tasks;
    }

    /** Push messages changed (their handler's UPDATE_UI): the drawer's alerts entry follows. */
    public final BroadcastReceiver pushUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updatePushEntry();
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        trackingSession = Webbug.startSession(getApplicationContext());
        LocalBroadcastManager.getInstance(this).registerReceiver(pushUpdateReceiver, new IntentFilter(NOTIFICATION_ACTION + "UPDATE_UI"));
        updatePushEntry();
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushUpdateReceiver);
        Webbug.endSession(trackingSession);
        super.onStop();
    }

    @Override
    public void setupContentLayout() {
        super.setupContentLayout();
        updatePushEntry();
    }

    /** The drawer's alerts entry shows its badge (PushEntryUpdater) while push messages are unread. */
    public void updatePushEntry() {
        if (menuProvider instanceof TalnolorDrawerMenuProvider && ((TalnolorDrawerMenuProvider) menuProvider).adapter != null) {
            TalnolorDrawerAdapter adapter = ((TalnolorDrawerMenuProvider) menuProvider).adapter;
            List<NavigationMenuEntry> entries = adapter.getEntries();
            boolean unread = PushSubscriptions.getTotalNewEventCount() > 0;
            PushEntryUpdater.getBadgeUpdater().updateEntries(unread, false, entries);
            PushEntryUpdater.getHighlightUpdater().updateEntries(unread, false, entries);
            adapter.setEntries(entries);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // before the start has finished, onStartupFinished handles it
        if (backPressEnabled && handleIntent()) {
            setIntent(new Intent());
        }
    }

    @Override
    public boolean handleIntent() {
        if (handleEvvoBexIntent()) {
            // not cleared: back and the menu follow the tariff search intent (isEvvoBexBackEnabled)
            return false;
        }
        Intent intent = getIntent();
        String action = intent != null ? intent.getAction() : null;
        if (action == null) {
            return false;
        }
        if (MainNavigationHandler.ACTION_SHOW_STACK.equals(action)) {
            return showStack(intent.getStringExtra(MainNavigationHandler.EXTRA_STACK));
        }
        if (action.startsWith(NOTIFICATION_ACTION)) {
            int notificationId = intent.getIntExtra(EXTRA_NOTIFICATION_ID, -1);
            if (notificationId != -1) {
                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
            }
            String type = action.substring(NOTIFICATION_ACTION.length());
            // news open their channel over the news stack; the messages or the connection of a
            // subscription open over the push center, all other push messages in the push center
            return "SHOW_RSS_NOTIFICATION".equals(type) ? showNews(intent.getStringExtra(EXTRA_SID))
                    : showSubscription(type, intent.getStringExtra(EXTRA_SID)) || showStack("push");
        }
        // a home screen shortcut or a shared connection
        return Intent.ACTION_VIEW.equals(action) && new LinkHandler(this).open(intent);
    }

    /** The messages or the connection of the stored subscription; false for another action or an unknown one. */
    public boolean showSubscription(String type, String sid) {
        NotificationDetails subscription = sid != null ? PushSubscriptions.loadSubscription(this, sid) : null;
        if (subscription == null) {
            return false;
        }
        if ("SHOW_SUBSCRIPTION_MESSAGES".equals(type)) {
            screenNavigation.navigate(new TextDetailsScreen(sid), Push.INSTANCE, 7);
            return true;
        }
        if ("SHOW_CONNECTION_DETAILS".equals(type) && subscription.getConnection() != null) {
            screenNavigation.navigate(new ConnectionDetailsScreen.Builder(subscription.getConnection()).build(), Push.INSTANCE, 7);
            return true;
        }
        return false;
    }

    /** The news, and over them the channel whose push id the message names, as the list opens it. */
    public boolean showNews(String pushId) {
        if (!showStack("news")) {
            return false;
        }
        RssStore store = new RssStore(this);
        NotificationData channel = pushId != null ? store.queryChannel(store.buildChannelQuery(pushId)) : null;
        if (channel != null) {
            NewsActions.init(this);
            getViewNavigation().show(new NewsDetailFragment(this, channel), 7);
        }
        return true;
    }

    /**
     * Runs the navigation action of the menu entry with this tag; false when there is none.
     */
    public boolean showStack(String tag) {
        NavigationAction navigationAction = NavigationActionProvider.getAction(tag);
        if (navigationAction == null) {
            return false;
        }
        navigationAction.execute(this, screenNavigation);
        return true;
    }

    /**
     * The result of the departure QR scan (the "departure_qrcode" menu entry): the stop the code
     * names, matched by the server, gets its station board.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String code = data != null ? data.getStringExtra(EXTRA_SCAN_RESULT) : null;
        if (requestCode != REQUEST_QR_SCAN || resultCode != RESULT_OK || code == null) {
            return;
        }
        Context context = getApplicationContext();
        new Thread(() -> {
            List<Location> stops = FcmExecutors.fetchLocationsForRequests(context, new ContextHolder(context), null,
                    new LocationRequest(new Location(code), 0));
            AppUtils.runOnUiThread(() -> {
                if (stops == null || stops.isEmpty()) {
                    Toast.makeText(this, R.string.haf_no_result, Toast.LENGTH_SHORT).show();
                } else {
                    FcmExecutors.showLocationSearch(this, screenNavigation, this, new WellaLinContext(stops.get(0), null, true), true);
                }
            });
        }).start();
    }

    public boolean handleEvvoBexIntent() {
        return false;
    }

    public void setDefaultContentEnabled(boolean enabled) {
        defaultContentEnabled = enabled;
    }

    public boolean isEvvoBexBackEnabled() {
        return true;
    }

    public boolean isEvvoBexMenuVisible() {
        return true;
    }

    @Override
    public boolean isBackAllowed() {
        return isEvvoBexBackEnabled();
    }

    @Override
    public boolean isDrawerEnabled() {
        return isEvvoBexMenuVisible();
    }

    @Override
    public boolean isDefaultContentEnabled() {
        return defaultContentEnabled;
    }
}
