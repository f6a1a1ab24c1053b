/*
 * Backs the push history screen. load hands a PushListLoader to AsyncTask's executor, and the
 * loader fills pushList and rssItems and then clears the loading flag. Only one load runs at a
 * time: requests made meanwhile, including those from UpdateReceiver, are dropped rather than
 * queued. Each row carries an action. PushItemAction reopens an interval subscription's search or
 * fetches a connection route behind a cancelable dialog, reporting through LoadCallback, and
 * RssItemAction opens a news detail. markItemsRead hands this model to PushMarkReadTask, which
 * reads rssItems and pushList.
 */
package app.channel.setup;

import androidx.lifecycle.Transformations;
import androidx.lifecycle.MutableLiveData;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import de.talnolor.common.R;

import app.base.HostContext;
import app.model2.Connection;
import app.model2.FavoriteConnections;
import app.model2.JourneyTime;
import app.model2.NotificationDetails;
import app.request.connection.BaseConnectionRequestService;
import app.request.connection.ConnectionProduct;
import app.rss.v2.NotificationData;
import app.rss.v2.RssItem;
import app.notification.subscription.PushRouteLoader;
import app.push.store.PushSubscriptions;
import news.feed.model.NewsActions;
import app.news.fragment.NewsDetailFragment;
import app.push.ui.BaseDialogFragment;
import app.push.ui.ConnectionDetailsOpener2;
import app.push.ui.HistoryFragment;
import app.push.ui.RetryPushSubscriptionTask;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;


public class PushHistoryModel {
    public UpdateReceiver updateReceiver;
    /**
     * True while a PushListLoader run is pending or running. load sets it, and only the end of
     * PushListLoader.run resets it.
     */
    public AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * One entry per RSS history row, null where no item matched. PushListLoader fills it on a
     * background thread and PushMarkReadTask marks its items read; because it is a Vector, its
     * methods are synchronized.
     */
    public Vector<RssItem> rssItems = new Vector<>();
    public MutableLiveData<List<PushListItem>> pushList;
    /**
     * pushList is created inside this initializer because its own declaration has none and map
     * needs a non-null source. emptyState is true for an empty list and has no value until
     * pushList gets one.
     */
    public LiveData<Boolean> emptyState = Transformations.map(pushList = new MutableLiveData<>(), List::isEmpty);
    public Context context;
    public PushHistoryHost host;

    public interface PushHistoryHost {
    }

    /**
     * Nothing is loaded here; load must be called to fill pushList.
     */
    public PushHistoryModel(Context context2, PushHistoryHost pushHistoryHost) {
        this.context = context2;
        this.host = pushHistoryHost;
    }

    public void load(boolean showRefreshing) {
        // compareAndSet lets exactly one caller start a load; a call made while loading returns
        // without doing anything.
        if (this.loading.compareAndSet(false, true)) {
            if (showRefreshing) {
                ((HistoryFragment) this.host).postRefreshing(true);
            }
            // AsyncTask.execute runs the loader on AsyncTask's shared serial executor, off the
            // calling thread.
            AsyncTask.execute(new PushListLoader(this));
        }
    }

    /** Marks the shown subscriptions and news items read (PushMarkReadTask, on the calling thread). */
    public void markItemsRead() {
        new PushMarkReadTask(this).run();
    }

    /**
     * Receives the result of a route load started by PushItemAction; both paths first close the
     * loading dialog.
     */
    public class LoadCallback implements PushRouteLoader.RouteCallback {
        public LoadCallback() {
        }

        @Override
        public void onNotFound() {
            ((BaseDialogFragment) PushHistoryModel.this.host).dismissLoadingDialog();
            PushHistoryHost pushHistoryHost = PushHistoryModel.this.host;
            String string = PushHistoryModel.this.context.getResources().getString(R.string.haf_push_load_failed);
            ((BaseDialogFragment) pushHistoryHost).showError(string);
        }

        @Override
        public void onFound(Connection connection, FavoriteConnections favoriteConnections, BaseConnectionRequestService baseConnectionRequestService, NotificationDetails notificationDetails) {
            ((BaseDialogFragment) PushHistoryModel.this.host).dismissLoadingDialog();
            HistoryFragment historyFragment = (HistoryFragment) PushHistoryModel.this.host;
            // Unlike the detail screen's callback, this one also passes the notification details
            // on to the opener.
            historyFragment.handler.post(new ConnectionDetailsOpener2(historyFragment, connection, favoriteConnections, baseConnectionRequestService, notificationDetails));
        }
    }

    public class LoadCancelListener implements DialogInterface.OnCancelListener {
        public final PushRouteLoader loader;

        public LoadCancelListener(PushRouteLoader pushRouteLoader) {
            this.loader = pushRouteLoader;
        }

        @Override
        public void onCancel(DialogInterface dialogInterface) {
            this.loader.cancel();
        }
    }

    public class PushItemAction implements PushListItem.ItemActionCallback {
        public NotificationDetails connection;
        /**
         * Names the subscription whose timestamp is touched when an interval row is tapped.
         */
        public String sid;

        public PushItemAction(NotificationDetails notificationDetails, String str) {
            this.connection = notificationDetails;
            this.sid = str;
        }

        @Override
        public void execute() {
            // For an interval, the request date is set from the reference time, the timestamp is
            // touched and a RetryPushSubscriptionTask is posted. For a connection, a route is
            // loaded. Other types do nothing.
            if (this.connection.getType() == NotificationDetails.TYPE_INTERVAL) {
                JourneyTime referenceTime = this.connection.getReferenceTime(new JourneyTime());
                ConnectionProduct product = this.connection.getRequestParams();
                product.setDateTime(referenceTime, false);
                this.connection.setTimestamp(PushSubscriptions.touchTimestamp(PushHistoryModel.this.context, this.sid));
                PushHistoryHost pushHistoryHost = PushHistoryModel.this.host;
                NotificationDetails notificationDetails = this.connection;
                HistoryFragment historyFragment = (HistoryFragment) pushHistoryHost;
                historyFragment.handler.post(new RetryPushSubscriptionTask(historyFragment, notificationDetails, product));
            } else if (this.connection.getType() == NotificationDetails.TYPE_CONNECTION) {
                PushRouteLoader pushRouteLoader = new PushRouteLoader(PushHistoryModel.this.context, this.connection);
                PushHistoryHost pushHistoryHost2 = PushHistoryModel.this.host;
                Context context = PushHistoryModel.this.context;
                String string = context.getResources().getString(R.string.haf_push_load_connection);
                LoadCancelListener loadCancelListener = new LoadCancelListener(pushRouteLoader);
                ((BaseDialogFragment) pushHistoryHost2).showMessageDialog(context, string, loadCancelListener);
                pushRouteLoader.start(new LoadCallback());
            }
        }
    }

    public class RssItemAction implements PushListItem.ItemActionCallback {
        public NotificationData item;

        public RssItemAction(NotificationData notificationData) {
            this.item = notificationData;
        }

        @Override
        public void execute() {
            // The model's context must be a HostContext; NewsActions is initialized with it before
            // the instance is fetched.
            NewsActions.init((HostContext) PushHistoryModel.this.context);
            NewsActions instance = NewsActions.getInstance();
            NotificationData notificationData = this.item;
            instance.host.getViewNavigation().navigate(new NewsDetailFragment(instance.host, notificationData), 7);
        }
    }

    public class UpdateReceiver extends BroadcastReceiver {
        public UpdateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast reaching this receiver reloads without the refresh indicator, and it
            // is ignored while a load is already running.
            PushHistoryModel.this.load(false);
        }
    }
}
