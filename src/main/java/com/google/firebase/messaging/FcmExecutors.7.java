package com.google.firebase.messaging;


import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.hci.handler.options.HciOptionHandler;
import de.talnolor.hci.model.HCIJourneyFilter;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_SubscrSearch;
import de.talnolor.jni.HLibString;
import de.talnolor.notification.registration.PushRegistrationHandler;

import app.core.GroupingCriteria;
import app.core.LegGroup;
import app.core.base.ConfigProvider;
import app.base.ErrorException;
import app.base.HomeLocationManager;
import app.base.NetworkException;
import app.core.base.async.SuspendingTask;
import app.core.base.async.SuspendingTaskAdapter;
import app.core.base.async.Task;
import app.core.common.kotlin.ext.Extensions;
import app.core.hci.request.HciConnectionBuilder;
import app.core.hci.request.HciRequestConfiguration;
import app.core.hci.request.filter.HciRequestBuilder;
import app.core.json.JsonElement;
import app.core.json.JsonNull;
import app.core.json.JsonObject;
import app.core.json.JsonSerializer;
import app.core.map.tiles.cache.CacheDuration;
import app.model2.Connection;
import app.model2.Icon;
import app.model2.ItemList;
import app.model2.JourneyTime;
import app.model2.Leg;
import app.model2.NotificationDetails;
import app.model2.NullLookup;
import app.model2.OperatingDay;
import app.model2.ParsedSpec;
import app.model2.RouteProduct;
import app.core.model.SubscriptionInfo;
import app.model2.Trip2;
import app.core.model.UiUpdateTask;
import app.core.model.clientinfo.ClientInfo;
import app.core.model.clientinfo.ClientInfoPayload;
import app.core.model.hci.HciSubscriptionResult;
import app.json.model.TalnolorSerializer;
import app.core.model.json.JsonSubscription;
import app.core.model.push.SubscriptionDetails;
import app.search.support.RequestError;
import app.search.support.ResponseListener;
import app.request.connection.ConnectionProduct;
import app.core.model.request.location.LocationRequest;
import app.core.push.AgreementAcceptListener;
import app.core.push.AgreementDeclineListener;
import app.net.NetworkClient;
import app.core.push.RetryableRequest;
import app.core.push.RssFeedRequest;
import app.core.push.SubscriptionIdsRequest;
import app.core.push.SubscriptionSearchRequest;
import app.net.hci.HciClient;
import app.net.hci.PushUtils;
import app.core.storage.KeyValueStore;
import app.core.storage.PreferenceStorage;
import app.core.util.AppUtils;
import ui.compat.app.dialog.AlertDialogBuilder;
import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import org.json.JSONException;
import org.json.JSONObject;

public class FcmExecutors {

    /**
     * Get the value of an optional field in the given JSON object as a String
     * @param json The JSON object
     * @param key  The name of the value to look up
     * @return     The String or null if the field was not set
     */
    public static String readString(JsonObject json, String key) {
        JsonElement e = json.get(key);
        // A missing key and an explicit JSON null both give null.
        if (e == null || (e instanceof JsonNull)) {
            return null;
        }
        return json.getPrimitive(key).getAsString();
    }

    /**
     * Runs the given runnable directly, or first shows the push user agreement dialog if the user has not agreed yet.
     */
    public static void runAfterUserAgreement(Context context, Runnable runnable) {
        if (needsUserAgreement(context)) {
            AlertDialogBuilder a = new AlertDialogBuilder(context);
            // The agreement text depends on whether HCI push is enabled. The runnable is handed to
            // the accept listener rather than being run here.
            String message = context.getString(MainConfig.instance.isPushHciEnabled() ? R.string.haf_push_user_agreement : R.string.haf_push_user_agreement_legacy);
            a.params.message = message;
            a.setPositiveButton(R.string.haf_yes, new AgreementAcceptListener(context, runnable));
            a.setNegativeButton(R.string.haf_no, new AgreementDeclineListener(context));
            a.show();
        } else {
            runnable.run();
        }
    }

