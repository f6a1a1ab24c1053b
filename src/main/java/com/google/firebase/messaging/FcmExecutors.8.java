package com.google.firebase.messaging;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.ReadableMap;

import de.talnolor.app.MainConfig;
import de.talnolor.app.menu.navigationactions.CombinedConnectionDeparture;
import de.talnolor.app.menu.navigationactions.StationTable;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.GeoRect;
import de.talnolor.data.Location;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCICoord;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCILocationType;
import de.talnolor.hci.model.HCIMessage;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.location.LocationScreen;
import de.talnolor.maps.pojo.BoundingBox;
import de.talnolor.navigation.view.NavigationBannerView;
import de.talnolor.notification.registration.PushRegistrationHandler;

import app.base.AppConfig;
import app.base.ErrorException;
import app.base.NetworkException;
import app.base.ScreenStack;
import app.base.permission.PermissionCheckObservable;
import app.connection.details.CombinedConnectionDepartureScreen;
import app.model2.Connection;
import app.data.ConnectionSection;
import app.data.Message;
import app.data.MyCalendar;
import app.data.PushChannel;
import app.search.support.ConnectionProductsFilter;
import app.search.support.RequestError;
import app.data.request.RequestListener;
import app.data.request.generic.RequestParameters;
import app.data.request.stationtable.WellaLinContext;
import app.rss.v2.NotificationData;
import app.rss.v2.RssStore;
import app.hci.builder.HciRequestBuilder;
import app.hci.builder.PushRequestBuilder;
import app.locationsearch.LocationSearchConfiguration;
import app.locationsearch.LocationSearchResult;
import app.navigation.NavigationStopCallback;
import app.navigation.StopNavigationCancelListener;
import app.navigation.StopNavigationConfirmListener;
import app.net.ContextHolder;
import app.net.DefaultContextHolder;
import app.net.UrlBuilder;
import app.net.hci.HciClient;
import app.net.hci.HciSettings;
import app.screen.Screen;
import app.screens.LocationSearchScreen;
import app.stationtable.board.WellaLinScreen;
import app.ui.util.AppUiKt;
import app.util.AppUtils;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import kotlin.jvm.internal.Intrinsics;
import org.json.JSONException;

import s.z.a0;
import s.z.x_2;

import support.outline.text.helpers.StringOutlines;
import support.ui.transition.propagation.SideGravityPropagation;

public class FcmExecutors {
    /**
     * Either time being negative gives Integer.MIN_VALUE, so callers must check for it before
     * doing arithmetic with the result.
     */
    public static int minutesBetween(int time, int otherTime) {
        return (time < 0 || otherTime < 0) ? Integer.MIN_VALUE : hciTimeToMinutes(time) - hciTimeToMinutes(otherTime);
    }

