/*
 * Reconciles local push subscriptions with the server's view. performSync gathers every locally
 * known push id, from stored subscriptions plus RSS channels that carry one, fetches their status
 * and writes the result into both stores. It then deletes local ids the server no longer reports
 * and unsubscribes server ids not known locally. performSyncFor handles one id, first deciding
 * whether it is a stored subscription, an RSS channel, a line abo or nothing. syncAll always
 * throws.
 */
package app.notification.subscription;

import android.content.Context;
import android.content.Intent;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.app.MainConfig;
import de.talnolor.data.rss.RssSyncService;
import de.talnolor.notification.registration.PushRegistrationHandler;

import app.base.ErrorException;
import app.base.NetworkException;
import app.model2.NotificationDetails;
import app.model2.TypeResolver;
import app.net.NetworkClient;
import app.push.store.PushSubscriptions;
import app.rss.v2.NotificationData;
import app.rss.v2.RssStore;

import app.core.model.line.LineAboResult;

import java.util.List;
import java.util.Vector;

import org.json.JSONException;

public class CmiPush extends PushSyncTask {
    public CmiPush(Context context, NetworkClient cancelSignal) {
        super(context, cancelSignal);
    }

    @Override
    public void syncAll(PushStatusListener callback) {
        throw new IllegalStateException("CmiPush doesn't support this operation");
    }

    @Override
    public void performSync() throws NetworkException, ErrorException, JSONException {
        //do polling with all known pushIds
        Vector<String> knownIds = PushSubscriptions.getAllIds();
        // Channels with an empty push id are skipped so they are not queried. A null id would
        // throw here.
        List<NotificationData> channels = new RssStore(context).getAllChannels();
        for (NotificationData channel : channels) {
            if (!channel.getPushId().isEmpty())
                knownIds.add(channel.getPushId());
        }

        String user = PushRegistrationHandler.getInstance().getDmUserId(context);
        // The type argument is -1 for the bulk query, whereas performSyncFor passes the stored
        // type of its single subscription.
        TypeResolver pushStates = FcmExecutors.fetchSubscriptionByType(context, cancelSignal, user, knownIds, -1);

        Vector<String> foundIds = pushStates.getNames();
        PushSubscriptions.updateSubscriptions(context, pushStates);
        RssStore.storePushStatus(context, pushStates);

        // Example: knownIds [a, b] and foundIds [b, c] delete a locally, unsubscribe c on the
        // server and keep b. An id that came from an RSS channel also goes through
        // PushSubscriptions.deleteSubscription when the server drops it.
        for (String knownId : knownIds) {
            if (!foundIds.contains(knownId)) {
                //pushData is no longer valid. delete it from local storage
                PushSubscriptions.deleteSubscription(context, knownId);
            }
        }

        for (String foundId : foundIds) {
            if (!knownIds.contains(foundId)) {
                //subscription is only known to the server. delete it there, too.
                FcmExecutors.unsubscribePush(context, cancelSignal, PushRegistrationHandler.getInstance().getDmUserId(context), foundId, pushStates.getType(foundId));

                // Only when config flag 16 is set is the server subscription also deleted after
                // the unsubscribe.
                if (MainConfig.instance.isFlagSet(16)) {
                    FcmExecutors.deletePushSubscription(context, cancelSignal, PushRegistrationHandler.getInstance().getDmUserId(context), foundId);
                }
            }
        }
    }

    @Override
    public void performSyncFor(String pushId) throws NetworkException, ErrorException, JSONException {
        Vector<String> knownIds = new Vector<>();
        knownIds.add(pushId);
        //check if pushData is in local storage
        TypeResolver pushState;
        int lastKnownPushType = -1;

        // The order of checks matters. A stored subscription wins over an RSS channel with the
        // same id, and the remote line abo lookup runs only when neither local store knows the id.
        NotificationDetails pushData = PushSubscriptions.loadSubscription(context, pushId);
        boolean isChannel;
        if (pushData != null) {
            lastKnownPushType = pushData.getType();
            isChannel = false;
        } else if (RssStore.hasChannelWithPushId(context, pushId)) {
            // For a channel, the RSS sync service is started, and the status is still fetched and
            // stored below.
            context.startService(new Intent(context, RssSyncService.class));
            isChannel = true;
        } else {
            //check if Id is a linefeed abo
            LineAboResult aboResult = (LineAboResult) FcmExecutors.fetchLineAboDetails(context, cancelSignal, PushRegistrationHandler.getInstance().getDmUserId(context), pushId);
            // A line abo with any entry ends the sync without a status fetch. Otherwise the id is
            // unsubscribed on the server with type -1 and nothing is stored locally.
            if (aboResult.getCount() > 0) {
                return;
            }

            //id belongs to no known subscription anymore -> push is obsolete
            FcmExecutors.unsubscribePush(context, cancelSignal, PushRegistrationHandler.getInstance().getDmUserId(context), pushId, -1);
            return;
        }

        //finally perform the sync with the server
        pushState = FcmExecutors.fetchSubscriptionByType(context, cancelSignal, PushRegistrationHandler.getInstance().getDmUserId(context), knownIds, lastKnownPushType);

        if (isChannel) {
            RssStore.storePushStatus(context, pushState);
        } else {
            PushSubscriptions.updateSubscriptions(context, pushState);
        }

    }

}