    /**
     * Sets the given field of the JSON object to true, or removes it
     * @param json  The JSON object
     * @param key   The name of the field
     * @param value Whether the field is set to true or removed
     */
    public static void setBoolean(JsonObject json, String key, boolean value) {
        // False removes the key instead of storing false, so readers see an absent field.
        if (value) {
            JsonElement element = json.toJsonElement(Boolean.TRUE);
            json.members.put(key, element);
        } else {
            json.members.remove(key);
        }
    }

    public static String buildPushDescription(Context context, boolean isRss, int messagesNew, int messagesTotal, String line, String destination, String time) {
        String messageBlock = "";
        // New messages take precedence over the total count. When both counts are zero or less,
        // the message block stays empty.
        if (messagesNew > 0) {
            messageBlock = new StringBuilder("").append(context.getString(R.string.haf_descr_push_new_messages_available)).toString();
        } else if (messagesTotal > 0) {
            messageBlock = new StringBuilder("").append(context.getString(R.string.haf_descr_push_messages_available)).toString();
        }
        // The RSS text has no line argument. The connection text uses all four values.
        if (isRss) {
            return context.getString(R.string.haf_descr_push_news_channel, destination, time, messageBlock);
        } else {
            return context.getString(R.string.haf_descr_push_connection_alert, line, destination, time, messageBlock);
        }
    }

    public static Icon readIcon(JsonObject json, String key) {
        JsonElement element = json.get(key);
        return element != null && !(element instanceof JsonNull) ? TalnolorSerializer.get().fromJson(json.getElement(key), Icon.class) : null;
    }

    public static HLibString createLibString(String name) {
        new HLibString(name, -2);
        throw null;
    }

    /**
     * Builds the journey filters of the given request from its settings and options
     * and stores them in the request.
     *
     * @param connProduct The request to set the journey filters on
     * @param options     The option handlers used to build the filters
     */
    public static void addJourneyFilters(ConnectionProduct connProduct, Map<String, HciOptionHandler> options) {
        // Interval push requests that already carry filters keep them unchanged.
        if (connProduct.type == ConnectionProduct.Type.INTERVAL_PUSH && connProduct.journeyFilters != null) {
            return;
        }
        List<HCIJourneyFilter> filters = new LinkedList<>();

        HciRequestBuilder.appendTypeFilters(filters, connProduct);
        HciRequestBuilder.appendOptionFilters(filters, null, connProduct, options);
        List<ParsedSpec> jplFilters = new ArrayList<>();
        // Each filter is turned into text as type:mode:value:meta:locIdx and parsed back. Type
        // filters come first, then option filters, in list order.
        for (HCIJourneyFilter ff : filters) {
            jplFilters.add(ParsedSpec.parse(ff.getType() + ":" + ff.getMode() + ":" + ff.getValue() + ":" + ff.getMeta() + ":" + ff.getLocIdx()));
        }
        connProduct.journeyFilters = jplFilters;
    }

    public static int computeTimeOffset(Connection connection, int sectionIndex, JourneyTime time) {
        return Extensions.getSectionTime(connection, connection.getSection(sectionIndex), true).getMinutes() - time.getMinutes();
    }

    /**
     * Get the value of a field in the given JSON object as a Product
     * @param json   The JSON object
     * @param key    The name of the value to look up
     * @return       The Product object or null if the field was not set
     */
    public static RouteProduct readRouteProduct(JsonObject json, String key) {
        // Only a missing key gives null. Unlike readString and readIcon, an explicit JSON null is
        // handed to the deserializer.
        if (json.get(key) != null) {
            return TalnolorSerializer.get().fromJson(json.getElement(key), RouteProduct.class);
        }
        return null;
    }

