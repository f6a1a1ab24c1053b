package com.google.firebase.messaging;
import androidx.transition.Transition;
import androidx.transition.TransitionSet;
import androidx.transition.Visibility;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import de.talnolor.app.MainConfig;
import de.talnolor.data.TalnolorDataTypes$RealtimeMode;
import de.talnolor.data.Location;
import de.talnolor.hci.handler.options.HciOptionHandler;
import de.talnolor.hci.model.HCIRTMode;
import de.talnolor.location.LocationScreen;
import de.talnolor.notification.registration.PushRegistrationHandler;

import app.stationtable.StationTableHolder;
import app.core.stationtable.StationTab;
import app.core.stationtable.info.LocationInfoData;
import app.locationinfo.LocationInfoFragment;
import app.core.stationtable.board.BaseStationTableFragment;
import app.core.stationtable.board.StationTableFragment;
import app.base.NetworkException;
import app.base.ErrorException;
import app.base.AppConfig;
import app.core.hci.request.HciRequestFactory;
import app.ui.util.AppUiKt;
import app.core.util.AccessibilityUtils;
import app.core.util.AppUtils;
import app.core.util.LocationIconLoader;
import app.bottomnav.NavItem;
import app.map2.MarkerAnchor;
import app.map2.MarkerBuilder;
import app.net.NetworkClient;
import app.core.net.RegistrationRequest;
import app.net.hci.HciClient;
import app.net.hci.PushUtils;
import app.push.store.PushSubscriptions;
import app.model2.Connection;
import app.model2.JourneyTime;
import app.model2.NotificationDetails;
import app.model2.ParsedSpec;
import app.core.model.push.PushSubscriptionRequest;
import app.search.support.ConnectionProductsFilter;
import app.request.connection.ConnectionProduct;
import app.core.model.request.stationboard.StationBoardContext;
import app.core.storage.KeyValueStore;
import app.core.storage.PreferenceStorage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FcmExecutors {

    /**
     * Builds the screen with check-in mode off.
     */
    public static LocationScreen createLocationScreen(Context ctx, LocationScreen.Params sparams, StationBoardContext sbc) {
        return buildLocationScreen(ctx, sparams, sbc, false);
    }

    /**
     * The mapping depends on the enum's declaration order: ordinal 1 gives OFF, ordinal 2 gives
     * HYBRID, and null or any other value gives SERVER_DEFAULT. Reordering the constants changes
     * the result.
     */
    public static final HCIRTMode toHciRtMode(TalnolorDataTypes$RealtimeMode rm) {
        if (rm != null) {
            int i2 = rm.ordinal();
            if (i2 == 1) {
                return HCIRTMode.OFF;
            }
            if (i2 == 2) {
                return HCIRTMode.HYBRID;
            }
        }
        return HCIRTMode.SERVER_DEFAULT;
    }

    public static final boolean hasScaleParameter(String str) {
        return containsPlaceholder(str, "scale");
    }

    /**
     * On success, returns the parsed server response. A request that matches another stored,
     * non-silent subscription fails with error -8.
     */
    public static String subscribe(Context context, NetworkClient client, NotificationDetails nd) throws NetworkException, ErrorException, JSONException {
        // The order of these checks decides which error code the caller sees: -4 when push is not
        // set up, -7 when the user has not agreed, -3 when the device is not registered.
        if (!MainConfig.instance.hasPushFlags(Integer.MAX_VALUE)) {
            throw new ErrorException(-4, context.getResources().getString(de.talnolor.common.R.string.haf_error_push_not_set_up));
        }
        if (needsUserAgreement(context)) {
            throw new ErrorException(-7, "subscribe called without user agreement. Please use runIfUserHasAgreed instead.");
        }
        // Registration is attempted before the server check, so the check sees the result of this
        // attempt.
        registerPushIfNeeded(context, true);
        if (!PushRegistrationHandler.getInstance().isRegisteredOnServer(context)) {
            throw new ErrorException(-3, context.getString(de.talnolor.common.R.string.haf_error_push_reg_title));
        }
        // Look for another stored subscription that matches this one
        boolean isNotificationActive = false;
        if (MainConfig.instance.isPushHciEnabled() && nd.getType() == 2) {
            String checksum = nd.getChecksum();
            String checksumAnyDay = nd.getChecksumAnyDay();
            String mSelectedWeekdays = PushSubscriptions.encodeWeekdays(nd.getSelectedWeekdays());
            Vector<String> subscriptionids = PushSubscriptions.getNonSilentIds(context);
            KeyValueStore storage = AppUiKt.getStorage("push");
            Iterator<String> it = subscriptionids.iterator();
            while (it.hasNext()) {
                String subscriptionid = it.next();
                // The subscription's own id is skipped, so saving an existing subscription again
                // is not reported as a duplicate of itself.
                if (!subscriptionid.equals(nd.getId())) {
                    String checksumKey = subscriptionid + "." + "CHECKSUM";
                    PreferenceStorage preferences = (PreferenceStorage) storage;
                    // A stored subscription counts as a duplicate in two cases. In the first, the
                    // checksum and the weekday string both match. In the second, the any-day
                    // checksum matches and the weekday strings are equal and not all zeros.
                    if ((checksum.equals(preferences.get(checksumKey)) && mSelectedWeekdays.equals(preferences.get(subscriptionid + ".SELECTEDWEEKDAYS"))) || (checksumAnyDay.equals(preferences.get(subscriptionid + ".CHECKSUMANYDAY")) && !"0000000".equals(mSelectedWeekdays) && preferences.get(subscriptionid + ".SELECTEDWEEKDAYS").equals(mSelectedWeekdays))) {
                        isNotificationActive = true;
                        break;
                    }
                }
            }
        } else if (nd.getType() == 3) {
            ConnectionProduct noti = nd.getRequestParams();
            String mSelectedWeekdays = PushSubscriptions.encodeWeekdays(nd.getSelectedWeekdays());
            if (noti != null) {
                int mTime = noti.time;
                int mMinute = noti.dateTime.getHourMinuteValue();
                Location mDepStation = noti.departure;
                Location mArrStation = noti.arrival;
                Location[] mVias = noti.vias;
                Vector<String> subscriptionids2 = PushSubscriptions.getNonSilentIds(context);
                KeyValueStore storage2 = AppUiKt.getStorage("push");
                Iterator<String> it2 = subscriptionids2.iterator();
                while (it2.hasNext()) {
                    String subscriptionid2 = it2.next();
                    if (subscriptionid2.equals(nd.getId())) {
                        continue;
                    }
                    String weekdaysKey = subscriptionid2 + "." + "SELECTEDWEEKDAYS";
                    PreferenceStorage preferences2 = (PreferenceStorage) storage2;
                    // The weekday pattern must match before the stored request is parsed and
                    // compared.
                    if (!mSelectedWeekdays.equals(preferences2.get(weekdaysKey))) {
                        continue;
                    }
                    ConnectionProduct noti2 = ConnectionProductsFilter.findByType(ConnectionProduct.class, preferences2.get(subscriptionid2 + ".RP"));
                    Map<String, HciOptionHandler> hciOptions = PushUtils.loadConnectionOptions(context);
                    if (noti2 != null && noti2.departure.equals(mDepStation) && noti2.arrival.equals(mArrStation) && Arrays.equals(noti2.vias, mVias)) {
                        // Both requests get the configured journey filters first, so the filters
                        // are compared on the same basis.
                        addJourneyFilters(noti2, hciOptions);
                        addJourneyFilters(noti, hciOptions);
                        List<ParsedSpec> notiFilters = noti2.filters;
                        List<ParsedSpec> searchFilters = noti.filters;
                        // Filters are equal when both are missing or every stored filter is in the new search
                        boolean equalfilter;
                        if (notiFilters == null && searchFilters == null) {
                            equalfilter = true;
                        } else if (notiFilters != null && searchFilters != null) {
                            equalfilter = true;
                            // Filters are compared by their toString form, and the match runs one
                            // way. For example, stored [A] against search [A, B] is equal, but
                            // stored [A, B] against search [A] is not.
                            for (ParsedSpec filter : notiFilters) {
                                boolean equalfound = false;
                                for (ParsedSpec searchfilter : searchFilters) {
                                    if (filter.toString().equals(searchfilter.toString())) {
                                        equalfound = true;
                                    }
                                }
                                if (!equalfound) {
                                    equalfilter = false;
                                    break;
                                }
                            }
                        } else {
                            equalfilter = false;
                        }
                        // Matching stations, vias and filters are not enough. The time field and
                        // the hour-minute value must also be the same.
                        if (equalfilter && noti2.time == mTime && noti2.dateTime.getHourMinuteValue() == mMinute) {
                            isNotificationActive = true;
                            break;
                        }
                    }
                }
            }
        }
        if (isNotificationActive) {
            throw new ErrorException(-8, context.getString(de.talnolor.common.R.string.haf_error_push_duplicate));
        }
        Objects.requireNonNull(PushRegistrationHandler.getInstance());
        String userId = PushUtils.getDmUserId(context);
        if (MainConfig.instance.isPushHciEnabled()) {
            // An id is assigned only to a new subscription, one with no id and no server ids.
            // Updates keep their existing ids.
            if (nd.getId() == null && nd.getServerIds().size() == 0) {
                applySubscriptionId(nd, userId);
            }
            // With HCI push, every type goes through this request and returns here. The JSON body
            // handling below runs only without HCI push.
            return runWithRegistrationRetry(context, new RegistrationRequest(context, nd, userId, client));
        }
        String registrationid = PushRegistrationHandler.getInstance().getRegistrationId(context);
        if (TextUtils.isEmpty(registrationid)) {
            throw new ErrorException(-3, context.getString(de.talnolor.common.R.string.haf_error_push_reg_title));
        } else if (nd.getType() == 3) {
            PushSubscriptionRequest smartPush = (PushSubscriptionRequest) nd;
            // The body must already hold subscription, notification and channels.PUSH_ANDROID
            // objects. A missing key throws JSONException, and a value of another kind fails the
            // cast.
            JSONObject params = (JSONObject) new JSONTokener(smartPush.body).nextValue();
            JSONObject subscription = (JSONObject) params.get("subscription");
            subscription.put("userId", userId);
            JSONObject notification = (JSONObject) subscription.get("notification");
            notification.put("language", context.getString(de.talnolor.common.R.string.haf_config_language_key2));
            JSONObject androidChannel = (JSONObject) ((JSONObject) notification.get("channels")).get("PUSH_ANDROID");
            androidChannel.put("registrationId", registrationid);
            androidChannel.put("packageName", context.getPackageName());
            HciRequestFactory requestFactory = PushUtils.createRequestConfig(context);
            ConnectionProduct search = smartPush.product;
            // Remote ids are cleared on the product itself, before the request is built from it.
            // Null via and other-location entries are skipped.
            search.departure.setRemoteId(null);
            search.arrival.setRemoteId(null);
            int i2 = 0;
            while (true) {
                Location[] locationArr = search.vias;
                if (i2 >= locationArr.length) {
                    break;
                }
                if (locationArr[i2] != null) {
                    locationArr[i2].setRemoteId(null);
                }
                i2++;
            }
            int i3 = 0;
            while (true) {
                Location[] locationArr2 = search.otherLocations;
                if (i3 >= locationArr2.length) {
                    break;
                }
                if (locationArr2[i3] != null) {
                    locationArr2[i3].setRemoteId(null);
                }
                i3++;
            }
            // The request is serialised and parsed again so the TripSearch service request and the
            // version fields can be copied into the subscription.
            String hciRequest = new HciClient(context).jsonConverter.toJson(requestFactory.createRequest(search, null));
            JSONObject hciRequestJson = (JSONObject) new JSONTokener(hciRequest).nextValue();
            JSONArray svcReqLArray = hciRequestJson.getJSONArray("svcReqL");
            int i4 = 0;
            JSONObject tripSearchReq = null;
            while (true) {
                // The first TripSearch entry is used. If there is none, the method throws error
                // -2.
                if (i4 >= svcReqLArray.length()) {
                    break;
                }
                JSONObject objSvcReq = svcReqLArray.getJSONObject(i4);
                if ("TripSearch".equals(objSvcReq.optString("meth"))) {
                    tripSearchReq = objSvcReq.getJSONObject("req");
                    break;
                }
                i4++;
            }
            if (tripSearchReq != null) {
                JSONObject connection = subscription.getJSONObject("connection");
                connection.put("tripSearch", tripSearchReq);
                JSONObject tripSearchHci = new JSONObject();
                tripSearchHci.put("ver", hciRequestJson.getString("ver"));
                // ext is copied only when the request has one. optString returns the null fallback
                // when the key is absent.
                if (hciRequestJson.optString("ext", null) != null) {
                    tripSearchHci.put("ext", hciRequestJson.getString("ext"));
                }
                connection.put("tripSearchHCI", tripSearchHci);
                connection.put("tripSearch", tripSearchReq);
                // The completed body is written back to the passed request, so the caller's object
                // holds it afterwards.
                smartPush.body = params.toString();
                return parseSubscriptionResponse(context, postForJson(client, buildPushEndpoint("cbundles/save").buildUrl() + "?" + smartPush.body));
            }
            throw new ErrorException(-2, (String) null);
        } else if (nd.getType() == 2) {
            PushSubscriptionRequest smartPush2 = (PushSubscriptionRequest) nd;
            JSONObject params2 = (JSONObject) new JSONTokener(smartPush2.body).nextValue();
            JSONObject subscription2 = (JSONObject) params2.get("subscription");
            subscription2.put("userId", userId);
            JSONObject notification2 = (JSONObject) subscription2.get("notification");
            notification2.put("language", context.getString(de.talnolor.common.R.string.haf_config_language_key2));
            JSONObject androidChannel2 = (JSONObject) ((JSONObject) notification2.get("channels")).get("PUSH_ANDROID");
            androidChannel2.put("registrationId", registrationid);
            androidChannel2.put("packageName", context.getPackageName());
            smartPush2.body = params2.toString();
            return parseSubscriptionResponse(context, postForJson(client, buildPushEndpoint("subscriptions/save").buildUrl() + "?" + smartPush2.body));
        } else {
            // Without HCI push, only types 2 and 3 can be saved.
            throw new IllegalArgumentException("Push Type not supported");
        }
    }

    /**
     * The screen is created here, so its context is null and the added-screen checks do not fire
     * for it.
     */
    public static LocationScreen buildLocationScreen(Context context, LocationScreen.Params sparams, StationBoardContext sbc, boolean checkin) {
        LocationScreen screen = new LocationScreen();
        StationTableHolder stl = new StationTableHolder(context, null, sbc, new LocationInfoData(context, sbc.location));
        if (screen.getContext() == null) {
            screen.stationTableHolder = stl;
            // A location whose type is neither 1 nor 99 gets only the info tab when multi-station
            // tables are off. The same applies to every location when station-table calls are
            // prevented.
            boolean mustInfoFragment = (sbc.location.getType() == 1 || sbc.location.getType() == 99 || MainConfig.instance.isMultiStationTableEnabled()) ? false : true;
            if (MainConfig.instance.isStationTableCallPrevented()) {
                mustInfoFragment = true;
            }
            if (mustInfoFragment) {
                sparams = new LocationScreen.Params(new StationTab[]{StationTab.INFO}, StationTab.INFO);
            } else if (sparams == null) {
                if (AppConfig.instance.getBoolean("SHOW_INFO_TAB_FIRST", false)) {
                    sparams = new LocationScreen.Params(null, StationTab.INFO);
                } else {
                    sparams = new LocationScreen.Params(null, sbc.departure ? StationTab.DEPARTURE : StationTab.ARRIVAL);
                }
            }
            if (screen.getContext() == null) {
                ArrayList<NavItem> eis = new ArrayList<>(StationTab.values().length);
                for (StationTab tab : sparams.tabs) {
                    // Ordinals 0, 1 and 2 build the departure, arrival and info tabs. Any other
                    // tab is skipped. tabIndices records each tab's position in navItems.
                    int ordinal = tab.ordinal();
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal == 2) {
                                screen.tabIndices.put(StationTab.INFO, Integer.valueOf(eis.size()));
                                LocationInfoFragment info = new LocationInfoFragment();
                                StationTableHolder stl3 = screen.stationTableHolder;
                                if (info.getContext() == null) {
                                    info.stationTableHolder = stl3;
                                    info.locationScreen = screen;
                                } else {
                                    throw new IllegalStateException("screen is already added");
                                }
                                eis.add(new NavItem(StationTab.INFO.name(), de.talnolor.common.R.string.haf_title_station_info, info));
                            }
                        } else {
                            screen.tabIndices.put(StationTab.ARRIVAL, Integer.valueOf(eis.size()));
                            BaseStationTableFragment frag2 = new StationTableFragment();
                            frag2.boardData = screen.stationTableHolder.getBoardData(false);
                            frag2.setLocationScreen(screen);
                            ConnectionProductsFilter request = (StationBoardContext) screen.stationTableHolder.viewModel.requestData.request.getValue();
                            // The arrival tab takes the feeder title only when the feature is on
                            // and the current request has a feeder.
                            eis.add(new NavItem(StationTab.ARRIVAL.name(), (MainConfig.instance.isLocationInfoShowFeederAndFetcher() && request != null && request.getFeeder() != null) ? de.talnolor.common.R.string.haf_title_stationtable_feeder : de.talnolor.common.R.string.haf_title_stationtable_arr, frag2));
                        }
                    } else {
                        screen.tabIndices.put(StationTab.DEPARTURE, Integer.valueOf(eis.size()));
                        BaseStationTableFragment frag3 = new StationTableFragment();
                        frag3.boardData = screen.stationTableHolder.getBoardData(true);
                        frag3.setLocationScreen(screen);
                        ConnectionProductsFilter request = (StationBoardContext) screen.stationTableHolder.viewModel.requestData.request.getValue();
                        // The departure tab likewise takes the fetcher title only when the request
                        // has a fetcher.
                        eis.add(new NavItem(StationTab.DEPARTURE.name(), (MainConfig.instance.isLocationInfoShowFeederAndFetcher() && request != null && request.getFetcher() != null) ? de.talnolor.common.R.string.haf_title_stationtable_fetcher : de.talnolor.common.R.string.haf_title_stationtable_dep, frag3));
                    }
                }
                screen.navItems = eis;
                // The selected tab must be one of the tabs built above. Otherwise the lookup
                // yields null and intValue throws.
                screen.defaultItemIndex = screen.tabIndices.get(sparams.selectedTab).intValue();
                screen.stationTableHolder.viewModel.selectedTab.setValue(sparams.selectedTab);
                screen.checkinMode = checkin;
                return screen;
            }
            throw new IllegalStateException("screen is already added");
        }
        throw new IllegalStateException("screen is already added");
    }

    /**
     * Returns the index of the first element whose id equals the item's id, or -1 if there is
     * none. The item's id must not be null.
     */
    public static int indexOfItem(List<? extends Connection> list, Connection item) {
        String lookForId = item.getId();
        int index = -1;
        for (int i2 = 0; index == -1 && i2 < list.size(); i2++) {
            if (lookForId.equals(list.get(i2).getId())) {
                index = i2;
            }
        }
        return index;
    }

    // Always throws; the error code selects the fallback message
    public static void handleServerError(Context context, String errorCode, String errorText) {
        try {
            String upperCase = errorCode.toUpperCase();
            if (upperCase.equals("NO_SUCH_SUBSCRIPTION")) {
                // Every branch throws error -6. A non-null server text is always used, whatever
                // the code, and the code only picks the fallback message.
                throw new ErrorException(-6, errorText == null ? context.getString(de.talnolor.common.R.string.haf_error_push_server_no_such_subscription) : errorText);
            }
            if (!upperCase.equals("TOO_MANY_SUBSCRIPTIONS")) {
                throw new ErrorException(-6, errorText == null ? context.getString(de.talnolor.common.R.string.haf_error_push_server) : errorText);
            }
            throw new ErrorException(-6, errorText == null ? context.getString(de.talnolor.common.R.string.haf_error_push_server_too_many) : errorText);
        } catch (Throwable error) {
            // The method declares no checked exceptions, so each ErrorException above leaves
            // through rethrow$.
            throw rethrow$(error);
        }
    }

    public static final Bitmap createMarkerBitmap(Context context, MarkerBuilder lp) {
        Bitmap baseBitmap = lp.icon;
        if (baseBitmap == null && lp.iconResId != 0) {
            baseBitmap = BitmapFactory.decodeResource(context.getResources(), lp.iconResId);
        }
        MarkerAnchor anchor = lp.anchor;
        Bitmap bitmap = null;
        // Anchor ordinal 8 takes the favourite-marker path below. Any other anchor needs an icon
        // bitmap or resource, and without one the method returns null.
        if (anchor == null || anchor.ordinal() != 8) {
            if (baseBitmap != null) {
                MarkerAnchor markerAnchor3 = lp.anchor;
                float anchorXFraction = markerAnchor3.readFraction(context, markerAnchor3.anchorXRes);
                MarkerAnchor markerAnchor4 = lp.anchor;
                float anchorYFraction = markerAnchor4.readFraction(context, markerAnchor4.anchorYRes);
                TypedValue typedValue = new TypedValue();
                context.getResources().getValue(de.talnolor.mapcore.R.dimen.haf_map_marker_halo_scalefactor, typedValue, true);
                int newWidth = (int) (typedValue.getFloat() * ((float) baseBitmap.getWidth()));
                int newHeight = (int) (typedValue.getFloat() * ((float) baseBitmap.getHeight()));
                Bitmap haloBitmap = Bitmap.createScaledBitmap(baseBitmap, newWidth, newHeight, true);
                // Tint the enlarged icon in the halo colour
                Canvas canvas = new Canvas(haloBitmap);
                Paint haloPaint = new Paint();
                haloPaint.setAntiAlias(true);
                // Drawing the bitmap onto itself with a SRC_ATOP colour filter and SRC_IN transfer
                // mode recolours every visible pixel in the halo colour. The icon's alpha outline
                // is kept, so the halo follows the icon's shape.
                haloPaint.setColorFilter(new PorterDuffColorFilter(context.getColor(de.talnolor.mapcore.R.color.haf_map_marker_halo), PorterDuff.Mode.SRC_ATOP));
                haloPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(haloBitmap, 0.0f, 0.0f, haloPaint);
                bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
                bitmap.setDensity(baseBitmap.getDensity());
                Canvas canvas2 = new Canvas(bitmap);
                // The halo is larger than the icon by dw by dh pixels, and the anchor fraction
                // decides where the unscaled icon sits inside it. For example, a 40x40 icon with
                // scale factor 1.5 gives a 60x60 halo, so dw is 20. Fraction 0.5 gives the
                // rectangle 10..50, which centres the icon. Fraction 1.0 gives 20..60, which puts
                // the icon against the right or bottom edge.
                int dw = haloBitmap.getWidth() - baseBitmap.getWidth();
                int dh = haloBitmap.getHeight() - baseBitmap.getHeight();
                float left = ((float) dw) * anchorXFraction;
                float top = ((float) dh) * anchorYFraction;
                RectF destRect = new RectF(left, top, ((float) canvas.getWidth()) - (((float) dw) - left), ((float) canvas.getHeight()) - (((float) dh) - top));
                haloPaint.reset();
                haloPaint.setAntiAlias(true);
                haloPaint.setFilterBitmap(true);
                haloPaint.setAlpha(context.getResources().getInteger(de.talnolor.mapcore.R.integer.haf_map_marker_halo_alpha));
                canvas2.drawBitmap(haloBitmap, 0.0f, 0.0f, haloPaint);
                canvas2.drawBitmap(baseBitmap, null, destRect, null);
                // The halo is recycled only after both draws onto the result bitmap. Recycling it
                // earlier would break drawing from it.
                haloBitmap.recycle();
            }
        } else {
            int diameter = context.getResources().getDimensionPixelSize(de.talnolor.mapcore.R.dimen.haf_map_marker_favorite_diameter);
            int anchorX = context.getResources().getDimensionPixelSize(de.talnolor.mapcore.R.dimen.haf_map_marker_favorite_selected_anchor_x);
            int anchorY = context.getResources().getDimensionPixelSize(de.talnolor.mapcore.R.dimen.haf_map_marker_favorite_selected_anchor_y);
            Drawable locationIcon = new LocationIconLoader(context, lp.location).getIcon();
            Drawable background = context.getDrawable(AppUtils.resolveAttr(context, de.talnolor.mapcore.R.attr.mapFavoriteMarker));
            MarkerAnchor markerAnchor = lp.anchor;
            float anchorXFraction = markerAnchor.readFraction(context, markerAnchor.anchorXRes);
            MarkerAnchor markerAnchor2 = lp.anchor;
            float anchorYFraction = markerAnchor2.readFraction(context, markerAnchor2.anchorYRes);
            int haloColor = context.getColor(de.talnolor.mapcore.R.color.haf_map_marker_halo);
            // The configured alpha goes into the top byte and is ANDed with the halo colour, so
            // the result keeps the halo's RGB and gets the bitwise AND of both alpha bytes. For
            // example, alpha 128 with an opaque halo 0xFF3366CC gives 0x803366CC. Only the low 8
            // bits of the integer survive the shift.
            int filterColor = (context.getResources().getInteger(de.talnolor.mapcore.R.integer.haf_map_marker_halo_alpha) << 24 | 0xffffff) & haloColor;
            bitmap = AccessibilityUtils.compose(locationIcon, background, diameter, anchorX, anchorY, anchorXFraction, anchorYFraction, true, new PorterDuffColorFilter(filterColor, PorterDuff.Mode.SRC_IN));
        }
        return bitmap;
    }

    public static final String formatHciTime(JourneyTime time, JourneyTime basetime, boolean arrival) {
        String displayTime = formatHciTimeOfDay(time, arrival);
        // No prefix is added when the time falls on the base day or an earlier one.
        if (time.getDayCount() - basetime.getDayCount() <= 0) {
            return displayTime;
        }
        // Prefix the day offset to the time of day
        String format = String.format(Locale.US, "%02d%s", Arrays.copyOf(new Object[]{Integer.valueOf(time.getDayCount() - basetime.getDayCount()), displayTime}, 2));
        return format;
    }

    /**
     * Group configs are built recursively, and null sub-transitions are left out. Type "in" or
     * "out" returns null when the animation is not recognised. Any other type, including a missing
     * one, throws.
     */
    public static Transition createTransition(ReadableMap config) {
        String type = config.getString("type");
        if ("group".equals(type)) {
            TransitionSet transitionSet = new TransitionSet();
            // The sequence flag selects V(1). When the flag is absent or false, V(0) is used.
            if (config.hasKey("sequence") && config.getBoolean("sequence")) {
                transitionSet.setOrdering(1);
            } else {
                transitionSet.setOrdering(0);
            }
            ReadableArray subConfigs = config.getArray("transitions");
            int length = subConfigs.size();
            for (int i2 = 0; i2 < length; i2++) {
                Transition subTransition = createTransition(subConfigs.getMap(i2));
                if (subTransition != null) {
                    transitionSet.addTransition(subTransition);
                }
            }
            return transitionSet;
        } else if ("in".equals(type)) {
            Visibility visibility = createVisibilityTransition(config.getString("animation"));
            if (visibility == null) {
                return null;
            }
            // Z(1) marks an incoming transition. The out branch below uses Z(2).
            visibility.setMode(1);
            applyAnimationOptions(visibility, config);
            return visibility;
        } else if ("out".equals(type)) {
            Visibility visibility2 = createVisibilityTransition(config.getString("animation"));
            if (visibility2 == null) {
                return null;
            }
            visibility2.setMode(2);
            applyAnimationOptions(visibility2, config);
            return visibility2;
        } else if ("change".equals(type)) {
            u.i.b.f.a changeTransition = new u.i.b.f.a();
            applyAnimationOptions(changeTransition, config);
            return changeTransition;
        } else {
            throw new JSApplicationIllegalArgumentException("Unrecognized transition type " + type);
        }
    }
}
