package com.google.firebase.messaging;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import com.facebook.react.bridge.WritableMap;

import de.talnolor.app.MainConfig;
import de.talnolor.data.TalnolorDataTypes$ConnectionChecksumType;
import de.talnolor.data.TalnolorDataTypes$MessageStyleType;
import de.talnolor.data.Location;
import de.talnolor.hci.model.HCIClientInfo;
import de.talnolor.hci.model.HCIClientInfoCode;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIHimMessage;
import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCIMessage;
import de.talnolor.hci.model.HCIMessageStyleType;
import de.talnolor.hci.model.HCIMessageTagType;
import de.talnolor.hci.model.HCIMessageType;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIRemarkType;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCITrafficMessage;
import de.talnolor.notification.registration.PushRegistrationHandler;
import app.core.app.AppUtils;
import app.core.app.ProductGroupList;
import app.model2.Connection;
import app.core.data.ConnectionSection;
import app.model2.FavoriteConnections;
import app.core.data.JourneyList;
import app.core.data.JourneySection;
import app.core.data.JourneyStop;
import app.model2.JourneyTime;
import app.model2.Leg;
import app.core.data.Message;
import app.model2.Notice;
import app.model2.Stop;
import app.core.data.clientinfo.CachedClientInfo;
import app.core.data.clientinfo.ClientInfo;
import f.a.u.talnolor.ConnectionWrapper;
import app.core.data.hci.HimMessageMapper;
import app.core.data.hci.JourneyIdentifier;
import app.core.data.message.DefaultMessage;
import app.search.support.RequestError;
import app.search.support.ResponseListener;
import app.request.connection.ConnectionProduct;
import app.base.ErrorException;
import app.base.NetworkException;
import app.core.hci.builder.HciConnectionRequestBuilder;
import app.core.hci.builder.HciLocationRequestBuilder;
import app.core.hci.builder.HciPushRequestBuilder;
import app.core.json.JsonMap;
import app.core.json.JsonMapper;
import app.core.json.JsonValue;
import app.core.json.internal.TypeWrapper;
import app.map.action.LiveDataSetTask;
import app.map.hint.MapConfiguration;
import app.net.ContextHolder;
import app.net.NetworkClient;
import app.net.hci.HciClient;
import app.core.net.hci.HciFactory;
import app.core.platform.Platform;
import app.core.platform.PlatformKit;
import app.core.storage.KeyValueStore;
import app.core.storage.PreferenceStorage;
import app.core.util.CommonUtils;
import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import org.json.JSONException;
import org.json.JSONObject;

public class FcmExecutors {

    public static Connection reconstructConnection(Context context, ConnectionProduct product, NetworkClient client,
            ResponseListener listener) {
        return reconstructConnection(context, product, false, null, null, client, listener);
    }

    /**
     * The value is set on the main thread via a posted task.
     */
    public static final void postLiveValue(s.p.f0 liveData, Object value) {
        AppUtils.runOnMainThread(new LiveDataSetTask(liveData, value));
    }