    /**
     * Runs the request and maps its failures. Codes -9 and -10 trigger a new server registration
     * and a recursive retry of the same request object, so it is repeated for as long as those
     * codes come back. Code -2 is rethrown with the localized parse error text, and every other
     * code is rethrown unchanged.
     */
    public static <T> T runWithRegistrationRetry(Context context, RetryableRequest<T> request) throws ErrorException {
        T result = null;
        try {
            result = request.run();
        } catch (ErrorException errorException) {
            int i = errorException.code;
            if (i != -10 && i != -9) {
                if (i == -2) {
                    throw new ErrorException(-2, context.getString(R.string.haf_error_push_parse));
                }
                throw errorException;
            }
            // The registration is no longer valid on the server: register again and retry
            PushRegistrationHandler.getInstance().updateServerRegistration(context, false);
            // Called before every retry so the same request object can run again.
            request.reset();
            return runWithRegistrationRetry(context, request);
        }
        return (T) result;
    }

    /**
     * Add the given feed to the push subscriptions of the current device.
     * If the user has not agreed to push notifications yet, this method will throw an exception.
     * Please use <code>runAfterUserAgreement</code> instead.
     * @param context            The context for this call
     * @param client             The client used for the request
     * @param pushRegistrationId The push registration ID of this device
     * @param name               The feed url
     * @param oldServerMode      Passed on to the push registration
     * @throws NetworkException
     * @throws ErrorException
     * @throws JSONException
     */
    public static String registerRssFeed(final Context context, final NetworkClient client, final String pushRegistrationId, final String name, final boolean oldServerMode) throws NetworkException, ErrorException, JSONException {
        // The checks run in this order, so the feature flag is reported before a missing
        // agreement, and a missing agreement before a missing registration ID. The server
        // registration is attempted before its state is checked.
        if (!MainConfig.instance.hasPushFlags(16)) {
            throw new ErrorException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
        }
        if (needsUserAgreement(context)) {
            throw new ErrorException(-7, "addRSSFeed called without user agreement. Please use runIfUserHasAgreed instead.");
        }
        if (TextUtils.isEmpty(pushRegistrationId)) {
            throw new ErrorException(-3, context.getResources().getString(R.string.haf_error_push_reg_title));
        }
        registerPushIfNeeded(context, oldServerMode);
        if (!PushRegistrationHandler.getInstance().isRegisteredOnServer(context)) {
            throw new ErrorException(-3, context.getString(R.string.haf_error_push_reg_title));
        }
        final String dmDeviceToken = PushUtils.getDmUserId(context);
        if (MainConfig.instance.isPushHciEnabled()) {
            return runWithRegistrationRetry(context, new RssFeedRequest(dmDeviceToken, context, name, client));
        } else {
            // The legacy path fills the "FEED" template from haf_json. The template must contain
            // feed.notification.channels.PUSH_ANDROID, otherwise getJSONObject throws a
            // JSONException. The filled query is appended to the URL as JSON text.
            final String notificationTemplate1 = (String)AppUtils.readJsonMap(context, "haf_json").get("FEED");
            final JSONObject preparedQuery = new JSONObject(notificationTemplate1);
            final JSONObject outerElement = preparedQuery.getJSONObject("feed");
            outerElement.put("userId", dmDeviceToken);
            final JSONObject notificationElement = outerElement.getJSONObject("notification");
            final JSONObject channelElements = notificationElement.getJSONObject("channels");
            final JSONObject pushElement = channelElements.getJSONObject("PUSH_ANDROID");
            pushElement.put("registrationId", pushRegistrationId);
            pushElement.put("packageName", context.getPackageName());
            outerElement.put("feedUrl", name);
            return parseSubscriptionResponse(context, postForJson(client, buildPushEndpoint("feeds/save").build() + "?" + preparedQuery.toString()));
        }
    }

    public static WritableMap createErrorMap(String key, String message) {
        final WritableMap errorMap = Arguments.createMap();
        errorMap.putString("message", message);
        // The key entry is omitted when key is null. The message is always set.
        if (key != null) {
            errorMap.putString("key", key);
        }
        return errorMap;
    }

