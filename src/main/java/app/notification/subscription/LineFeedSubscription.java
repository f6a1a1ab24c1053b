/*
 * Manages line feed subscriptions through a JSON request endpoint. loadSource fetches the user's
 * line abo details, passing an empty id. addLine turns an optional filter spec into a compact hour
 * filter string, checks that push is enabled, agreed to and registered, then fills a request
 * template from the "haf_json" config and posts it to linefeeds/save. removeLine unsubscribes the
 * subscription found for a node id. Both addLine and removeLine look up an existing subscription
 * id through lineSource.
 */
package app.notification.subscription;

import android.content.Context;
import android.text.TextUtils;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.notification.registration.PushRegistrationHandler;

import app.base.ErrorException;
import app.base.NetworkException;
import app.model2.LocalizedText;
import app.net.ContextHolder;
import app.ui.util.AppUiKt;

import app.util.AppUtils;
import app.util.MessageBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class LineFeedSubscription extends PushTask {
    public LineFeedSubscription(Context context, PushTaskCallback callback) {
        super(context, callback);
    }

    @Override
    public LocalizedText loadSource() throws NetworkException, ErrorException, JSONException {
        return FcmExecutors.fetchLineAboDetails(context, new ContextHolder(context), PushRegistrationHandler.getInstance().getDmUserId(context), "");
    }

    @Override
    public int addLine(String cmi, String filterSpec) throws NetworkException, ErrorException, JSONException {
        String subscriptionId = lineSource.findSubscriptionId(cmi);
        String timeFilter = null;
        if (filterSpec != null) {
            String[] filterSpecArr = AppUiKt.splitString(filterSpec, ";");
            // The spec is used only when its first field is "1", its second is a seven-character
            // day mask, and it has 2 or 3 fields (with the third empty) or 6 or 7 fields (with the
            // seventh empty). Any other spec leaves timeFilter null, and no filter is sent.
            if (filterSpecArr[0].equals("1") &&
                    (filterSpecArr.length == 2 || filterSpecArr.length == 6 || filterSpecArr.length == 7 || filterSpecArr.length == 3) &&
                    !(filterSpecArr.length == 3 && filterSpecArr[2].length() > 0) &&
                    !(filterSpecArr.length == 7 && filterSpecArr[6].length() > 0) &&
                    filterSpecArr[1].length() == 7) {
                // Day mask only: each '0' day adds a "0" entry and the days are comma-separated
                // after "60;". For example, mask 1111100 yields "60;,,,,,0,0".
                if (filterSpecArr.length == 2 || filterSpecArr.length == 3) {
                    timeFilter = "60;";
                    for (int i = 0; i < 7; ++i) {
                        if (filterSpecArr[1].charAt(i) == '0')
                            timeFilter = MessageBuilder.appendText(timeFilter, "0");
                        if (i < 6)
                            timeFilter = MessageBuilder.appendText(timeFilter, ",");
                    }
                } else {
                    int startT1 = FcmExecutors.parseHoursFromTime(filterSpecArr[2]);
                    int endT1 = FcmExecutors.parseHoursFromTime(filterSpecArr[3]);
                    int startT2 = FcmExecutors.parseHoursFromTime(filterSpecArr[4]);
                    int endT2 = FcmExecutors.parseHoursFromTime(filterSpecArr[5]);
                    // An end before its start, or a 0 to 0 window, is moved into the next day by
                    // adding 24. So 22 to 2 covers hours 22 to 25, and 0 to 0 covers the whole
                    // day.
                    if ((endT1 < startT1) || (startT1 == 0 && endT1 == 0)) endT1 += 24;
                    if ((endT2 < startT2) || (startT2 == 0 && endT2 == 0)) endT2 += 24;

                    // There is one flag per hour of the week. Indices wrap modulo 168, so day 6
                    // with 22 to 2 sets hours 166, 167, 0 and 1, spilling into day 0.
                    boolean[] hours = new boolean[7 * 24];

                    for (int i = 0; i < 7; ++i) {
                        if (filterSpecArr[1].charAt(i) == '1') {
                            for (int t = startT1 + 24 * i; t < endT1 + (24 * i); ++t)
                                hours[t % 168] = true;
                            for (int t = startT2 + 24 * i; t < endT2 + (24 * i); ++t)
                                hours[t % 168] = true;
                        }
                    }

                    // one hex-packed hour mask per day, appended comma-separated after "60;"
                    timeFilter = "60;";
                    for (int d = 0; d < 7; ++d) {
                        StringBuilder req = MessageBuilder.newBuilder(timeFilter);
                        StringBuffer pack = new StringBuffer();

                        // Each group of four hours becomes one hex digit, with bit h%4 set for
                        // hour h. Each digit is inserted at the front, so the latest hours end up
                        // leftmost.
                        int packedHex = 0;
                        for (int h = 0; h < 24; ++h) {
                            if (hours[h + 24 * d]) {
                                packedHex |= 1 << (h % 4);
                            }
                            if (h % 4 == 3) {
                                pack.insert(0, Integer.toHexString(packedHex));
                                packedHex = 0;
                            }
                        }

                        // This insert adds one extra "0" digit, because packedHex was just reset.
                        // The loop below strips it along with other leading zeros but keeps at
                        // least one digit. For example, only hours 8 to 11 set gives "0000f00",
                        // trimmed to "f00", and an empty day gives "0".
                        pack.insert(0, Integer.toHexString(packedHex));
                        while (pack.charAt(0) == '0' && pack.length() > 1) {
                            pack.deleteCharAt(0);
                        }

                        // req was seeded with the string built so far, so each day's digits extend
                        // the accumulated filter.
                        timeFilter = req.append(pack.toString()).toString();
                        if (d < 6)
                            timeFilter = MessageBuilder.appendText(timeFilter, ",");
                    }
                }
            }
        }


        ContextHolder context1 = new ContextHolder(context);
        // The registration id is read before ensurePushRegistration runs, so the request carries
        // the id present at this point.
        String registrationId = PushRegistrationHandler.getInstance().getRegistrationId(context);

        // The checks run in this order: push enabled, user agreement, non-empty registration id,
        // then registration on the server. Each failure throws before any request is sent, and the
        // filter work above is then discarded.
        if (!MainConfig.instance.isPushEnabled()) {
            throw new ErrorException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
        }
        if (FcmExecutors.needsUserAgreement(context)) {
            throw new ErrorException(-7, "addLineAbo called without user agreement. Please use runIfUserHasAgreed instead.");
        }
        if (TextUtils.isEmpty(registrationId)) {
            throw new ErrorException(-3, context.getResources().getString(R.string.haf_error_push_reg_title));
        }

        FcmExecutors.ensurePushRegistration(context, true);
        if (!PushRegistrationHandler.getInstance().isRegisteredOnServer(context)) {
            throw new ErrorException(-3, context.getString(R.string.haf_error_push_reg_title));
        }

        String userId = PushRegistrationHandler.getInstance().getDmUserId(context);
        // HCI push configurations are rejected only after the registration steps have already run.
        if (MainConfig.instance.usesHciPush()) {
            throw new IllegalArgumentException("Use subscribe() to add HCI line push subscriptions.");
        }

        // The LINEFEED template must contain lineFeed.notification.channels.PUSH_ANDROID.
        // getJSONObject throws JSONException if any of these levels is missing.
        String lineAboContent = AppUtils.readConfig(context, "haf_json").get("LINEFEED");
        JSONObject request = new JSONObject(lineAboContent);
        JSONObject params = request.getJSONObject("lineFeed");
        if (subscriptionId != null)
            params.put("subscriptionId", subscriptionId);
        params.put("userId", userId);
        JSONObject registrations = params.getJSONObject("notification").getJSONObject("channels").getJSONObject("PUSH_ANDROID");
        registrations.put("registrationId", registrationId);
        registrations.put("packageName", context.getPackageName());
        params.put("nodeId", cmi);
        if (timeFilter != null) {
            params.put("filter", timeFilter);
        }

        // add abo request
        String url = FcmExecutors.buildPushEndpoint("linefeeds/save").buildUrl();
        // The filled request JSON is appended to the URL as its query string.
        FcmExecutors.parseSubscriptionResponse(context, FcmExecutors.postForJson(context1, url + "?" + request.toString()));

        // 1 is returned whenever no exception was thrown.
        return 1;
    }

    @Override
    public int removeLine(String cmi) {
        // A node without a subscription is a no-op, and 1 is returned either way. Unsubscribing
        // uses type 5.
        String subscriptionId = lineSource.findSubscriptionId(cmi);
        if (subscriptionId != null) {
            ContextHolder context1 = new ContextHolder(context);
            String userId = PushRegistrationHandler.getInstance().getDmUserId(context);
            FcmExecutors.unsubscribePush(context, context1, userId, subscriptionId, 5);
        }
        return 1;
    }


}