    /**
     * Builds a journey-matching checksum from the journey sections only; walk, transfer and other
     * sections add nothing. Each section mixes in the departure and arrival times, both station
     * numbers and, unless NOTRAINNAME, the section name. The result is the low 32 bits as 8
     * uppercase hex digits plus "_3", e.g. 0x1A2B gives "00001A2B_3".
     */
    public static String getConnectionChecksum(Connection connection, TalnolorDataTypes$ConnectionChecksumType type) {
        long checksum = 0L;
        for (int index = 0; index < connection.getSectionCount(); index++) {
            ConnectionSection section = connection.getSection(index);
            if (section instanceof JourneySection) {
                int day = connection.getDate().getDay();
                // ANYDAY zeroes the day, so the same times on different dates give the same
                // checksum.
                if (type == TalnolorDataTypes$ConnectionChecksumType.ANYDAY) {
                    day = 0;
                }
                int departure = section.getDepartureStop().getDepartureTime();
                // Times are HHMM values, so 1430 becomes 14 * 60 + 30 = 870 minutes. Each day adds
                // 1440 minutes to both departure and arrival.
                int departureHours = departure / 100 * 60;
                int departureMinutes = departure % 100 + departureHours;
                int dayMinutes = day * 1440;
                long withDeparture = checksum + (departureMinutes + dayMinutes);
                int arrival = section.getArrivalStop().getArrivalTime();
                int arrivalHours = arrival / 100 * 60;
                // swap the 16-bit halves, then add the arrival minutes
                long withArrival = ((0xffff0000L & withDeparture) >> 16) + ((withDeparture & 0xffffL) << 16)
                        + (arrival % 100 + arrivalHours + dayMinutes);
                // swap the bytes within each 16-bit half, then add both station numbers
                checksum = ((0xff000000L & withArrival) >> 8) + ((0xff0000L & withArrival) << 8)
                        + ((0xff00L & withArrival) >> 8) + ((withArrival & 0xffL) << 8)
                        + section.getDepartureStop().getLocation().getStationNumber()
                        + section.getArrivalStop().getLocation().getStationNumber();
                if (type != TalnolorDataTypes$ConnectionChecksumType.NOTRAINNAME) {
                    String name = section.getName();
                    int weight = 1;
                    // Spaces are skipped and do not advance the weight, so "IC 5" and "IC5" add
                    // the same amount.
                    for (int charIndex = 0; charIndex < name.length(); charIndex++) {
                        if (name.charAt(charIndex) != ' ') {
                            checksum += (long) (name.charAt(charIndex) * weight);
                            weight++;
                        }
                    }
                }
            }
        }
        String hex = Integer.toHexString((int) (0xffffffffL & checksum));
        return ("00000000".substring(0, 8 - hex.length()) + hex).toUpperCase(Locale.ROOT) + "_3";
    }

    /**
     * Returns null unless both the first and the last trip segment index were found.
     */
    @Deprecated
    public static int[] getTripSegmentIndexRange(Connection connection) {
        int first = firstTripSegmentIndex(connection);
        int last = lastTripSegmentIndex(connection);
        if (first != -1 && last != -1) {
            return new int[]{first, last};
        }
        return null;
    }

    /**
     * Requires HCI and throws UnsupportedOperationException otherwise. Returns null, after
     * notifying a non-null listener, on a service error, on a connection without sections ("H890")
     * or on any exception. A null parse result notifies RESPONSE_EMPTY and returns null.
     */
    public static Connection reconstructConnection(Context context, ConnectionProduct product, boolean extended,
            Connection original, Stop stop, NetworkClient client, ResponseListener listener) {
        String fallbackMessage = "";
        if (!MainConfig.instance.isHciEnabled()) {
            throw new UnsupportedOperationException("Connection reconstruction only implemented for HCI.");
        }
        Resources resources = context.getResources();
        HciConnectionRequestBuilder builder = new HciConnectionRequestBuilder(AppUtils.getApplicationId(),
                resources.getString(de.talnolor.common.R.string.haf_config_language_key3), HciFactory.getClientAuth(),
                HciFactory.getClientExtension(), HciFactory.getDeviceInfo(context), null);
        try {
            HCIRequest request = builder.createReconstructionRequest(product, extended, stop);
            HCIResult result = new HciClient(context).execute(client, request, listener);
            int newIndex = 0;
            // Only a response with exactly one service result is checked for an error code.
            if (result != null && result.getSvcResL().size() == 1
                    && result.getSvcResL().get(0).getErr() != HCIServiceError.OK) {
                if (listener != null) {
                    notifyError(listener, toRequestError(result, result.getSvcResL().get(0).getErr()));
                }
                return null;
            }
            Connection connection = builder.parser.parseConnection(result);
            if (connection == null) {
                if (listener != null) {
                    notifyError(listener, new RequestError(RequestError.RequestErrorType.RESPONSE_EMPTY, ""));
                }
            } else {
                // The parser's result is assumed to be a ConnectionWrapper; another type throws
                // ClassCastException, which the catch below reports as an error.
                ConnectionWrapper wrapper = (ConnectionWrapper) connection;
                if (wrapper.getSectionCount() == 0) {
                    if (listener != null) {
                        notifyError(listener,
                                new RequestError(RequestError.RequestErrorType.SOT_RECONSTRUCTION_FAILED, "H890"));
                    }
                    return null;
                }
                if (original != null) {
                    // copy journey details from the original connection onto the matching journey sections
                    int oldIndex = 0;
                    // Pairs the n-th journey section of the new connection with the n-th journey
                    // section of the original, skipping other section kinds in each. Copying stops
                    // when either side runs out.
                    for (; newIndex < wrapper.getSectionCount() && oldIndex < original.getSectionCount();
                            newIndex++, oldIndex++) {
                        while (newIndex < wrapper.getSectionCount()
                                && !(wrapper.getSection(newIndex) instanceof JourneySection)) {
                            newIndex++;
                        }
                        while (oldIndex < original.getSectionCount()
                                && !(original.getSection(oldIndex) instanceof JourneySection)) {
                            oldIndex++;
                        }
                        if (newIndex < wrapper.getSectionCount() && oldIndex < original.getSectionCount()) {
                            ((JourneySection) wrapper.getSection(newIndex))
                                    .setJourneyDetails(((JourneySection) original.getSection(oldIndex)).getJourneyDetails());
                        }
                    }
                }
            }
            return connection;
        } catch (Throwable error) {
            // A network failure on a cancelled client returns null without notifying the listener.
            // The client must be a ContextHolder for this check.
            if (error instanceof NetworkException && ((ContextHolder) client).isCancelled()) {
                return null;
            }
            if (listener != null) {
                String message = error.getMessage();
                notifyError(listener, CommonUtils.toRequestError(error, message != null ? message : fallbackMessage,
                        RequestError.RequestErrorType.UNKNOWN));
            }
            return null;
        }
    }