    /**
     * Runs a push request for the given subscription IDs of the current user
     * @param context              The context for this call
     * @param pushRegistrationId   The user ID passed on to the request
     * @param ids                  The subscription IDs
     * @throws Exception
     */
    public static UiUpdateTask subscribeSubscriptionIds(final Context context, final String pushRegistrationId, final List<String> ids) throws Exception {
        if (!MainConfig.instance.hasPushFlags(Integer.MAX_VALUE)) {
            throw new ErrorException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
        }
        if (!MainConfig.instance.isPushHciEnabled()) {
            throw new Exception("Only supported with HCI push");
        }
        if (needsUserAgreement(context)) {
            throw new ErrorException(-7, context.getResources().getString(R.string.haf_error_push_not_set_up));
        }
        // Both this check and an empty or null ID list return an empty task without any network
        // call.
        if (!shouldRegisterOnStart(context)) {
            return new UiUpdateTask(Collections.emptyList(), Collections.emptyList(), null);
        }
        if (ids == null || ids.size() == 0) {
            return new UiUpdateTask(Collections.emptyList(), Collections.emptyList(), null);
        }
        try {
            return runWithRegistrationRetry(context, new SubscriptionIdsRequest(pushRegistrationId, context, ids));
        } catch (Exception e) {
            throw new Exception("Push subscription ID list request failed", e);
        }
    }

    /**
     * Results from all requests are collected in order. Any Throwable discards everything gathered
     * so far, reports the error to the listener on the main thread and returns an empty vector,
     * never null.
     */
    @Deprecated
    public static Vector<Location> fetchLocationsForRequests(final Context context, final NetworkClient client, final ResponseListener listener, LocationRequest... requests) {
        Vector<Location> ret = new Vector<>();
        try {
            for (LocationRequest request : requests) {
                Vector<Location> locs;
                if (request.type == 0 && !request.useDirect) {
                    locs = fetchLocationsSimple(context, request, client, listener);
                } else {
                    locs = fetchLocationsWithFlags(context, request, client, listener);
                }

                // A single result that still needs refining is looked up again through a copy of
                // the request, so the caller's request object is not modified.
                if (locs.size() == 1 && locs.elementAt(0).isToRefine()) {
                    request = new LocationRequest(request);
                    request.location = locs.elementAt(0);
                    locs = fetchLocationsSimple(context, request, client, listener);
                }
                ret.addAll(locs);
            }
        } catch (Throwable e) {
            if (listener != null) {
                runOnMainThread(listener, Extensions.toRequestError(e));
            }
            ret = new Vector<>();
        }
        return ret;
    }

    /**
     * Null and strings shorter than two characters are returned as they are. A space goes only
     * between two consecutive capitals: "ABCd" becomes "A B Cd", while "fooBar" stays unchanged.
     */
    public static String splitCamelCase(String in) {
        if (in == null || in.length() < 2) {
            return in;
        }
        StringBuilder ret = new StringBuilder(in.substring(0, 1));
        for (int i = 1; i < in.length(); i++) {
            // Add a space before each uppercase char if it follows another uppercase char
            if (Character.isUpperCase(in.charAt(i)) && Character.isUpperCase(in.charAt(i - 1)))
                ret.append(" ");
            ret.append(in.charAt(i));
        }
        return ret.toString();
    }

