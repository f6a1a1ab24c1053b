/*
 * Holds the LiveData for one subscription's detail screen and turns stored subscription data into
 * display values. load reads the subscription once, fills the header through bindFields and posts
 * a sorted message list. DetailUpdateReceiver repeats the lookup when a broadcast names the same
 * sid and merges the fresh unread messages into the shown list. Tapping a message runs open, which
 * either reopens an interval subscription's search or fetches a connection with PushRouteLoader
 * behind a cancelable dialog, with DetailLoadCallback reporting the result. Every LiveData update
 * here uses postValue, so observers receive values on the main thread whichever thread posts them.
 */
package app.channel.setup;

import androidx.lifecycle.MutableLiveData;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.LiveData;

import de.talnolor.common.R;
import de.talnolor.ui.view.OptionDescriptionView;

import app.base.AppConfig;
import app.ui.util.AppUiKt;
import app.model2.Connection;
import app.model2.FavoriteConnections;
import app.model2.JourneyTime;
import app.model2.NotificationDetails;
import app.request.connection.BaseConnectionRequestService;
import app.request.connection.ConnectionProduct;
import app.notification.subscription.PushRouteLoader;
import app.push.store.PushSubscriptions;
import app.push.ui.BaseDialogFragment;
import app.push.ui.ConnectionDetailsOpener;
import app.push.ui.OpenChannelScreenTask;
import app.push.ui.PopScreenRunnable;
import app.push.ui.TextDetailsScreen;
import app.push.ui.ShowMessageDialogTask;
import app.core.util.OptionDescriptionRequest;
import app.core.util.LiveDataCombiner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * State of the detail screen for the one subscription named by sid. host is cast to
 * BaseDialogFragment and TextDetailsScreen, so it must be both.
 */
public class PushDetailModel {
    /**
     * Derived from detailsButtonVisible and alternativesVisible by LiveDataCombiner; the
     * constructor builds it only after both sources exist.
     */
    public final LiveData<Boolean> actionsVisible;
    public MutableLiveData<Boolean> alternativesVisible;
    public Context context;
    public MutableLiveData<Drawable> icon;
    public MutableLiveData<CharSequence> lineName;
    public MutableLiveData<CharSequence> optionsDescription;
    public MutableLiveData<CharSequence> place;
    /**
     * Subscription id used for every PushSubscriptions lookup and for filtering update broadcasts.
     */
    public String sid;
    public MutableLiveData<CharSequence> statusText;
    public MutableLiveData<CharSequence> subtitle;
    public PushDetailHost host;
    public MutableLiveData<CharSequence> productDetails;
    /**
     * Message rows for the screen: load posts the full sorted list, and DetailUpdateReceiver later
     * posts a merged list.
     */
    public MutableLiveData<List<PushListItem>> pushes;

    public DetailUpdateReceiver receiver;
    public MutableLiveData<String> title;
    public MutableLiveData<Boolean> detailsButtonVisible;

    public interface PushDetailHost {
    }


    /**
     * str is the subscription id. Nothing is loaded here, so every field stays without a value
     * until load or a matching broadcast runs.
     */
    public PushDetailModel(Context context2, String str, PushDetailHost pushDetailHost) {
        this.title = new MutableLiveData<>();
        this.icon = new MutableLiveData<>();
        this.lineName = new MutableLiveData<>();
        this.subtitle = new MutableLiveData<>();
        this.place = new MutableLiveData<>();
        this.productDetails = new MutableLiveData<>();
        this.optionsDescription = new MutableLiveData<>();
        this.statusText = new MutableLiveData<>();
        this.pushes = new MutableLiveData<>();
        this.detailsButtonVisible = new MutableLiveData<>();
        this.alternativesVisible = new MutableLiveData<>();
        // This line has to come after the two MutableLiveData it combines are created; otherwise
        // it would be handed null sources.
        this.actionsVisible = new LiveDataCombiner(this.detailsButtonVisible, this.alternativesVisible);
        this.context = context2;
        this.sid = str;
        this.host = pushDetailHost;
    }

    /**
     * Cancels the route load started by open when the user dismisses its loading dialog.
     */
    public class DetailCancelListener implements DialogInterface.OnCancelListener {
        public final PushRouteLoader loader;

        public DetailCancelListener(PushRouteLoader pushRouteLoader) {
            this.loader = pushRouteLoader;
        }

        @Override
        public void onCancel(DialogInterface dialogInterface) {
            this.loader.cancel();
        }
    }

    /**
     * Row action for detail-screen messages. Every row calls the same open() for this model's
     * subscription, whichever message the row shows.
     */
    public class DetailItemAction implements PushListItem.ItemActionCallback {
        public NotificationDetails connection;

        public DetailItemAction(NotificationDetails notificationDetails, String str) {
            this.connection = notificationDetails;
        }

        @Override
        public void execute() {
            PushDetailModel.this.open();
        }
    }