    /**
     * A null value leaves an existing entry untouched.
     */
    public static void assignTo(JsonMap json, String key, JsonValue value) {
        if (value != null) {
            json.members.put(key, value);
        }
    }

    /**
     * Returns the first connection on a later day, or on the same day departing at or after the
     * given minutes, using the later of the real and the planned departure. Returns 0 when nothing
     * matches or the list is null.
     */
    public static int findConnectionIndex(FavoriteConnections connections, JourneyTime time) {
        if (connections == null) {
            return 0;
        }
        int day = time.getDay();
        int minutes = time.getTime();
        for (int index = 0; index < connections.getConnectionCount(); index++) {
            Connection connection = connections.getConnection(index);
            int connectionDay = connection.getDate().getDay();
            if (connectionDay > day) {
                return index;
            }
            if (connectionDay >= day && Math.max(connection.getDepartureStop().getRealDepartureTime(),
                    connection.getDepartureStop().getDepartureTime()) >= minutes) {
                return index;
            }
        }
        return 0;
    }

    /**
     * Same search as findConnectionIndex, but compares planned departure times only.
     */
    public static int findJourneyIndex(JourneyList journeys, JourneyTime time) {
        if (journeys == null) {
            return 0;
        }
        int day = time.getDay();
        int minutes = time.getTime();
        for (int index = 0; index < journeys.size(); index++) {
            Leg leg = journeys.get(index);
            int legDay = leg.getDate().getDay();
            if (legDay > day || legDay == day && leg.getDepartureStop().getDepartureTime() >= minutes) {
                return index;
            }
        }
        return 0;
    }

    /**
     * Requests a server registration only when none is recorded. force is passed through.
     */
    public static void ensurePushRegistration(Context context, boolean force) {
        PushRegistrationHandler instance = PushRegistrationHandler.getInstance();
        if (!instance.isRegisteredOnServer(context)) {
            instance.updateServerRegistration(context, force);
        }
    }