    /**
     * Fetches details about a subscription
     *
     * @param context The related context.
     * @param client  A client used to connect to the internet.
     * @param userId  The current device user ID
     * @param subsIds The IDs of the subscriptions to fetch
     * @param type    The type of subscription: -1 for all, 2 for subscriptions or 3 for cbundles
     * @throws IllegalArgumentException If the given type is not supported
     * @throws ErrorException
     */
    public static OperatingDay fetchSubscriptionByType(final Context context, final NetworkClient client, final String userId, final Vector<String> subsIds, final int type) throws ErrorException {
        if (!MainConfig.instance.hasPushFlags(Integer.MAX_VALUE)) {
            throw new ErrorException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
        }
        if (needsUserAgreement(context)) {
            throw new ErrorException(-7, context.getResources().getString(R.string.haf_error_push_not_set_up));
        }
        if (!shouldRegisterOnStart(context)) {
            return new NullLookup();
        }
        if (MainConfig.instance.isPushHciEnabled()) {
            SubscriptionInfo channel = PushUtils.loadChannel(userId);
            if (channel == null) {
                throw new ErrorException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
            }
            HciRequestConfiguration config = PushUtils.createPagedRequestConfig(context);
            HCIRequest request = config.createRequest(userId, subsIds, ((JsonSubscription)channel).getId());
            HciClient httpClient = new HciClient(context);

            HCIResult response = httpClient.execute(client, request, null);
            // A null HCI response gives null rather than an empty result.
            return response != null ? new HciSubscriptionResult(response) : null;
        }
        // Type -1 uses an empty ID, so the request carries only the user ID. Bundle details are
        // attached only when bundles are enabled. Types 2 and 3 use only the first entry of
        // subsIds, which therefore must not be empty.
        if (type == -1) {
            SubscriptionDetails all = fetchSubscription(context, client, userId, "");
            if (MainConfig.instance.isPushBundlesEnabled()) {
                all.bundleDetails = fetchCBundles(context, client, userId, "");
            }
            return all;
        }
        if (type == 2) {
            return fetchSubscription(context, client, userId, (String)subsIds.get(0));
        }
        if (type == 3) {
            return fetchCBundles(context, client, userId, (String)subsIds.get(0));
        }
        throw new IllegalArgumentException("Type not supported");
    }

    public static List<String> searchSubscriptions(final Context context, final String userId, final NetworkClient client) throws ErrorException {
        if (!MainConfig.instance.hasPushFlags(Integer.MAX_VALUE)) {
            throw new ErrorException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
        }
        // Unlike subscribeSubscriptionIds, a non-HCI setup raises an IllegalStateException here.
        if (!MainConfig.instance.isPushHciEnabled()) {
            throw new IllegalStateException("Only supported with HCI push");
        }
        if (needsUserAgreement(context)) {
            throw new ErrorException(-7, context.getResources().getString(R.string.haf_error_push_not_set_up));
        }
        if (!shouldRegisterOnStart(context)) {
            return Collections.emptyList();
        }

        HciRequestConfiguration config = PushUtils.createPagedRequestConfig(context);
        HCIServiceRequest_SubscrSearch search = new HCIServiceRequest_SubscrSearch();
        search.setUserId(userId);
        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
        frame.setCfg(config.createConfig());
        frame.setMeth(HCIServiceMethod.SUBSCR_SEARCH);
        frame.setReq(search);
        // The request carries exactly one service frame.
        frame.setId("0");
        ArrayList<HCIServiceRequestFrame> frames = new ArrayList<>();
        frames.add(frame);
        HCIRequest request = config.createBaseRequest();
        request.setSvcReqL(frames);
        HciClient httpClient = new HciClient(context);

        return runWithRegistrationRetry(context, new SubscriptionSearchRequest(config, httpClient, client, request));
    }

    /**
     * Scans the array as a ring of 168 slots, starting at offset, and returns the first index
     * whose slot equals state while the slot before it (wrapping from 0 to 167) does not. Starting
     * at offset + 168 keeps j - 1 non-negative for offset 0, so slot 0 is compared with slot 167.
     * Example: with slots 5 to 10 true and all others false, state true gives 5 and state false
     * gives 11. The array needs at least 168 entries and offset must be at least -167. The loop
     * has no other exit, so a transition into state has to exist.
     */
    public static int findTransitionIndex(boolean state, boolean[] jahresGrupe, int offset) {
        for (int j = offset + 168; true; j++) {
            if (jahresGrupe[j % 168] == state && jahresGrupe[(j - 1) % 168] != state) {
                return j % 168;
            }
        }
    }