    /** Converts a time given as ddhhmm (days, hours, minutes) into minutes. */
    public static int hciTimeToMinutes(int time) {
        int dayHours = time / 100;
        int minutes = time % 100;
        int hours = dayHours % 100;
        // For example 11030 (day 1, 10:30) gives (1 * 24 + 10) * 60 + 30 = 2070. Hours above 23
        // also work, so the 3430 produced by parseHciTime gives the same 2070.
        return (dayHours / 100 * 24 + hours) * 60 + minutes;
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            // The exception carries no message.
            throw new IllegalArgumentException();
        }
    }

    /**
     * The unchecked cast lets a checked exception escape without being declared. It never returns,
     * so callers write "throw rethrow$(e)" to satisfy the compiler.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final void setTextOrHide(TextView receiver, int textResId) {
        // Resource id 0 means no text. The text is cleared and the view set to GONE (8) instead of
        // VISIBLE (0).
        if (textResId == 0) {
            receiver.setText("");
            receiver.setVisibility(8);
        } else {
            receiver.setText(textResId);
            receiver.setVisibility(0);
        }
    }

    public static final void setNavigationBannerVisibility(Activity receiver, boolean visibility) {
        Intrinsics.checkNotNullParameter(receiver, "$this$setNavigationBannerVisibility");
        View view = receiver.findViewById(de.talnolor.common.R.id.navigation_banner);
        // A missing view or one of another type is ignored.
        NavigationBannerView navigationBanner = (NavigationBannerView) (!(view instanceof NavigationBannerView) ? null : view);
        if (navigationBanner != null) {
            navigationBanner.setNavigationActivated(visibility);
        }
    }

    /** Builds a selection like "key IN (?, ?, ?)" with the given number of placeholders. */
    public static String buildKeyInClause(int count) {
        // A count of 3 gives "key IN (?, ?, ?)", and 0 gives "key IN ()". A negative count throws
        // NegativeArraySizeException.
        String[] placeholders = new String[count];
        Arrays.fill(placeholders, "?");
        return StringOutlines.appendAndBuild(StringOutlines.newBuilder("key IN ("), TextUtils.join(", ", placeholders), ")");
    }

    public static final GeoRect toGeoRect(BoundingBox box) {
        GeoRect rect;
        // A null box gives null, but a box with any null bound throws at the matching check.
        if (box != null) {
            Integer minLatitude = box.getMinLatitude();
            Intrinsics.checkNotNullExpressionValue(minLatitude, "minLatitude");
            int minLat = minLatitude;
            Integer minLongitude = box.getMinLongitude();
            Intrinsics.checkNotNullExpressionValue(minLongitude, "minLongitude");
            int minLon = minLongitude;
            Integer maxLatitude = box.getMaxLatitude();
            Intrinsics.checkNotNullExpressionValue(maxLatitude, "maxLatitude");
            int maxLat = maxLatitude;
            Integer maxLongitude = box.getMaxLongitude();
            Intrinsics.checkNotNullExpressionValue(maxLongitude, "maxLongitude");
            int maxLon = maxLongitude;
            GeoPoint minPoint = new GeoPoint(minLat, minLon);
            GeoPoint maxPoint = new GeoPoint(maxLat, maxLon);
            rect = new GeoRect(minPoint, maxPoint);
        } else {
            rect = null;
        }
        return rect;
    }

    public static final void setParameters(LocationSearchScreen screen, LocationSearchConfiguration config, String requestKey, Serializable serializable) {
        Intrinsics.checkNotNullParameter(screen, "$this$setParameters");
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(requestKey, "requestKey");
        Bundle bundle = new Bundle();
        // These keys must match the ones the screen reads, and the call replaces any existing
        // arguments.
        bundle.putSerializable("LocationSearch.LocationResult", new LocationSearchResult(requestKey, serializable));
        bundle.putSerializable("LocationSearchScreen.LocationSearchConfiguration", config);
        screen.setArguments(bundle);
    }

    /** Parses a date given as yyMMdd or yyyyMMdd; two-digit years are taken as 20xx. */
    public static final MyCalendar parseHciDate(String date) {
        MyCalendar result = new MyCalendar();
        // The result starts at epoch zero and stays there for null, non-numeric or short input.
        // Callers cannot tell a failed parse from a real epoch date.
        result.setTimeInMillis(0L);
        if (date == null) {
            Intrinsics.checkNotNullExpressionValue(result, "result");
        } else {
            try {
                int parseInt = Integer.parseInt(date);
                // Values below 10000 have no room for a year and leave the epoch unchanged.
                if (parseInt >= 10000) {
                    int day = parseInt % 100;
                    int month = parseInt % 10000 / 100;
                    int yearValue = parseInt / 10000;
                    // For example "240315" gives day 15, month 3 and year 24, which becomes 2024.
                    // "20240315" keeps 2024 as it is.
                    int year = yearValue < 100 ? yearValue + 2000 : yearValue;
                    result.set(5, day);
                    // The month is stored zero-based, so March becomes 2.
                    result.set(2, month - 1);
                    result.set(1, year);
                }
            } catch (Exception e) {
                Log.i("HciUtils", String.valueOf(e.getClass()) + " on converting date '" + date + "'", e);
            }
            Intrinsics.checkNotNullExpressionValue(result, "result");
        }
        return result;
    }

    public static void executeHciRequest(Context context, RequestParameters parameters, ContextHolder contextHolder, RequestListener listener) {
        // When HCI is disabled this returns without ever calling the listener, neither complete
        // nor error.
        if (!MainConfig.instance.isHciEnabled()) {
            return;
        }
        Resources resources = context.getResources();
        HciRequestBuilder requestBuilder = new HciRequestBuilder(AppUtils.getAppContext(),
                resources.getString(de.talnolor.common.R.string.haf_config_language_key3), HciSettings.getClient(), HciSettings.getAuth(), HciSettings.getExtension(context));
        try {
            HCIRequest request = requestBuilder.createRequest(parameters);
            HCIResult result = new HciClient(context).execute(contextHolder, request, listener);
            // The result handler runs before completion is posted. If it throws, the listener gets
            // an error instead of onComplete.
            requestBuilder.resultHandler.handle(result, context);
            if (listener != null) {
                AppUtils.runOnUiThread(() -> listener.onComplete());
            }
        } catch (Throwable e) {
            if (listener != null) {
                String message = e.getMessage();
                // A null exception message is passed on as "".
                notifyError(listener, AppUiKt.toRequestError(e, message == null ? "" : message, RequestError.Type.UNKNOWN));
            }
        }
    }

    /** Parses a date and a time given as ddhhmmss, where dd counts extra days. */
    public static final MyCalendar parseHciDateTime(String date, String time) {
        MyCalendar calendar;
        try {
            // A null time fails here and ends in the catch below, which returns the epoch
            // calendar.
            Intrinsics.checkNotNull(time);
            int parseInt = Integer.parseInt(time);
            // The leading dd is folded into the hour, so "01103000" sets hour 34, minute 30,
            // second 0.
            int hours = parseInt / 1000000 * 24 + parseInt / 10000 % 100;
            int minutes = parseInt / 100 % 100;
            int seconds = parseInt % 100;
            calendar = parseHciDate(date);
            calendar.set(11, hours);
            calendar.set(12, minutes);
            calendar.set(13, seconds);
            Intrinsics.checkNotNullExpressionValue(calendar, "getTALNOLORDateFormat()\n   \u2026Calendar.SECOND, seconds)");
        } catch (Exception e) {
            Log.i("HciUtils", String.valueOf(e.getClass()) + " on converting date '" + date + "', time '" + time + "'", e);
            calendar = new MyCalendar();
            calendar.setTimeInMillis(0L);
            Intrinsics.checkNotNullExpressionValue(calendar, "MyCalendar().setTimeInMillis(0)");
        }
        return calendar;
    }

    public static boolean hasNonEmptyValue(Class<?> dataType, ReadableMap readableMap, String str) {
        // A missing key and an explicit null both count as empty. For types other than String,
        // presence alone is enough.
        if (!readableMap.hasKey(str) || readableMap.isNull(str)) {
            return false;
        }
        if (String.class.equals(dataType)) {
            return !TextUtils.isEmpty(readableMap.getString(str));
        }
        return true;
    }

    public static boolean hasNonEmptyString(ReadableMap readableMap, String str) {
        return hasNonEmptyValue(String.class, readableMap, str);
    }

    public static void showNavigationStopDialog(Context context, boolean replace, NavigationStopCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(de.talnolor.common.R.string.haf_navigation_stop_title);
        builder.setMessage(replace ? de.talnolor.common.R.string.haf_navigation_replace_message
                : de.talnolor.common.R.string.haf_navigation_stop_message);
        builder.setPositiveButton(de.talnolor.android.R.string.haf_yes, new StopNavigationConfirmListener(callback));
        builder.setNegativeButton(de.talnolor.android.R.string.haf_no, new StopNavigationCancelListener(callback));
        builder.show();
    }

    public static void applyAnimationOptions(a0 transition, ReadableMap readableMap) {
        if (readableMap.hasKey("durationMs")) {
            transition.K(readableMap.getInt("durationMs"));
        }
        // An unknown interpolation name throws after any duration has already been applied.
        // Propagation and delay are then left unset.
        if (readableMap.hasKey("interpolation")) {
            String string = readableMap.getString("interpolation");
            if (string.equals("easeIn")) {
                transition.M(new AccelerateInterpolator());
            } else if (string.equals("easeOut")) {
                transition.M(new DecelerateInterpolator());
            } else if (string.equals("easeInOut")) {
                transition.M(new AccelerateDecelerateInterpolator());
            } else {
                if (!string.equals("linear")) {
                    throw new JSApplicationIllegalArgumentException(StringOutlines.concat("Invalid interpolation type ", string));
                }
                transition.M(new LinearInterpolator());
            }
        }
        // A missing "propagation" key passes null, while an unrecognised value keeps the new
        // propagation with its b left as constructed.
        if (readableMap.hasKey("propagation")) {
            String string2 = readableMap.getString("propagation");
            x_2 propagation = new SideGravityPropagation();
            if ("top".equals(string2)) {
                propagation.b = 80;
            } else if ("bottom".equals(string2)) {
                propagation.b = 48;
            } else if ("left".equals(string2)) {
                propagation.b = 5;
            } else if ("right".equals(string2)) {
                propagation.b = 3;
            }
            transition.O(propagation);
        } else {
            transition.O(null);
        }
        if (readableMap.hasKey("delayMs")) {
            transition.Q(readableMap.getInt("delayMs"));
        }
    }

    /** Parses a time given as ddhhmmss into hhmm, where each extra day adds 2400. */
    public static final int parseHciTime(String time) {
        // Empty, null or unparseable input gives -1, which minutesBetween treats as a missing time
        // and answers with Integer.MIN_VALUE.
        int isEmpty = time != null && time.length() != 0 ? 0 : 1;
        int hciTime = -1;
        if (isEmpty == 0) {
            try {
                int parseInt = Integer.parseInt(time);
                // Seconds are dropped and each extra day adds 2400, so "01103000" (one day on,
                // 10:30:00) becomes 2400 + 1000 + 30 = 3430.
                hciTime = parseInt / 1000000 * 2400 + parseInt % 1000000 / 10000 * 100 + parseInt % 10000 / 100;
            } catch (Exception e) {
                Log.i("HciUtils", String.valueOf(e.getClass()) + " on converting time '" + time + "'", e);
            }
        }
        return hciTime;
    }

    public static void showLocationSearch(Activity activity, ScreenStack screenStack, PermissionCheckObservable permissionCheckObservable, WellaLinContext wellaLinContext, boolean startSearch) {
        // autoLocate and keepProducts default to false.
        showLocationSearch(activity, screenStack, permissionCheckObservable, wellaLinContext, startSearch, false, false);
    }

    public static void showLocationSearch(Activity activity, ScreenStack screenStack, PermissionCheckObservable permissionCheckObservable, WellaLinContext wellaLinContext, boolean startSearch, boolean autoLocate, boolean keepProducts) {
        Screen currentScreen = screenStack.getTopScreen(true);
        // The combined screen is used unless the current action is already the plain station
        // table.
        if (AppConfig.INSTANCE.isCombinedConnectionDepartureEnabled() && screenStack.getCurrentAction() != StationTable.INSTANCE) {
            // The top screen is reused when it has the needed type, so repeated calls do not
            // create a second instance.
            CombinedConnectionDepartureScreen combinedConnectionDepartureScreen = currentScreen instanceof CombinedConnectionDepartureScreen ? (CombinedConnectionDepartureScreen) currentScreen : new CombinedConnectionDepartureScreen();
            screenStack.push(combinedConnectionDepartureScreen, CombinedConnectionDeparture.INSTANCE, 12);
            combinedConnectionDepartureScreen.searchStationTable(new WellaLinContext(wellaLinContext), permissionCheckObservable, startSearch, autoLocate, keepProducts);
            return;
        }
        WellaLinScreen wellaLinScreen = currentScreen instanceof WellaLinScreen ? (WellaLinScreen) currentScreen : new WellaLinScreen();
        ConnectionProductsFilter requestParams = new WellaLinContext(wellaLinContext);
        if (keepProducts) {
            requestParams.setProducts(wellaLinScreen.getWellaLinRequestParams().products, false);
        }
        wellaLinScreen.requestParams.i(requestParams);
        if (startSearch) {
            if (AppUtils.isTablet(activity.getApplicationContext())) {
                screenStack.push(wellaLinScreen, StationTable.INSTANCE, 12);
            } else {
                screenStack.push(wellaLinScreen, StationTable.INSTANCE, 12);
            }
            // The screen is pushed before the location search starts on it.
            wellaLinScreen.startLocationSearch(activity, screenStack, permissionCheckObservable, autoLocate, StationTable.INSTANCE);
        } else {
            screenStack.push(wellaLinScreen, StationTable.INSTANCE, 12);
        }
    }

    public static final boolean isHighDensityScreen(Context receiver) {
        Intrinsics.checkNotNullParameter(receiver, "context");
        Resources resources = receiver.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "context.resources");
        // Density is dpi / 160, so this holds from 320 dpi upwards.
        return resources.getDisplayMetrics().density >= 2.0f;
    }

    public static CharSequence saveRssFeed(NotificationData notificationData, Context context, boolean force) {
        // An empty push id means the feed is not yet registered. Otherwise the existing
        // subscription is deleted and the stored result cleared.
        boolean register = notificationData.getPushId().length() == 0;
        DefaultContextHolder contextHolder = new DefaultContextHolder(context);
        // Timeouts are in milliseconds, so both connecting and reading give up after 5 seconds.
        contextHolder.connectTimeout = 5000;
        contextHolder.readTimeout = 5000;
        try {
            if (register) {
                notificationData.result = registerRssFeed(context, contextHolder, PushRegistrationHandler.getInstance().getRegistrationToken(context), UrlBuilder.resolveUrl(context, notificationData.url), force);
            } else {
                // This throws if no handler instance is available, before any request is made.
                Objects.requireNonNull(PushRegistrationHandler.getInstance());
                deletePushSubscription(context, contextHolder, HciSettings.getPushUserId(context), notificationData.getPushId());
                notificationData.result = "";
            }
        } catch (ErrorException | NetworkException | JSONException e) {
            return AppUiKt.getErrorMessage(context, e);
        }
        String error = null;
        try {
            new RssStore(context).saveChannel(notificationData);
        } catch (Exception e) {
            error = context.getString(de.talnolor.common.R.string.haf_error_rss_store_error, notificationData.title);
        }
        // Null means success. Otherwise this holds the text to show.
        return error;
    }

    public static PushChannel createPushChannel(Context context, String channelId, String channelName, boolean force) throws Exception {
        // The checks run in order and the first failure decides the error code: -4, then a plain
        // Exception, then -7, then -3.
        if (!MainConfig.instance.hasPushFlags(Integer.MAX_VALUE)) {
            throw new ErrorException(-4, context.getResources().getString(de.talnolor.common.R.string.haf_error_push_not_set_up));
        }
        if (!MainConfig.instance.isPushHciEnabled()) {
            throw new Exception("Push channels only supported with HCI push");
        }
        if (needsUserAgreement(context)) {
            throw new ErrorException(-7, "createChannel called without user agreement.");
        }
        // A true force skips only the postponed-registration check, not the setup or agreement
        // checks.
        if (!shouldRegisterOnStart(context) && !force) {
            throw new ErrorException(-3, context.getString(de.talnolor.common.R.string.haf_error_push_reg_postponed));
        }
        try {
            PushRequestBuilder requestBuilder = HciSettings.createPushRequestBuilder(context);
            HCIRequest request = requestBuilder.createChannelRequest(channelId, channelName, getEnabledFeatureTypes(),
                    context.getString(de.talnolor.common.R.string.haf_config_language_key2), getPushCustomerType());
            HciClient client = new HciClient(context);
            return requestBuilder.resultParser.parseChannel(client.execute(new DefaultContextHolder(context), request, null));
        } catch (Exception e) {
            throw new Exception("Push channel creation failed", e);
        }
    }

    public static final HCICoord toHci(GeoPoint point) {
        Intrinsics.checkNotNullParameter(point, "$this$toHci");
        HCICoord coord = new HCICoord();
        // x is longitude and y latitude, both in millionths of a degree, so 52.52° becomes
        // 52520000.
        coord.setX(point.getLongitudeE6());
        coord.setY(point.getLatitudeE6());
        return coord;
    }

    /** Tells whether the given date is the date of any section of the connection. */
    public static boolean isOnConnectionDay(MyCalendar date, Connection connection) {
        boolean result = true;
        // A null date or connection counts as a match.
        if (date != null && connection != null) {
            int day = date.getDayCode();
            boolean useSectionDates = connection.getOptions().useSectionDates;
            for (int index = 0; index < connection.getSectionCount(); index++) {
                ConnectionSection section = connection.getSection(index);
                if (section != null) {
                    // With section dates on, a section without a date falls back to
                    // getSectionDate.
                    if (useSectionDates && section.getDate() != null) {
                        if (section.getDate().getDayCode() == day) {
                            return true;
                        }
                    } else if (getSectionDate(section).getDayCode() == day) {
                        return true;
                    }
                }
            }
            // When no section matched, only the departure and arrival sections can still match. A
            // connection with none of them gives false.
            if (useSectionDates) {
                return (connection.getDepartureSection() == null || connection.getDepartureSection().getDate().getDayCode() != day) && (connection.getArrivalSection() == null || connection.getArrivalSection().getDate().getDayCode() != day) ? false
                        : result;
            }
            if ((connection.getDepartureSection() == null || getSectionDate(connection.getDepartureSection()).getDayCode() != day) && (connection.getArrivalSection() == null || getSectionDate(connection.getArrivalSection()).getDayCode() != day)) {
                result = false;
            }
        }
        return result;
    }

    public static File createImageFile(Context context, ReadableMap options, boolean useAppDirectory) {
        // A random UUID in the name keeps repeated captures from colliding.
        String fileName = "image-" + UUID.randomUUID().toString() + ".jpg";
        File directory;
        // A storage path is placed under the public Pictures directory and overrides
        // useAppDirectory.
        if (hasNonEmptyValue(ReadableMap.class, options, "storageOptions") && hasNonEmptyString(options.getMap("storageOptions"), "path")) {
            directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    options.getMap("storageOptions").getString("path"));
        } else if (!useAppDirectory) {
            directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        } else {
            directory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        File file = new File(directory, fileName);
        try {
            // The result of mkdirs is not checked. A missing directory shows up as an IOException
            // from createNewFile, which returns null.
            directory.mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    public static final String getHCIDateFormat(MyCalendar calendar) {
        Intrinsics.checkNotNullParameter(calendar, "$this$getHCIDateFormat");
        String isoDate = calendar.getIsO8601Date();
        Intrinsics.checkNotNullExpressionValue(isoDate, "isO8601Date");
        return w.z.j.w(isoDate, "-", "", false, 4);
    }

    public static final boolean containsPlaceholder(String url, String placeholder) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(placeholder, "placeholder");
        // The placeholder is tried in three wrappings, for example "$(id)", "%(id)" and "{id}".
        return w.z.j.c(url, "$(" + placeholder + ")", false, 2) || w.z.j.c(url, "%(" + placeholder + ")", false, 2)
                || w.z.j.c(url, "{" + placeholder + "}", false, 2);
    }

    public static void startArActivity(Context context) {
        Intent intent = new Intent("de.talnolor.j2me.ARActivity.START");
        try {
            // The activity class is looked up at run time. Its absence becomes an unchecked
            // RuntimeException, while a failing startActivity is not caught.
            intent.setClass(context, Class.forName("f.a.r.b"));
            context.startActivity(intent);
            return;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("ClassNotFound: de.talnolor.ar.ARActivity");
        }
    }

    public static LocationScreen createLocationScreen(Context context, LocationScreen.Mode mode, Location location, MyCalendar time) {
        // A null time becomes "now" only when REQUEST_NOW_SETS_NOW_MODE is false. Otherwise null
        // is passed on.
        MyCalendar requestTime = time == null && !AppConfig.INSTANCE.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true) ? new MyCalendar() : time;
        return newLocationScreen(context, mode, new WellaLinContext(location, requestTime, true), true);
    }

    public static HCILocation toHciLocation(Location location) {
        if (location == null) {
            return null;
        }
        HCILocation hciLocation = new HCILocation();
        // A remote id takes precedence over a country, and a country over name, type and
        // coordinates.
        if (location.getRemoteId() != null) {
            hciLocation.setLid(location.getRemoteId());
            hciLocation.setEteId(location.createKey());
        } else if (location.getCountry() != null) {
            // A location that has a country but no remote id is sent only as name "*" with type S.
            hciLocation.setName("*");
            hciLocation.setType(HCILocationType.S);
        } else {
            hciLocation.setName(location.getOriginalName());
            HCILocationType type = HCILocationType.ALL;
            int locationType = location.getType();
            // Type 0 and any value not listed below, such as 5 to 7, stay ALL.
            if (locationType != 0) {
                if (locationType != 1) {
                    if (locationType != 2) {
                        if (locationType != 3) {
                            if (locationType != 4) {
                                if (locationType != 8) {
                                    if (locationType == 9) {
                                        type = HCILocationType.MCP;
                                    }
                                } else {
                                    type = HCILocationType.HL;
                                }
                            } else {
                                type = HCILocationType.C;
                            }
                        } else {
                            type = HCILocationType.P;
                        }
                    } else {
                        type = HCILocationType.A;
                    }
                } else {
                    type = HCILocationType.S;
                }
            }
            hciLocation.setType(type);
            // A coordinate of exactly (0, 0) is taken as absent and not sent.
            if (location.getX() != 0 || location.getY() != 0) {
                HCICoord coord = new HCICoord();
                coord.setX(location.getX());
                coord.setY(location.getY());
                hciLocation.setCrd(coord);
            }
            // Station number 0 is taken as absent.
            if (location.getStationNumber() != 0) {
                hciLocation.setExtId(String.valueOf(location.getStationNumber()));
            }
        }
        return hciLocation;
    }

    public static final String formatForHci(MyCalendar calendar) {
        return toHciString$default(calendar, false, 1, null);
    }

    public static final void addMessages(List<Message> messages, List<? extends HCIMessage> hciMessages, HCICommon common, boolean details, String source) {
        parseMessages$default(messages, hciMessages, common, details, source, 0, 16, null);
    }
}