    /**
     * The cached value is used only when both the app version code and the language match.
     * Otherwise, including when parsing fails, the stored entry is removed and an OK status
     * without message is returned.
     */
    public static ClientInfo loadClientInfo(Context context) {
        CachedClientInfo cached = null;
        ClientInfo clientInfo = new ClientInfo(ClientInfo.Status.OK, null, null);
        KeyValueStore store = CommonUtils.getPreferenceStore("serversideclientinfo");
        int versionCode = AppUtils.getVersionCode();
        String language = context.getString(de.talnolor.common.R.string.haf_config_language_key2);
        PreferenceStorage storage = (PreferenceStorage) store;
        String json = storage.preferences.getString("serversideclientinfokey", null);
        if (json != null) {
            try {
                Object parsed = new JsonMapper().fromJson(json, CachedClientInfo.class);
                cached = TypeWrapper.wrap(CachedClientInfo.class).cast(parsed);
            } catch (Exception ignored) {}
            if (cached != null && versionCode == cached.appVersion && language.equals(cached.language)) {
                clientInfo = cached.clientInfo;
            } else if (storage.preferences.contains("serversideclientinfokey")) {
                storage.preferences.edit().remove("serversideclientinfokey").apply();
            }
        }
        return clientInfo;
    }

    /**
     * The last matching group wins. A group matches when its mask covers every bit of the leg's
     * mask and the leg icon has a non-empty resource name. Returns "" when no group matches.
     */
    public static String getProductGroupName(Context context, Location location, Leg leg) {
        ProductGroupList groups = new ProductGroupList(context, de.talnolor.common.R.array.haf_prodgroups_default, location);
        String name = "";
        for (int index = 0; index < groups.entries.length; index++) {
            if ((leg.getProductMask() & groups.getProductMask(index)) == leg.getProductMask()
                    && leg.getIcon().getResourceName() != null && leg.getIcon().getResourceName().length() > 0) {
                name = groups.getName(index);
            }
        }
        return name;
    }

    public static String deletePushSubscription(Context context, NetworkClient client, String userId,
            String subscriptionId) throws NetworkException, ErrorException, JSONException {
        // The order of checks decides the error code: -4 when push flag 16 is off, -7 when user
        // agreement is pending, -3 when not registered.
        if (!MainConfig.instance.hasPushFlags(16)) {
            throw new ErrorException(-4, context.getResources().getString(de.talnolor.common.R.string.haf_error_push_not_set_up));
        }
        if (needsUserAgreement(context)) {
            throw new ErrorException(-7, context.getResources().getString(de.talnolor.common.R.string.haf_error_push_not_set_up));
        }
        if (!shouldRegisterOnStart(context)) {
            throw new ErrorException(-3, context.getResources().getString(de.talnolor.common.R.string.haf_error_push_reg_missing));
        }
        if (MainConfig.instance.isPushHciEnabled()) {
            HciPushRequestBuilder builder = HciFactory.createPushRequestBuilder(context);
            HCIRequest request = builder.createDeleteSubscriptionRequest(userId, subscriptionId);
            HciClient hciClient = new HciClient(context);
            return builder.parser.parseDeleteSubscriptionResult(hciClient.execute(client, request, null));
        }
        JSONObject object = new JSONObject();
        object.put("subscriptionId", subscriptionId);
        object.put("userId", userId);
        return parsePushResponse(context,
                postForJson(client, buildPushEndpoint("feeds/delete").build() + "?" + object.toString()));
    }

