package com.google.firebase.messaging;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;

import app.base.ErrorException;
import app.base.config.ConfigOverrides;
import app.json.JsonFormatException;
import app.json.JsonMapper;
import app.json.JsonReadException;
import app.map.animation.OverlayAnimatorListener;
import app.map.hint.AbstractMapOverlay;
import app.model2.Connection;
import app.model2.JourneyTime;
import app.model2.PushChannel;
import app.model2.SotContext;
import app.model2.Stop;
import app.model2.sot.SotContextData;
import app.navigation.NavigationListener;
import app.net.NetworkClient;
import app.net.PushChannelsRequest;
import app.net.UrlBuilder;
import app.net.hci.HciClient;
import app.net.hci.PushUtils;
import app.push.hci.PagedRequestConfig;
import app.request.connection.ConnectionProduct;
import app.search.support.RequestError;
import app.search.support.ResponseListener;
import app.ui.util.AppUiKt;
import de.talnolor.app.MainConfig;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.GeoRect;
import de.talnolor.data.TalnolorDataTypes$ConnectionSortType;
import de.talnolor.data.TalnolorDataTypes$PlatformType;
import de.talnolor.data.TalnolorDataTypes$SotMode;
import de.talnolor.data.Platform;
import de.talnolor.hci.model.HCIColor;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIConnectionScoringType;
import de.talnolor.hci.model.HCICoord;
import de.talnolor.hci.model.HCIGeoRect;
import de.talnolor.hci.model.HCIPlatform;
import de.talnolor.hci.model.HCIPlatformType;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCISOTContext;
import de.talnolor.hci.model.HCISOTMode;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.navigation.NavigationManagerProvider$ServiceBindingLifecycleObserver;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;

public class FcmExecutors {

    /**
     * A null platform gives null, and a missing type gives UNKNOWN. The text is kept as given,
     * even when it is null.
     */
    public static Platform toPlatform(HCIPlatform hciPlatform) {
        if (hciPlatform == null) {
            return null;
        }
        final String text = hciPlatform.getTxt();
        final HCIPlatformType hciPlatformType = hciPlatform.getType();
        TalnolorDataTypes$PlatformType platformType;
        if (hciPlatformType == null) {
            platformType = TalnolorDataTypes$PlatformType.UNKNOWN;
        } else {
            // HCIPlatformType constants are matched by their declaration order
            switch (hciPlatformType.ordinal()) {
                case 0:
                    platformType = TalnolorDataTypes$PlatformType.CHECK_IN;
                    break;
                case 1:
                    platformType = TalnolorDataTypes$PlatformType.CHECK_OUT;
                    break;
                case 2:
                    platformType = TalnolorDataTypes$PlatformType.FLOOR;
                    break;
                case 3:
                    platformType = TalnolorDataTypes$PlatformType.GATE;
                    break;
                case 4:
                    platformType = TalnolorDataTypes$PlatformType.INFO;
                    break;
                case 5:
                    platformType = TalnolorDataTypes$PlatformType.PIER;
                    break;
                case 6:
                    platformType = TalnolorDataTypes$PlatformType.PLATFORM;
                    break;
                case 7:
                    platformType = TalnolorDataTypes$PlatformType.PARKING_LOT;
                    break;
                case 8:
                    platformType = TalnolorDataTypes$PlatformType.STOP_PLATFORM;
                    break;
                // Ordinal 9 has no case and maps to UNKNOWN, as does every constant after 10.
                case 10:
                    platformType = TalnolorDataTypes$PlatformType.IGNORE;
                    break;
                default:
                    platformType = TalnolorDataTypes$PlatformType.UNKNOWN;
                    break;
            }
        }
        return new Platform(text, platformType);
    }

    /**
     * Every key is read with getInt into a new mutable HashMap, and an empty map gives an empty
     * result.
     */
    public static Map<String, Integer> toIntegerMap(ReadableMap readableMap) {
        final ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        final HashMap<String, Integer> resultMap = new HashMap<>();
        while (iterator.hasNextKey()) {
            final String key = iterator.nextKey();
            resultMap.put(key, readableMap.getInt(key));
        }
        return resultMap;
    }