    /**
     * A leg joins the first group in the list whose first leg matches it on name, destination,
     * direction and origin name, as judged by the group's matches. Otherwise it starts a new group
     * at the end of the list. The list for a key is created on first use.
     */
    public static void addToGroupedList(AbstractMap<Integer, List<LegGroup>> groupedList, Integer mask, Leg leg, GroupingCriteria crit) {
        if (groupedList.get(mask) != null) {
            List<LegGroup> sublist = (List<LegGroup>) groupedList.get(mask);
            boolean added = false;
            for (int i = 0; i < sublist.size(); i++) {
                LegGroup group = (LegGroup)sublist.get(i);
                Leg leg2 = group.getFirstLeg();
                if (group.matches(leg2.getName(), leg.getName())
                        && group.matches(leg2.getDestinationName(), leg.getDestinationName())
                        && group.matches(leg2.getDirection(), leg.getDirection())
                        && group.matches(leg2.getOrigin().getLocation().getName(), leg.getOrigin().getLocation().getName())) {
                    group.legs.add(leg);
                    added = true;
                }
                if (added) {
                    break;
                }
            }
            if (!added) {
                sublist.add(new LegGroup(leg, crit));
            }
        } else {
            groupedList.put(mask, new LinkedList<>());
            ((List<LegGroup>) groupedList.get(mask)).add(new LegGroup(leg, crit));
        }
    }