    public static final void addHciMessages(List<Message> messages, List<? extends HCIMessage> hciMessages,
            HCICommon common, boolean highlighted, String contextKey, int locationOffset) {
        if (common != null && hciMessages != null) {
            for (HCIMessage message : hciMessages) {
                DefaultMessage.Builder builder = new DefaultMessage.Builder();
                HCIRemark remark = getOrNull(common.getRemL(), message.getRemX());
                String iconRes = null;
                Object trafficResult = null;
                HCIRemarkType type = remark != null ? remark.getType() : null;
                HCIRemarkType locationType = HCIRemarkType.M;
                int toIndex = -1;
                Integer fIdx;
                int fromIndex;
                // Stop indexes are only set for remarks of type M. They are shifted by
                // locationOffset, and -1 means no index.
                if (type == locationType && (fIdx = message.getFIdx()) != null) {
                    fromIndex = fIdx.intValue() + locationOffset;
                } else {
                    fromIndex = -1;
                }
                if ((remark != null ? remark.getType() : null) == locationType) {
                    Integer tIdx = message.getTIdx();
                    if (tIdx != null) {
                        toIndex = tIdx.intValue() + locationOffset;
                    }
                }
                builder.setId("1");
                Integer prio = message.getPrio();
                builder.setPriority(prio);
                builder.setColor(toColorInt(message.getTxtC()));
                builder.setHighlighted(highlighted);
                // Fields are written directly on the pending message, so each write is guarded
                // against an already built builder, as the setters are.
                if (builder.built) {
                    throw new IllegalStateException("instance already built");
                }
                DefaultMessage pending = builder.message;
                pending.fromIndex = fromIndex;
                pending.toIndex = toIndex;
                builder.setContext(contextKey);
                HCIMessageStyleType sty = message.getSty();
                TalnolorDataTypes$MessageStyleType styleType;
                if (sty == null) {
                    styleType = null;
                } else {
                    int ordinal = sty.ordinal();
                    // Relies on the declaration order of HCIMessageStyleType: 0 is CRITICAL, 1
                    // INFO, 2 ANNOUNCEMENT, and any later constant is UNKNOWN.
                    styleType = ordinal != 0
                            ? ordinal != 1
                            ? ordinal != 2 ? TalnolorDataTypes$MessageStyleType.UNKNOWN
                            : TalnolorDataTypes$MessageStyleType.ANNOUNCEMENT : TalnolorDataTypes$MessageStyleType.INFO
                            : TalnolorDataTypes$MessageStyleType.CRITICAL;
                }
                if (builder.built) {
                    throw new IllegalStateException("instance already built");
                }
                builder.message.styleType = styleType;
                Integer sort = message.getSort();
                // Unboxing: getSort() must not be null, or this throws NullPointerException.
                // getAct() below has the same requirement.
                int sortOrder = sort;
                if (builder.built) {
                    throw new IllegalStateException("instance already built");
                }
                builder.message.sortOrder = sortOrder;
                boolean temporary = !message.getPersist();
                if (builder.built) {
                    throw new IllegalStateException("instance already built");
                }
                builder.message.temporary = temporary;
                for (HCIMessageTagType tag : message.getTagL()) {
                    builder.addTag(tag.toString());
                }
                HCIRemark textRemark = getOrNull(common.getRemL(), message.getRemX());
                Object result;
                if (textRemark != null) {
                    builder.setShortText(textRemark.getTxtS());
                    builder.setText(textRemark.getTxtN());
                    builder.setLongText(textRemark.getTxtL());
                    Integer remarkPrio = textRemark.getPrio();
                    // The remark priority overrides the message priority set earlier.
                    builder.setPriority(remarkPrio);
                    HCIIcon icon = getOrNull(common.getIcoL(), textRemark.getIcoX());
                    String res;
                    if (icon == null || (res = icon.getRes()) == null) {
                        // A remark without a resolvable icon resource gets the icon name "empty".
                        res = "empty";
                    }
                    builder.setIcon(res);
                    String jid = textRemark.getJid();
                    if (jid != null) {
                        JourneyIdentifier journeyId = new JourneyIdentifier(jid);
                        if (builder.built) {
                            throw new IllegalStateException("instance already built");
                        }
                        builder.message.journeyId = journeyId;
                    }
                    result = builder.build();
                } else {
                    result = null;
                }
                // Fallback order: a resolved remark first, then an active HIM message, then a
                // traffic message for TRAF types only. The same builder is reused, so fields set
                // earlier remain in place. A message that resolves to none of these is not added.
                if (result == null) {
                    HCIHimMessage himMessage = getOrNull(common.getHimL(), message.getHimX());
                    if (himMessage != null) {
                        Boolean act = himMessage.getAct();
                        if (!act) {
                            himMessage = null;
                        }
                        if (himMessage != null) {
                            HimMessageMapper.apply(builder, himMessage, common);
                            result = builder.build();
                        } else {
                            result = null;
                        }
                    } else {
                        result = null;
                    }
                }
                if (result == null) {
                    if (message.getType() == HCIMessageType.TRAF) {
                        HCITrafficMessage trafficMessage = getOrNull(common.getTrffMsgL(), message.getTrfMsgX());
                        if (trafficMessage != null) {
                            Integer tmid = trafficMessage.getTmid();
                            if (tmid != null) {
                                // Replaces the default id "1" when the traffic message carries a
                                // tmid.
                                builder.setId(String.valueOf(tmid.intValue()));
                            }
                            builder.setShortText(trafficMessage.getName());
                            builder.setLongText(trafficMessage.getDesc());
                            HCIIcon icon = getOrNull(common.getIcoL(), trafficMessage.getIcoX());
                            if (icon != null) {
                                iconRes = icon.getRes();
                                trafficResult = iconRes;
                            }
                            builder.setIcon(iconRes);
                            trafficResult = builder.build();
                        }
                    }
                    result = trafficResult;
                }
                if (result != null) {
                    ((List) messages).add(result);
                }
            }
        }
    }