    @NonNull
    public static List<PushChannel> getPushChannels(Context context, String token) throws Exception {
        if (!MainConfig.instance.hasPushFlags(Integer.MAX_VALUE)) {
            throw new ErrorException(-4,
                    context.getResources().getString(de.talnolor.common.R.string.haf_error_push_not_set_up));
        }
        if (!MainConfig.instance.isPushHciEnabled()) {
            throw new Exception("Push channels only supported with HCI push");
        }
        if (needsUserAgreement(context)) {
            throw new ErrorException(-7, context.getResources().getString(de.talnolor.common.R.string.haf_error_push_not_set_up));
        }
        if (!shouldRegisterOnStart(context)) {
            return Collections.emptyList();
        }

        // Every failure in this block, including ErrorException, is rewrapped, so callers find the
        // original error only as the cause.
        try {
            final PagedRequestConfig pagedRequestConfig = PushUtils.createPagedRequestConfig(context);
            final HCIRequest request = pagedRequestConfig.createRequest(token);
            final HciClient client = new HciClient(context);
            return runWithRegistrationRetry(context, new PushChannelsRequest(
                    pagedRequestConfig,
                    client,
                    context,
                    request
            ));
        } catch (Exception ex) {
            throw new Exception("Push channel list request failed", ex);
        }
    }

    /**
     * URL_PUSH_SERVER is split at its first "/" into host and base path, and a value without "/"
     * fails with error -5. A trailing "/" is added when missing, so "host/api" and "host/api/"
     * with endpoint "channels" both give host "host" and path "api/channels". An endpoint starting
     * with "/" would produce a doubled slash.
     */
    public static UrlBuilder buildPushEndpoint(String endpoint) throws ErrorException {
        final String pushServerConfigString = MainConfig.instance.settings.getString("URL_PUSH_SERVER", null);

        if (!pushServerConfigString.contains("/")) {
            throw new ErrorException(-5, null);
        }

        final String hostname = pushServerConfigString.substring(0, pushServerConfigString.indexOf("/"));
        String basePath = pushServerConfigString.substring(pushServerConfigString.indexOf("/") + 1);
        if (!basePath.endsWith("/")) {
            basePath = "" + basePath + "/";
        }
        final String urlPath = "" + basePath + endpoint;
        return new UrlBuilder(hostname, urlPath);
    }

    /**
     * The observer follows the fragment's lifecycle. getContext() is null while the fragment is
     * detached, so this call belongs after attach.
     */
    public static void observeServiceBinding(Fragment fragment, NavigationListener closure) {
        Context applicationContext = fragment.getContext();
        fragment.getLifecycle().addObserver(new NavigationManagerProvider$ServiceBindingLifecycleObserver(applicationContext, closure, null));
    }

    // HCI mapping ---------------------------------------------------------------------------------

    @NonNull
    public static final GeoPoint toGeoPoint(HCICoord coord) {
        final int latitude = coord.getY();
        final int longitude = coord.getX();
        return new GeoPoint(latitude, longitude);
    }

    @NonNull
    public static final GeoRect toGeoRect(HCIGeoRect bb) {
        // The box is built from its lower-left and upper-right corners.
        final GeoPoint left = toGeoPoint(bb.getLlCrd());
        final GeoPoint right = toGeoPoint(bb.getUrCrd());
        return new GeoRect(left, right);
    }

    @ColorInt
    public static final int toArgbColor(@Nullable HCIColor it) {
        return it != null ? Color.argb(it.getA(), it.getR(), it.getG(), it.getB()) : Color.TRANSPARENT;
    }

    @Nullable
    public static final RequestError toErrorResult(@Nullable HCIResult result, @Nullable HCIServiceError errorCode) {
        if (result == null) {
            return new RequestError(RequestError.RequestErrorType.RESPONSE_EMPTY, null);
        }

        Spanned errorText = null;

        List<HCIServiceResultFrame> serviceFrames = result.getSvcResL();
        if (serviceFrames != null) {
            final HCIServiceResultFrame firstError = serviceFrames.isEmpty() ? null : serviceFrames.get(0);
            if (firstError != null) {
                String errorString = firstError.getErrTxtOut();
                if (errorString != null) {
                    // On API 24 and later, FROM_HTML_MODE_LEGACY gives the same parsing as the
                    // one-argument overload used below.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        errorText = Html.fromHtml(errorString, Html.FROM_HTML_MODE_LEGACY);
                    } else {
                        //noinspection deprecation
                        errorText = Html.fromHtml(errorString);
                    }
                }
            }
        }