    public class DetailUpdateReceiver extends BroadcastReceiver {
        public DetailUpdateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts whose sid extra equals this screen's sid are handled. A missing
            // extra, or a subscription that no longer loads, leaves the screen unchanged.
            String stringExtra = intent.getStringExtra("sid");
            if (stringExtra != null && stringExtra.equals(PushDetailModel.this.sid)) {
                NotificationDetails details = PushSubscriptions.loadSubscription(context, stringExtra);
                if (details != null) {
                    ArrayList arrayList = new ArrayList<>();
                    // Only unread messages become rows here, and all of them are marked important.
                    for (int index = 0; index < details.getMessageCount(); index++) {
                        JourneyTime time = details.getMessageTime(index);
                        if (details.isMessageUnread(index)) {
                            Context modelContext = PushDetailModel.this.context;
                            PushListItem pushListItem = new PushListItem(modelContext);
                            pushListItem.timestamp = time;
                            pushListItem.html = details.getMessageText(modelContext, index);
                            pushListItem.important = true;
                            pushListItem.action = new DetailItemAction(details, stringExtra);
                            // Inserting at index 0 reverses message order: unread messages 1 and 3
                            // give the rows [3, 1].
                            arrayList.add(0, pushListItem);
                        }
                    }
                    // A new list is set: the fresh unread items take the place of the unread items
                    // already shown, followed by the remaining items of the current list, without
                    // sorting.
                    List current = PushDetailModel.this.pushes.getValue();
                    List updated = new ArrayList<>(arrayList);
                    if (current != null) {
                        for (Object item : current) {
                            if (!((PushListItem) item).important) {
                                updated.add(item);
                            }
                        }
                    }
                    PushDetailModel.this.pushes.postValue(updated);
                    // The header fields are rebound from the same freshly loaded details.
                    PushDetailModel.this.bindFields(details);
                }
            }
        }
    }

    public class DetailLoadCallback implements PushRouteLoader.RouteCallback {
        public DetailLoadCallback() {
        }

        /**
         * Closes the loading dialog shown by open, then posts ConnectionDetailsOpener on the
         * host's handler so the connection screen is opened from that handler's thread.
         */
        @Override
        public void onFound(Connection connection, FavoriteConnections favoriteConnections, BaseConnectionRequestService baseConnectionRequestService, NotificationDetails notificationDetails) {
            ((BaseDialogFragment) PushDetailModel.this.host).dismissLoadingDialog();
            TextDetailsScreen pushMessageListScreen = (TextDetailsScreen) PushDetailModel.this.host;
            pushMessageListScreen.handler.post(new ConnectionDetailsOpener(pushMessageListScreen, connection, favoriteConnections, baseConnectionRequestService));
        }

        /**
         * Closes the loading dialog and shows the load-failed string as an error.
         */
        @Override
        public void onNotFound() {
            ((BaseDialogFragment) PushDetailModel.this.host).dismissLoadingDialog();
            PushDetailHost pushDetailHost = PushDetailModel.this.host;
            String string = PushDetailModel.this.context.getResources().getString(R.string.haf_push_load_failed);
            ((BaseDialogFragment) pushDetailHost).showError(string);
        }
    }

    /**
     * Maps a subscription to the header LiveData. The status string picks a label: each of the
     * five known values maps to its own string, while null or any other value gives no label.
     */
    public final void bindFields(NotificationDetails notificationDetails) {
        String lineNameText = notificationDetails.getLineName();
        String subtitleText = notificationDetails.getSubtitle();
        String describeRepeat = AppUiKt.describeRepeat(this.context, notificationDetails);
        String status = notificationDetails.getStatus();
        String statusLabel;
        if (status != null) {
            switch (status) {
                case "INVALID":
                    statusLabel = this.context.getString(R.string.haf_push_invalid);
                    break;
                case "NOT_MATCHING":
                    statusLabel = this.context.getString(R.string.haf_push_not_matching);
                    break;
                case "SNOOZED_TODAY":
                    statusLabel = this.context.getString(R.string.haf_push_snoozed_today);
                    break;
                case "EXPIRED":
                    statusLabel = this.context.getString(R.string.haf_push_expired);
                    break;
                case "DEACTIVATED_BY_USER":
                    statusLabel = this.context.getString(R.string.haf_push_deactivated_by_user);
                    break;
                default:
                    statusLabel = null;
                    break;
            }
        } else {
            statusLabel = null;
        }
        MutableLiveData<Drawable> iconData = this.icon;
        Context context2 = this.context;
        // Interval subscriptions get the interval icon; every other type gets the connection icon.
        int iconRes = notificationDetails.getType() == NotificationDetails.TYPE_INTERVAL ? de.talnolor.android.R.drawable.haf_ic_push_interval
                : de.talnolor.android.R.drawable.haf_ic_connection;
        iconData.postValue(context2.getDrawable(iconRes));
        this.lineName.postValue(lineNameText);
        this.subtitle.postValue(subtitleText);
        this.place.postValue(describeRepeat);
        // Product names and the option description exist only for interval subscriptions; other
        // types post null, which clears any earlier value.
        this.productDetails.postValue(notificationDetails.getType() == NotificationDetails.TYPE_INTERVAL ? AppUiKt.joinSelectedNames(this.context, notificationDetails) : null);
        this.optionsDescription.postValue(notificationDetails.getType() == NotificationDetails.TYPE_INTERVAL ? OptionDescriptionView.f(new OptionDescriptionRequest(this.context, notificationDetails.getRequestParams()), this.context.getResources()) : null);
        this.statusText.postValue(statusLabel);
        // The title fills one format string with line name, subtitle, repeat description and
        // status label. Each null is replaced by an empty string so the text never shows "null";
        // for example, a subscription with no known status gives an empty fourth argument.
        this.title.postValue(this.context.getString(de.talnolor.android.R.string.haf_descr_push_connection_alert, new Object[]{lineNameText == null ? "" : lineNameText, subtitleText == null ? "" : subtitleText, describeRepeat == null ? "" : describeRepeat, statusLabel == null ? "" : statusLabel}));
    }

    /**
     * Loads the subscription again so the action uses the current stored data. A null result, or a
     * type other than interval or connection, does nothing.
     */
    public void open() {
        NotificationDetails details = PushSubscriptions.loadSubscription(this.context, this.sid);
        if (details != null && details.getType() == NotificationDetails.TYPE_INTERVAL) {
            ConnectionProduct product = details.getRequestParams();
            // The search request's date is set from the subscription's reference time before the
            // screen is opened.
            product.setDateTime(details.getReferenceTime(new JourneyTime()), false);
            // The value returned by touchTimestamp becomes the subscription's timestamp.
            details.setTimestamp(PushSubscriptions.touchTimestamp(this.context, this.sid));
            TextDetailsScreen pushMessageListScreen = (TextDetailsScreen) this.host;
            pushMessageListScreen.handler.post(new OpenChannelScreenTask(pushMessageListScreen, details, product));
        } else if (details != null && details.getType() == NotificationDetails.TYPE_CONNECTION) {
            // For a connection, the loading dialog task is queued on the host handler before the
            // loader starts, and its cancel listener stops this same loader.
            PushRouteLoader pushRouteLoader = new PushRouteLoader(this.context, details);
            PushDetailHost pushDetailHost = this.host;
            Context context2 = this.context;
            String string = context2.getResources().getString(R.string.haf_push_load_connection);
            DetailCancelListener detailCancelListener = new DetailCancelListener(pushRouteLoader);
            BaseDialogFragment baseDialogFragment = (BaseDialogFragment) pushDetailHost;
            baseDialogFragment.handler.post(new ShowMessageDialogTask(baseDialogFragment, context2, string, detailCancelListener));
            pushRouteLoader.start(new DetailLoadCallback());
        }
    }

    /**
     * Fills the screen once. A missing subscription pops the screen; otherwise the header is bound
     * and every message becomes a row, with unread messages marked important.
     */
    public void load() {
        NotificationDetails details = PushSubscriptions.loadSubscription(this.context, this.sid);
        if (details == null) {
            TextDetailsScreen pushMessageListScreen = (TextDetailsScreen) this.host;
            pushMessageListScreen.handler.post(new PopScreenRunnable(pushMessageListScreen));
        } else {
            bindFields(details);
            ArrayList arrayList = new ArrayList<>();
            boolean alternativesFallback = false;
            for (int index = 0; index < details.getMessageCount(); index++) {
                JourneyTime time = details.getMessageTime(index);
                boolean unread = details.isMessageUnread(index);
                Context modelContext = this.context;
                PushListItem pushListItem = new PushListItem(modelContext);
                pushListItem.timestamp = time;
                pushListItem.html = details.getMessageText(modelContext, index);
                pushListItem.important = unread;
                pushListItem.action = new DetailItemAction(details, this.sid);
                arrayList.add(pushListItem);
            }
            // PushListItem.compareTo puts unread rows first, then rows with a higher getMinutes
            // value first.
            Collections.sort(arrayList);
            this.pushes.postValue(arrayList);
            // The details button needs a connection or interval subscription and the
            // PUSH_MESSAGE_LIST_SHOW_DETAILS_BUTTON option, read with true as its default.
            this.detailsButtonVisible.postValue((details.getType() == NotificationDetails.TYPE_CONNECTION || details.getType() == NotificationDetails.TYPE_INTERVAL) && AppConfig.current.getBooleanOption("PUSH_MESSAGE_LIST_SHOW_DETAILS_BUTTON", true));
            // Alternatives show only for connection subscriptions with their option enabled; in
            // every other case false is posted.
            this.alternativesVisible.postValue(details.getType() == NotificationDetails.TYPE_CONNECTION && AppConfig.current.getBooleanOption("PUSH_MESSAGE_LIST_SHOW_ALTERNATIVES_BUTTON", true) ? true : alternativesFallback);
        }
    }
}