    /**
     * Code ordinal 1 maps to DENIED, 2 to ANNOTATED, and all others to OK. A null result or
     * missing client info gives OK without message or URL.
     */
    public static final ClientInfo toClientInfo(HCIResult result) {
        ClientInfo.Status status = ClientInfo.Status.OK;
        if (result != null) {
            HCIClientInfo clientInfo = result.getCInfo();
            if (clientInfo != null) {
                HCIClientInfoCode code = clientInfo.getCode();
                if (code != null) {
                    int ordinal = code.ordinal();
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal == 2) {
                                status = ClientInfo.Status.ANNOTATED;
                            }
                        } else {
                            status = ClientInfo.Status.DENIED;
                        }
                    }
                }
                return new ClientInfo(status, clientInfo.getMsg(), clientInfo.getUrl());
            }
        }
        return new ClientInfo(status, null, null);
    }

    /**
     * Index 0, the section's first stop, is never counted. With onlyWithTimes a stop needs a
     * positive departure or arrival time. With onlyFuture, stops whose arrival-preferred time on
     * the given day is not after now are skipped.
     */
    public static int countRemainingStops(JourneySection section, boolean onlyWithTimes, boolean onlyFuture, int day) {
        if (!section.hasStopInfo()) {
            return 0;
        }
        JourneyTime now = new JourneyTime();
        int count = 0;
        for (int index = 1; index < section.getStopCount(); index++) {
            JourneyStop stop = section.getStop(index);
            if (!onlyWithTimes || stop.getDepartureTime() > 0 || stop.getArrivalTime() > 0) {
                if (onlyFuture) {
                    JourneyTime stopTime = new JourneyTime(day, determineTime(stop, false));
                    if (now.getTimestamp() >= stopTime.getTimestamp()) {
                        continue;
                    }
                }
                count++;
            }
        }
        return count;
    }

    public static void deleteCroppedFiles(int requestCode, u.d.c.a files) {
        // Only results for request code 13001 delete the files.
        if (requestCode != 13001) {
            return;
        }
        File first = files.a;
        if (first != null && first.exists()) {
            files.a.delete();
        }
        File second = files.b;
        if (second != null && second.exists()) {
            files.b.delete();
        }
    }

    public static void addHciMessagesDefault(List messages, List hciMessages, HCICommon common, boolean highlighted,
            String contextKey, int locationOffset, int mask, Object marker) {
        // Bit 0x10 in the mask forces a location offset of 0.
        addHciMessages(messages, hciMessages, common, highlighted, contextKey, (mask & 0x10) != 0 ? 0 : locationOffset);
    }

    /**
     * On Huawei the value is the app identifier when the property is empty. Otherwise the build
     * job variant is appended, if set, and ".huawei" always ends the value, e.g. "X" with variant
     * "v" gives "X.v.huawei".
     */
    public static String getPushCustomerType() {
        StringBuilder builder = new StringBuilder(MainConfig.instance.properties.getString("PUSH_CUSTOMER_TYPE", ""));
        if (PlatformKit.instance.getPlatform() == Platform.HUAWEI) {
            if (TextUtils.isEmpty(builder)) {
                builder.append(AppUtils.getAppIdentifier());
            } else if (!TextUtils.isEmpty((String) AppUtils.getBuildConfigField("BUILD_JOB_VARIANT"))) {
                builder.append(".");
                builder.append((String) AppUtils.getBuildConfigField("BUILD_JOB_VARIANT"));
            }
            builder.append(".huawei");
        }
        return builder.toString();
    }

    /**
     * Fallback chain: real time of the requested kind, planned time of the same kind, real time of
     * the other kind, then planned time of the other kind. Returns -1 only when all four are -1.
     */
    public static int determineTime(JourneyStop stop, boolean departure) {
        int time;
        if (departure) {
            time = stop.getRealDepartureTime();
        } else {
            time = stop.getRealArrivalTime();
        }
        if (time == -1) {
            if (departure) {
                time = stop.getDepartureTime();
            } else {
                time = stop.getArrivalTime();
            }
        }
        if (time == -1) {
            if (departure) {
                time = stop.getRealArrivalTime();
            } else {
                time = stop.getRealDepartureTime();
            }
        }
        return time == -1 ? departure ? stop.getArrivalTime() : stop.getDepartureTime() : time;
    }

    public static Bitmap renderViewToBitmap(Context context, View view, int width) {
        float widthValue = width;
        try {
            // The width is capped at width + 25dp with AT_MOST, and the height is unspecified.
            // With density 2.0 and width 300, the cap is 350 px. Any failure returns null.
            view.measure(View.MeasureSpec.makeMeasureSpec((int) (context.getResources().getDisplayMetrics().density
                    * 25.0F + widthValue), Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(0, 0));
            Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Lays the view out in its current bounds before drawing.
            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            view.draw(canvas);
            return bitmap;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * A negative value removes the key, so -1 clears an earlier entry.
     */
    public static void assignTo(JsonMap json, String key, int value) {
        if (value >= 0) {
            JsonValue element = json.createValue(value);
            json.members.put(key, element);
        } else {
            json.members.remove(key);
        }
    }

    public static WritableMap createDatabaseError(String message) {
        return createErrorMap(null, "Database Error");
    }

    /**
     * One store per configuration key and suffix. Stored data is cleared when its version is
     * incompatible, and the current version is written on every call. A store with no version is
     * kept.
     */
    public static KeyValueStore getMapPreferences(MapConfiguration configuration, String suffix) {
        KeyValueStore store = CommonUtils.getPreferenceStore(
                String.format("map_preferences_%s_%s", configuration.getKey(), suffix));
        PreferenceStorage storage = (PreferenceStorage) store;
        String version = storage.getString("configVersion");
        if (version != null && !configuration.isVersionCompatible(version)) {
            storage.clear();
        }
        storage.putString("configVersion", configuration.getVersion());
        return store;
    }

    /**
     * Returns an empty vector when there are no locations, when HCI is disabled or on any error. A
     * cancelled client's network error is not reported to the listener.
     */
    public static Vector<Notice> requestNotices(Context context, Map<String, Location> locations, NetworkClient client,
            ResponseListener listener) {
        Vector<Notice> notices = new Vector<>();
        if (locations != null && !locations.isEmpty() && MainConfig.instance.isHciEnabled()) {
            try {
                HciLocationRequestBuilder builder = HciFactory.createLocationRequestBuilder(context);
                HCIRequest request = builder.createRequest(locations);
                HCIResult result = new HciClient(context).execute(client, request, listener);
                notices = builder.parser.parseNotices(result);
            } catch (Throwable error) {
                if (error instanceof NetworkException && ((ContextHolder) client).isCancelled()) {
                    return notices;
                }
                if (listener != null) {
                    notifyError(listener, CommonUtils.toRequestError(error));
                }
            }
        }
        return notices;
    }

    /**
     * A null value leaves an existing entry untouched.
     */
    public static void assignTo(JsonMap json, String key, String value) {
        if (value != null) {
            JsonValue element = json.createValue(value);
            json.members.put(key, element);
        }
    }

    /**
     * Returns null when the query yields no cursor or no rows. The cursor is closed on every path,
     * and errors are rethrown after closing.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {"_data"};
        Cursor cursor = null;
        lookup: {
            String path;
            try {
                cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
                if (cursor == null || !cursor.moveToFirst()) {
                    break lookup;
                }
                path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            } catch (Throwable error) {
                if (cursor != null) {
                    cursor.close();
                }
                throw error;
            }
            cursor.close();
            return path;
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }
}
