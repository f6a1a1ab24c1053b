/*
 * Sends one details request for all ids over HCI and lets the factory's result handler see the raw
 * result. It then walks the service result frames: each OK details frame adds an id-status pair,
 * and where that subscription is stored locally, its status is updated and it joins the items.
 */
package app.core.push;

import android.content.Context;

import app.base.ErrorException;
import app.base.NetworkException;
import app.model2.NamedPair;
import app.model2.NotificationDetails;
import app.net.ContextHolder;
import app.net.hci.HciClient;
import app.net.hci.PushUtils;
import app.push.store.PushSubscriptions;
import app.request.hci.HciPagedRequestFactory;

import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_SubscrDetails;
import de.talnolor.hci.model.HCISubscrResultCode;

import f.a.u.talnolor.SubscriptionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the subscriptions of the given ids (SUBSCR_DETAILS over HCI): the ones stored here come
 * back with the status the server holds; ids the server does not know are left out.
 * The answer, which also lists all the user's subscription ids, is the task's resolver (SubscriptionResult).
 */
public class SubscriptionIdsRequest implements RetryableRequest<UiUpdateTask> {
    public final String userId;
    public final Context context;
    public final List<String> ids;

    public SubscriptionIdsRequest(String userId, Context context, List<String> ids) {
        this.userId = userId;
        this.context = context;
        this.ids = ids;
    }

    @Override
    public UiUpdateTask run() throws ErrorException {
        HciPagedRequestFactory factory = PushUtils.createPagedRequestConfig(context);
        HCIResult result;
        try {
            // A fresh ContextHolder on the context serves as the network client, and a network
            // failure becomes ErrorException -1.
            result = new HciClient(context).execute(new ContextHolder(context), factory.createRequest(userId, ids, null), null);
        } catch (NetworkException e) {
            throw new ErrorException(-1, e.getMessage());
        }
        factory.resultHandler.onResult(result);
        List<NotificationDetails> items = new ArrayList<>();
        List<NamedPair> states = new ArrayList<>();
        for (HCIServiceResultFrame frame : result.getSvcResL()) {
            if (!(frame.getRes() instanceof HCIServiceResult_SubscrDetails)) {
                continue;
            }
            HCIServiceResult_SubscrDetails res = (HCIServiceResult_SubscrDetails) frame.getRes();
            // A frame without details or result, or with a code other than OK, is skipped; it does
            // not fail the whole request, so the other frames still count.
            if (res.getDetails() == null || res.getResult() == null || res.getResult().getResultCode() != HCISubscrResultCode.OK) {
                continue;
            }
            // The id is used as text, both in the pairs and in the store lookup (for example, 42
            // becomes "42").
            String id = String.valueOf(res.getDetails().getSubscrId());
            states.add(new NamedPair(id, res.getDetails().getStatus()));
            // A server id with no stored subscription still gets a status pair, but no item.
            NotificationDetails details = PushSubscriptions.loadSubscription(context, id);
            if (details != null) {
                details.status = res.getDetails().getStatus();
                items.add(details);
            }
        }
        // The same list is passed as items and pushItems, so both fields refer to one list object.
        UiUpdateTask task = new UiUpdateTask(items, items, new SubscriptionResult(result));
        task.namedPairs.addAll(states);
        return task;
    }

    @Override
    public void reset() {
    }
}