        // Core error 8 is resolved through the service error; constants are matched by declaration order
        if (result.getErr() != null && result.getErr().ordinal() == 8) {
            RequestError.RequestErrorType errorType = null;
            if (errorCode != null) {
                switch (errorCode.ordinal()) {
                    case 0:
                    case 7:
                    case 9:
                    case 11:
                    case 56:
                    case 71:
                    case 74:
                        errorType = RequestError.RequestErrorType.REQUEST_INVALID;
                        break;
                    case 12:
                    case 68:
                    case 73:
                    case 90:
                    case 92:
                        errorType = RequestError.RequestErrorType.CGI_FAIL;
                        break;
                    case 51:
                        errorType = RequestError.RequestErrorType.INVALID_CAPTCHA_TOKEN;
                        break;
                    case 66:
                        errorType = RequestError.RequestErrorType.CGI_COMMUNICATION;
                        break;
                    case 63:
                        errorType = RequestError.RequestErrorType.CGI_MEMORY;
                        break;
                    case 64:
                        errorType = RequestError.RequestErrorType.REQUEST_UNSUPPORTED;
                        break;
                    case 69:
                        // This leaves errorType null, so this service error yields no RequestError
                        // at all.
                        break;
                    case 57:
                        errorType = RequestError.RequestErrorType.LOCATIONS_TOO_CLOSE;
                        break;
                    case 58:
                        errorType = RequestError.RequestErrorType.SOT_EARLY;
                        break;
                    case 59:
                        errorType = RequestError.RequestErrorType.SOT_LATE;
                        break;
                    case 72:
                        errorType = RequestError.RequestErrorType.PLANRT_TOO_OLD;
                        break;
                    case 86:
                        errorType = RequestError.RequestErrorType.SOT_AFTER_ARRIVAL;
                        break;
                    case 87:
                        errorType = RequestError.RequestErrorType.SOT_BEFORE_START;
                        break;
                    case 88:
                        errorType = RequestError.RequestErrorType.SOT_TRAIN_CANCELLED;
                        break;
                    // A service error name starting with "H_" is looked up under the same name in
                    // RequestErrorType. If there is no such constant, valueOf throws and CGI_FAIL
                    // is used. Any other name gives UNKNOWN.
                    default:
                        String errorCodeStr = errorCode.name();
                        if (errorCodeStr.startsWith("H_")) {
                            try {
                                errorType = RequestError.RequestErrorType.valueOf(errorCodeStr);
                            } catch (Exception e) {
                                errorType = RequestError.RequestErrorType.CGI_FAIL;
                            }
                        } else {
                            errorType = RequestError.RequestErrorType.UNKNOWN;
                        }
                }
            }

            return errorType != null ? new RequestError(errorType, String.valueOf(errorCode), errorText) : null;

        } else {
            // Core ordinals above 13 have no case and leave errorType null.
            RequestError.RequestErrorType errorType = null;

            if (result.getErr() != null) {
                switch (result.getErr().ordinal()) {
                    case 0:
                        errorType = RequestError.RequestErrorType.AUTHENTIFICTAION;
                        break;
                    case 1:
                        errorType = RequestError.RequestErrorType.UPDATE_REQUIRED;
                        break;
                    case 2:
                        errorType = RequestError.RequestErrorType.UNKNOWN;
                        break;
                    case 3:
                        errorType = RequestError.RequestErrorType.GRAPH;
                        break;
                    case 4:
                        errorType = RequestError.RequestErrorType.HAMM;
                        break;
                    case 5:
                        errorType = RequestError.RequestErrorType.HAMM_LOAD;
                        break;
                    case 6:
                        errorType = RequestError.RequestErrorType.CGI_MEMORY;
                        break;
                    case 7:
                        errorType = RequestError.RequestErrorType.CGI_FAIL;
                        break;
                    case 9:
                        errorType = RequestError.RequestErrorType.REQUEST_INVALID;
                        break;
                    case 10:
                        errorType = RequestError.RequestErrorType.SUB_GRAPH;
                        break;
                    case 11:
                        errorType = RequestError.RequestErrorType.CGI_VERSION;
                        break;
                    case 12:
                        errorType = RequestError.RequestErrorType.VIEW;
                        break;
                    case 13:
                        errorType = RequestError.RequestErrorType.CGI_FAIL;
                        break;
                }
            }

            // getErr() is non-null here whenever errorType is set, since errorType is only
            // assigned inside the null check.
            return errorType != null ? new RequestError(errorType, result.getErr().name(), errorText) : null;
        }
    }

    // Util ----------------------------------------------------------------------------------------

    public static <T> T readFromFile(Context context, Class<T> gsonClass, String filename) {
        try {
            try (InputStreamReader reader = new InputStreamReader(context.openFileInput(filename))) {
                return new JsonMapper().fromJson(reader, gsonClass);
            }
        } catch (IOException | JsonReadException | JsonFormatException ignored) {
            return null;
        }
    }

    @Nullable
    public static String encodeWeekSchedule(@Nullable String jsonBitmaskedString) {
        if (jsonBitmaskedString == null) {
            return null;
        }

        String[] json = AppUiKt.splitString(AppUiKt.splitString(jsonBitmaskedString, ";")[1], ",");
        boolean[] dayStates = new boolean[24 * 7];

        for (int d = 0; d < 7; d += 1) {
            String dayJson = json[d].trim();

            if (dayJson.length() == 0) {
                for (int h = 0; h < 24; h += 1) {
                    dayStates[d * 24 + h] = true;
                }
                continue;
            }

            for (int h = 0; h < dayJson.length(); h += 1) {
                int hexValue = Integer.parseInt(String.valueOf(dayJson.charAt((dayJson.length() - 1) - h)), 16);
                for (int q = 0; q < 4; q += 1) {
                    // Each day uses 24 slots starting at d * 24, so slot h * 4 + q of that day is
                    // the hour.
                    if (h * 4 + q < 24) dayStates[h * 4 + d * 24 + q] = (hexValue & (1 << q)) == (1 << q);
                }
            }
        }

        // This becomes true when at least one day has all 24 hours on.
        boolean anyHrChanges = false;

        for (int d = 0; d < 7; d += 1) {
            boolean allOn = true;
            for (int h = 0; h < 24; h += 1) {
                if (!dayStates[d * 24 + h]) allOn = false;
            }
            if (allOn) {
                anyHrChanges = true;
                break;
            }
        }

        if (anyHrChanges) {
            String onDays = encodeActiveDays(dayStates);
            String result = "" + "1" + ";" + onDays;

            // This becomes true when any single day has both on and off hours.
            boolean dstIn1d = false;

            for (int d = 0; d < 7; d += 1) {
                boolean is0 = dayStates[d * 24 + 0];
                for (int h = 1; h < 24; h += 1) {
                    if (dayStates[d * 24 + h] != is0) dstIn1d = true;
                }
            }

            if (dstIn1d) {
                int onHrBeg = 0;
                int offHrBeg = 0;

                for (int d = 0; d < onDays.length(); d += 1) {
                    // The comparison wraps from the last day to the first through % 7. If no
                    // off-to-on change exists, onHrBeg stays 0.
                    if (onDays.charAt(d % 7) == '0' && onDays.charAt((d + 1) % 7) == '1') {
                        onHrBeg = findTransitionIndex(true, dayStates, ((d + 1) % 7) * 24);
                        break;
                    }
                }

                for (int d = 0; d < onDays.length(); d += 1) {
                    if (onDays.charAt(d % 7) == '1' && onDays.charAt((d + 1) % 7) == '0') {
                        offHrBeg = findTransitionIndex(false, dayStates, ((d + 1) % 7) * 24);
                        break;
                    }
                }

                result += ";" + formatMinutes(onHrBeg);
                result += ";" + formatMinutes(offHrBeg + 1);

                result += ";" + formatMinutes(offHrBeg + 1);
                result += ";" + formatMinutes(offHrBeg);

                return result;
            } else {
                return result;
            }

        } else {
            String onDays = encodeActiveDays(dayStates);

            String result = "" + "1" + ";" + onDays;

            // begDay is the first day that is on and followed by an off day. endDay is the day
            // after the first off day that is followed by an on day. Both stay 0 when there is no
            // such change, for example when all days match.
            int begDay = 0;
            for (int d = 0; d < onDays.length(); d += 1) {
                if (onDays.charAt(d) == '1' && onDays.charAt((d + 1) % 7) == '0') {
                    begDay = d;
                    break;
                }
            }

            int endDay = 0;
            for (int d = 0; d < onDays.length(); d += 1) {
                if (onDays.charAt(d) == '0' && onDays.charAt((d + 1) % 7) == '1') {
                    endDay = d + 1;
                    break;
                }
            }

            int onDayBeg = findTransitionIndex(true, dayStates, endDay * 24);
            int offDayEnd = findTransitionIndex(false, dayStates, onDayBeg);

            result += ";" + formatMinutes(onDayBeg);
            result += ";" + formatMinutes(offDayEnd);

            // Dividing by 24 gives the day of an hour slot. If the first switch-off falls outside
            // endDay, the same pair is appended twice and nothing more is searched.
            if (offDayEnd / 24 != endDay) {
                result += ";" + formatMinutes(onDayBeg);
                result += ";" + formatMinutes(offDayEnd);
                return result;
            }

            // The next switch-on is searched from begDay at the same hour of day as offDayEnd.
            int onDayNxt = findTransitionIndex(true, dayStates, begDay * 24 + offDayEnd % 24);

            if ((onDayNxt / 24) != begDay) {
                result += ";" + formatMinutes(onDayBeg);
                result += ";" + formatMinutes(offDayEnd);
                return result;
            }

            int offDayNxt = findTransitionIndex(false, dayStates, onDayNxt);

            result += ";" + formatMinutes(onDayNxt);
            result += ";" + formatMinutes(offDayNxt);

            return result;
        }
    }

    /**
     * Values in ConfigOverrides take precedence over MainConfig settings.
     */
    @Nullable
    public static final String getConfigValue(@NonNull String hostNameId) {
        String hostName = ConfigOverrides.getInstance().values.get(hostNameId);
        if (hostName == null) {
            hostName = MainConfig.instance.settings.getString(hostNameId, null);
        }
        if (hostName != null) {
            return hostName;
        } else {
            // When nothing is configured for a legacy host id, try its renamed alias.
            switch (hostNameId) {
                case "HAITI":
                    // The recursion ends because the BASE_ keys have no alias of their own.
                    return getConfigValue("BASE_HAITI");
                case "GISHOST":
                    return getConfigValue("BASE_GISHOST");
            }
            return null;
        }
    }

    /**
     * A null argument fails on ordinal(). Ordinals above 7 throw instead of falling back to a
     * default order.
     */
    public static final TalnolorDataTypes$ConnectionSortType toConnectionSortType(HCIConnectionScoringType hcScoringType) {
        // HCIConnectionScoringType constants are matched by their declaration order
        switch (hcScoringType.ordinal()) {
            case 0:
                return TalnolorDataTypes$ConnectionSortType.TIME_ARRIVAL;
            case 1:
                return TalnolorDataTypes$ConnectionSortType.COMFORT;
            case 2:
                return TalnolorDataTypes$ConnectionSortType.PRICE;
            case 3:
                return TalnolorDataTypes$ConnectionSortType.CO_2;
            case 4:
                return TalnolorDataTypes$ConnectionSortType.TIME_DEPARTURE;
            case 5:
                return TalnolorDataTypes$ConnectionSortType.TIME_AUTO;
            case 6:
                return TalnolorDataTypes$ConnectionSortType.DURATION;
            case 7:
                return TalnolorDataTypes$ConnectionSortType.USEABLE_TIME;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * The product is rebuilt from the connection's reconstruction key. Whether a journey time was
     * given is passed on separately from setting it.
     */
    public static Connection restoreConnection(Context context, Connection r, JourneyTime jt, Stop stop, NetworkClient networkClient, ResponseListener responseListener) {

        final ConnectionProduct product = ConnectionProduct.fromReconstructionKey(r.getReconstructionKey());
        if (jt != null) product.setTime(jt, false);

        return reconstructConnectionFull(
                context,
                product,
                jt != null,
                r,
                stop,
                networkClient,
                responseListener
        );

    }

    /**
     * The animation starts immediately, so this must be called on a thread with a Looper, as
     * ValueAnimator requires.
     */
    public static final void animateValue(@NonNull AbstractMapOverlay overlay, float vbeg, float vend, long millis) {
        ValueAnimator val = ValueAnimator.ofFloat(vbeg, vend);
        val.setDuration(millis);
        val.addUpdateListener(new OverlayAnimatorListener(overlay, millis));
        val.start();
    }

    /**
     * The departure time from getStopTimeWithFallback is combined with the connection's date.
     */
    public static JourneyTime toRequestParams(Connection fc) {
        int depLoc = getStopTimeWithFallback(fc.getDeparture(), false);
        return JourneyTime.fromHourMinute(fc.getTimes().getDate(), depLoc);
    }

    /**
     * Returns null when either argument is null. Stop names are looked up by index in the common
     * location list, and a name stays null when getOrNull finds nothing. Only location modes 0, 2,
     * 4 and 16 are mapped; a null mode becomes -1, and like every other ordinal it gives UNKNOWN
     * with all names null.
     */
    public static final SotContext toSotParams(HCICommon com, HCISOTContext ctx) {
        String trainName = null;
        String curStopName = null;
        String arrStopName = null;
        String alterStopName = null;
        String depStopName = null;
        if (ctx == null || com == null) return null;

        TalnolorDataTypes$SotMode mode;

        // HCISOTMode constants are matched by their declaration order
        final HCISOTMode locMode = ctx.getLocMode();
        switch (locMode != null ? locMode.ordinal() : -1) {
            case 0:
                mode = TalnolorDataTypes$SotMode.AT_CHANGE_STOP;

                arrStopName = (getOrNull(com.getLocL(), ctx.getCnLocX()) == null) ? null :
                        getOrNull(com.getLocL(), ctx.getCnLocX()).getName();
                depStopName = (getOrNull(com.getLocL(), ctx.getCtLocX()) == null) ? null :
                        getOrNull(com.getLocL(), ctx.getCtLocX()).getName();

                break;
            case 2:
                mode = TalnolorDataTypes$SotMode.AT_DESTINATION;

                arrStopName = (getOrNull(com.getLocL(), ctx.getCnLocX()) == null) ? null :
                        getOrNull(com.getLocL(), ctx.getCnLocX()).getName();

                break;
            case 4:
                mode = TalnolorDataTypes$SotMode.AT_PASSED_STOP;

                trainName = ctx.getTName();
                arrStopName = (getOrNull(com.getLocL(), ctx.getCnLocX()) == null) ? null :
                        getOrNull(com.getLocL(), ctx.getCnLocX()).getName();

                break;
            case 16:
                mode = TalnolorDataTypes$SotMode.IN_TRAIN;

                trainName = ctx.getTName();
                // In train mode the current stop comes from pLocX, and the connection stop index
                // is reported as the alternative stop.
                curStopName = (getOrNull(com.getLocL(), ctx.getPLocX()) == null) ? null :
                        getOrNull(com.getLocL(), ctx.getPLocX()).getName();
                alterStopName = (getOrNull(com.getLocL(), ctx.getCnLocX()) == null) ? null :
                        getOrNull(com.getLocL(), ctx.getCnLocX()).getName();

                break;
            default:
                mode = TalnolorDataTypes$SotMode.UNKNOWN;
        }


        return new SotContextData(mode, trainName, curStopName, arrStopName, alterStopName, depStopName);
    }
}