    /**
     * Fetches a SubscriptionDetails object with the subscription defined by the given subscriptionId
     *
     * @param context        The related context.
     * @param client         A client to connect to the internet.
     * @param userId         The current device user ID
     * @param subscriptionId The ID of a Subscription, or an empty string to leave it out of the request
     * @return A SubscriptionDetails object built from the server response
     */
    public static SubscriptionDetails fetchSubscription(final Context context, final NetworkClient client, final String userId, final String subscriptionId) {
        // An empty subscriptionId leaves the field out of the query. resultCode is compared in
        // upper case, so "ok" and "OK" are treated alike. Every Throwable, including checked ones,
        // leaves through rethrowUnchecked.
        try {
            final JSONObject preparedQuery = new JSONObject();
            if (subscriptionId.length() != 0) {
                preparedQuery.put("subscriptionId", subscriptionId);
            }
            preparedQuery.put("userId", userId);
            final JSONObject response;
            response = postForJson(client, buildPushEndpoint("subscriptions/show").build() + "?" + preparedQuery.toString());
            final String resultCode = response.getString("resultCode").toUpperCase();
            switch (resultCode) {
                case "OK":
                    return new SubscriptionDetails(context, response, 2);
                case "ERROR":
                    final String externalError = response.getString("externalError");
                    final String externalErrorText = response.optString("externalErrorText", null);
                    handleServerError(context, externalError, externalErrorText);
                    throw null;
                default:
                    throw new ErrorException(-2, context.getString(R.string.haf_error_push_parse));
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * @return The features supported by this app
     */
    public static List<SubscriptionInfo.Feature> getEnabledFeatureTypes() {
        ArrayList<SubscriptionInfo.Feature> ret = new ArrayList<>();
        final MainConfig config = MainConfig.instance;
        // Each push flag bit (1, 2, 4, 8, 16) adds one feature. Line statistics depend on a
        // separate setting. Features are added in this fixed order.
        if (config.hasPushFlags(1)) {
            ret.add(SubscriptionInfo.Feature.DETAILS_CONNECTION);
        }
        if (config.hasPushFlags(2)) {
            ret.add(SubscriptionInfo.Feature.DETAILS_INTERVAL);
        }
        if (config.hasPushFlags(4)) {
            ret.add(SubscriptionInfo.Feature.DETAILS_JOURNEY);
        }
        if (config.hasPushFlags(8)) {
            ret.add(SubscriptionInfo.Feature.STATISTICS_REGION);
        }
        if (config.isLinePushEnabled()) {
            ret.add(SubscriptionInfo.Feature.STATISTICS_LINE);
        }
        if (config.hasPushFlags(16)) {
            ret.add(SubscriptionInfo.Feature.FEED_RSS);
        }
        return ret;
    }

    public static Vector<Location> fetchLocationsSimple(final Context context, final LocationRequest req, final NetworkClient client, final ResponseListener l) {
        // With HCI disabled or in offline mode, the user is shown that HCI is unavailable and an
        // empty vector is returned.
        if (!MainConfig.instance.isHciEnabled() || HomeLocationManager.getInstance().isOfflineMode()) {
            MainConfig.instance.showHciUnavailable();
            return new Vector<>();
        }
        // With location disabled, offline data is requested if it is not yet usable. The online
        // lookup still goes ahead afterwards.
        if (!AppUtils.isLocationEnabled(context)) {
            final MainConfig config = MainConfig.instance;
            if (!config.isOfflineDataUsable()) {
                config.requestOfflineData();
            }
        }
        final HciConnectionBuilder conn = PushUtils.createLocationRequest(context);
        final HCIRequest hciRequest = conn.buildRequest(req);

        final HciClient httpClient = new HciClient(context);
        HCIResult hciResp = httpClient.execute(client, hciRequest, l);
        return conn.responseParser.parse(hciResp, false);
    }

    public static final SuspendingTask asSuspending(Task task) {
        return new SuspendingTaskAdapter(task);
    }

    /**
     * Same flow as fetchSubscription but for the cbundles endpoint. An empty bundleId leaves the
     * field out, and the details are built with type 3 instead of 2.
     */
    public static SubscriptionDetails fetchCBundles(final Context context, final NetworkClient client, final String dmDeviceToken, final String bundleId) {
        try {
            final JSONObject preparedQuery = new JSONObject();
            if (bundleId.length() != 0) {
                preparedQuery.put("subscriptionId", bundleId);
            }
            preparedQuery.put("userId", dmDeviceToken);
            final JSONObject response;
            response = postForJson(client, buildPushEndpoint("cbundles/show").build() + "?" + preparedQuery.toString());
            final String resultCode = response.getString("resultCode").toUpperCase();
            switch (resultCode) {
                case "OK":
                    return new SubscriptionDetails(context, response, 3);
                case "ERROR":
                    final String externalError = response.getString("externalError");
                    final String externalErrorText = response.optString("externalErrorText", null);
                    handleServerError(context, externalError, externalErrorText);
                    throw null;
                default:
                    throw new ErrorException(-2, context.getString(R.string.haf_error_push_parse));
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public static final String getNetworkErrorMessage(Context context, RequestError errorCode) {
        RequestError.RequestErrorType type = errorCode.type;
        if (type != null) {
            // Switches on the enum ordinal, so reordering or inserting RequestErrorType constants
            // changes which message is returned. Types not listed here, and a null type, give an
            // empty string.
            switch (type.ordinal()) {
                case 9:
                    return context.getString(R.string.haf_network_download_failed_message);
                case 11:
                    return context.getString(R.string.haf_network_localstorage_failed_message);
                case 13:
                    return context.getString(R.string.haf_network_server_error_message);
            }
        }
        return "";
    }

    public static Vector<Location> fetchLocationsWithFlags(final Context context, final LocationRequest request, final NetworkClient client, final ResponseListener listener) {
        if (!MainConfig.instance.isHciEnabled() || HomeLocationManager.getInstance().isOfflineMode()) {
            MainConfig.instance.showHciUnavailable();
            return new Vector<>();
        }
        // Here a disabled location only shows the unavailable notice, and the lookup still runs.
        if (!AppUtils.isLocationEnabled(context)) {
            MainConfig.instance.showHciUnavailable();
        }

        final HciConnectionBuilder conn = PushUtils.createLocationRequest(context);
        final HCIRequest hciRequest = request.useDirect ? conn.buildDirectRequest(request) : conn.buildRefineRequest(request);

        final HciClient hciClient = new HciClient(context);
        HCIResult hciResp = hciClient.execute(client, hciRequest, listener);

        // Unlike fetchLocationsSimple, which always passes false, the request's includeAll flag is
        // passed on to the parser.
        return conn.responseParser.parse(hciResp, request.includeAll);
    }

    /**
     * Replaces the subscription's IDs. The list is empty when no channel is stored for userId.
     */
    public static void applySubscriptionId(final NotificationDetails newSubscription, final String userId) {
        final ArrayList<String> ids = new ArrayList<>();
        final SubscriptionInfo channel = PushUtils.loadChannel(userId);
        if (channel != null) {
            ids.add(((JsonSubscription) channel).getId());
        }
        newSubscription.setIds(ids);
    }

    /**
     * Returns the index of the first Trip2 section, or -1 if there is none.
     */
    public static int findFirstIndexOfType(Connection connection) {
        int result = -1;
        for (int i = 0; i < connection.getSectionCount(); i++) {
            if (connection.getSection(i) instanceof Trip2) {
                result = i;
                break;
            }
        }
        return result;
    }

    public static CacheDuration getTileCacheDuration() {
        ConfigProvider mainConfig = MainConfig.instance;
        CacheDuration cacheDuration = CacheDuration.YEAR;
        // The default is 220752000000 ms, which is 2555 days. The configured value must exactly
        // equal a key of CacheDuration.BY_MILLIS, otherwise an IllegalArgumentException carrying
        // the value is thrown.
        long longOption = mainConfig.getLongOption("TILES_MAX_FILE_CACHE", 220752000000L);
        CacheDuration cacheDuration2 = CacheDuration.BY_MILLIS.get(longOption);
        if (cacheDuration2 != null) {
            return cacheDuration2;
        }
        throw new IllegalArgumentException(String.valueOf(longOption));
    }

    public static void saveServerClientInfo(Context context, ClientInfo clientInfo) {
        KeyValueStore store = Extensions.getStorage("serversideclientinfo");
        // A non-OK version state is stored as JSON together with the app version and language. An
        // OK state removes any stored entry. The store is assumed to be a PreferenceStorage.
        if (clientInfo.versionState != ClientInfo.VersionState.OK) {
            ClientInfoPayload payloadInfo = new ClientInfoPayload(null);
            payloadInfo.clientInfo = clientInfo;
            payloadInfo.appVersion = AppUtils.getAppVersion();
            payloadInfo.language = context.getString(R.string.haf_config_language_key2);
            String json = new JsonSerializer().toJson(payloadInfo);
            ((PreferenceStorage) store).preferences.edit().putString("serversideclientinfokey", json).apply();
        } else {
            PreferenceStorage preferenceStorage = (PreferenceStorage) store;
            String key = "serversideclientinfokey";
            if (preferenceStorage.preferences.contains(key)) {
                preferenceStorage.preferences.edit().remove(key).apply();
            }
        }
    }

    /**
     * Keys in the result are indices into groupBitmasks, not the masks themselves. A leg is added
     * under every index whose mask shares a bit with its product mask, so it can appear in several
     * groups. Example: with masks {1, 6}, a leg with mask 2 goes under key 1 and a leg with mask 3
     * under keys 0 and 1. Legs that match no mask go under Integer.MAX_VALUE, which the TreeMap
     * sorts after every real index.
     */
    public static AbstractMap<Integer, List<LegGroup>> groupByBitmask(int[] groupBitmasks, List<Leg> legs, GroupingCriteria crit) {
        TreeMap<Integer, List<LegGroup>> groupedList = new TreeMap<>();
        for (Leg leg : legs) {
            boolean added = false;
            for (int i = 0; i < groupBitmasks.length; i++) {
                if ((groupBitmasks[i] & leg.getProductMask()) != 0) {
                    addToGroupedList(groupedList, i, leg, crit);
                    added = true;
                }
            }
            if (!added) {
                addToGroupedList(groupedList, Integer.MAX_VALUE, leg, crit);
            }
        }
        return groupedList;
    }

    public static String getFirstItem(ItemList<String> strings) {
        // Returns null for a null or empty list.
        return strings != null && strings.size() > 0 ? strings.get(0).getItem() : null;
    }

    public static File getTilesCacheDir(Context context) {
        File cacheDir;
        // Falls back to the internal cache when there is no external cache directory, or when
        // external storage is removable and not mounted. The tiles directory is not created here.
        if (context.getExternalCacheDir() == null || (!"mounted".equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable())) {
            cacheDir = context.getCacheDir();
        } else {
            cacheDir = context.getExternalCacheDir();
        }
        return new File(cacheDir + File.separator + "tiles");
    }
}
