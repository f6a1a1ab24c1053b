/*
 * Static helpers that keep no fields of their own. They read shared configuration from the
 * MainConfig, AppConfig and ConfigOverrides singletons and the push preference stores. Push
 * methods usually check push flags, the user agreement (needsUserAgreement) and the allowed server
 * registration (shouldRegisterOnStart) before any request, and turn each failed check into an
 * ErrorException code such as -4, -7 or -3. They then either send an HCI request through
 * HciPagedRequestFactory and HciClient, or post a JSON query to the URL from buildPushEndpoint and
 * read the reply with postForJson and the parse methods. The remaining helpers convert HCI model
 * objects into app types, build location screens, transitions and marker bitmaps, and fill tile
 * URL placeholders.
 */
package de.talnolor.messaging;

import app.transition.CombinedTransition;
import java.util.Calendar;
import app.transition.ReverseSlideTransition;
import app.transition.ScaleTransition;
import androidx.transition.SidePropagation;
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
import de.talnolor.data.TalnolorDataTypes;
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
import app.request.hci.HciRequestFactory;
import app.ui.util.AppUiKt;
import app.core.util.AccessibilityUtils;
import app.util.AppUtils;
import app.util.LocationIconLoader;
import app.bottomnav.NavItem;
import app.map2.MarkerAnchor;
import app.map2.MarkerBuilder;
import app.net.NetworkClient;
import app.core.net.RegistrationRequest;
import app.net.hci.HciClient;
import app.net.hci.PushUtils;
import app.push.store.PushSubscriptions;
import app.model2.TypeResolver;
import app.search.support.RequestException;
import app.request.hci.HciPagedRequestFactory;
import app.request.hci.HciConnectionRequestFactory;
import app.model2.Connection;
import app.model2.JourneyTime;
import app.model2.NotificationDetails;
import app.model2.ParsedSpec;
import app.core.model.push.PushSubscriptionRequest;
import app.search.support.ConnectionProductsFilter;
import app.request.connection.ConnectionProduct;
import app.core.model.request.stationboard.StationBoardContext;
import app.storage.KeyValueStore;
import app.storage.PreferenceStorage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.transition.Fade;
import androidx.transition.Slide;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.PatternItem;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIHimMessage;
import de.talnolor.hci.model.HCIJourneyFilter;
import de.talnolor.hci.model.HCIJourneyFilterMode;
import de.talnolor.hci.model.HCIJourneyFilterType;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest_LocDetails;
import de.talnolor.hci.model.HCIServiceRequest_LocGraph;
import de.talnolor.maps.pojo.MapMode;
import de.talnolor.tracking.Webbug;
import app.base.HomeLocationManager;
import app.util.CommonUtils;
import app.map2.LineStyle;
import app.map.overlay3.TileLayerManager;
import app.net.ContextHolder;
import app.net.LocationRequestType;
import app.model2.Notice;
import app.model2.PushChannel;
import app.model2.talnolor.MessageMapper;
import app.model2.message.GenericMessage;
import app.model2.data.PlatformData;
import app.rss.v2.RssStore;
import app.search.support.ResponseListener;
import app.request.connection.BaseConnectionRequestService;
import app.request.connection.HciConnectionRequestService;
import app.request.connection.DualConnectionRequestService;
import app.request.connection.OfflineConnectionRequestService;
import app.search.support.board.WellaLinContext;
import app.request.wellalin.WellaLinService;
import app.request.wellalin.HciWellaLinService;
import app.request.wellalin.OfflineWellaLinService;
import app.request.wellalin.CombinedWellaLinService;
import app.request.source.CompositeSource;
import app.request.source.Source;
import app.request.source.OfflineCompositeSource;
import app.request.source.OnlineCompositeSource;
import app.core.screen.BaseScreen;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.zip.GZIPInputStream;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.hci.model.HCIColor;
import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_SubscrDelete;
import de.talnolor.hci.model.HCIServiceResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_SubscrDelete;
import de.talnolor.hci.model.HCIServiceResult_SubscrUserDelete;
import de.talnolor.hci.model.HCISubscrResultCode;
import app.core.concurrent.MainThread;
import app.core.hci.request.HciRequestBuilder;
import app.core.hci.result.ResultHandler;
import app.core.home.HomeModule;
import app.map2.MapCallbacks;
import app.map.hint.AbstractMapOverlay;
import app.core.map.hint.HintOverlay;
import app.model2.ConnectionView2;
import app.model2.Journey;
import app.model2.Trip2;
import app.model2.Vehicle;
import app.search.support.RequestError;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import kotlin.sequences.Sequence;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import android.content.res.Resources;
import android.media.MediaScannerConnection;
import android.view.View;
import android.view.ViewParent;
import androidx.lifecycle.MutableLiveData;
import de.talnolor.common.R;
import de.talnolor.data.Platform;
import de.talnolor.hci.model.HCIConSection;
import de.talnolor.hci.model.HCIGraph;
import de.talnolor.hci.model.HCIGraphNode;
import de.talnolor.hci.model.HCIJourneyStop;
import de.talnolor.hci.model.HCIServiceDays;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceResult_LocDetails;
import de.talnolor.hci.model.HCIServiceResult_LocGraph;
import de.talnolor.hci.model.HCISubGraph;
import de.talnolor.hci.model.HCISubGraphNode;
import de.talnolor.hci.model.HCIView;
import de.talnolor.hci.model.HCIViewNode;
import de.talnolor.maps.flyout.Flyout;
import de.talnolor.maps.pojo.HaitiLayer;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.MalformedJsonException;
import java.io.EOFException;
import java.text.ParseException;
import kotlin.Unit;
import shared.media.scan.ScanCompletedCallback;
import transit.app.common.debug.RuntimeInfoFormatter;
import transit.app.common.debug.RuntimeInfoGroup;
import transit.app.common.debug.RuntimeInfoItem;
import app.model2.Itinerary;
import app.model2.LocalizedText;
import app.model2.OperatingDay;
import app.model2.Product;
import app.model2.Section;
import app.model2.Stop;
import app.model2.TripSegment;
import transit.app.data.graph.NetworkGraph;
import transit.app.data.push.LineAboDetails;
import transit.app.data.schedule.ServiceDaysOperatingDay;
import app.map.action.LiveDataPostTask;
import transit.app.net.SuspendCurrentPeriodTask;
import transit.app.net.SuspendTask;
import transit.app.request.mapper.LocationMapper;
import transit.app.screen.debug.RuntimeInfoNode;
import app.core.util.livedata.Resource;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import app.base.config.ConfigOverrides;
import app.json.JsonFormatException;
import app.json.JsonMapper;
import app.json.JsonReadException;
import app.map.animation.OverlayAnimatorListener;
import app.model2.SotContext;
import app.model2.sot.SotContextData;
import app.core.navigation.NavigationCallback;
import app.net.PushChannelsRequest;
import app.net.UrlBuilder;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.GeoRect;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.hci.model.HCIConnectionScoringType;
import de.talnolor.hci.model.HCICoord;
import de.talnolor.hci.model.HCIGeoRect;
import de.talnolor.hci.model.HCIPlatform;
import de.talnolor.hci.model.HCIPlatformType;
import de.talnolor.hci.model.HCISOTContext;
import de.talnolor.hci.model.HCISOTMode;
import de.talnolor.navigation.NavigationManagerProvider;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashMap;
import kotlin.NoWhenBranchMatchedException;
import android.net.Uri;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.hci.model.HCIClientInfo;
import de.talnolor.hci.model.HCIClientInfoCode;
import de.talnolor.hci.model.HCIMessage;
import de.talnolor.hci.model.HCIMessageStyleType;
import de.talnolor.hci.model.HCIMessageTagType;
import de.talnolor.hci.model.HCIMessageType;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIRemarkType;
import de.talnolor.hci.model.HCITrafficMessage;
import app.core.app.ProductGroupList;
import app.core.data.ConnectionSection;
import app.model2.FavoriteConnections;
import app.model2.Stop2;
import app.core.data.JourneyList;
import app.core.data.JourneySection;
import app.core.data.JourneyStop;
import app.model2.Leg;
import app.core.data.Message;
import app.core.data.clientinfo.CachedClientInfo;
import app.core.data.clientinfo.ClientInfo;
import f.a.u.talnolor.ConnectionWrapper;
import app.core.data.hci.HimMessageMapper;
import app.core.data.hci.JourneyIdentifier;
import app.core.data.message.DefaultMessage;
import app.core.hci.builder.HciConnectionRequestBuilder;
import app.core.hci.builder.HciLocationRequestBuilder;
import app.core.json.internal.TypeWrapper;
import app.map.action.LiveDataSetTask;
import app.map.hint.MapConfiguration;
import app.core.net.hci.HciFactory;
import app.core.platform.PlatformKit;
import android.os.Environment;
import de.talnolor.hci.model.HCIServiceRequest_SubscrSearch;
import de.talnolor.jni.HLibString;
import app.core.GroupingCriteria;
import app.core.LegGroup;
import app.core.base.ConfigProvider;
import app.core.base.async.SuspendingTask;
import app.core.base.async.SuspendingTaskAdapter;
import app.core.base.async.Task;
import app.core.common.kotlin.ext.Extensions;
import app.request.hci.HciConnectionBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import app.core.json.JsonSerializer;
import app.core.map.tiles.cache.CacheDuration;
import app.model2.Icon;
import app.model2.ItemList;
import app.model2.NullLookup;
import app.model2.RouteProduct;
import app.core.model.SubscriptionInfo;
import app.core.push.UiUpdateTask;
import app.core.model.clientinfo.ClientInfoPayload;
import f.a.u.talnolor.SubscriptionResult;
import app.json.model.TalnolorSerializer;
import app.core.model.json.JsonSubscription;
import app.core.model.push.SubscriptionDetails;
import app.core.model.request.location.LocationRequest;
import app.core.push.AgreementAcceptListener;
import app.core.push.AgreementDeclineListener;
import app.core.push.RetryableRequest;
import app.core.push.RssFeedRequest;
import app.core.push.SubscriptionIdsRequest;
import app.core.push.SubscriptionSearchRequest;
import ui.compat.app.dialog.AlertDialogBuilder;
import java.util.AbstractMap;
import java.util.TreeMap;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import de.talnolor.app.menu.navigationactions.CombinedConnectionDeparture;
import de.talnolor.app.menu.navigationactions.StationTable;
import de.talnolor.hci.model.HCILocationType;
import de.talnolor.maps.pojo.BoundingBox;
import de.talnolor.navigation.view.NavigationBannerView;
import app.base.ScreenStack;
import app.base.permission.PermissionCheckObservable;
import app.connection.details.CombinedConnectionDepartureScreen;
import app.data.MyCalendar;
import app.data.request.RequestListener;
import app.data.request.generic.RequestParameters;
import app.rss.v2.NotificationData;
import app.locationsearch.LocationSearchConfiguration;
import app.locationsearch.LocationSearchResult;
import app.navigation.NavigationStopCallback;
import app.navigation.StopNavigationCancelListener;
import app.navigation.StopNavigationConfirmListener;
import app.net.DefaultContextHolder;
import app.net.hci.HciSettings;
import app.screen.Screen;
import app.locationsearch.LocationSearchScreen;
import app.stationtable.board.WellaLinScreen;
import java.io.Serializable;
import java.util.UUID;
import support.outline.text.helpers.StringOutlines;

/**
 * The project's static helpers (push subscriptions and channels, HCI requests and conversions,
 * map, tile and transition helpers). Kept apart from the firebase-messaging library's class of the
 * same simple name.
 */
public class FcmExecutors {

    /**
     * Delegates with checkin false. When sparams is null, buildLocationScreen chooses the tabs and
     * the selected tab from the location and configuration.
     */
    public static LocationScreen createLocationScreen(Context ctx, LocationScreen.Params sparams, StationBoardContext sbc) {
        return buildLocationScreen(ctx, sparams, sbc, false);
    }

    /**
     * Maps by ordinal of RealtimeMode: ordinal 1 gives OFF and ordinal 2 gives HYBRID. A null mode
     * and every other ordinal, 0 included, fall through to SERVER_DEFAULT.
     */
    public static final HCIRTMode toHciRtMode(TalnolorDataTypes.RealtimeMode rm) {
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

    /**
     * True when the URL holds scale in any of the three spellings containsPlaceholder accepts:
     * $(scale), %(scale) or {scale}. withScale replaces those same spellings.
     */
    public static final boolean hasScaleParameter(String str) {
        return containsPlaceholder(str, "scale");
    }

    /**
     * Saves a push subscription and returns the subscription id the server assigns. The checks run
     * in this order: push setup (-4), user agreement (-7), server registration (-3), then a
     * duplicate check against the stored non-silent subscriptions (-8). The registration is first
     * attempted with ensurePushRegistration and only then checked. With HCI push the request runs
     * through runWithRegistrationRetry. Otherwise the JSON template in the PushSubscriptionRequest
     * body is filled with user, device and settings and posted to the push server.
     */
    public static String subscribe(Context context, NetworkClient client, NotificationDetails nd) throws NetworkException, ErrorException, JSONException {
        if (!MainConfig.instance.hasPushFlags(Integer.MAX_VALUE)) {
            throw new ErrorException(-4, context.getResources().getString(de.talnolor.common.R.string.haf_error_push_not_set_up));
        }
        if (needsUserAgreement(context)) {
            throw new ErrorException(-7, "subscribe called without user agreement. Please use runIfUserHasAgreed instead.");
        }
        ensurePushRegistration(context, true);
        if (!PushRegistrationHandler.getInstance().isRegisteredOnServer(context)) {
            throw new ErrorException(-3, context.getString(de.talnolor.common.R.string.haf_error_push_reg_title));
        }
        // Look for another stored subscription that matches this one
        boolean isNotificationActive = false;
        // Type 2 with HCI push. A stored subscription counts as a duplicate when its checksum and
        // weekday string both match. It also counts when its any-day checksum matches, the new
        // weekday string is not all zeros, and the stored weekdays equal the new ones. The
        // subscription being edited, with the same id, is skipped.
        if (MainConfig.instance.isPushHciEnabled() && nd.getType() == 2) {
            String checksum = nd.getChecksum();
            String checksumAnyDay = nd.getChecksumAnyDay();
            // The weekday string is compared as text with what each stored id keeps under its
            // .SELECTEDWEEKDAYS key.
            String mSelectedWeekdays = PushSubscriptions.encodeWeekdays(nd.getSelectedWeekdays());
            Vector<String> subscriptionids = PushSubscriptions.getNonSilentIds(context);
            KeyValueStore storage = AppUiKt.getStorage("push");
            Iterator<String> it = subscriptionids.iterator();
            while (it.hasNext()) {
                String subscriptionid = it.next();
                if (!subscriptionid.equals(nd.getId())) {
                    String checksumKey = subscriptionid + "." + "CHECKSUM";
                    // The push store is cast to PreferenceStorage to read keys of the form
                    // id.CHECKSUM, id.CHECKSUMANYDAY and id.SELECTEDWEEKDAYS for each stored id.
                    PreferenceStorage preferences = (PreferenceStorage) storage;
                    if ((checksum.equals(preferences.get(checksumKey)) && mSelectedWeekdays.equals(preferences.get(subscriptionid + ".SELECTEDWEEKDAYS"))) || (checksumAnyDay.equals(preferences.get(subscriptionid + ".CHECKSUMANYDAY")) && !"0000000".equals(mSelectedWeekdays) && preferences.get(subscriptionid + ".SELECTEDWEEKDAYS").equals(mSelectedWeekdays))) {
                        isNotificationActive = true;
                        break;
                    }
                }
            }
        } else if (nd.getType() == 3) {
            // Type 3 compares interval subscriptions. A stored one is a duplicate when its
            // weekdays, start, target and vias match the new request. In addition, after both get
            // journey filters, every stored filter must be found in the new search, and the time
            // field and the hour-minute value of the date must be equal.
            ConnectionProduct noti = nd.getRequestParams();
            String mSelectedWeekdays = PushSubscriptions.encodeWeekdays(nd.getSelectedWeekdays());
            if (noti != null) {
                // The time field and the hour-minute value of the new request's date are kept for
                // the final comparison with each stored request.
                int mTime = noti.time;
                int mMinute = noti.date.getHourMinuteValue();
                Location mDepStation = noti.start;
                Location mArrStation = noti.target;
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
                    if (!mSelectedWeekdays.equals(preferences2.get(weekdaysKey))) {
                        continue;
                    }
                    // The stored request is read back from the id.RP key. Entries for which this
                    // yields null are passed over by the null check below.
                    ConnectionProduct noti2 = ConnectionProductsFilter.findByType(ConnectionProduct.class, preferences2.get(subscriptionid2 + ".RP"));
                    // The options are loaded inside the loop, once per stored id, and feed
                    // addJourneyFilters for both requests.
                    Map<String, HciOptionHandler> hciOptions = PushUtils.loadConnectionOptions(context);
                    if (noti2 != null && noti2.start.equals(mDepStation) && noti2.target.equals(mArrStation) && Arrays.equals(noti2.vias, mVias)) {
                        // Both requests get their filters built the same way, so their string
                        // forms can be compared. addJourneyFilters leaves an INTERVAL_PUSH request
                        // that already has filters as it is.
                        addJourneyFilters(noti2, hciOptions);
                        addJourneyFilters(noti, hciOptions);
                        List<ParsedSpec> notiFilters = noti2.journeyFilters;
                        List<ParsedSpec> searchFilters = noti.journeyFilters;
                        // Filters are equal when both are missing or every stored filter is in the new search
                        boolean equalfilter;
                        if (notiFilters == null && searchFilters == null) {
                            equalfilter = true;
                        } else if (notiFilters != null && searchFilters != null) {
                            equalfilter = true;
                            for (ParsedSpec filter : notiFilters) {
                                boolean equalfound = false;
                                for (ParsedSpec searchfilter : searchFilters) {
                                    // ParsedSpec values are compared by toString, and each stored
                                    // filter is checked against the whole list of the new search,
                                    // so the order of filters does not matter.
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
                        // Matching filters alone do not make a duplicate. The request time field
                        // and the hour and minute of the date must match as well.
                        if (equalfilter && noti2.time == mTime && noti2.date.getHourMinuteValue() == mMinute) {
                            isNotificationActive = true;
                            break;
                        }
                    }
                }
            }
        }
        // -8 is thrown before any network call, so a duplicate is never sent to the server.
        if (isNotificationActive) {
            throw new ErrorException(-8, context.getString(de.talnolor.common.R.string.haf_error_push_duplicate));
        }
        Objects.requireNonNull(PushRegistrationHandler.getInstance());
        // The push user id goes into every request body built below.
        String userId = PushUtils.getDmUserId(context);
        // With HCI push, a new subscription (no id and no server ids) first gets the stored
        // channel's id through applySubscriptionId. RegistrationRequest is then run again after
        // re-registration for as long as it fails with -9 or -10.
        if (MainConfig.instance.isPushHciEnabled()) {
            if (nd.getId() == null && nd.getServerIds().size() == 0) {
                applySubscriptionId(nd, userId);
            }
            return runWithRegistrationRetry(context, new RegistrationRequest(context, nd, userId, client));
        }
        // The legacy push server path needs a non-empty registration id from
        // PushRegistrationHandler; otherwise it fails with -3.
        String registrationid = PushRegistrationHandler.getInstance().getRegistrationId(context);
        if (TextUtils.isEmpty(registrationid)) {
            throw new ErrorException(-3, context.getString(de.talnolor.common.R.string.haf_error_push_reg_title));
        } else if (nd.getType() == 3) {
            // Type 3 bodies are JSON templates with
            // subscription.notification.channels.PUSH_ANDROID. User id, settings, language,
            // registration id and package name are written into them in place.
            PushSubscriptionRequest smartPush = (PushSubscriptionRequest) nd;
            JSONObject params = (JSONObject) new JSONTokener(smartPush.body).nextValue();
            JSONObject subscription = (JSONObject) params.get("subscription");
            subscription.put("userId", userId);
            putSubscriptionSettings(subscription, nd);
            JSONObject notification = (JSONObject) subscription.get("notification");
            notification.put("language", context.getString(de.talnolor.common.R.string.haf_config_language_key2));
            JSONObject androidChannel = (JSONObject) ((JSONObject) notification.get("channels")).get("PUSH_ANDROID");
            androidChannel.put("registrationId", registrationid);
            androidChannel.put("packageName", context.getPackageName());
            HciRequestFactory requestFactory = PushUtils.createRequestConfig(context);
            ConnectionProduct search = smartPush.product;
            // Remote ids are cleared on every location of the search before the trip search
            // request is built from it. This changes the location objects of the request itself,
            // not copies.
            search.start.setRemoteId(null);
            search.target.setRemoteId(null);
            int i2 = 0;
            while (true) {
                Location[] locationArr = search.vias;
                if (i2 >= locationArr.length) {
                    break;
                }
                // Null entries in vias and otherLocations are skipped; the arrays may hold gaps.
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
            // The HCI trip search request is serialized with HciClient's JSON converter and parsed
            // back as org.json, so that its TripSearch service request can be copied into the
            // subscription body.
            String hciRequest = new HciClient(context).jsonConverter.toJson(requestFactory.createRequest(search, null));
            JSONObject hciRequestJson = (JSONObject) new JSONTokener(hciRequest).nextValue();
            JSONArray svcReqLArray = hciRequestJson.getJSONArray("svcReqL");
            int i4 = 0;
            JSONObject tripSearchReq = null;
            // Finds the first svcReqL entry whose meth is TripSearch and takes its req object as
            // the search to store.
            while (true) {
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
            // Without a TripSearch entry the method ends with -2 below, and nothing is posted.
            if (tripSearchReq != null) {
                JSONObject connection = subscription.getJSONObject("connection");
                connection.put("tripSearch", tripSearchReq);
                JSONObject tripSearchHci = new JSONObject();
                // tripSearchHCI carries the ver value of the serialized request and, when present,
                // its ext value.
                tripSearchHci.put("ver", hciRequestJson.getString("ver"));
                if (hciRequestJson.optString("ext", null) != null) {
                    tripSearchHci.put("ext", hciRequestJson.getString("ext"));
                }
                connection.put("tripSearchHCI", tripSearchHci);
                connection.put("tripSearch", tripSearchReq);
                smartPush.body = params.toString();
                // The whole JSON body goes into the query string after '?' of the cbundles/save
                // endpoint. parseSubscriptionResponse returns the subscriptionId on OK and throws
                // on anything else.
                return parseSubscriptionResponse(context, postForJson(client, buildPushEndpoint("cbundles/save").buildUrl() + "?" + smartPush.body));
            }
            throw new ErrorException(-2, (String) null);
        } else if (nd.getType() == 2) {
            PushSubscriptionRequest smartPush2 = (PushSubscriptionRequest) nd;
            JSONObject params2 = (JSONObject) new JSONTokener(smartPush2.body).nextValue();
            JSONObject subscription2 = (JSONObject) params2.get("subscription");
            subscription2.put("userId", userId);
            putSubscriptionSettings(subscription2, nd);
            JSONObject notification2 = (JSONObject) subscription2.get("notification");
            notification2.put("language", context.getString(de.talnolor.common.R.string.haf_config_language_key2));
            JSONObject androidChannel2 = (JSONObject) ((JSONObject) notification2.get("channels")).get("PUSH_ANDROID");
            androidChannel2.put("registrationId", registrationid);
            androidChannel2.put("packageName", context.getPackageName());
            smartPush2.body = params2.toString();
            return parseSubscriptionResponse(context, postForJson(client, buildPushEndpoint("subscriptions/save").buildUrl() + "?" + smartPush2.body));
        } else {
            // Any type other than 2 or 3 is rejected here, on the legacy server path.
            throw new IllegalArgumentException("Push Type not supported");
        }
    }

    /**
     * What the user chose goes with the subscription: lead time, delay and monitor flags, and the
     * id of a saved one, so that the server changes it instead of adding another.
     */
    public static void putSubscriptionSettings(JSONObject subscription, NotificationDetails nd) throws JSONException {
        // JSONObject.put with a null value removes the key, so a new subscription without an id
        // sends no subscriptionId at all.
        subscription.put("subscriptionId", nd.getId());
        subscription.put("leadTime", nd.getLeadTimeMinutes());
        subscription.put("delay", nd.getDelayMinutes());
        // Monitor flags are joined into one comma-separated string. Without flags the value is
        // null and the key is removed the same way.
        subscription.put("monitorFlags", nd.getMonitorFlags() != null ? TextUtils.join(",", nd.getMonitorFlags()) : null);
    }

    /**
     * Builds a LocationScreen with its tab fragments before it is attached; screen.getContext()
     * being null stands for "not added yet". Stations, locations of type 99 and
     * multi-station-table setups get board tabs. Any other location, or any location at all when
     * station table calls are prevented, gets only the INFO tab.
     */
    public static LocationScreen buildLocationScreen(Context context, LocationScreen.Params sparams, StationBoardContext sbc, boolean checkin) {
        LocationScreen screen = new LocationScreen();
        StationTableHolder stl = new StationTableHolder(context, null, sbc, new LocationInfoData(context, sbc.location));
        if (screen.getContext() == null) {
            screen.stationTableHolder = stl;
            // mustInfoFragment is true for a location that is neither a station nor of type 99,
            // unless multi station tables are enabled.
            boolean mustInfoFragment = (sbc.location.getType() == Location.TYP_STATION || sbc.location.getType() == 99 || MainConfig.instance.isMultiStationTableEnabled()) ? false : true;
            if (MainConfig.instance.isStationTableCallPrevented()) {
                mustInfoFragment = true;
            }
            if (mustInfoFragment) {
                sparams = new LocationScreen.Params(new StationTab[]{StationTab.INFO}, StationTab.INFO);
            } else if (sparams == null) {
                // With no params, the Params constructor gets null tabs. The selected tab is INFO
                // when SHOW_INFO_TAB_FIRST is set, and otherwise departure or arrival as
                // sbc.departure says.
                if (AppConfig.instance.getBoolean("SHOW_INFO_TAB_FIRST", false)) {
                    sparams = new LocationScreen.Params(null, StationTab.INFO);
                } else {
                    sparams = new LocationScreen.Params(null, sbc.departure ? StationTab.DEPARTURE : StationTab.ARRIVAL);
                }
            }
            if (screen.getContext() == null) {
                // Each tab's position in navItems is stored in tabIndices before the tab is added,
                // so defaultItemIndex can later find the selected tab.
                ArrayList<NavItem> eis = new ArrayList<>(StationTab.values().length);
                for (StationTab tab : sparams.tabs) {
                    // Tabs are chosen by ordinal: 0 builds the departure board, 1 the arrival
                    // board and 2 the info fragment. Any other ordinal adds no tab.
                    int ordinal = tab.ordinal();
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal == 2) {
                                screen.tabIndices.put(StationTab.INFO, Integer.valueOf(eis.size()));
                                LocationInfoFragment info = new LocationInfoFragment();
                                StationTableHolder stl3 = screen.stationTableHolder;
                                // The info fragment must not be attached yet. Its holder and
                                // screen are set directly as fields, not through arguments.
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
                            // getBoardData(false) gives the arrival board and true gives the
                            // departure board. Both are shared through the screen's
                            // StationTableHolder.
                            frag2.boardData = screen.stationTableHolder.getBoardData(false);
                            frag2.setLocationScreen(screen);
                            ConnectionProductsFilter request = screen.stationTableHolder.viewModel.requestData.request.getValue();
                            // The arrival tab gets the feeder title when feeder and fetcher
                            // display is on and the current request has a feeder. The departure
                            // tab uses the fetcher in the same way.
                            eis.add(new NavItem(StationTab.ARRIVAL.name(), (MainConfig.instance.isLocationInfoShowFeederAndFetcher() && request != null && request.getFeeder() != null) ? de.talnolor.common.R.string.haf_title_stationtable_feeder : de.talnolor.common.R.string.haf_title_stationtable_arr, frag2));
                        }
                    } else {
                        screen.tabIndices.put(StationTab.DEPARTURE, Integer.valueOf(eis.size()));
                        BaseStationTableFragment frag3 = new StationTableFragment();
                        frag3.boardData = screen.stationTableHolder.getBoardData(true);
                        frag3.setLocationScreen(screen);
                        ConnectionProductsFilter request = screen.stationTableHolder.viewModel.requestData.request.getValue();
                        eis.add(new NavItem(StationTab.DEPARTURE.name(), (MainConfig.instance.isLocationInfoShowFeederAndFetcher() && request != null && request.getFetcher() != null) ? de.talnolor.common.R.string.haf_title_stationtable_fetcher : de.talnolor.common.R.string.haf_title_stationtable_dep, frag3));
                    }
                }
                screen.navItems = eis;
                // Precondition: the selected tab must be one of the built tabs. Otherwise the
                // lookup returns null and unboxing it throws.
                screen.defaultItemIndex = screen.tabIndices.get(sparams.selectedTab).intValue();
                // The view model's selected tab is set too, so the screen and the view model start
                // on the same tab.
                screen.stationTableHolder.viewModel.selectedTab.setValue(sparams.selectedTab);
                screen.checkinMode = checkin;
                return screen;
            }
            throw new IllegalStateException("screen is already added");
        }
        throw new IllegalStateException("screen is already added");
    }

    /**
     * Linear search by connection id that returns the first matching index, or -1. item.getId()
     * must not be null; list entries with null ids simply never match.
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
        // The comparison ignores case through toUpperCase. NO_SUCH_SUBSCRIPTION and
        // TOO_MANY_SUBSCRIPTIONS get their own fallback texts and any other code gets the generic
        // one. The server's own text is used whenever it is not null, and every branch uses code
        // -6.
        try {
            String upperCase = errorCode.toUpperCase();
            if (upperCase.equals("NO_SUCH_SUBSCRIPTION")) {
                throw new ErrorException(-6, errorText == null ? context.getString(de.talnolor.common.R.string.haf_error_push_server_no_such_subscription) : errorText);
            }
            if (!upperCase.equals("TOO_MANY_SUBSCRIPTIONS")) {
                throw new ErrorException(-6, errorText == null ? context.getString(de.talnolor.common.R.string.haf_error_push_server) : errorText);
            }
            throw new ErrorException(-6, errorText == null ? context.getString(de.talnolor.common.R.string.haf_error_push_server_too_many) : errorText);
        } catch (Throwable error) {
            // rethrow$ lets the checked ErrorException leave the method unchecked, so no throws
            // clause is needed.
            throw rethrow$(error);
        }
    }

    public static final Bitmap createMarkerBitmap(Context context, MarkerBuilder lp) {
        // A ready bitmap in lp takes precedence over iconResId. A resource id of 0 means there is
        // no resource to decode.
        Bitmap baseBitmap = lp.bitmap;
        if (baseBitmap == null && lp.iconResId != 0) {
            baseBitmap = BitmapFactory.decodeResource(context.getResources(), lp.iconResId);
        }
        MarkerAnchor anchor = lp.anchor;
        Bitmap bitmap = null;
        // Anchor ordinal 8 takes the favourite-marker path below. Any other anchor needs an icon
        // bitmap or resource, and without one the method returns null. Without an anchor the icon
        // is returned without a halo.
        if (anchor == null || anchor.ordinal() != 8) {
            if (baseBitmap != null && anchor == null) {
                bitmap = baseBitmap;
            } else if (baseBitmap != null) {
                MarkerAnchor markerAnchor3 = lp.anchor;
                // The anchor fractions place the icon inside the larger halo: 0 puts it at the
                // left or top edge, 1 at the right or bottom edge, and 0.5 centres it.
                float anchorXFraction = markerAnchor3.readFraction(context, markerAnchor3.anchorXRes);
                MarkerAnchor markerAnchor4 = lp.anchor;
                float anchorYFraction = markerAnchor4.readFraction(context, markerAnchor4.anchorYRes);
                TypedValue typedValue = new TypedValue();
                context.getResources().getValue(de.talnolor.mapcore.R.dimen.haf_map_marker_halo_scalefactor, typedValue, true);
                // The halo size is the icon size times the scale factor resource. For example, a
                // 40x40 icon with factor 1.5 gives a 60x60 halo.
                int newWidth = (int) (typedValue.getFloat() * ((float) baseBitmap.getWidth()));
                int newHeight = (int) (typedValue.getFloat() * ((float) baseBitmap.getHeight()));
                Bitmap haloBitmap = Bitmap.createScaledBitmap(baseBitmap, newWidth, newHeight, true);
                // Tint the enlarged icon in the halo colour
                Canvas canvas = new Canvas(haloBitmap);
                Paint haloPaint = new Paint();
                haloPaint.setAntiAlias(true);
                haloPaint.setColorFilter(new PorterDuffColorFilter(context.getColor(de.talnolor.mapcore.R.color.haf_map_marker_halo), PorterDuff.Mode.SRC_ATOP));
                // The SRC_ATOP colour filter together with the SRC_IN transfer mode replaces the
                // scaled icon's colours with the halo colour and keeps its alpha shape. Drawn onto
                // itself, the halo bitmap turns into a single-colour silhouette.
                haloPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(haloBitmap, 0.0f, 0.0f, haloPaint);
                // The result has the halo's size and the original's density, so it is displayed at
                // the same scale as the icon.
                bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
                bitmap.setDensity(baseBitmap.getDensity());
                Canvas canvas2 = new Canvas(bitmap);
                // dw and dh are the extra width and height of the halo, and the icon rectangle is
                // placed inside them by the anchor fractions. Example: icon 40 wide, halo 60 wide,
                // fraction 0.5 gives dw 20, left 10 and right 60 - (20 - 10) = 50.
                int dw = haloBitmap.getWidth() - baseBitmap.getWidth();
                int dh = haloBitmap.getHeight() - baseBitmap.getHeight();
                float left = ((float) dw) * anchorXFraction;
                float top = ((float) dh) * anchorYFraction;
                RectF destRect = new RectF(left, top, ((float) canvas.getWidth()) - (((float) dw) - left), ((float) canvas.getHeight()) - (((float) dh) - top));
                haloPaint.reset();
                haloPaint.setAntiAlias(true);
                haloPaint.setFilterBitmap(true);
                // The silhouette is drawn with the alpha from resources. The icon is then drawn on
                // top unchanged, because destRect has exactly the icon's size.
                haloPaint.setAlpha(context.getResources().getInteger(de.talnolor.mapcore.R.integer.haf_map_marker_halo_alpha));
                canvas2.drawBitmap(haloBitmap, 0.0f, 0.0f, haloPaint);
                canvas2.drawBitmap(baseBitmap, null, destRect, null);
                // Only the intermediate halo bitmap is recycled here. baseBitmap is left
                // untouched.
                haloBitmap.recycle();
            }
        } else {
            // Favourite marker: the location's icon on the themed favourite background, composed
            // by AccessibilityUtils.compose at the diameter and anchor offsets taken from
            // resources.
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
            // The alpha resource goes into the top byte, and the AND with the halo colour keeps
            // that colour's RGB. The filter colour therefore has the resource alpha, or less where
            // the colour's own alpha is lower. Example: alpha 0x80 and colour 0xFF336699 give
            // 0x80336699.
            int filterColor = (context.getResources().getInteger(de.talnolor.mapcore.R.integer.haf_map_marker_halo_alpha) << 24 | 0xffffff) & haloColor;
            bitmap = AccessibilityUtils.compose(locationIcon, background, diameter, anchorX, anchorY, anchorXFraction, anchorYFraction, true, new PorterDuffColorFilter(filterColor, PorterDuff.Mode.SRC_IN));
        }
        return bitmap;
    }

    /**
     * The arrival flag is passed on as the leaveSecondsOut argument of the two-argument
     * formatHciTime. When time lies on a later day than basetime, the day difference is put in
     * front as two digits: one day later and 083000 give 01083000. The same day or an earlier one
     * returns the plain hhmmss.
     */
    public static final String formatHciTime(JourneyTime time, JourneyTime basetime, boolean arrival) {
        String displayTime = formatHciTime(time, arrival);
        if (time.getDayCount() - basetime.getDayCount() <= 0) {
            return displayTime;
        }
        // Prefix the day offset to the time of day
        String format = String.format(Locale.US, "%02d%s", Arrays.copyOf(new Object[]{Integer.valueOf(time.getDayCount() - basetime.getDayCount()), displayTime}, 2));
        return format;
    }

    /**
     * Builds an AndroidX transition from a React Native config map. group nests sub-configs, in
     * and out wrap a Visibility animation, and change uses CombinedTransition. Any other type
     * throws JSApplicationIllegalArgumentException.
     */
    public static Transition createTransition(ReadableMap config) {
        String type = config.getString("type");
        if ("group".equals(type)) {
            TransitionSet transitionSet = new TransitionSet();
            if (config.hasKey("sequence") && config.getBoolean("sequence")) {
                // Ordering 1 is TransitionSet.ORDERING_SEQUENTIAL and 0 is ORDERING_TOGETHER, so
                // children run one after another only when sequence is true.
                transitionSet.setOrdering(1);
            } else {
                transitionSet.setOrdering(0);
            }
            ReadableArray subConfigs = config.getArray("transitions");
            int length = subConfigs.size();
            for (int i2 = 0; i2 < length; i2++) {
                Transition subTransition = createTransition(subConfigs.getMap(i2));
                // Sub-configs whose animation is none or missing come back as null and are left
                // out of the set instead of failing it.
                if (subTransition != null) {
                    transitionSet.addTransition(subTransition);
                }
            }
            return transitionSet;
        } else if ("in".equals(type)) {
            Visibility visibility = createTransition(config.getString("animation"));
            if (visibility == null) {
                return null;
            }
            // Mode 1 is Visibility.MODE_IN, so the transition runs only for views that appear. The
            // out branch uses MODE_OUT, which is 2.
            visibility.setMode(1);
            applyAnimationOptions(visibility, config);
            return visibility;
        } else if ("out".equals(type)) {
            Visibility visibility2 = createTransition(config.getString("animation"));
            if (visibility2 == null) {
                return null;
            }
            visibility2.setMode(2);
            applyAnimationOptions(visibility2, config);
            return visibility2;
        } else if ("change".equals(type)) {
            CombinedTransition changeTransition = new CombinedTransition();
            applyAnimationOptions(changeTransition, config);
            return changeTransition;
        } else {
            throw new JSApplicationIllegalArgumentException("Unrecognized transition type " + type);
        }
    }

    // Static helpers for map styling, push subscriptions and channels, location requests,
    // transitions, announcements and gzip handling.

    public static final List<PatternItem> toStrokePattern(LineStyle lineStyle) {
        // Ordinal 1 gives a dotted line (dot, then a 10 px gap) and ordinal 2 a dashed line (20 px
        // dash, 20 px gap). Any other style gives null, which the Maps polyline API treats as a
        // solid stroke.
        Intrinsics.checkNotNullParameter(lineStyle, "$this$toStrokePattern");
        int ordinal = lineStyle.ordinal();
        return ordinal != 1 ? ordinal != 2 ? null : CollectionsKt.<PatternItem>listOf(new PatternItem[]{new Dash(((float) 20)), new Gap(((float) 20))})
                : CollectionsKt.<PatternItem>listOf(new PatternItem[]{new Dot(), new Gap(((float) 10))});
    }

    /**
     * Returns a new bitmap, larger by the live map halo factor, with a filled circle in the halo
     * colour behind the centred original. The circle's diameter is the shorter side. Example: a
     * 40x30 icon with factor 1.5 gives a 60x45 canvas, a circle of radius 22.5 at (30, 22.5), and
     * the icon drawn at (10, 7.5).
     */
    public static final Bitmap addMarkerHalo(Context context, Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(bitmap, "original");
        TypedValue scaleFactor = new TypedValue();
        context.getResources().getValue(de.talnolor.mapcore.R.dimen.haf_livemap_marker_halo_scalefactor, scaleFactor, true);
        float width1 = (float) bitmap.getWidth();
        int width2 = (int) (scaleFactor.getFloat() * width1);
        int height = (int) (scaleFactor.getFloat() * ((float) bitmap.getHeight()));
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        int color = de.talnolor.mapcore.R.color.haf_livemap_marker_halo;
        paint.setColor(context.getColor(color));
        // The alpha is set after the colour, so it replaces the colour's own alpha.
        paint.setAlpha(context.getResources().getInteger(de.talnolor.mapcore.R.integer.haf_livemap_marker_halo_alpha));
        Bitmap createBitmap = Bitmap.createBitmap(width2, height, Bitmap.Config.ARGB_8888);
        createBitmap.setDensity(bitmap.getDensity());
        Canvas canvas = new Canvas(createBitmap);
        canvas.drawCircle(((float) width2) / 2.0f, ((float) height) / 2.0f, ((float) Math.min(width2, height)) / 2.0f, paint);
        float width3 = (float) width2;
        canvas.drawBitmap(bitmap, (width3 - ((float) bitmap.getWidth())) / 2.0f, (((float) height) - ((float) bitmap.getHeight())) / 2.0f, null);
        return createBitmap;
    }

    /**
     * Formats hour, minute and second as hhmmss, or with 00 seconds when leaveSecondsOut is set.
     * 8:05:30 gives 080530, or 080500. Locale.US keeps the digits ASCII whatever the device
     * locale.
     */
    public static final String formatHciTime(JourneyTime time, boolean leaveSecondsOut) {
        Intrinsics.checkNotNullParameter(time, "$this$getHCITimeFormat");
        int hour = time.getField(Calendar.HOUR_OF_DAY);
        int minute = time.getField(Calendar.MINUTE);
        int second = !leaveSecondsOut ? time.getField(Calendar.SECOND) : 0;
        String format = String.format(Locale.US, "%02d%02d%02d", Arrays.copyOf(new Object[]{Integer.valueOf(hour), Integer.valueOf(minute), Integer.valueOf(second)}, 3));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(locale, format, *args)");
        return format;
    }

    /**
     * Parses h:mm and returns whole hours: the minutes are added in and then divided back out, so
     * 7:45 gives (420 + 45) / 60 = 7. Splitting on ':' must yield at least two numeric parts.
     */
    public static int parseHoursFromTime(String time) {
        String[] val = CommonUtils.splitString(time, ":");
        return ((Integer.parseInt(val[0]) * 60) + Integer.parseInt(val[1])) / 60;
    }

    /**
     * Sends one mobilitymap-displayed event. The type is native-map, native-satellite or list for
     * the system modes. For other modes it is the mode id in lower case, sent only when that id
     * differs from the map id the tile layer manager reports; a null manager counts as different.
     */
    public static final void trackMapDisplayed(MapMode mode, TileLayerManager tileLayerManager) {
        Intrinsics.checkNotNullParameter(mode, "mode");
        if (Intrinsics.areEqual(mode.getSystemModeMap(), Boolean.TRUE)) {
            Webbug.trackEvent("mobilitymap-displayed", new Webbug.KeyValue("type", "native-map"));
        } else if (Intrinsics.areEqual(mode.getSystemModeSatellite(), Boolean.TRUE)) {
            Webbug.trackEvent("mobilitymap-displayed", new Webbug.KeyValue("type", "native-satellite"));
        } else if (Intrinsics.areEqual(mode.getSystemModeList(), Boolean.TRUE)) {
            Webbug.trackEvent("mobilitymap-displayed", new Webbug.KeyValue("type", "list"));
        } else if (!Intrinsics.areEqual(tileLayerManager != null ? tileLayerManager.getMapId() : null, mode.getId())) {
            String id = mode.getId();
            Intrinsics.checkNotNullExpressionValue(id, "mode.id");
            Locale locale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale, "Locale.getDefault()");
            String lowerCase = id.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "(this as java.lang.String).toLowerCase(locale)");
            Webbug.trackEvent("mobilitymap-displayed", new Webbug.KeyValue("type", lowerCase));
        }
    }

    /**
     * Builds the online service unless the search method is OFFLINE, and the offline one, after
     * checkOfflineSetup, unless it is ONLINE. The switch then picks by the method's ordinal: 0
     * online, 1 offline, 2 both inside DualConnectionRequestService, and null for any other.
     */
    public static BaseConnectionRequestService createProvider(Context ctx, ConnectionProduct productFilter) {
        HciConnectionRequestService online;
        OfflineConnectionRequestService offline;

        if (MainConfig.instance.getSearchMethod() != MainConfig.SearchMethod.OFFLINE) {
            online = new HciConnectionRequestService(ctx, productFilter);
        } else {
            online = null;
        }
        if (MainConfig.instance.getSearchMethod() != MainConfig.SearchMethod.ONLINE) {
            MainConfig.instance.checkOfflineSetup();
            offline = new OfflineConnectionRequestService(ctx, productFilter);
        } else {
            offline = null;
        }
        switch (MainConfig.instance.getSearchMethod().ordinal()) {
            case 0:
                return online;
            case 1:
                return offline;
            case 2:
                return new DualConnectionRequestService(online, offline);
            default:
                return null;
        }
    }

    // Default-argument variant: seconds are left out unless bit 0 of the mask is clear.
    public static String formatHciTimeDefault(JourneyTime time, boolean leaveSecondsOut, int mask, Object unused) {
        if ((mask & 1) != 0) {
            leaveSecondsOut = true;
        }

        return formatHciTime(time, leaveSecondsOut);
    }

    /**
     * Formats an hour count as HH:mm. The hours wrap modulo 24 and the minutes are always 00,
     * since whole hours are converted. Example: 25 gives 01:00 and 9 gives 09:00.
     */
    public static String formatHour(int i) {
        int min = (i % 24) * 60;
        int std = min / 60;
        min = min % 60;
        StringBuilder sb = new StringBuilder();
        sb.append(std < 10 ? "0" : "");
        sb.append(std);
        sb.append(":");
        sb.append(min < 10 ? "0" : "");
        sb.append(min);
        return sb.toString();
    }

    /**
     * Deletes a subscription and returns its id. After the checks (-4, -7, -3), HCI push sends one
     * unsubscribe request and returns its parsed result. Otherwise serverType picks the endpoints:
     * 3 cbundles, 2 subscriptions, 5 linefeeds. -1 calls, one after another, each endpoint whose
     * push flag or line push setting is enabled.
     */
    public static String unsubscribePush(Context ctx, NetworkClient con, String userId, String subscriptionId, int serverType) {
        try {
            if (!MainConfig.instance.hasPushFlags(Integer.MAX_VALUE)) {
                throw new ErrorException(-4, ctx.getResources().getString(de.talnolor.common.R.string.haf_error_push_not_set_up));
            } else if (needsUserAgreement(ctx)) {
                throw new ErrorException(-7, ctx.getResources().getString(de.talnolor.common.R.string.haf_error_push_not_set_up));
            } else if (!shouldRegisterOnStart(ctx)) {
                throw new ErrorException(-3, "unsubscribe called when registration on server is not allowed.");
            } else {
                String urlString;
                JSONObject params;
                HCIRequest req;
                if (MainConfig.instance.isPushHciEnabled()) {
                    HciPagedRequestFactory conf = PushUtils.createPagedRequestConfig(ctx);
                    req = conf.createUnsubscribeRequest(userId, subscriptionId);
                    HciClient hciCon = new HciClient(ctx);
                    return conf.resultParser.parseUnsubscribeResult(hciCon.execute(con, req, null));
                } else {
                    JSONObject response2;
                    // && binds tighter than ||, so this reads: serverType is 3, or serverType is
                    // -1 and push flag 2 is set.
                    if (serverType == 3 || serverType == -1 && MainConfig.instance.hasPushFlags(2)) {
                        params = new JSONObject();
                        params.put("subscriptionId", "" + subscriptionId);
                        params.put("userId", userId);
                        urlString = buildPushEndpoint("cbundles/delete").buildUrl() + "?" + params.toString();
                        response2 = postForJson(con, urlString);
                        // The parsed id is discarded; the call only raises server errors. An ERROR
                        // reply with NO_SUCH_SUBSCRIPTION passes as success, so deleting an
                        // already deleted subscription does not fail.
                        parseSubscriptionIdFromResponse(ctx, response2);
                    }

                    if (serverType == 2 || serverType == -1 && MainConfig.instance.hasPushFlags(1)) {
                        params = new JSONObject();
                        params.put("subscriptionId", "" + subscriptionId);
                        params.put("userId", userId);
                        urlString = buildPushEndpoint("subscriptions/delete").buildUrl() + "?" + params.toString();
                        response2 = postForJson(con, urlString);
                        parseSubscriptionIdFromResponse(ctx, response2);
                    }

                    if (serverType == 5 || serverType == -1 && MainConfig.instance.isLinePushEnabled()) {
                        params = new JSONObject();
                        params.put("subscriptionId", subscriptionId);
                        params.put("userId", userId);
                        urlString = buildPushEndpoint("linefeeds/delete").buildUrl() + "?" + params.toString();
                        response2 = postForJson(con, urlString);
                        parseSubscriptionIdFromResponse(ctx, response2);
                    }
                    return subscriptionId;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }


    /**
     * HomeLocationManager's offline mode decides which composite wraps the sources. The varargs
     * array is passed on as is.
     */
    public static CompositeSource createCompositeSource(Context ctx, Source... sources) {
        return HomeLocationManager.getInstance().isOfflineMode() ? new OfflineCompositeSource(ctx, sources) : new OnlineCompositeSource(ctx, sources);
    }

    /**
     * Builds a Notice from a HIM message. The HIM flag and reference name are set first, and
     * MessageMapper then fills in the rest from the message and the common data.
     */
    public static final Notice buildGenericMessage(HCIHimMessage himMessage, HCICommon common, boolean isHim, String refName) {
        Intrinsics.checkNotNullParameter(himMessage, "himMessage");
        Intrinsics.checkNotNullParameter(common, "common");
        GenericMessage.Builder builder = new GenericMessage.Builder();
        builder.setHim(isHim);
        builder.setReferenceName(refName);
        Intrinsics.checkNotNullExpressionValue(builder, "GenericMessage.Builder()\u2026setReferenceName(refName)");
        MessageMapper.apply(builder, himMessage, common);
        return builder.build();
    }

    /**
     * Returns true if walking up from the view through its parent screens ends without reaching one
     * of the given top-level views.
     *
     * @param view The view to check
     * @param possibleParents The top-level views that are still alive
     */
    public static final boolean isAbandonedView(LifecycleOwner view, Collection<? extends BaseScreen> possibleParents) {
        Intrinsics.checkNotNullParameter(view, "$this$isAbandonedTalnolorView");
        Intrinsics.checkNotNullParameter(possibleParents, "livingTopLevelViews");
        LifecycleOwner currentView = view;
        // The walk ends with false when it reaches an owner that is not a BaseScreen, or a living
        // top-level view. Only a screen that has neither a parent fragment nor a host gives true.
        // A nested screen whose parent is in possibleParents returns false after one step.
        while (currentView instanceof BaseScreen && !possibleParents.contains(currentView)) {
            BaseScreen screen = (BaseScreen) currentView;
            Fragment parentFragment = screen.getParentFragment();
            if (parentFragment != null) {
                currentView = parentFragment;
            } else {
                currentView = screen.host;
            }
            if (currentView == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds and runs a details or graph request only for a non-null location, outside offline
     * mode and with HCI on. Otherwise it returns false without calling the receiver. Failures are
     * posted to receiver.onError on the main thread.
     */
    public static boolean sendLocationRequest(Context ctx, Location requestLocation, LocationRequestType type, NetworkClient con, ResponseListener receiver, boolean updateHomeLocations) {
        if (requestLocation != null && !HomeLocationManager.getInstance().isOfflineMode() && MainConfig.instance.isHciEnabled()) {
            try {
                HciConnectionRequestFactory conf = PushUtils.createResourceRequestConfig(ctx);
                HCIRequest req = buildLocationRequest(requestLocation, conf, type);
                return loadLocationDetails(ctx, req, requestLocation, type, con, receiver, conf, updateHomeLocations);
            } catch (Throwable e) {
                // A NetworkException on a cancelled client is dropped without notice. Every other
                // failure reaches a non-null receiver.
                if (!(e instanceof NetworkException) || !((ContextHolder) con).isCanceled()) {
                    if (receiver != null) {
                        notifyError(receiver, CommonUtils.errorResult(e));
                    }
                }
            }
        }
        return false;
    }

    /**
     * Uses the same selection as createProvider, but the online service also needs HCI enabled.
     * With HCI off, ordinal 0 returns null and the combined service gets null as its online part.
     */
    public static WellaLinService createHandler(Context ctx, WellaLinContext context) {
        HciWellaLinService online = null;
        OfflineWellaLinService offline = null;

        if (MainConfig.instance.getSearchMethod() != MainConfig.SearchMethod.OFFLINE && MainConfig.instance.isHciEnabled()) {
            online = new HciWellaLinService(ctx, context);
        }

        if (MainConfig.instance.getSearchMethod() != MainConfig.SearchMethod.ONLINE) {
            MainConfig.instance.checkOfflineSetup();
            offline = new OfflineWellaLinService(ctx, context);
        }

        switch (MainConfig.instance.getSearchMethod().ordinal()) {
            case 0:
                return online;
            case 1:
                return offline;
            case 2:
                return new CombinedWellaLinService(online, offline);
            default:
                return null;
        }
    }


    /**
     * Ordinal 0 builds a LOC_DETAILS request, which asks for tariffs unless
     * LOCATIONINFO_TARIFF_LIST_MODE is OFF. Ordinal 1 builds a LOC_GRAPH request with equivalents,
     * pass lists and one fixed product bit filter. Any other type returns null.
     */
    public static HCIRequest buildLocationRequest(Location requestLocation, HciConnectionRequestFactory conf, LocationRequestType type) {
        HCIRequest request;
        int i = type.ordinal();
        if (i != 0) {
            if (i != 1) {
                request = null;
            } else {
                HCIServiceRequest_LocGraph locGraphRequest = new HCIServiceRequest_LocGraph();
                LinkedList<HCILocation> locations = new LinkedList<>();
                locations.add(toHciLocation(requestLocation));
                locGraphRequest.setLocL(locations);
                locGraphRequest.setFindAequivalent(Boolean.TRUE);
                locGraphRequest.setGetPasslist(Boolean.TRUE);
                LinkedList<HCIJourneyFilter> filters = new LinkedList<>();
                HCIJourneyFilter filter = new HCIJourneyFilter();
                filter.setType(HCIJourneyFilterType.PROD);
                filter.setMode(HCIJourneyFilterMode.BIT);
                filter.setValue("000011111111");
                filters.add(filter);
                locGraphRequest.setJnyFltrL(filters);
                request = conf.createRequest(locGraphRequest, HCIServiceMethod.LOC_GRAPH);
            }
        } else {
            HCIServiceRequest_LocDetails detailsRequest = new HCIServiceRequest_LocDetails();
            LinkedList<HCILocation> locations = new LinkedList<>();
            locations.add(toHciLocation(requestLocation));
            detailsRequest.setLocL(locations);
            boolean getTariff = !"OFF".equals(AppConfig.instance.properties.get("LOCATIONINFO_TARIFF_LIST_MODE", null));
            detailsRequest.setGetTariff(getTariff);
            request = conf.createRequest(detailsRequest, HCIServiceMethod.LOC_DETAILS);
        }
        return request;
    }


    /**
     * True when line push is configured, when any subscription is stored, or when any RSS channel
     * has push. needsUserAgreement and shouldRegisterOnStart both depend on this result.
     */
    public static boolean isPushEnabled(Context context) {
        return MainConfig.instance.isLinePushEnabled() || !PushSubscriptions.getSubscriptions().isEmpty() || RssStore.hasAnyPushChannel(context);
    }

    /**
     * Sends the channel, with this app's feature types, customer type and language, to the server
     * and returns the parsed channel. Checks run in order: push setup (-4), HCI push (plain
     * Exception), agreement (-7), then registration allowed or ignoreRegistrationPostponed (-3).
     */
    public static PushChannel updateChannel(Context ctx, String userId, PushChannel channel, boolean ignoreRegistrationPostponed) throws Exception {
        if (MainConfig.instance.hasPushFlags(Integer.MAX_VALUE)) {
            if (MainConfig.instance.isPushHciEnabled()) {
                if (needsUserAgreement(ctx)) {
                    throw new ErrorException(-7, "updateChannel called without user agreement.");
                } else if (shouldRegisterOnStart(ctx) || ignoreRegistrationPostponed) {
                    channel.setFeatureTypes(getEnabledFeatureTypes());
                    PushChannel.PushChannelAttribute.Type PUSHCHANNEL_ATTRIBUTE_TYPE_CUSTOMER_TYPE = PushChannel.PushChannelAttribute.Type.CUSTOMER_TYPE;
                    List<PushChannel.PushChannelAttribute> attributes = channel.getAttributes();
                    // The first CUSTOMER_TYPE attribute found is removed. It is added back from
                    // getPushCustomerType only when that value is non-empty, so an empty type
                    // leaves the channel without one.
                    Iterator<PushChannel.PushChannelAttribute> it = attributes.iterator();
                    PushChannel.PushChannelAttribute attr = null;
                    while (it.hasNext()) {
                        PushChannel.PushChannelAttribute el = it.next();
                        if (el.type == PUSHCHANNEL_ATTRIBUTE_TYPE_CUSTOMER_TYPE) {
                            attr = el;
                            break;
                        }
                    }
                    if (attr != null) {
                        attributes.remove(attr);
                    }
                    String type = getPushCustomerType();
                    if (!TextUtils.isEmpty(type)) {
                        attributes.add(new PushChannel.PushChannelAttribute(PUSHCHANNEL_ATTRIBUTE_TYPE_CUSTOMER_TYPE, type));
                    }
                    channel.setAttributes(attributes);
                    channel.setLanguage(ctx.getString(de.talnolor.common.R.string.haf_config_language_key2));
                    try {
                        HciPagedRequestFactory conf = PushUtils.createPagedRequestConfig(ctx);
                        HCIRequest req = conf.createChannelUpdateRequest(userId, channel);
                        HciClient hciCon = new HciClient(ctx);
                        return conf.resultParser.parseChannelResult(hciCon.execute(new ContextHolder(ctx), req, null));
                    } catch (Exception e) {
                        // Any failure while building or running the request comes back wrapped,
                        // with the original as its cause.
                        throw new Exception("Push channel update failed", e);
                    }
                } else {
                    throw new ErrorException(-3, ctx.getString(de.talnolor.common.R.string.haf_error_push_reg_postponed));
                }
            }
            throw new Exception("Push channels only supported with HCI push");
        }
        throw new ErrorException(-4, ctx.getResources().getString(de.talnolor.common.R.string.haf_error_push_not_set_up));
    }

    /**
     * Maps an animation name to a Visibility. null or none gives null, and fade gives a Fade for
     * both directions (3 is IN | OUT). scale gives a ScaleTransition, and each slide-* gives a
     * Slide from the matching Gravity edge: 48 TOP, 80 BOTTOM, 5 RIGHT, 3 LEFT. Unknown names
     * throw.
     */
    public static Visibility createTransition(String transitionType) {
        if (transitionType != null && !"none".equals(transitionType)) {
            if ("fade".equals(transitionType)) {
                return new Fade(3);
            }
            if ("scale".equals(transitionType)) {
                return new ScaleTransition();
            }
            if ("slide-top".equals(transitionType)) {
                return new Slide(48);
            }
            if ("slide-bottom".equals(transitionType)) {
                return new Slide(80);
            }
            if ("slide-right".equals(transitionType)) {
                return new Slide(5);
            }
            if ("slide-left".equals(transitionType)) {
                return new Slide(3);
            }
            StringBuilder message = new StringBuilder();
            message.append("Invalid transition type ");
            message.append(transitionType);
            throw new JSApplicationIllegalArgumentException(message.toString());
        } else {
            return null;
        }
    }

    /**
     * Collects announcement and message notices for a whole train (wagon -1) or for one wagon from
     * the platform data. Announcements come from per-wagon tables. Messages come from a linked
     * list of entries, and only entries for the same wagon value are taken.
     */
    public static List<Notice> buildAnnouncements(PlatformData platform, int train, int wagon) {
        List<Notice> notices = new ArrayList<>(16);

        // For a single wagon, only that wagon's table is read: i = wagon and end = wagon + 1.
        int rawEnd = wagon + 1;
        int i;

        // wagon -1 stands for the whole train and covers all of its wagons
        if (wagon == -1) {
            // For the whole train, the loop end is read from the platform data and every wagon's
            // table from 0 up to it is read.
            rawEnd = platform.readUnsignedShort(train * 12 + 74 + 6);
            i = 0;
        } else {
            i = wagon;
        }

        while (i < rawEnd) {
            Hashtable<String, String> announcements = platform.getAnnouncementTable(train, i);
            int announceIndex = 0;

            // Entries are numbered from 0 without gaps. The scan stops at the first missing
            // AnnounceType.n key.
            while (announcements != null && announcements.containsKey("AnnounceType." + announceIndex)) {
                String announcement = announcements.get("Announcement." + announceIndex);
                String rawAnnounceType = announcements.get("AnnounceType." + announceIndex);

                // quality texts are only taken for a single wagon, all other texts only for the whole train
                if ("QualityText".equals(rawAnnounceType) ^ wagon == -1) {
                    GenericMessage message = new GenericMessage();
                    // Announcement ids restart at AnnounceType.0 for each wagon, so the same id
                    // can appear for several wagons.
                    message.id = "AnnounceType." + announceIndex;
                    message.text = announcement;
                    message.type = rawAnnounceType;
                    notices.add(message);
                }

                ++announceIndex;
            }

            ++i;
        }

        // A message table offset of 0 means there is no table. Otherwise the first entry for the
        // train is read from it, and an entry offset of 0 ends the list.
        int entry = platform.getMessageTableOffset();
        if (entry != 0) {
            entry = platform.readUnsignedShort(train * 2 + (entry + 2));
        }

        // message entries form a linked list; each entry holds the offset of the next one at +16
        while (entry != 0) {
            int entryWagon = platform.readUnsignedShort(entry + 2);
            // 65535 is mapped to -1 so that it compares equal to the whole-train wagon value.
            if (entryWagon == 65535) {
                entryWagon = -1;
            }

            if (entryWagon == wagon) {
                String id = platform.getString(platform.readUnsignedShort(entry + 10));
                String text = platform.getString(platform.readUnsignedShort(entry + 12));
                String longText = platform.getString(platform.readUnsignedShort(entry + 14));
                String messageType = platform.getString(platform.readUnsignedShort(entry + 0));
                String priorityText = platform.getMessageAttributes(entry).get("Priority");

                // A missing or non-numeric Priority attribute leaves the priority at 0.
                int priority = 0;
                try {
                    priority = Integer.parseInt(priorityText);
                } catch (Exception e) {}

                // Bit 0 of the word read here sets the flagged field of the message.
                boolean flagged = (platform.readUnsignedShort(entry + 4) & 1) > 0;

                GenericMessage message = new GenericMessage();
                message.id = id;
                message.text = text;
                message.longText = longText;
                message.type = messageType;
                message.priority = priority;
                message.flagged = flagged;
                notices.add(message);
            }
            entry = platform.readUnsignedShort(entry + 16);
        }

        return notices;
    }

    /**
     * Compares the current time with the connection's departure on its date, in minutes. A
     * departure in the current minute already counts as departed.
     */
    public static boolean hasDeparted(Connection connection) {
        JourneyTime min = new JourneyTime(connection.getDate().getDay(), connection.getDeparture().getDepartureTime());
        JourneyTime journeyTime = new JourneyTime();
        return journeyTime.getMinutes() >= min.getMinutes();
    }

    /**
     * Turns 168 hourly flags into seven day digits. A day is 1 when all of its hours are on, or
     * when the first off-to-on change found from its midnight lies on that same day; otherwise it
     * is 0. Example: day 0 on from hour 8 to 17 only has its change at slot 8, which gives 1.
     */
    public static String encodeActiveDays(boolean[] activeTimes) {
        StringBuffer buffer = new StringBuffer();
        for (int det_hour = 0; det_hour < 7; det_hour++) {
            int i;
            int all = 1;
            for (i = 0; i < 24; i++) {
                if (!activeTimes[(det_hour * 24) + i]) {
                    all = 0;
                }
            }
            if (all != 0) {
                buffer.append('1');
            } else if (findTransitionIndex(true, activeTimes, det_hour * 24) / 24 == det_hour) {
                buffer.append('1');
            } else {
                buffer.append('0');
            }
        }
        return buffer.toString();
    }

    /**
     * Inflates a whole gzip byte array in memory, reading 256 bytes at a time. A corrupt or
     * truncated stream surfaces as IllegalStateException wrapping the IOException. The gzip stream
     * is closed in finally, and closing errors are ignored.
     */
    public static byte[] gunzip(byte[] gzipped) {
        GZIPInputStream gin=null;
        ByteArrayOutputStream bout;

        try {
            bout=new ByteArrayOutputStream();
            gin=new GZIPInputStream(new ByteArrayInputStream(gzipped));
            byte[] buf=new byte[256];

            int cnt;

            while((cnt=gin.read(buf)) >= 0) bout.write(buf,0,cnt);

            return(bout.toByteArray());
        }
        catch(IOException ioe) {
            throw(new IllegalStateException(ioe));
        }
        finally {
            if(gin!=null) {
                try { gin.close(); } catch(Throwable ignored) {}
            }
        }
    }

   /**
    * Maps configured module names to HomeModule entries, keeping their order. A name must equal
    * the toString of a HomeModule.Type constant exactly. Unknown names are skipped, and a repeated
    * name gives a repeated module.
    */
   public static List<HomeModule> createHomeModules(Context context, String[] moduleNames) {
      List<String> moduleNamesList = Arrays.asList(moduleNames);
      List<HomeModule> modules = new ArrayList<>();

      for (String moduleName : moduleNamesList) {
         HomeModule.Type type = Arrays.
            stream(HomeModule.Type.values())
            .filter((checkType) -> {
               return checkType.toString()
                  .equals(moduleName);
            })
            .findFirst()
            .orElse(null);
         if (type != null) {
            // cases follow the declaration order of HomeModule.Type
            switch (type.ordinal()) {
               case 0:
                  modules.add(new HomeModule(type, context.getString(de.talnolor.common.R.string.haf_home_module_takeme), "ralnevik", true));
                  break;
               case 1:
                  modules.add(new HomeModule(type, context.getString(de.talnolor.common.R.string.haf_home_module_map), "map", true));
                  break;
               case 2:
                  modules.add(new HomeModule(type, context.getString(de.talnolor.common.R.string.haf_home_module_customerlink), "customerlink", true));
                  break;
               case 3:
                  modules.add(new HomeModule(type, context.getString(de.talnolor.common.R.string.haf_home_module_nearby_departures), "nearbydepartures", true));
                  break;
               case 4:
                  modules.add(new HomeModule(type, context.getString(de.talnolor.common.R.string.haf_home_module_favorite_connections), "favoriteconnections", true));
                  break;
               case 5:
                  modules.add(new HomeModule(type, context.getString(de.talnolor.common.R.string.haf_home_module_connectionrequest), "tripplanner", true));
                  break;
               case 6:
                  modules.add(new HomeModule(type, context.getString(de.talnolor.common.R.string.haf_home_module_plannedconnections), "plannedtrips", true));
                  break;
               case 7:
                  modules.add(new HomeModule(type, context.getString(de.talnolor.common.R.string.haf_home_module_one_field_search), "onefieldsearch", true));
                  break;
               case 8:
                  modules.add(new HomeModule(type, context.getString(de.talnolor.common.R.string.haf_home_module_simple_search), "simplesearch", true));
                  break;
               case 9:
                  modules.add(new HomeModule(type, context.getString(de.talnolor.common.R.string.haf_home_module_ticketlink_list), "ticketlinks", true));
                  break;
               case 10:
                  // Ordinal 10 reuses the takeme title, with its own key.
                  modules.add(new HomeModule(type, context.getString(de.talnolor.common.R.string.haf_home_module_takeme), "takemethereresult", true));
                  break;
               case 11:
                  modules.add(new HomeModule(type, context.getString(de.talnolor.common.R.string.haf_home_module_activeconnection), "activeconnection", true));
                  break;
               case 12:
                  modules.add(new HomeModule(type, context.getString(de.talnolor.common.R.string.haf_home_module_shortcuts), "shortcuts", true));
                  break;
               case 13:
                  modules.add(new HomeModule(type, context.getString(de.talnolor.common.R.string.haf_home_module_rss_tabs), "rsstabs", true));
                  break;
               // Ordinals 14 to 17 share the rss title and key.
               case 14:
               case 15:
               case 16:
               case 17:
                  modules.add(new HomeModule(type, context.getString(de.talnolor.common.R.string.haf_home_module_rss), "rss", true));
                  break;
               case 18:
                  modules.add(new HomeModule(type, context.getString(de.talnolor.common.R.string.haf_home_module_poinearby), "nearbypois", true));
                  break;
               case 19:
                  modules.add(new HomeModule(type, context.getString(de.talnolor.common.R.string.haf_home_module_eos_tickets), "tickets", true));
                  break;
               // Types from ordinal 20 on add no module.
               default:
                  break;
            }
         }
      }

      return modules;
   }

   /**
    * True when multi station tables are enabled and the path's station has a type other than 1.
    */
   public static boolean useMultiStationTable(ConnectionView2 connectionView) {
      return MainConfig.instance.isMultiStationTableEnabled() && 1 != connectionView.getPath().station.getType();
   }

   /**
    * Writes the tree with Gson's JSON_ELEMENT type adapter. readJsonElement is the matching
    * reader.
    */
   public static void writeJsonElement(JsonElement item, JsonWriter toWrite) throws IOException {
      TypeAdapters.JSON_ELEMENT.write(toWrite, item);
   }

   /**
    * Deep-merges other into original in place. When both hold an object under a key, the two are
    * merged recursively. Any other value from other, arrays and JSON null included, replaces the
    * original's. Keys found only in original stay. Example: {a:{x:1,y:2}} merged with
    * {a:{y:3},b:4} gives {a:{x:1,y:3},b:4}.
    */
   public static void mergeJson(JSONObject original, JSONObject other) throws JSONException {
      Iterator<?> keys = other.keys();

      while (keys.hasNext()) {
         String key = (String) keys.next();
         JSONObject otherValue = other.optJSONObject(key);
         JSONObject originalChild = original.optJSONObject(key);
         if (otherValue != null && originalChild != null) {
            mergeJson(originalChild, otherValue);
            original.put(key, originalChild);
         } else {
            original.put(key, other.get(key));
         }
      }
   }

   /**
    * Creates the hint overlay for the vehicle and calls initialize() on it before returning it.
    */
   public static AbstractMapOverlay createHintOverlay(Context context, Vehicle rtInfo, MapCallbacks listener) {
      AbstractMapOverlay hintOverlay = new HintOverlay(context, rtInfo, null);
      hintOverlay.initialize();
      return hintOverlay;
   }

   /**
    * The server registration may be updated when forced by flag, when isPushEnabled holds, or when the
    * agreement is both accepted and required. The agreement flag defaults to false here but to
    * true in needsUserAgreement.
    */
   public static boolean shouldRegisterOnStart(Context context){
      return MainConfig.instance.getBooleanFlag("PUSH_FORCE_REGISTRATION_UPDATE_ON_START", false)
         || isPushEnabled(context)
         || (PushUtils.isUserAgreementAccepted(context) && MainConfig.instance.getBooleanFlag("PUSH_USER_AGREEMENT_REQUIRED", false));
   }

   /**
    * Serializes the object with Gson into a private app file, replacing earlier content; null
    * writes the JSON literal null. The runtime class is used, so subclass fields are written too.
    * IO and Gson write errors are swallowed, so the caller gets no signal whether the file was
    * written.
    */
   public static <T> void writeToFile(Context context, T object, String filename) {
      try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.getApplicationContext().openFileOutput(filename, Context.MODE_PRIVATE))) {
         Gson gson = new Gson();
         if (object != null)
            gson.toJson(object, object.getClass(), outputStreamWriter);
         else
            gson.toJson(JsonNull.INSTANCE, outputStreamWriter);
      } catch (IOException | JsonIOException ignored) {

      }
   }

   /**
    * Deletes every subscription that searchSubscriptions finds for the push user, in one HCI
    * request with one SUBSCR_DELETE frame per id. searchSubscriptions already checks push flags,
    * HCI push and the agreement, and returns an empty list when registration is not allowed.
    */
   public static void deleteSubscriptions(Context context, NetworkClient networkClient) throws ErrorException, NetworkException {
      Objects.requireNonNull(PushRegistrationHandler.getInstance());
      String dmUserId = PushUtils.getDmUserId(context);
      List<String> subscriptions = searchSubscriptions(context, dmUserId, networkClient);

      // With no subscriptions the method returns without checking push flags or the user
      // agreement, unlike deleteUserSubscriptions, which checks them on every call.
      if (subscriptions.size() > 0) {
         if (!MainConfig.instance.hasPushFlags(Integer.MAX_VALUE)){
            String message = context.getResources().getString(de.talnolor.common.R.string.haf_error_push_not_set_up);
            throw new ErrorException(-4,message);
         } else if (needsUserAgreement(context)){
            String message = context.getResources().getString(de.talnolor.common.R.string.haf_error_push_not_set_up);
            throw new ErrorException(-7,message);
         } else if (!shouldRegisterOnStart(context)) {
            throw new ErrorException(-3,"unsubscribe called when registration on server is not allowed.");
         } else {
            if (MainConfig.instance.isPushHciEnabled()) {
               HciPagedRequestFactory reqBuilder = PushUtils.createPagedRequestConfig(context);
               HciClient client = new HciClient(context);
               LinkedList<HCIServiceRequestFrame> serviceRequests = new LinkedList<>();
               int i = 0;

               for (Iterator<String> iterator = subscriptions.iterator(); iterator.hasNext(); ++i) {
                  String subscription = iterator.next();
                  HCIServiceRequestFrame serviceRequestFrame = new HCIServiceRequestFrame();
                  serviceRequestFrame.setCfg(reqBuilder.createCfg());
                  serviceRequestFrame.setMeth(HCIServiceMethod.SUBSCR_DELETE);
                  HCIServiceRequest_SubscrDelete serviceRequest_subscrDelete = new HCIServiceRequest_SubscrDelete();
                  serviceRequest_subscrDelete.setUserId(dmUserId);
                  // Ids must parse as integers. A non-numeric id throws NumberFormatException
                  // before anything is sent.
                  serviceRequest_subscrDelete.setSubscrId(Integer.parseInt(subscription));
                  serviceRequestFrame.setReq(serviceRequest_subscrDelete);
                  // Frame ids are the running index as text: 0, 1, 2 and so on.
                  serviceRequestFrame.setId("" + i);
                  serviceRequests.add(serviceRequestFrame);
               }

               HCIRequest request = reqBuilder.createRequest();
               request.setSvcReqL(serviceRequests);
               ResultHandler resultHandler = reqBuilder.resultHandler;
               HCIResult result = client.execute(networkClient, request, null);
               // The builder's result handler sees the raw result before any frame is checked
               // here.
               resultHandler.onResult(result);
               resultHandler.onFinished(result);

               // Any delete frame whose result code is not OK fails the whole call with -2, even
               // when other deletes succeeded. Frames of other result types are ignored.
               for (HCIServiceResultFrame serviceResultFrame : result.getSvcResL()) {
                  HCIServiceResult svcRes = serviceResultFrame.getRes();
                  if (svcRes instanceof HCIServiceResult_SubscrDelete) {
                     HCIServiceResult_SubscrDelete obj = (HCIServiceResult_SubscrDelete) svcRes;
                     if (obj.getResult().getResultCode() != HCISubscrResultCode.OK) {
                        throw new ErrorException(-2,"Result error");
                     }
                  }
               }

            } else {
               throw new IllegalStateException("Only supported with HCI push");
            }
         }
      }
   }

   /**
    * Looks up the icon by index in common's icon list. A null, negative or out-of-range index, a
    * missing icon or a missing foreground colour gives 0, which as ARGB is fully transparent.
    */
   public static final int getIconForegroundColor(HCICommon common, Integer idx) {
      HCIIcon iconRegular = getOrNull(common.getIcoL(), idx);
      if (iconRegular != null) {
         HCIColor fgColorRegular = iconRegular.getFg();
         if (fgColorRegular != null) {
            return toArgbColor(fgColorRegular);
         }
      }

      return 0;
   }

   /**
    * True when an agreement is required (default yes), not accepted, and isPushEnabled does not hold; callers
    * turn this into error -7.
    */
   public static boolean needsUserAgreement(Context context) {
      return MainConfig.instance.getBooleanFlag("PUSH_USER_AGREEMENT_REQUIRED", true)
         && !PushUtils.isUserAgreementAccepted(context)
         && !isPushEnabled(context);
   }

   /**
    * Unlike deleteSubscriptions and deleteUserSubscriptions, the HCI check comes before the agreement check. Errors raised before the
    * request keep their type; any failure inside the request is wrapped in a plain Exception.
    */
   public static boolean deletePushChannel(Context applicationContext, String customerId, String registeredId) throws Exception{
      if (!MainConfig.instance.hasPushFlags(Integer.MAX_VALUE)){
         String message = applicationContext.getResources().getString(de.talnolor.common.R.string.haf_error_push_not_set_up);
         throw new ErrorException(-4,message);
      } else if (!MainConfig.instance.isPushHciEnabled()) {
         throw new Exception("Push channels only supported with HCI push");
      } else if (needsUserAgreement(applicationContext)) {
         throw new ErrorException(-7,"deleteChannel called without user agreement.");
      } else {
         try {
            HciPagedRequestFactory builder = PushUtils.createPagedRequestConfig(applicationContext);
            HCIRequest req = builder.createChannelRequest(customerId, registeredId);
            HciClient client = new HciClient(applicationContext);
            // isSuccessful decides the returned boolean. A false result is returned, not thrown.
            return builder.resultHandler.isSuccessful(client.execute(new ContextHolder(applicationContext), req, null));
         } catch (Exception ex) {
            throw new Exception("Push channel deletion failed", ex);
         }
      }
   }

   /**
    * Only an absent key gives the fallback. A JSON null under the key is present, and getAsInt on
    * it throws.
    */
   public static int getIntOrDefault(JsonObject res, String name, int fallback) {
      return res.get(name) != null ? res.get(name).getAsInt() : fallback;
   }

   /**
    * Converts an org.json array to a React Native array element by element. Float and Double
    * become doubles, and other Numbers become ints through getInt, so Long values are cut to int.
    * Strings are copied, nested objects and arrays are converted recursively, and JSONObject.NULL
    * becomes null. Values of other types, Boolean included, are not added.
    */
   public static WritableArray toWritableArray(JSONArray array) throws JSONException {
      WritableArray writableArray = Arguments.createArray();

      for(int i = 0; i < array.length(); ++i) {
         Object item = array.get(i);
         if (!(item instanceof Float) && !(item instanceof Double)) {
            if (item instanceof Number) {
               writableArray.pushInt(array.getInt(i));
            } else if (item instanceof String) {
               writableArray.pushString(array.getString(i));
            } else if (item instanceof JSONObject) {
               writableArray.pushMap(toWritableMap(array.getJSONObject(i)));
            } else if (item instanceof JSONArray) {
               writableArray.pushArray(toWritableArray(array.getJSONArray(i)));
            } else if (item == JSONObject.NULL) {
               writableArray.pushNull();
            }
         } else {
            writableArray.pushDouble(array.getDouble(i));
         }
      }

      return writableArray;
   }

   /**
    * Deletes all of the push user's subscriptions with one SUBSCR_USER_DELETE frame, with no id
    * list and no search first.
    */
   public static void deleteUserSubscriptions(Context context, NetworkClient networkClient) throws ErrorException, NetworkException {
      Objects.requireNonNull(PushRegistrationHandler.getInstance());
      String dmUserId = PushUtils.getDmUserId(context);
      if (!MainConfig.instance.hasPushFlags(Integer.MAX_VALUE)){
         String message = context.getResources().getString(de.talnolor.common.R.string.haf_error_push_not_set_up);
         throw new ErrorException(-4,message);
      } else if (needsUserAgreement(context)){
         String message = context.getResources().getString(de.talnolor.common.R.string.haf_error_push_not_set_up);
         throw new ErrorException(-7,message);
      } else if (!shouldRegisterOnStart(context)) {
         throw new ErrorException(-3,"unsubscribe called when registration on server is not allowed.");
      } else {
         if (MainConfig.instance.isPushHciEnabled()) {
            HciPagedRequestFactory reqBuilder = PushUtils.createPagedRequestConfig(context);
            HciClient client = new HciClient(context);
            LinkedList<HCIServiceRequestFrame> serviceRequests = new LinkedList<>();
            HCIServiceRequestFrame serviceRequestFrame = new HCIServiceRequestFrame();
            serviceRequestFrame.setCfg(reqBuilder.createCfg());
            serviceRequestFrame.setMeth(HCIServiceMethod.SUBSCR_USER_DELETE);
            HCIServiceRequest_SubscrDelete serviceRequest_subscrDelete = new HCIServiceRequest_SubscrDelete();
            serviceRequest_subscrDelete.setUserId(dmUserId);
            serviceRequestFrame.setReq(serviceRequest_subscrDelete);
            serviceRequestFrame.setId("" + 0);
            serviceRequests.add(serviceRequestFrame);

            HCIRequest request = reqBuilder.createRequest();
            request.setSvcReqL(serviceRequests);
            ResultHandler resultHandler = reqBuilder.resultHandler;
            HCIResult result = client.execute(networkClient, request, null);
            resultHandler.onResult(result);
            resultHandler.onFinished(result);

            // Only the first result frame is read, so an empty frame list throws
            // IndexOutOfBoundsException. A non-OK code gives -2, and a frame of another result
            // type passes without a check.
            HCIServiceResult svcRes = result.getSvcResL().get(0).getRes();
            if (svcRes instanceof HCIServiceResult_SubscrUserDelete) {
               HCIServiceResult_SubscrUserDelete obj = (HCIServiceResult_SubscrUserDelete) svcRes;
               if (obj.getResult().getResultCode() != HCISubscrResultCode.OK) {
                  throw new ErrorException(-2,"Result error");
               }
            }
         } else {
            throw new IllegalStateException("Only supported with HCI push");
         }
      }
   }

   public static WritableMap createInvalidKeyError(String key) {
      return createErrorMap((String)null, "Invalid key");
   }

   /**
    * Object counterpart of toWritableArray with the same type rules, applied key by key. Boolean
    * values and values of other types are left out of the map.
    */
   public static WritableMap toWritableMap(JSONObject object) throws JSONException {
      WritableMap writableMap = Arguments.createMap();
      Iterator<String> iterator = object.keys();

      while (iterator.hasNext()) {
         String key = iterator.next();
         Object value = object.get(key);
         if (!(value instanceof Float) && !(value instanceof Double)) {
            if (value instanceof Number) {
               // Same number rule as toWritableArray: only Float and Double stay fractional, and wider integers
               // are cut to int.
               writableMap.putInt(key, object.getInt(key));
            } else if (value instanceof String) {
               writableMap.putString(key, object.getString(key));
            } else if (value instanceof JSONObject) {
               writableMap.putMap(key, toWritableMap(object.getJSONObject(key)));
            } else if (value instanceof JSONArray) {
               writableMap.putArray(key, toWritableArray(object.getJSONArray(key)));
            } else if (value == JSONObject.NULL) {
               writableMap.putNull(key);
            }
         } else {
            writableMap.putDouble(key, object.getDouble(key));
         }
      }

      return writableMap;
   }

   /**
    * POSTs to the full URL, with the JSON query in the query string and no extra headers, and
    * parses the reply as a JSON object. An HTTP error that still carries a body is parsed like a
    * success, so the server's resultCode can report it. networkClient must be a ContextHolder.
    */
   public static JSONObject postForJson(NetworkClient networkClient, String url)
      throws NetworkException, JSONException {
      byte[] jsonBytes;
      try {
         jsonBytes = ((ContextHolder) networkClient).
            request(url,
               new Hashtable<String, String>(),
               TalnolorDataTypes.HttpMethod.POST);
      } catch (NetworkException e) {
         if (e.data == null) {
            throw e;
         }

         jsonBytes = e.data;
      }

      // decodeWithoutBom drops a leading byte order mark, so the text handed to JSONObject starts
      // with the JSON itself.
      return new JSONObject(AppUiKt.decodeWithoutBom(jsonBytes));
   }

   public static WritableMap createInvalidValueError(String key) {
      return createErrorMap((String)null, "Invalid Value");
   }

   /**
    * Merges a JSON value into the row with the same key in catalystLocalStorage. An existing value
    * is deep-merged through mergeJson, and a missing one is stored as given. Both the stored and
    * the new value must be JSON objects, or JSONException is thrown. Returns false when the insert
    * fails.
    */
   public static boolean mergeStorageItem(SQLiteDatabase sqLiteDatabase, String key, String value) throws JSONException {
      String[] columns = new String[]{"value"};
      Cursor catalystLocalStorage = sqLiteDatabase.query("catalystLocalStorage",
         columns,
         "key=?",
         new String[]{key},
         (String)null,
         (String)null,
         (String)null);

      String oldValue;
      try {
         oldValue = catalystLocalStorage.moveToFirst() ? catalystLocalStorage.getString(0) : null;
      } finally {
         // The cursor is closed before writing, even when reading fails.
         catalystLocalStorage.close();
      }

      if (oldValue != null) {
         JSONObject oldJSON = new JSONObject(oldValue);
         mergeJson(oldJSON, new JSONObject(value));
         value = oldJSON.toString();
      }

      ContentValues contentValues = new ContentValues();
      contentValues.put("key", key);
      contentValues.put("value", value);
      // CONFLICT_REPLACE replaces a conflicting row instead of failing the insert.
      long result = sqLiteDatabase.insertWithOnConflict("catalystLocalStorage",
         (String)null,
         contentValues,
         SQLiteDatabase.CONFLICT_REPLACE);
      return result != -1L;
   }

   /**
    * Replaces each __NAME__ placeholder, letters and digits joined by single underscores, with its
    * value from getConfigValue. Names without a configured value stay in the URL as written.
    * Example: x/__HOST__/y with HOST set to abc gives x/abc/y.
    */
   public static final String resolvePlaceholders(String url) {
      Regex pattern = new Regex("__((?:[A-Za-z0-9]+_)*[A-Za-z0-9]+)__");
      if (url.length() < 0) {
         throw new IndexOutOfBoundsException(new StringBuilder().append("Start index out of bounds: ").append(0)
            .append(", input length: ").append(url.length()).toString());
      }
      Sequence<MatchResult> matches = pattern.findAll(url, 0);
      Iterator<MatchResult> iterator = matches.iterator();

      while (iterator.hasNext()) {
         MatchResult match = iterator.next();
         String name = CollectionsKt.getOrNull(match.getGroupValues(), 1);
         String value;
         if (name != null) {
            value = getConfigValue(name);
         } else {
            value = null;
         }
         if (value != null) {
            // replace swaps every occurrence of the match text, so a repeated placeholder is done
            // at its first match. Matches come from the URL as first given, so placeholders inside
            // a substituted value are not resolved.
            url = StringsKt.replace(url, match.getValue(), value, false);
         }
      }

      return url;
   }

   /**
    * Builds name, arrow and destination separated by spaces. The journey name is split by
    * splitCamelCase. The right arrow text goes with the forward name and the left arrow with the
    * backward name.
    */
   public static String getJourneyDirectionText(Context context, Journey journey, boolean showForwardDestination) {
      return new StringBuilder().append(splitCamelCase(journey.getName())).append(" ")
         .append(context.getString(showForwardDestination ? de.talnolor.common.R.string.haf_descr_arrow_right
            : de.talnolor.common.R.string.haf_descr_arrow_left))
         .append(" ").append(showForwardDestination ? journey.getForwardName() : journey.getBackwardName()).toString();
   }

   /**
    * Copies the file through a channel transfer and deletes the source only after transferTo
    * returns. A failure before that point leaves the source in place. Errors while closing are
    * printed and do not reach the caller.
    */
   public static void moveFile(File sourceFile, File destFile) throws IOException {
      FileChannel inputChannel = null;
      FileChannel outputChannel = null;

      try {
         inputChannel = (new FileInputStream(sourceFile)).getChannel();
         outputChannel = (new FileOutputStream(destFile)).getChannel();
         inputChannel.transferTo(0L, inputChannel.size(), outputChannel);
         sourceFile.delete();
      } finally {
         try {
            if (inputChannel != null) {
               inputChannel.close();
            }

            if (outputChannel != null) {
               outputChannel.close();
            }
         } catch (IOException closeException) {
            closeException.printStackTrace();
         }

      }
   }

   /**
    * Writes the number in decimal into all three placeholder spellings.
    */
   public static final String replacePlaceholderWithInt(String url, String placeholder, int replace) {
      return replaceAllPlaceholders(url, placeholder, String.valueOf(replace));
   }

   /**
    * Scans the sections from the end and returns the index of the last Trip2. There being none, or
    * the connection being empty, gives -1.
    */
   public static int findLastTripIndex(Connection connection) {
      int index = connection.getSectionCount() - 1;

      for(int i = index; i >= 0; --i) {
         Object section = connection.getSection(i);
         if (section instanceof Trip2) {
            return i;
         }
      }

      return -1;
   }

   /**
    * The listener call is posted to the main thread, so callers on worker threads can report
    * errors through it.
    */
   public static void notifyError(ResponseListener listener, RequestError requestError) {
      MainThread.post(() -> {
         listener.onError(requestError);
      });
   }

   /**
    * Replaces every occurrence of $(name), then %(name), then {name}, case-sensitive, with the
    * given text. Example: tiles/{z}/$(x) with x set to 5 gives tiles/{z}/5.
    */
   public static final String replaceAllPlaceholders(String url, String placeholder, String replace) {
      return StringsKt.replace(
         StringsKt.replace(
            StringsKt.replace(url,
               (new StringBuilder()).append("$(")
                  .append(placeholder).append(")").toString(),
               replace,
               false),
            (new StringBuilder())
               .append("%(")
               .append(placeholder)
               .append(")").toString(),
            replace,
            false),
         "{" + placeholder + "}",
         replace,
         false
      );
   }

   /**
    * Returns an x in screen coordinates: each pointer's x plus the offset between raw and view
    * coordinates of the event. With andAverage the result is the mean over the pointers that stay
    * down, otherwise the x of one pointer.
    */
   public static float getAverageTouchX(MotionEvent event, boolean andAverage) {
      float offsetX = event.getRawX() - event.getX();
      // On ACTION_POINTER_UP the pointer that is leaving is excluded, and for any
      // other action none is.
      int pointerIndex = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
      float totalX;
      int pointerCount;
      if (andAverage) {
         totalX = 0.0F;
         pointerCount = event.getPointerCount();
         int actionCount = 0;

         for(int i = 0; i < pointerCount; ++i) {
            if (i != pointerIndex) {
               totalX += event.getX(i) + offsetX;
               ++actionCount;
            }
         }

         // Example: three pointers at 100, 200 and 300 with pointer 2 lifting give (100 + 200) / 2
         // = 150, plus the offset.
         return totalX / (float)actionCount;
      } else {
         // Without averaging, the last pointer is taken, or the one before it when the last is the
         // one lifting.
         pointerCount = event.getPointerCount() - 1;
         if (pointerCount == pointerIndex) {
            --pointerCount;
         }

         totalX = event.getX(pointerCount);
         return totalX + offsetX;
      }
   }


    public static JsonElement readJsonElement(JsonReader reader) {
        // empty stays true only when peek itself hits the end of input. That separates an empty
        // document, read as JsonNull, from one that ends early, which gives JsonSyntaxException.
        boolean empty = true;
        try {
            reader.peek();
            empty = false;
            return TypeAdapters.JSON_ELEMENT.read(reader);
        } catch (EOFException e) {
            // an empty input reads as the null element
            if (empty) {
                return JsonNull.INSTANCE;
            }
            throw new JsonSyntaxException(e);
        } catch (MalformedJsonException e2) {
            throw new JsonSyntaxException(e2);
        } catch (IOException e3) {
            throw new JsonIOException(e3);
        } catch (NumberFormatException e4) {
            throw new JsonSyntaxException(e4);
        }
    }

    /**
     * Fills the scale placeholder with 2 for retina tiles and with 1 otherwise.
     */
    public static final String withScale(String url, boolean retina) {
        return replaceAllPlaceholders(url, "scale", retina ? "2" : "1");
    }

    public static float getAverageTouchY(MotionEvent event, boolean average) {
        float offset = event.getRawY() - event.getY();
        // On ACTION_POINTER_UP the lifting pointer is excluded, so the result follows
        // the fingers that stay down. In every other case actionIndex is -1 and no pointer is
        // skipped.
        int actionIndex = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        if (average) {
            float sum = 0.0f;
            int pointerCount = event.getPointerCount();
            int count = 0;
            for (int i = 0; i < pointerCount; i++) {
                if (i != actionIndex) {
                    sum += event.getY(i) + offset;
                    count++;
                }
            }
            // Example: pointers at y 100 and 300 with none lifting give (100 + 300) / 2 = 200,
            // plus the offset.
            return sum / count;
        }
        int last = event.getPointerCount() - 1;
        // Same rule as getAverageTouchX: the last pointer, or the one before it when the last one
        // is lifting.
        return event.getY(last == actionIndex ? last - 1 : last) + offset;
    }

    /**
     * Resolves each graph node through the shared lists in common. Graph nodes index graphL, their
     * sub-graph nodes index subGraphL, and those nodes' view nodes index viewL. Each view becomes
     * a Stop, each sub-graph a Section of stops, and each graph an Itinerary. A null common gives
     * an empty list.
     */
    public static List<Itinerary> buildGraphs(List<HCIGraphNode> list, HCICommon common) {
        ArrayList<Itinerary> itineraries = new ArrayList<>();
        if (common != null) {
            List<HCIGraph> graphL = common.getGraphL();
            for (HCIGraphNode graphNode : list) {
                // Indices are used as given, so an index outside a list throws.
                HCIGraph graph = graphL.get(graphNode.getGraphX());
                List<HCISubGraphNode> subGraphNodes = graphNode.getSubGraphNodes();
                int index = graph.getIndex();
                ArrayList<Section> sections = new ArrayList<>();
                List<HCISubGraph> subGraphL = common.getSubGraphL();
                for (HCISubGraphNode subGraphNode : subGraphNodes) {
                    HCISubGraph subGraph = subGraphL.get(subGraphNode.getSubGraphX());
                    List<HCIViewNode> viewNodes = subGraphNode.getViewNodes();
                    int index2 = subGraph.getIndex();
                    ArrayList<Stop> stops = new ArrayList<>();
                    List<HCIView> viewL = common.getViewL();
                    for (HCIViewNode viewNode : viewNodes) {
                        HCIView view = viewL.get(viewNode.getViewX());
                        int type = view.getType().ordinal();
                        // View type ordinals 1, 2 and 3 become 0, 1 and 2, and any other gives -1.
                        // Each stop also carries the graph index and the sub-graph index.
                        stops.add(new Stop(view.getId(), view.getIndex().intValue(), view.getName(), view.getTile(), type != 1 ? type != 2 ? type != 3 ? -1 : 2 : 1 : 0, index, index2));
                    }
                    // A section carries the graph's index as its last argument, next to its own
                    // index.
                    sections.add(new Section(subGraph.getId(), subGraph.getIndex().intValue(), subGraph.getName(), stops, index));
                }
                itineraries.add(new Itinerary(graph.getId(), graph.getIndex().intValue(), graph.getName(), sections));
            }
        }
        return itineraries;
    }

    public static final String withTileCoords(String url, int x, int y, int z) {
        return replacePlaceholderWithInt(replacePlaceholderWithInt(replacePlaceholderWithInt(url, "x", x), "y", y), "z", z);
    }

    /**
     * Legacy line push only: with HCI push enabled it throws IllegalArgumentException. It posts
     * userId, and subscriptionId when given, to linefeeds/show and wraps the reply in
     * LineAboDetails without checking its resultCode.
     */
    @Deprecated
    public static LocalizedText fetchLineAboDetails(Context context, NetworkClient networkClient, String userId, String subscriptionId) throws NetworkException, ErrorException, JSONException {
        if (!MainConfig.INSTANCE.isLinePushEnabled()) {
            throw new ErrorException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
        }
        if (needsUserAgreement(context)) {
            throw new ErrorException(-7, "getLineAboList called without user agreement.");
        }
        shouldRegisterOnStart(context);
        if (MainConfig.INSTANCE.isPushHciEnabled()) {
            throw new IllegalArgumentException("Use getSubscriptionDetails() to get HCI line push subscriptions.");
        }
        JSONObject request = new JSONObject();
        // An empty subscription id is left out of the request rather than sent empty.
        if (subscriptionId.length() != 0) {
            request.put("subscriptionId", subscriptionId);
        }
        request.put("userId", userId);
        StringBuilder sb = new StringBuilder();
        sb.append(buildPushEndpoint("linefeeds/show").buildUrl());
        sb.append("?");
        sb.append(request.toString());
        return new LineAboDetails(postForJson(networkClient, sb.toString()));
    }

    /**
     * Reads resultCode ignoring case. OK returns subscriptionId. ERROR with NO_SUCH_SUBSCRIPTION
     * returns it too, so a delete of something the server no longer has counts as done. Other
     * errors throw through handleServerError, and any other code throws -2.
     */
    public static String parseSubscriptionIdFromResponse(Context context, JSONObject response) {
        try {
            String resultCode = response.getString("resultCode").toUpperCase();
            // Each hash check is followed by equals with OK or ERROR. c stays 65535 for any other
            // code and leads to the -2 branch.
            char c = 65535;
            int hashCode = resultCode.hashCode();
            if (hashCode != 2524) {
                if (hashCode == 66247144 && resultCode.equals("ERROR")) {
                    c = 1;
                }
            } else if (resultCode.equals("OK")) {
                c = 0;
            }
            if (c == 0) {
                return response.getString("subscriptionId");
            }
            if (c != 1) {
                throw new ErrorException(-2, context.getString(R.string.haf_error_push_parse));
            } else if (!"NO_SUCH_SUBSCRIPTION".equals(response.getString("externalError").toUpperCase())) {
                handleServerError(context, response.getString("externalError"), response.optString("externalErrorText", null));
                // handleServerError never returns, so this throw is not reached.
                throw null;
            } else {
                return response.getString("subscriptionId");
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Picks the retina or the normal URL of the layer and resolves its __NAME__ placeholders. A
     * missing URL gives an empty string.
     */
    public static final String fetchTileUrl(HaitiLayer layer, boolean retina) {
        String url = retina ? layer.getRetinaUrl() : layer.getUrl();
        if (url != null) {
            String resolved = resolvePlaceholders(url);
            if (resolved != null) {
                return resolved;
            }
        }
        return "";
    }

    /**
     * Joins with ", " the icon labels of the location's products whose class bits all lie within
     * productMask. Products without a label are skipped. Example: mask 6 takes classes 2, 4 and 6
     * but not 1 or 8, and class 0 always passes.
     */
    public static CharSequence getProductIconsText(Location location, int productMask) {
        String text = "";
        for (Product product : location.getProducts()) {
            if ((product.getProductClass() & productMask) == product.getProductClass() && product.getIcon().getLabel() != null && product.getIcon().getLabel().length() > 0) {
                if (text.length() > 0) {
                    text = text + ", ";
                }
                text = text + product.getIcon().getLabel();
            }
        }
        return text;
    }

    /**
     * Like parseSubscriptionIdFromResponse, but every ERROR throws, NO_SUCH_SUBSCRIPTION included.
     */
    public static String parseSubscriptionResponse(Context context, JSONObject response) {
        try {
            String resultCode = response.getString("resultCode").toUpperCase();
            char c = 65535;
            int hashCode = resultCode.hashCode();
            if (hashCode != 2524) {
                if (hashCode == 66247144 && resultCode.equals("ERROR")) {
                    c = 1;
                }
            } else if (resultCode.equals("OK")) {
                c = 0;
            }
            if (c == 0) {
                return response.getString("subscriptionId");
            }
            if (c != 1) {
                throw new ErrorException(-2, context.getString(R.string.haf_error_push_parse));
            }
            handleServerError(context, response.getString("externalError"), response.optString("externalErrorText", null));
            throw null;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Asks the media scanner to index the file so it appears in media listings. The MIME type is
     * left to the scanner, and a null context does nothing.
     */
    public static void scanMediaFile(Context context, String path) {
        if (context == null) {
            return;
        }
        MediaScannerConnection.scanFile(context, new String[]{path}, null, new ScanCompletedCallback());
    }

    /**
     * Bounds-checked lookup: a null list or index, a negative index, or one at or past the size
     * gives null. A null element also gives null.
     */
    public static final <T> T getOrNull(List<? extends T> list, Integer index) {
        if (list == null || index == null || index.intValue() < 0 || index.intValue() >= list.size()) {
            return null;
        }
        return list.get(index.intValue());
    }

    /**
     * Runs a request built by buildLocationRequest. Ordinal 0 fills the given location in place
     * from the single returned location, and ordinal 1 sets the location's network graph. Any
     * other type returns false without a request. Both handled types return true even for an empty
     * result.
     */
    public static boolean loadLocationDetails(Context context, HCIRequest request, Location location, LocationRequestType mode, NetworkClient networkClient, ResponseListener listener, HciConnectionRequestFactory requestContext, boolean fullDetails) throws NetworkException {
        int ordinal = mode.ordinal();
        if (ordinal == 0) {
            LocationMapper locationMapper = requestContext.locationMapper;
            HCIResult result = new HciClient(context).execute(networkClient, request, listener);
            Objects.requireNonNull(locationMapper);
            if (!(result == null || result.getSvcResL().size() == 0)) {
                HCIServiceResultFrame frame = result.getSvcResL().get(0);
                // A frame error other than OK is reported to the listener, but the result is still
                // read. Locations are copied only when the error is OK or null.
                if (frame.getErr() != HCIServiceError.OK) {
                    listener.onError(toErrorResult(result, frame.getErr()));
                }
                if (frame.getRes() != null) {
                    List<HCILocation> locL = ((HCIServiceResult_LocDetails) frame.getRes()).getLocL();
                    HCICommon common = ((HCIServiceResult_LocDetails) frame.getRes()).getCommon();
                    // Exactly one location must come back; zero or several leave the location
                    // unchanged.
                    if (locL != null && locL.size() == 1 && (frame.getErr() == HCIServiceError.OK || frame.getErr() == null)) {
                        locationMapper.fillLocation(locL.get(0), common, location, fullDetails);
                    }
                }
            }
            return true;
        } else if (ordinal != 1) {
            return false;
        } else {
            try {
                LocationMapper locationMapper = requestContext.locationMapper;
                HCIResult result = new HciClient(context).execute(networkClient, request, listener);
                Objects.requireNonNull(locationMapper);
                NetworkGraph networkGraph = null;
                // An empty result, or one of another type, sets the graph to null and clears any
                // earlier one.
                if (!(result == null || result.getSvcResL().size() == 0)) {
                    HCIServiceResultFrame frame = result.getSvcResL().get(0);
                    if (frame.getRes() instanceof HCIServiceResult_LocGraph) {
                        networkGraph = new NetworkGraph((HCIServiceResult_LocGraph) frame.getRes());
                    }
                }
                location.setNetworkGraph(networkGraph);
            } catch (ParseException e) {
                // the location keeps its previous graph
            }
            return true;
        }
    }

    /**
     * Walks up through the view's parents and returns the first Flyout. It returns null once a
     * parent is not a View or the root is reached.
     */
    public static final View findEnclosingFlyout(View view) {
        View flyout = null;
        if (view.getParent() instanceof Flyout) {
            ViewParent parent = view.getParent();
            if (!(parent instanceof Flyout)) {
                parent = null;
            }
            return (View) parent;
        }
        ViewParent parent2 = view.getParent();
        if (!(parent2 instanceof View)) {
            parent2 = null;
        }
        if (parent2 != null) {
            flyout = findEnclosingFlyout((View) parent2);
        }
        return flyout;
    }

    /**
     * Builds the departure or arrival label, the time, the cancelled text when that side is
     * cancelled, and the platform when it is known, with single spaces between them. Empty parts
     * still keep their spaces. A null journey gives an empty string.
     */
    public static String buildStopDescription(Context context, Trip2 journey, CharSequence time, boolean departure) {
        Platform platform;
        StringBuilder sb = new StringBuilder();
        if (journey != null) {
            if (departure) {
                platform = journey.getDeparture().getDeparturePlatform();
            } else {
                platform = journey.getArrival().getArrivalPlatform();
            }
            sb.append(context.getString(departure ? R.string.haf_departure : R.string.haf_arrival));
            sb.append(" ");
            sb.append(time);
            sb.append(" ");
            // The condition is false, and so selects the cancelled text, exactly when the side
            // asked for is cancelled.
            sb.append((departure || !journey.getArrival().isArrivalCanceled()) && (!departure || !journey.getDeparture().isDepartureCanceled()) ? "" : context.getString(R.string.haf_descr_conn_connection_canceled));
            sb.append(" ");
            sb.append(platform != null ? AppUiKt.formatPlatform(context, platform, R.string.haf_share_platform_long) : "");
        }
        return sb.toString();
    }

    /**
     * Suspends or resumes push after the checks (-4, -7, -3). HCI push runs
     * SuspendCurrentPeriodTask with the subscription id, or SuspendTask for the user, with
     * registration retry, and turns a false result into -6 with the matching text. Legacy push
     * posts a command to subscriptions/status/change, leaving the id out when it is empty.
     */
    public static void updateSuspendStatus(Context context, NetworkClient networkClient, String userId, String subscriptionId, boolean suspend, boolean currentPeriodOnly) throws NetworkException, ErrorException, JSONException {
        if (!MainConfig.INSTANCE.hasPushFlags(Integer.MAX_VALUE)) {
            throw new ErrorException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
        } else if (needsUserAgreement(context)) {
            throw new ErrorException(-7, context.getResources().getString(R.string.haf_error_push_not_set_up));
        } else if (!shouldRegisterOnStart(context)) {
            throw new ErrorException(-3, context.getResources().getString(R.string.haf_error_push_not_set_up));
        } else if (MainConfig.INSTANCE.isPushHciEnabled()) {
            if (currentPeriodOnly) {
                if (!runWithRegistrationRetry(context, new SuspendCurrentPeriodTask(context, subscriptionId, userId, suspend, networkClient)).booleanValue()) {
                    throw new ErrorException(-6, context.getString(R.string.haf_error_push_snooze_today_failed));
                }
            } else if (!runWithRegistrationRetry(context, new SuspendTask(userId, context, suspend, networkClient)).booleanValue()) {
                throw new ErrorException(-6, context.getString(R.string.haf_error_push_global_pause_failed));
            }
        } else {
            JSONObject request = new JSONObject();
            request.put("userId", userId);
            if (subscriptionId.length() != 0) {
                request.put("subscriptionId", subscriptionId);
            }
            // The command is SUSPEND_CURRENT_PERIOD or SUSPEND when suspending, and RESUME
            // otherwise, whatever currentPeriodOnly is.
            request.put("command", suspend ? currentPeriodOnly ? "SUSPEND_CURRENT_PERIOD" : "SUSPEND" : "RESUME");
            StringBuilder sb = new StringBuilder();
            sb.append(buildPushEndpoint("subscriptions/status/change").buildUrl());
            sb.append("?");
            sb.append(request.toString());
            postForJson(networkClient, sb.toString());
        }
    }

    /**
     * Collects every shared preferences file whose name starts with haf_debug_runtime_info_ into a
     * tree. There is one group per file, named by the rest of the name, holding each key with its
     * value as text; null values show as "null". A missing prefs directory gives an empty root.
     */
    public static final RuntimeInfoNode.Group generateRuntimeInfoNode(Context context) {
        File dir;
        RuntimeInfoNode.Group root = new RuntimeInfoNode.Group(0, null);
        File prefsDir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        if (prefsDir.exists()) {
            dir = !prefsDir.isDirectory() ? null : prefsDir;
        } else {
            dir = null;
        }
        if (dir != null) {
            String[] fileNames = dir.list();
            if (fileNames != null) {
                ArrayList<String> infoFiles = new ArrayList<>();
                for (String fileName : fileNames) {
                    if (fileName.startsWith("haf_debug_runtime_info_")) {
                        infoFiles.add(fileName);
                    }
                }
                ArrayList<String> prefNames = new ArrayList<>();
                for (String fileName : infoFiles) {
                    if (fileName.endsWith(".xml")) {
                        // The .xml extension is removed because getSharedPreferences takes the
                        // name without it.
                        fileName = fileName.substring(0, fileName.length() - 4);
                    }
                    prefNames.add(fileName);
                }
                for (String prefName : prefNames) {
                    String groupName = prefName;
                    if (prefName.startsWith("haf_debug_runtime_info_")) {
                        // 23 is the length of the prefix haf_debug_runtime_info_.
                        groupName = prefName.substring(23);
                    }
                    RuntimeInfoNode.Group group = new RuntimeInfoGroup(groupName);
                    Map<String, ?> all = context.getSharedPreferences(prefName, 0).getAll();
                    for (Map.Entry<String, ?> entry : all.entrySet()) {
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        String text = value == null ? null : value.toString();
                        if (text == null) {
                            text = "null";
                        }
                        group.addChild(new RuntimeInfoItem(key, text), group.getChildren().size());
                    }
                    root.addChild(group, root.getChildren().size());
                }
            }
        }
        return root;
    }

    /**
     * Builds the banner text for segment index. For a Trip2 it counts the stops left: the stop
     * count minus stopOffset, and one less at offset 0. For example, 5 stops give 4 at offset 0
     * and 3 at offset 2. For other segments the type ordinal decides: 1, 2 and 9 give walk or
     * transfer, 3 to 7 give drive, and anything else gives walk.
     */
    public static String getNavigationBannerText(Context context, Connection connection, int index, int stopOffset) {
        TripSegment segment = connection.getSegment(index);
        Resources resources = context.getResources();
        String name = segment.getArrival().getLocation().getName();
        if (segment instanceof Trip2) {
            int stops = ((Trip2) segment).getStopCount() - stopOffset;
            if (stopOffset == 0) {
                stops--;
            }
            return resources.getQuantityString(R.plurals.haf_naivgation_banner_notification_journey, stops, Integer.valueOf(stops), name);
        }
        switch (((Vehicle) segment).getType().ordinal()) {
            case 1:
            case 2:
            case 9: {
                String lineName = null;
                if (index < connection.getSegmentCount() - 1) {
                    int next = index + 1;
                    if (connection.getSegment(next) instanceof Product) {
                        lineName = ((Product) connection.getSegment(next)).getIcon().getLineName();
                    }
                }
                // The first and last segments always get the walk text, even when a line follows.
                if (index != 0 && index != connection.getSegmentCount() - 1 && !TextUtils.isEmpty(lineName)) {
                    return resources.getString(R.string.haf_navigation_banner_notification_transfer, lineName);
                }
                return resources.getString(R.string.haf_navigation_banner_notification_walk, name);
            }
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                return resources.getString(R.string.haf_navigation_banner_notification_drive, name);
            default:
                return resources.getString(R.string.haf_navigation_banner_notification_walk, name);
        }
    }

    /**
     * Posts Unit as the event value through postEventNow.
     */
    public static final void postUnitEventNow(MutableLiveData<Resource<Unit>> liveData) {
        postEventNow(liveData, Unit.INSTANCE);
    }

    /**
     * Joins the top-level groups of the runtime info tree with line breaks, each formatted by
     * RuntimeInfoFormatter.formatNode. A limit of -1 means the list is not truncated.
     */
    public static final String getRuntimeInfoText(Context context) {
        List<RuntimeInfoNode> children = generateRuntimeInfoNode(context).getChildren();
        return CollectionsKt.joinToString(children, "\n", "", "", -1, "...", RuntimeInfoFormatter.formatNode);
    }

    /**
     * Builds operating days from beginFP to endFP. The text joins the regular and irregular day
     * descriptions. The bit field expands sDaysB from hex to one 0 or 1 per day, cut to the number
     * of days in the range. Example: A3 gives 10100011, and a 5-day range keeps 10100.
     */
    public static final OperatingDay toServiceDaysValidity(HCIServiceDays serviceDays, String beginFP, String endFP) {
        JourneyTime begin = parseTalnolorDate(beginFP);
        JourneyTime end = parseTalnolorDate(endFP);
        StringBuilder sb = new StringBuilder();
        String bitfield = null;
        if ((serviceDays != null ? serviceDays.getSDaysR() : null) != null) {
            sb.append(serviceDays.getSDaysR());
        }
        if ((serviceDays != null ? serviceDays.getSDaysI() : null) != null) {
            // The separator is added only when a regular description came first.
            if (serviceDays.getSDaysR() != null) {
                sb.append(", ");
            }
            sb.append(serviceDays.getSDaysI());
        }
        if (serviceDays != null && serviceDays.getSDaysB() != null) {
            String sDaysB = serviceDays.getSDaysB();
            // each hex digit expands to four day flags
            char[] bits = new char[sDaysB.length() * 4];
            int length = sDaysB.length();
            for (int i = 0; i < length; i++) {
                String digit = String.valueOf(sDaysB.charAt(i));
                AppUiKt.checkRadix(16);
                String binaryString = Integer.toBinaryString(Integer.parseInt(digit, 16));
                StringBuilder binary = new StringBuilder(binaryString);
                while (binary.length() < 4) {
                    binary.insert(0, "0");
                }
                for (int j = 3; j >= 0; j--) {
                    bits[(i * 4) + j] = binary.charAt(j);
                }
            }
            bitfield = new String(bits).substring(0, end.getDayCount() - begin.getDayCount() + 1);
        }
        String text = sb.toString();
        return new ServiceDaysOperatingDay(begin, end, bitfield, text);
    }

    /**
     * Runs a LiveDataPostTask for the value through runOnMainThread.
     */
    public static final <T> void postEventNow(MutableLiveData<Resource<T>> liveData, T value) {
        app.util.AppUtils.runOnMainThread(new LiveDataPostTask(liveData, value));
    }

    /**
     * Same lookup as getOrNull, but a missing item, a null element included, throws
     * AssertionError.
     */
    public static final <T> T getOrThrow(List<? extends T> list, Integer index) {
        T item = (T) getOrNull(list, index);
        if (item != null) {
            return item;
        }
        throw new AssertionError("list item must not be null");
    }

    /**
     * On the departure side it returns the dep stop's psCtxArrE, and on the arrival side the arr
     * stop's psCtxDepL. A missing stop gives null.
     */
    public static final String getPartialSearchContext(HCIConSection section, boolean departure) {
        if (departure) {
            HCIJourneyStop dep = section.getDep();
            if (dep == null) {
                return null;
            }
            return dep.getPsCtxArrE();
        }
        HCIJourneyStop arr = section.getArr();
        if (arr == null) {
            return null;
        }
        return arr.getPsCtxDepL();
    }

    /**
     * Copies each entry with getInt, so the array must hold numbers only.
     */
    public static int[] toIntArray(ReadableArray readableArray) {
        int[] values = new int[readableArray.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = readableArray.getInt(i);
        }
        return values;
    }

    /**
     * False when the key is absent or holds false. A JSON null under the key throws from
     * getAsBoolean, and a string primitive counts as true only when it reads true.
     */
    public static boolean isFlagSet(JsonObject json, String key) {
        if (json.get(key) == null || !json.get(key).getAsBoolean()) {
            return false;
        }
        return true;
    }

    /**
     * Null gives null. Type ordinals 0 to 8 map in the listed order and 10 maps to IGNORE. Ordinal
     * 9, any other ordinal and a missing type give UNKNOWN. The text is kept as given.
     */
    public static Platform toPlatform(HCIPlatform hciPlatform) {
        if (hciPlatform == null) {
            return null;
        }
        final String text = hciPlatform.getTxt();
        final HCIPlatformType hciPlatformType = hciPlatform.getType();
        TalnolorDataTypes.PlatformType platformType;
        if (hciPlatformType == null) {
            platformType = TalnolorDataTypes.PlatformType.UNKNOWN;
        } else {
            // HCIPlatformType constants are matched by their declaration order
            switch (hciPlatformType.ordinal()) {
                case 0:
                    platformType = TalnolorDataTypes.PlatformType.CHECK_IN;
                    break;
                case 1:
                    platformType = TalnolorDataTypes.PlatformType.CHECK_OUT;
                    break;
                case 2:
                    platformType = TalnolorDataTypes.PlatformType.FLOOR;
                    break;
                case 3:
                    platformType = TalnolorDataTypes.PlatformType.GATE;
                    break;
                case 4:
                    platformType = TalnolorDataTypes.PlatformType.INFO;
                    break;
                case 5:
                    platformType = TalnolorDataTypes.PlatformType.PIER;
                    break;
                case 6:
                    platformType = TalnolorDataTypes.PlatformType.PLATFORM;
                    break;
                case 7:
                    platformType = TalnolorDataTypes.PlatformType.PARKING_LOT;
                    break;
                case 8:
                    platformType = TalnolorDataTypes.PlatformType.STOP_PLATFORM;
                    break;
                case 10:
                    platformType = TalnolorDataTypes.PlatformType.IGNORE;
                    break;
                default:
                    platformType = TalnolorDataTypes.PlatformType.UNKNOWN;
                    break;
            }
        }
        return new Platform(text, platformType);
    }

    /**
     * Copies every key with getInt, so a non-numeric value fails there.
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

    /**
     * Lists the push channels for the token. Checks run in order: push setup (-4), HCI push (plain
     * Exception) and agreement (-7). When registration is not allowed, an empty list comes back
     * without a request. Errors inside the request, ErrorException included, come back wrapped
     * with their cause.
     */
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

        try {
            final HciPagedRequestFactory pagedRequestConfig = PushUtils.createPagedRequestConfig(context);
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
     * Splits URL_PUSH_SERVER at its first slash into host and base path, makes the path end in a
     * slash, and appends endpoint. Example: pushhost/api/push with subscriptions/save gives host
     * pushhost and path api/push/subscriptions/save. A value without a slash fails with -5, and
     * URL_PUSH_SERVER must be set.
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
     * Registers a ServiceBindingLifecycleObserver on the fragment's lifecycle with the fragment's
     * current context and the callback. getContext() is null before the fragment is attached.
     */
    public static void observeServiceBinding(Fragment fragment, NavigationCallback closure) {
        Context applicationContext = fragment.getContext();
        fragment.getLifecycle().addObserver(new NavigationManagerProvider.ServiceBindingLifecycleObserver(applicationContext, closure, null));
    }

    // HCI mapping ---------------------------------------------------------------------------------

    @NonNull
    public static final GeoPoint toGeoPoint(HCICoord coord) {
        // HCI coordinates keep the longitude in x and the latitude in y. GeoPoint takes the
        // latitude first.
        final int latitude = coord.getY();
        final int longitude = coord.getX();
        return new GeoPoint(latitude, longitude);
    }

    /**
     * The lower-left corner becomes the rectangle's first point and the upper-right corner the
     * second.
     */
    @NonNull
    public static final GeoRect toGeoRect(HCIGeoRect bb) {
        final GeoPoint left = toGeoPoint(bb.getLlCrd());
        final GeoPoint right = toGeoPoint(bb.getUrCrd());
        return new GeoRect(left, right);
    }

    /**
     * Null gives Color.TRANSPARENT, which is 0. The channels are passed as given, each expected in
     * 0 to 255.
     */
    @ColorInt
    public static final int toArgbColor(@Nullable HCIColor it) {
        return it != null ? Color.argb(it.getA(), it.getR(), it.getG(), it.getB()) : Color.TRANSPARENT;
    }

    /**
     * A null result gives RESPONSE_EMPTY. Any error carries the first service frame's errTxtOut,
     * read as HTML. When the core error has ordinal 8, the service error's ordinal decides the
     * type. Otherwise the core error's ordinal decides, and an unmapped core error, or none at
     * all, gives null.
     */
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
                    // FROM_HTML_MODE_LEGACY needs API 24. Older versions use the one-argument
                    // call.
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
                        // Ordinal 69 maps to no type, so the method returns null for it.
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
                    // Unlisted service errors whose names start with H_ map to the
                    // RequestErrorType of the same name, or to CGI_FAIL when no such type exists.
                    // Other names give UNKNOWN.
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

            // errorType is null only for a null errorCode or for ordinal 69, and then no error
            // object is returned.
            return errorType != null ? new RequestError(errorType, String.valueOf(errorCode), errorText) : null;

        } else {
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

            // Core ordinals above 13 leave errorType null, so the method returns null for them.
            return errorType != null ? new RequestError(errorType, result.getErr().name(), errorText) : null;
        }
    }

    // Util ----------------------------------------------------------------------------------------

    public static <T> T readFromFile(Context context, Class<T> gsonClass, String filename) {
        // Reads a file written by writeToFile back into gsonClass with JsonMapper. A missing file
        // or unreadable or malformed content gives null, the same value as a stored JSON null.
        try {
            try (InputStreamReader reader = new InputStreamReader(context.openFileInput(filename))) {
                return new JsonMapper().fromJson(reader, gsonClass);
            }
        } catch (IOException | JsonReadException | JsonFormatException ignored) {
            return null;
        }
    }

    /**
     * Turns a weekly hour mask into 1; plus seven day digits, followed by start and end times as
     * minutes of the week. The input's second ';' field holds seven comma-separated hex entries,
     * one per day, and an empty entry means the whole day is on.
     */
    @Nullable
    public static String encodeWeekSchedule(@Nullable String jsonBitmaskedString) {
        if (jsonBitmaskedString == null) {
            return null;
        }

        // The input needs at least two ';' fields and seven ',' entries in the second one, or the
        // indexing below throws.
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
                // Hex digits are read from the right: the last digit covers hours 0 to 3, the one
                // before it hours 4 to 7, with bit q standing for hour 4h + q. Example: 3F sets
                // hours 0 to 5. Bits past hour 23 are dropped, and hours beyond the given digits
                // stay false.
                int hexValue = Integer.parseInt(String.valueOf(dayJson.charAt((dayJson.length() - 1) - h)), 16);
                for (int q = 0; q < 4; q += 1) {
                    if (h * 4 + q < 24) dayStates[h * 4 + d * 24 + q] = (hexValue & (1 << q)) == (1 << q);
                }
            }
        }

        boolean anyHrChanges = false;

        // The branch depends on whether at least one day has all 24 hours on.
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

            boolean dstIn1d = false;

            // dstIn1d becomes true when any day has hours both on and off.
            for (int d = 0; d < 7; d += 1) {
                boolean is0 = dayStates[d * 24 + 0];
                for (int h = 1; h < 24; h += 1) {
                    if (dayStates[d * 24 + h] != is0) dstIn1d = true;
                }
            }

            if (dstIn1d) {
                int onHrBeg = 0;
                int offHrBeg = 0;

                // onHrBeg is the first off-to-on change found from the start of the first on day
                // that follows an off day. Days are scanned in order, wrapping from day 6 to day
                // 0.
                for (int d = 0; d < onDays.length(); d += 1) {
                    if (onDays.charAt(d % 7) == '0' && onDays.charAt((d + 1) % 7) == '1') {
                        onHrBeg = findTransitionIndex(true, dayStates, ((d + 1) % 7) * 24);
                        break;
                    }
                }

                // offHrBeg is the first on-to-off change found from the start of the first off day
                // that follows an on day.
                for (int d = 0; d < onDays.length(); d += 1) {
                    if (onDays.charAt(d % 7) == '1' && onDays.charAt((d + 1) % 7) == '0') {
                        offHrBeg = findTransitionIndex(false, dayStates, ((d + 1) % 7) * 24);
                        break;
                    }
                }

                // Values are hour slots turned into minutes of the week by formatMinutes, so slot
                // 32 gives 1920.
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

            // begDay is the first on day that is followed by an off day. It stays 0 when there is
            // none.
            int begDay = 0;
            for (int d = 0; d < onDays.length(); d += 1) {
                if (onDays.charAt(d) == '1' && onDays.charAt((d + 1) % 7) == '0') {
                    begDay = d;
                    break;
                }
            }

            // endDay is the on day after the first off day. When that off day is day 6 it becomes
            // 7, which findTransitionIndex still handles, since it works modulo 168.
            int endDay = 0;
            for (int d = 0; d < onDays.length(); d += 1) {
                if (onDays.charAt(d) == '0' && onDays.charAt((d + 1) % 7) == '1') {
                    endDay = d + 1;
                    break;
                }
            }

            // onDayBeg is the first switch-on from the start of endDay, and offDayEnd the first
            // switch-off after it.
            int onDayBeg = findTransitionIndex(true, dayStates, endDay * 24);
            int offDayEnd = findTransitionIndex(false, dayStates, onDayBeg);

            result += ";" + formatMinutes(onDayBeg);
            result += ";" + formatMinutes(offDayEnd);

            // When the period ends on a day other than endDay, the pair found so far is written
            // again and returned.
            if (offDayEnd / 24 != endDay) {
                result += ";" + formatMinutes(onDayBeg);
                result += ";" + formatMinutes(offDayEnd);
                return result;
            }

            // Otherwise the next switch-on is searched from begDay at the hour the first period
            // ended. A second period is written only when it starts on begDay.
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
     * An hour slot of the week (0 to 167) as minutes since the start of the week.
     */
    public static String formatMinutes(int hourOfWeek) {
        return String.valueOf(hourOfWeek * 60);
    }

    /**
     * The override from ConfigOverrides takes precedence over MainConfig settings; the first
     * non-null value is returned.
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
                    return getConfigValue("BASE_HAITI");
                case "GISHOST":
                    return getConfigValue("BASE_GISHOST");
            }
            return null;
        }
    }

    public static final TalnolorDataTypes.ConnectionSortType toConnectionSortType(HCIConnectionScoringType hcScoringType) {
        // HCIConnectionScoringType constants are matched by their declaration order
        switch (hcScoringType.ordinal()) {
            case 0:
                return TalnolorDataTypes.ConnectionSortType.TIME_ARRIVAL;
            case 1:
                return TalnolorDataTypes.ConnectionSortType.COMFORT;
            case 2:
                return TalnolorDataTypes.ConnectionSortType.PRICE;
            case 3:
                return TalnolorDataTypes.ConnectionSortType.CO_2;
            case 4:
                return TalnolorDataTypes.ConnectionSortType.TIME_DEPARTURE;
            case 5:
                return TalnolorDataTypes.ConnectionSortType.TIME_AUTO;
            case 6:
                return TalnolorDataTypes.ConnectionSortType.DURATION;
            case 7:
                return TalnolorDataTypes.ConnectionSortType.USEABLE_TIME;
            // An ordinal past 7 throws instead of falling back to a default.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Rebuilds a connection from its reconstruction key. With jt given, the request gets that time
     * and is marked extended. The journey details of r are carried over onto the new sections.
     */
    public static Connection restoreConnection(Context context, Connection r, JourneyTime jt, Stop stop, NetworkClient networkClient, ResponseListener responseListener) {

        final ConnectionProduct product = ConnectionProduct.fromReconstructionKey(r.getReconstructionKey());
        if (jt != null) product.setTime(jt, false);

        return reconstructConnection(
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
     * Starts a ValueAnimator from vbeg to vend over millis, and OverlayAnimatorListener applies
     * each value to the overlay. FollowCurrentPositionHandler uses it to fade its route from 1 to
     * 0.4 over 300 ms. ValueAnimator must run on a thread with a Looper.
     */
    public static final void animateValue(@NonNull AbstractMapOverlay overlay, float vbeg, float vend, long millis) {
        ValueAnimator val = ValueAnimator.ofFloat(vbeg, vend);
        val.setDuration(millis);
        val.addUpdateListener(new OverlayAnimatorListener(overlay, millis));
        val.start();
    }

    /**
     * The request time is built from the connection's date and the departure stop's hhmm time. The
     * arrival time is used when the departure time is -1.
     */
    public static JourneyTime toRequestParams(Connection fc) {
        int depLoc = getStopTimeWithFallback(fc.getDeparture(), false);
        return JourneyTime.fromHourMinute(fc.getTimes().getDate(), depLoc);
    }

    /**
     * The stop's time in hhmm form: departure, or arrival when asked for, and the other one when
     * that is missing (-1).
     */
    public static int getStopTimeWithFallback(Stop2 stop, boolean arrival) {
        int time = arrival ? stop.getArrivalHourMinute() : stop.getDepartureHourMinute();
        if (time == -1) {
            time = arrival ? stop.getDepartureHourMinute() : stop.getArrivalHourMinute();
        }
        return time;
    }

    /**
     * Reads the mode and the stop names of a search from the current travel position. The locMode
     * ordinal chooses which names are taken from common's location list by the context's indices;
     * a missing index gives a null name. A null context or common gives null.
     */
    public static final SotContext toSotParams(HCICommon com, HCISOTContext ctx) {
        String trainName = null;
        String curStopName = null;
        String arrStopName = null;
        String alterStopName = null;
        String depStopName = null;
        if (ctx == null || com == null) return null;

        TalnolorDataTypes.SotMode mode;

        // HCISOTMode constants are matched by their declaration order
        final HCISOTMode locMode = ctx.getLocMode();
        // Ordinals 0, 2, 4 and 16 are handled. A null mode or any other ordinal gives UNKNOWN with
        // all names null.
        switch (locMode != null ? locMode.ordinal() : -1) {
            case 0:
                mode = TalnolorDataTypes.SotMode.AT_CHANGE_STOP;

                arrStopName = (getOrNull(com.getLocL(), ctx.getCnLocX()) == null) ? null :
                        getOrNull(com.getLocL(), ctx.getCnLocX()).getName();
                depStopName = (getOrNull(com.getLocL(), ctx.getCtLocX()) == null) ? null :
                        getOrNull(com.getLocL(), ctx.getCtLocX()).getName();

                break;
            case 2:
                mode = TalnolorDataTypes.SotMode.AT_DESTINATION;

                arrStopName = (getOrNull(com.getLocL(), ctx.getCnLocX()) == null) ? null :
                        getOrNull(com.getLocL(), ctx.getCnLocX()).getName();

                break;
            case 4:
                mode = TalnolorDataTypes.SotMode.AT_PASSED_STOP;

                trainName = ctx.getTName();
                arrStopName = (getOrNull(com.getLocL(), ctx.getCnLocX()) == null) ? null :
                        getOrNull(com.getLocL(), ctx.getCnLocX()).getName();

                break;
            case 16:
                mode = TalnolorDataTypes.SotMode.IN_TRAIN;

                trainName = ctx.getTName();
                curStopName = (getOrNull(com.getLocL(), ctx.getPLocX()) == null) ? null :
                        getOrNull(com.getLocL(), ctx.getPLocX()).getName();
                alterStopName = (getOrNull(com.getLocL(), ctx.getCnLocX()) == null) ? null :
                        getOrNull(com.getLocL(), ctx.getCnLocX()).getName();

                break;
            default:
                mode = TalnolorDataTypes.SotMode.UNKNOWN;
        }


        return new SotContextData(mode, trainName, curStopName, arrStopName, alterStopName, depStopName);
    }

    /**
     * Plain reconstruction: not extended, with no original to copy details from and no stop.
     */
    public static Connection reconstructConnection(Context context, ConnectionProduct product, NetworkClient client,
            ResponseListener listener) {
        return reconstructConnection(context, product, false, null, null, client, listener);
    }

    /**
     * LiveDataSetTask is run through runOnMainThread. The LiveData is raw-typed, so any value is
     * accepted.
     */
    public static final void postLiveValue(MutableLiveData liveData, Object value) {
        app.util.AppUtils.runOnMainThread(new LiveDataSetTask(liveData, value));
    }

    /**
     * Folds each JourneySection into a 32-bit checksum. The section adds departure minutes plus
     * day minutes (day 0 for ANYDAY), arrival minutes, both station numbers and, unless
     * NOTRAINNAME, the name characters, with the mixing steps shown below. The result is eight
     * upper-case hex digits with the suffix _3. Sections of other types leave the checksum
     * unchanged.
     */
    public static String getConnectionChecksum(Connection connection, TalnolorDataTypes.ConnectionChecksumType type) {
        long checksum = 0L;
        for (int index = 0; index < connection.getSectionCount(); index++) {
            ConnectionSection section = connection.getSection(index);
            if (section instanceof JourneySection) {
                int day = connection.getDate().getDay();
                if (type == TalnolorDataTypes.ConnectionChecksumType.ANYDAY) {
                    day = 0;
                }
                int departure = section.getDepartureStop().getDepartureTime();
                // Times come as hhmm: 1430 gives 14 * 60 + 30 = 870 minutes, and day d adds d *
                // 1440.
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
                if (type != TalnolorDataTypes.ConnectionChecksumType.NOTRAINNAME) {
                    String name = section.getName();
                    // Each non-space character is multiplied by its 1-based position among the
                    // non-space characters. Example: S 1 adds 83 * 1 + 49 * 2 = 181.
                    int weight = 1;
                    for (int charIndex = 0; charIndex < name.length(); charIndex++) {
                        if (name.charAt(charIndex) != ' ') {
                            checksum += (long) (name.charAt(charIndex) * weight);
                            weight++;
                        }
                    }
                }
            }
        }
        // Only the low 32 bits count. toHexString treats them as unsigned, and the padding makes
        // eight digits. Example: 0x1A2B gives 00001A2B_3.
        String hex = Integer.toHexString((int) (0xffffffffL & checksum));
        return ("00000000".substring(0, 8 - hex.length()) + hex).toUpperCase(Locale.ROOT) + "_3";
    }

    /**
     * Returns the indices of the first and last Trip2 section, or null when either search gives
     * -1.
     */
    @Deprecated
    public static int[] getTripSegmentIndexRange(Connection connection) {
        int first = findFirstIndexOfType(connection);
        int last = findLastTripIndex(connection);
        if (first != -1 && last != -1) {
            return new int[]{first, last};
        }
        return null;
    }

    /**
     * Requests the connection for the product over HCI and throws UnsupportedOperationException
     * without HCI. Errors go to the listener on the main thread and give null; a cancelled client
     * gives null silently. With an original, the journey details of its JourneySections are copied
     * in order onto the new ones.
     */
    public static Connection reconstructConnection(Context context, ConnectionProduct product, boolean extended,
            Connection original, Stop stop, NetworkClient client, ResponseListener listener) {
        String fallbackMessage = "";
        if (!MainConfig.instance.isHciEnabled()) {
            throw new UnsupportedOperationException("Connection reconstruction only implemented for HCI.");
        }
        Resources resources = context.getResources();
        HciConnectionRequestBuilder builder = new HciConnectionRequestBuilder(app.util.AppUtils.getApplicationId(),
                resources.getString(de.talnolor.common.R.string.haf_config_language_key3), HciFactory.getClientAuth(),
                HciFactory.getClientExtension(), HciFactory.getDeviceInfo(context), null);
        try {
            HCIRequest request = builder.createReconstructionRequest(product, extended, stop);
            HCIResult result = new HciClient(context).execute(client, request, listener);
            int newIndex = 0;
            // Only a result with exactly one service frame is checked for an error here. Results
            // with several frames go on to the parser.
            if (result != null && result.getSvcResL().size() == 1
                    && result.getSvcResL().get(0).getErr() != HCIServiceError.OK) {
                if (listener != null) {
                    notifyError(listener, toErrorResult(result, result.getSvcResL().get(0).getErr()));
                }
                return null;
            }
            Connection connection = builder.parser.parseConnection(result);
            // A null parse is reported as RESPONSE_EMPTY, and that null is then returned.
            if (connection == null) {
                if (listener != null) {
                    notifyError(listener, new RequestError(RequestError.RequestErrorType.RESPONSE_EMPTY, ""));
                }
            } else {
                ConnectionWrapper wrapper = (ConnectionWrapper) connection;
                // A connection without sections counts as a failed reconstruction, reported as
                // SOT_RECONSTRUCTION_FAILED with H890.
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
                    // Both indices skip sections that are not journeys, so the nth journey of the
                    // new connection gets the details of the nth journey of the original. The
                    // pairing ends when either side runs out.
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
            if (error instanceof NetworkException && ((ContextHolder) client).isCancelled()) {
                return null;
            }
            if (listener != null) {
                String message = error.getMessage();
                notifyError(listener, app.core.util.CommonUtils.toRequestError(error, message != null ? message : fallbackMessage,
                        RequestError.RequestErrorType.UNKNOWN));
            }
            return null;
        }
    }

    /**
     * Adds the element only when it is not null. JsonNull counts as a value and is added.
     */
    public static void assignTo(JsonObject json, String key, JsonElement value) {
        if (value != null) {
            json.add(key, value);
        }
    }

    /**
     * Returns the index of the first connection on a later day, or on the same day departing at or
     * after the time; the later of real and planned departure counts. Departures at 8:00, 9:00 and
     * 10:00 with time 8:30 give 1. No match, or a null list, gives 0.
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
     * Whether the list holds a connection on the day of the given time; a null list holds none.
     */
    public static boolean hasConnectionOnDay(JourneyTime time, FavoriteConnections connections) {
        if (connections == null) {
            return false;
        }
        for (int index = 0; index < connections.getConnectionCount(); index++) {
            if (connections.getConnection(index).getDate().getDay() == time.getDay()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same search as findConnectionIndex over legs, comparing only the planned departure time.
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
     * Triggers an update of the server registration only while the device is not registered,
     * passing force on.
     */
    public static void ensurePushRegistration(Context context, boolean force) {
        PushRegistrationHandler instance = PushRegistrationHandler.getInstance();
        if (!instance.isRegisteredOnServer(context)) {
            instance.updateServerRegistration(context, force);
        }
    }

    /**
     * Returns the cached client info when it was stored by this app version in this language. A
     * stale or unreadable entry is removed, and then, as with no entry, an OK info with no message
     * comes back.
     */
    public static ClientInfo loadClientInfo(Context context) {
        CachedClientInfo cached = null;
        ClientInfo clientInfo = new ClientInfo(ClientInfo.Status.OK, null, null);
        KeyValueStore store = app.core.util.CommonUtils.getPreferenceStore("serversideclientinfo");
        int versionCode = app.util.AppUtils.getVersionCode();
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
     * Returns the name of the last product group in haf_prodgroups_default whose mask covers all
     * of the leg's product bits. The leg's icon must have a resource name; otherwise, or without a
     * match, the result is empty.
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

    /**
     * Deletes a feed subscription. It needs push flag 16, which getEnabledFeatureTypes reports as
     * FEED_RSS, then the agreement (-7) and allowed registration (-3). HCI push uses the push
     * request builder. Legacy push posts to feeds/delete and accepts NO_SUCH_SUBSCRIPTION as
     * success.
     */
    public static String deletePushSubscription(Context context, NetworkClient client, String userId,
            String subscriptionId) throws NetworkException, ErrorException, JSONException {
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
            HciPagedRequestFactory builder = HciFactory.createPushRequestBuilder(context);
            HCIRequest request = builder.createDeleteSubscriptionRequest(userId, subscriptionId);
            HciClient hciClient = new HciClient(context);
            return builder.parser.parseDeleteSubscriptionResult(hciClient.execute(client, request, null));
        }
        JSONObject object = new JSONObject();
        object.put("subscriptionId", subscriptionId);
        object.put("userId", userId);
        return parseSubscriptionIdFromResponse(context,
                postForJson(client, buildPushEndpoint("feeds/delete").build() + "?" + object.toString()));
    }

    /**
     * Turns each HCI message into a Message and appends it. The content comes from the first
     * source that yields a result: the remark at remX, else an active HIM message at himX, else,
     * for TRAF messages, the traffic message at trfMsgX. Messages with none of them are dropped.
     */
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
                // Stop ranges apply only to remarks of type M. fIdx and tIdx, shifted by
                // locationOffset, become the from and to indices; otherwise both stay -1.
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
                // Every message starts with id 1. Only traffic messages that have a tmid get an id
                // of their own.
                builder.setId("1");
                Integer prio = message.getPrio();
                builder.setPriority(prio);
                builder.setColor(toArgbColor(message.getTxtC()));
                builder.setHighlighted(highlighted);
                // Fields without a builder setter are written straight into builder.message, each
                // after checking that build() has not run yet.
                if (builder.built) {
                    throw new IllegalStateException("instance already built");
                }
                DefaultMessage pending = builder.message;
                pending.fromIndex = fromIndex;
                pending.toIndex = toIndex;
                builder.setContext(contextKey);
                HCIMessageStyleType sty = message.getSty();
                TalnolorDataTypes.MessageStyleType styleType;
                if (sty == null) {
                    styleType = null;
                } else {
                    int ordinal = sty.ordinal();
                    styleType = ordinal != 0
                            ? ordinal != 1
                            ? ordinal != 2 ? TalnolorDataTypes.MessageStyleType.UNKNOWN
                            : TalnolorDataTypes.MessageStyleType.ANNOUNCEMENT : TalnolorDataTypes.MessageStyleType.INFO
                            : TalnolorDataTypes.MessageStyleType.CRITICAL;
                }
                if (builder.built) {
                    throw new IllegalStateException("instance already built");
                }
                builder.message.styleType = styleType;
                Integer sort = message.getSort();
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
                    // The remark's priority replaces the message priority set above.
                    Integer remarkPrio = textRemark.getPrio();
                    builder.setPriority(remarkPrio);
                    HCIIcon icon = getOrNull(common.getIcoL(), textRemark.getIcoX());
                    String res;
                    if (icon == null || (res = icon.getRes()) == null) {
                        // A missing icon, or one without a resource, gives the resource name
                        // empty.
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
                // The HIM path runs only when the remark gave no result. HIM messages whose act
                // flag is false are skipped.
                if (result == null) {
                    HCIHimMessage himMessage = getOrNull(common.getHimL(), message.getHimX());
                    if (himMessage != null) {
                        Boolean act = himMessage.getAct();
                        if (!act) {
                            himMessage = null;
                        }
                        if (himMessage != null) {
                            // The HIM mapping reuses the same builder, so priority, colour, tags
                            // and ranges set above stay on the message.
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
     * The status comes from the client info code ordinal: 1 gives DENIED, 2 gives ANNOTATED, and
     * anything else OK. The message and URL are passed on when the result has client info; without
     * it, the info is OK with no message.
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
     * Counts the stops after the first; index 0 is skipped. onlyWithTimes keeps only stops with an
     * arrival or departure time above 0. onlyFuture drops stops whose time on the given day, taken
     * from determineTime for the arrival side, is now or already past.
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

    /**
     * Nothing happens for request codes other than 13001. Otherwise each of the two files held in
     * the argument is deleted when present.
     */
    public static void deleteCroppedFiles(int requestCode, u.d.c.a files) {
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

    /**
     * Bit 0x10 of mask replaces locationOffset with 0. addMessages passes 16, so its stop indices
     * stay as the server sent them.
     */
    public static void addHciMessagesDefault(List messages, List hciMessages, HCICommon common, boolean highlighted,
            String contextKey, int locationOffset, int mask, Object marker) {
        addHciMessages(messages, hciMessages, common, highlighted, contextKey, (mask & 0x10) != 0 ? 0 : locationOffset);
    }

    /**
     * Starts from PUSH_CUSTOMER_TYPE. On the one platform checked here, an empty type becomes the
     * app identifier, while a configured one gets a dot plus BUILD_JOB_VARIANT when that build
     * field is set. Both then end in the platform suffix, so type T with variant v gives T.v plus
     * the suffix.
     */
    public static String getPushCustomerType() {
        StringBuilder builder = new StringBuilder(MainConfig.instance.properties.getString("PUSH_CUSTOMER_TYPE", ""));
        if (PlatformKit.instance.getPlatform() == app.core.platform.Platform.HUAWEI) {
            if (TextUtils.isEmpty(builder)) {
                builder.append(app.util.AppUtils.getAppIdentifier());
            } else if (!TextUtils.isEmpty((String) app.util.AppUtils.getBuildConfigField("BUILD_JOB_VARIANT"))) {
                builder.append(".");
                builder.append((String) app.util.AppUtils.getBuildConfigField("BUILD_JOB_VARIANT"));
            }
            builder.append(".huawei");
        }
        return builder.toString();
    }

    /**
     * Fallback order on the departure side: real departure, planned departure, real arrival,
     * planned arrival. The arrival side mirrors it. -1 marks a missing time at each step, and the
     * last candidate is returned even when it is -1.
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

    /**
     * Measures the view at most width plus 25 dp wide (Integer.MIN_VALUE is MeasureSpec.AT_MOST)
     * and with unbounded height (0 is UNSPECIFIED), then draws it into a bitmap of its measured
     * size. At density 2, width 300 allows 350 px. Any failure, such as a zero measured size,
     * gives null.
     */
    public static Bitmap renderViewToBitmap(Context context, View view, int width) {
        float widthValue = width;
        try {
            view.measure(View.MeasureSpec.makeMeasureSpec((int) (context.getResources().getDisplayMetrics().density
                    * 25.0F + widthValue), Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(0, 0));
            Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Lays the view out in its measured size before drawing.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.draw(canvas);
            return bitmap;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * A negative value removes the key, so -1 clears the field; 0 and above are written.
     */
    public static void assignTo(JsonObject json, String key, int value) {
        if (value >= 0) {
            JsonElement element = new JsonPrimitive(value);
            json.add(key, element);
        } else {
            json.remove(key);
        }
    }

    public static WritableMap createDatabaseError(String message) {
        return createErrorMap(null, "Database Error");
    }

    /**
     * Opens the store map_preferences_key_suffix for the configuration. A stored configVersion
     * that the configuration finds incompatible clears the whole store first. A store without a
     * version is kept, and the current version is then recorded.
     */
    public static KeyValueStore getMapPreferences(MapConfiguration configuration, String suffix) {
        KeyValueStore store = app.core.util.CommonUtils.getPreferenceStore(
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
     * Asks HCI for the notices at the given locations. Null or empty input, or HCI being off,
     * gives an empty vector without a request. Failures go to the listener unless the client was
     * cancelled, and the empty vector is returned.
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
                    notifyError(listener, app.core.util.CommonUtils.toRequestError(error));
                }
            }
        }
        return notices;
    }

    /**
     * Adds the string only when it is not null. On null, an existing value under the key is kept.
     */
    public static void assignTo(JsonObject json, String key, String value) {
        if (value != null) {
            JsonElement element = new JsonPrimitive(value);
            json.add(key, element);
        }
    }

    /**
     * Reads the _data column of the first row for the URI and selection. No cursor or no row gives
     * null, and the cursor is closed on every path.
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

    /**
     * Get the value of an optional field in the given JSON object as a String
     * @param json The JSON object
     * @param key  The name of the value to look up
     * @return     The String or null if the field was not set
     */
    public static String readString(JsonObject json, String key) {
        JsonElement e = json.get(key);
        if (e == null || (e instanceof JsonNull)) {
            return null;
        }
        // A value that is an object or an array fails at getAsJsonPrimitive.
        return json.getAsJsonPrimitive(key).getAsString();
    }

    /**
     * Runs the given runnable directly, or first shows the push user agreement dialog if the user has not agreed yet.
     */
    public static void runAfterUserAgreement(Context context, Runnable runnable) {
        if (needsUserAgreement(context)) {
            AlertDialogBuilder a = new AlertDialogBuilder(context);
            // The agreement text differs between HCI and legacy push.
            String message = context.getString(MainConfig.instance.isPushHciEnabled() ? R.string.haf_push_user_agreement : R.string.haf_push_user_agreement_legacy);
            a.params.message = message;
            // Only the accept listener gets the runnable, so it runs only when the user agrees.
            // show() returns at once, so the runnable runs later, if at all.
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
        if (value) {
            JsonElement element = new JsonPrimitive(Boolean.TRUE);
            json.add(key, element);
        } else {
            json.remove(key);
        }
    }

    /**
     * The message part is the new-messages text when there are new messages, else the messages
     * text when there are any, else empty. RSS descriptions use destination and time, and
     * connection alerts also use the line.
     */
    public static String buildPushDescription(Context context, boolean isRss, int messagesNew, int messagesTotal, String line, String destination, String time) {
        String messageBlock = "";
        if (messagesNew > 0) {
            messageBlock = new StringBuilder("").append(context.getString(R.string.haf_descr_push_new_messages_available)).toString();
        } else if (messagesTotal > 0) {
            messageBlock = new StringBuilder("").append(context.getString(R.string.haf_descr_push_messages_available)).toString();
        }
        if (isRss) {
            return context.getString(R.string.haf_descr_push_news_channel, destination, time, messageBlock);
        } else {
            return context.getString(R.string.haf_descr_push_connection_alert, line, destination, time, messageBlock);
        }
    }

    /**
     * An absent key or JSON null gives null. Otherwise the element is deserialized into Icon by
     * TalnolorSerializer.
     */
    public static Icon readIcon(JsonObject json, String key) {
        JsonElement element = json.get(key);
        return element != null && !(element instanceof JsonNull) ? TalnolorSerializer.get().fromJson(json.get(key), Icon.class) : null;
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
        // An INTERVAL_PUSH request that already has filters keeps them. Any other request has its
        // filters rebuilt and replaced.
        if (connProduct.type == ConnectionProduct.Type.INTERVAL_PUSH && connProduct.journeyFilters != null) {
            return;
        }
        List<HCIJourneyFilter> filters = new LinkedList<>();

        app.core.hci.request.filter.HciRequestBuilder.appendTypeFilters(filters, connProduct);
        app.core.hci.request.filter.HciRequestBuilder.appendOptionFilters(filters, null, connProduct, options);
        List<ParsedSpec> jplFilters = new ArrayList<>();
        for (HCIJourneyFilter ff : filters) {
            // Each HCI filter becomes type:mode:value:meta:locIdx and is parsed back into a
            // ParsedSpec. subscribe compares these by their toString.
            jplFilters.add(ParsedSpec.parse(ff.getType() + ":" + ff.getMode() + ":" + ff.getValue() + ":" + ff.getMeta() + ":" + ff.getLocIdx()));
        }
        connProduct.journeyFilters = jplFilters;
    }

    /**
     * Minutes from time to the time of the section, as Extensions.getSectionTime gives it with its
     * true flag. The value is negative when the section lies before time.
     */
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
        // Unlike readIcon, a JSON null under the key is handed to the serializer as well.
        if (json.get(key) != null) {
            return TalnolorSerializer.get().fromJson(json.get(key), RouteProduct.class);
        }
        return null;
    }

    /**
     * Runs the request. On ErrorException -9 or -10 it updates the server registration, resets the
     * request and runs it again, recursively, with no cap on the attempts. -2 is replaced by the
     * parse error text, and other codes propagate unchanged. Only ErrorException is caught.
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
            request.reset();
            return runWithRegistrationRetry(context, request);
        }
        return result;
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
        // Feeds need push flag 16, and the registration id must be non-empty before any server
        // call.
        if (!MainConfig.instance.hasPushFlags(16)) {
            throw new ErrorException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
        }
        if (needsUserAgreement(context)) {
            throw new ErrorException(-7, "addRSSFeed called without user agreement. Please use runIfUserHasAgreed instead.");
        }
        if (TextUtils.isEmpty(pushRegistrationId)) {
            throw new ErrorException(-3, context.getResources().getString(R.string.haf_error_push_reg_title));
        }
        // oldServerMode becomes the force flag of the registration update.
        ensurePushRegistration(context, oldServerMode);
        if (!PushRegistrationHandler.getInstance().isRegisteredOnServer(context)) {
            throw new ErrorException(-3, context.getString(R.string.haf_error_push_reg_title));
        }
        final String dmDeviceToken = PushUtils.getDmUserId(context);
        if (MainConfig.instance.isPushHciEnabled()) {
            return runWithRegistrationRetry(context, new RssFeedRequest(dmDeviceToken, context, name, client));
        } else {
            // Legacy push: the FEED template from the haf_json map is filled with user, device and
            // feed URL and posted to feeds/save.
            final String notificationTemplate1 = AppUtils.readJsonMap(context, "haf_json").get("FEED");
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

    /**
     * The key entry is added only when key is not null.
     */
    public static WritableMap createErrorMap(String key, String message) {
        final WritableMap errorMap = Arguments.createMap();
        errorMap.putString("message", message);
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
        // Checks run in order: push setup (-4), HCI push (plain Exception) and agreement (-7).
        if (!MainConfig.instance.hasPushFlags(Integer.MAX_VALUE)) {
            throw new ErrorException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
        }
        if (!MainConfig.instance.isPushHciEnabled()) {
            throw new Exception("Only supported with HCI push");
        }
        if (needsUserAgreement(context)) {
            throw new ErrorException(-7, context.getResources().getString(R.string.haf_error_push_not_set_up));
        }
        // Without allowed registration, or without ids, an empty UiUpdateTask comes back and no
        // request is made.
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
     * Runs each request in turn: type 0 without useDirect uses the simple lookup, and any other
     * uses the flagged one. A single result that still needs refining triggers one more simple
     * lookup with that location. Any failure is reported and drops all results, those of earlier
     * requests included.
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

                if (locs.size() == 1 && locs.elementAt(0).isToRefine()) {
                    request = new LocationRequest(request);
                    request.location = locs.elementAt(0);
                    locs = fetchLocationsSimple(context, request, client, listener);
                }
                ret.addAll(locs);
            }
        } catch (Throwable e) {
            if (listener != null) {
                notifyError(listener, Extensions.toRequestError(e));
            }
            ret = new Vector<>();
        }
        return ret;
    }

    /**
     * Example: ICE becomes I C E, while InterCity stays InterCity. Strings shorter than two
     * characters come back as given.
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
    public static TypeResolver fetchSubscriptionByType(final Context context, final NetworkClient client, final String userId, final Vector<String> subsIds, final int type) throws ErrorException, NetworkException {
        // Checks run in order: push setup (-4), agreement (-7), and allowed registration, which
        // otherwise gives NullLookup without a request.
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
            // HCI push needs a stored channel for the user. subsIds and the channel id go into one
            // request, and type is not read.
            SubscriptionInfo channel = PushUtils.loadChannel(userId);
            if (channel == null) {
                throw new ErrorException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
            }
            HciPagedRequestFactory config = PushUtils.createPagedRequestConfig(context);
            HCIRequest request = config.createRequest(userId, subsIds, ((JsonSubscription)channel).getId());
            HciClient httpClient = new HciClient(context);

            HCIResult response = httpClient.execute(client, request, null);
            return response != null ? new SubscriptionResult(response) : null;
        }
        // Legacy -1 fetches all subscriptions with an empty id and adds all bundles when bundles
        // are enabled.
        if (type == -1) {
            SubscriptionDetails all = fetchSubscription(context, client, userId, "");
            if (MainConfig.instance.isPushBundlesEnabled()) {
                all.bundleDetails = fetchCBundles(context, client, userId, "");
            }
            return all;
        }
        if (type == 2) {
            // Types 2 and 3 use only the first id of subsIds.
            return fetchSubscription(context, client, userId, subsIds.get(0));
        }
        if (type == 3) {
            return fetchCBundles(context, client, userId, subsIds.get(0));
        }
        throw new IllegalArgumentException("Type not supported");
    }

    /**
     * Returns the ids of the user's subscriptions from one SUBSCR_SEARCH request, retried after
     * re-registration on -9 or -10. Checks: push setup (-4), HCI push (IllegalStateException) and
     * agreement (-7). Registration not being allowed gives an empty list.
     */
    public static List<String> searchSubscriptions(final Context context, final String userId, final NetworkClient client) throws ErrorException {
        if (!MainConfig.instance.hasPushFlags(Integer.MAX_VALUE)) {
            throw new ErrorException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
        }
        if (!MainConfig.instance.isPushHciEnabled()) {
            throw new IllegalStateException("Only supported with HCI push");
        }
        if (needsUserAgreement(context)) {
            throw new ErrorException(-7, context.getResources().getString(R.string.haf_error_push_not_set_up));
        }
        if (!shouldRegisterOnStart(context)) {
            return Collections.emptyList();
        }

        HciPagedRequestFactory config = PushUtils.createPagedRequestConfig(context);
        HCIServiceRequest_SubscrSearch search = new HCIServiceRequest_SubscrSearch();
        search.setUserId(userId);
        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
        frame.setCfg(config.createConfig());
        frame.setMeth(HCIServiceMethod.SUBSCR_SEARCH);
        frame.setReq(search);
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
     * gives 11. The array needs at least 168 entries and offset must be at least -167. When no
     * transition into state exists, 168 is returned.
     */
    public static int findTransitionIndex(boolean state, boolean[] jahresGrupe, int offset) {
        for (int j = offset + 168; j < offset + 336; j++) {
            if (jahresGrupe[j % 168] == state && jahresGrupe[(j - 1) % 168] != state) {
                return j % 168;
            }
        }
        return 168;
    }

    /**
     * Adds the leg to the first group under mask whose first leg matches it by name, destination,
     * direction and origin name, as LegGroup.matches compares them. When nothing matches, or the
     * mask has no list yet, a new group starts with the leg.
     */
    public static void addToGroupedList(AbstractMap<Integer, List<LegGroup>> groupedList, Integer mask, Leg leg, GroupingCriteria crit) {
        if (groupedList.get(mask) != null) {
            List<LegGroup> sublist = groupedList.get(mask);
            boolean added = false;
            for (int i = 0; i < sublist.size(); i++) {
                LegGroup group = sublist.get(i);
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
            groupedList.get(mask).add(new LegGroup(leg, crit));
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
        // An empty subscriptionId is left out of the query.
        try {
            final JSONObject preparedQuery = new JSONObject();
            if (subscriptionId.length() != 0) {
                preparedQuery.put("subscriptionId", subscriptionId);
            }
            preparedQuery.put("userId", userId);
            final JSONObject response;
            response = postForJson(client, buildPushEndpoint("subscriptions/show").build() + "?" + preparedQuery.toString());
            final String resultCode = response.getString("resultCode").toUpperCase();
            // resultCode is upper-cased first. ERROR always throws through handleServerError, and
            // any other code gives -2.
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
            throw rethrow$(thrown);
        }
    }

    /**
     * @return The features supported by this app
     */
    public static List<SubscriptionInfo.Feature> getEnabledFeatureTypes() {
        // Each push flag bit adds one feature: 1 connection details, 2 interval details, 4 journey
        // details, 8 region statistics, 16 RSS feeds. Line push adds line statistics. The list
        // keeps this order.
        ArrayList<SubscriptionInfo.Feature> ret = new ArrayList<>();
        final MainConfig config = MainConfig.instance;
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

    /**
     * Without HCI, or in offline mode, it shows the HCI-unavailable notice and returns an empty
     * vector. When location services are off and offline data is not usable, offline data is
     * requested before the online lookup goes ahead.
     */
    public static Vector<Location> fetchLocationsSimple(final Context context, final LocationRequest req, final NetworkClient client, final ResponseListener l) throws NetworkException, RequestException {
        if (!MainConfig.instance.isHciEnabled() || HomeLocationManager.getInstance().isOfflineMode()) {
            MainConfig.instance.showHciUnavailable();
            return new Vector<>();
        }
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

    /**
     * Wraps the Task in a SuspendingTaskAdapter.
     */
    public static final SuspendingTask asSuspending(Task task) {
        return new SuspendingTaskAdapter(task);
    }

    /**
     * Bundle counterpart of fetchSubscription: the same query with the bundle id as
     * subscriptionId, posted to cbundles/show, with the details built as type 3.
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
            throw rethrow$(thrown);
        }
    }

    /**
     * Only error type ordinals 9, 11 and 13 have a message. Any other ordinal, or a null type,
     * gives an empty string.
     */
    public static final String getNetworkErrorMessage(Context context, RequestError errorCode) {
        RequestError.RequestErrorType type = errorCode.type;
        if (type != null) {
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

    /**
     * Unlike fetchLocationsSimple, disabled location services only show the HCI-unavailable
     * notice, and the request still runs. useDirect selects the direct request over refine, and
     * includeAll is passed to the parser.
     */
    public static Vector<Location> fetchLocationsWithFlags(final Context context, final LocationRequest request, final NetworkClient client, final ResponseListener listener) throws NetworkException, RequestException {
        if (!MainConfig.instance.isHciEnabled() || HomeLocationManager.getInstance().isOfflineMode()) {
            MainConfig.instance.showHciUnavailable();
            return new Vector<>();
        }
        if (!AppUtils.isLocationEnabled(context)) {
            MainConfig.instance.showHciUnavailable();
        }

        final HciConnectionBuilder conn = PushUtils.createLocationRequest(context);
        final HCIRequest hciRequest = request.useDirect ? conn.buildDirectRequest(request) : conn.buildRefineRequest(request);

        final HciClient hciClient = new HciClient(context);
        HCIResult hciResp = hciClient.execute(client, hciRequest, listener);

        return conn.responseParser.parse(hciResp, request.includeAll);
    }

    /**
     * Sets the ids of a new subscription to the stored channel's id, or to an empty list when no
     * channel is stored.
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
     * Returns the index of the first Trip2 section, or -1.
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

    /**
     * TILES_MAX_FILE_CACHE must equal one of the millisecond values that CacheDuration.BY_MILLIS
     * knows. Otherwise IllegalArgumentException is thrown with the value.
     */
    public static CacheDuration getTileCacheDuration() {
        ConfigProvider mainConfig = MainConfig.instance;
        CacheDuration cacheDuration = CacheDuration.YEAR;
        long longOption = mainConfig.getLongOption("TILES_MAX_FILE_CACHE", 220752000000L);
        CacheDuration cacheDuration2 = CacheDuration.BY_MILLIS.get(longOption);
        if (cacheDuration2 != null) {
            return cacheDuration2;
        }
        throw new IllegalArgumentException(String.valueOf(longOption));
    }

    /**
     * Stores the info together with app version and language only when its state is not OK;
     * loadClientInfo accepts it for the same version and language. An OK state removes the stored
     * entry.
     */
    public static void saveServerClientInfo(Context context, app.core.data.clientinfo.ClientInfo clientInfo) {
        KeyValueStore store = Extensions.getStorage("serversideclientinfo");
        if (clientInfo.versionState != app.core.data.clientinfo.ClientInfo.Status.OK) {
            ClientInfoPayload payloadInfo = new ClientInfoPayload(null);
            payloadInfo.clientInfo = clientInfo;
            payloadInfo.appVersion = AppUtils.getVersionCode();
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
     * Puts each leg into the list of every bitmask index that shares a bit with its product mask.
     * A leg matching none goes under Integer.MAX_VALUE, which the TreeMap orders last. Example:
     * masks {3, 4} and product mask 5 give lists 0 and 1.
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

    /**
     * Returns the item of the first entry, or null for a null or empty list.
     */
    public static String getFirstItem(ItemList<String> strings) {
        return strings != null && strings.size() > 0 ? strings.get(0).getItem() : null;
    }

    /**
     * Uses the external cache when there is one and it is mounted or not removable, and the
     * internal cache otherwise. The tiles subfolder is only named here, not created.
     */
    public static File getTilesCacheDir(Context context) {
        File cacheDir;
        if (context.getExternalCacheDir() == null || (!"mounted".equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable())) {
            cacheDir = context.getCacheDir();
        } else {
            cacheDir = context.getExternalCacheDir();
        }
        return new File(cacheDir + File.separator + "tiles");
    }
    /**
     * Minutes from otherTime to time, both in ddhhmm. A negative input gives Integer.MIN_VALUE.
     * Example: 10030 and 2350 give 1470 - 1430 = 40.
     */
    public static int minutesBetween(int time, int otherTime) {
        return (time < 0 || otherTime < 0) ? Integer.MIN_VALUE : hciTimeToMinutes(time) - hciTimeToMinutes(otherTime);
    }

    /** Converts a time given as ddhhmm (days, hours, minutes) into minutes. */
    public static int hciTimeToMinutes(int time) {
        // Example: 10230 is day 1, 02:30, which gives (1 * 24 + 2) * 60 + 30 = 1590.
        int dayHours = time / 100;
        int minutes = time % 100;
        int hours = dayHours % 100;
        return (dayHours / 100 * 24 + hours) * 60 + minutes;
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * The unchecked cast to T lets a checked Throwable leave a method that does not declare it.
     * The RuntimeException return type only lets callers write throw rethrow$(...); the method
     * never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final void setTextOrHide(TextView receiver, int textResId) {
        // Resource id 0 means no text. The text is cleared and the view set to GONE instead of
        // VISIBLE.
        if (textResId == 0) {
            receiver.setText("");
            receiver.setVisibility(View.GONE);
        } else {
            receiver.setText(textResId);
            receiver.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks the banner up by id in the activity. When it is absent or of another view type,
     * nothing happens.
     */
    public static final void setNavigationBannerVisibility(Activity receiver, boolean visibility) {
        Intrinsics.checkNotNullParameter(receiver, "$this$setNavigationBannerVisibility");
        View view = receiver.findViewById(de.talnolor.common.R.id.navigation_banner);
        NavigationBannerView navigationBanner = (NavigationBannerView) (!(view instanceof NavigationBannerView) ? null : view);
        if (navigationBanner != null) {
            navigationBanner.setNavigationActivated(visibility);
        }
    }

    /** Builds a selection like "key IN (?, ?, ?)" with the given number of placeholders. */
    public static String buildKeyInClause(int count) {
        String[] placeholders = new String[count];
        Arrays.fill(placeholders, "?");
        // A count of 0 gives key IN ().
        return StringOutlines.appendAndBuild(StringOutlines.newBuilder("key IN ("), TextUtils.join(", ", placeholders), ")");
    }

    /**
     * The minimum latitude and longitude form the first point and the maximums the second. A null
     * box gives null, and any null bound fails the Kotlin null check.
     */
    public static final GeoRect toGeoRect(BoundingBox box) {
        GeoRect rect;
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

    /**
     * Replaces the screen's arguments with a new Bundle holding the result wrapper and the
     * configuration. Fragment.setArguments fails once the fragment's state is saved, so call this
     * before the screen is shown.
     */
    public static final void setParameters(LocationSearchScreen screen, LocationSearchConfiguration config, String requestKey, Serializable serializable) {
        Intrinsics.checkNotNullParameter(screen, "$this$setParameters");
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(requestKey, "requestKey");
        Bundle bundle = new Bundle();
        bundle.putSerializable("LocationSearch.LocationResult", new LocationSearchResult(requestKey, serializable));
        bundle.putSerializable("LocationSearchScreen.LocationSearchConfiguration", config);
        screen.setArguments(bundle);
    }

    /** Parses a date given as yyMMdd or yyyyMMdd; two-digit years are taken as 20xx. */
    public static final MyCalendar parseHciDate(String date) {
        MyCalendar result = new MyCalendar();
        // Epoch 0 is the fallback: null, non-numeric input or values below 10000 return it
        // unchanged.
        result.setTimeInMillis(0L);
        if (date == null) {
            Intrinsics.checkNotNullExpressionValue(result, "result");
        } else {
            try {
                int parseInt = Integer.parseInt(date);
                // The last two digits are the day and the two before them the month, stored minus
                // 1 because Calendar months start at 0. The rest is the year, plus 2000 when below
                // 100. Fields 5, 2 and 1 are DAY_OF_MONTH, MONTH and YEAR.
                if (parseInt >= 10000) {
                    int day = parseInt % 100;
                    int month = parseInt % 10000 / 100;
                    int yearValue = parseInt / 10000;
                    int year = yearValue < 100 ? yearValue + 2000 : yearValue;
                    result.set(5, day);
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

    /**
     * A yyyyMMdd date, as the service days give their begin and end, at midnight; null stays null.
     */
    public static JourneyTime parseTalnolorDate(String date) {
        if (date == null) {
            return null;
        }
        // The input needs at least eight characters. The first eight become yyyy-MM-dd for
        // parseIso.
        return JourneyTime.parseIso(date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8));
    }

    /**
     * Does nothing without HCI. Builds the request from the parameters, runs it and lets the
     * builder's result handler process the result, then calls onComplete on the UI thread. Any
     * failure goes to onError instead.
     */
    public static void executeHciRequest(Context context, RequestParameters parameters, ContextHolder contextHolder, RequestListener listener) {
        if (!MainConfig.instance.isHciEnabled()) {
            return;
        }
        Resources resources = context.getResources();
        app.hci.builder.HciRequestBuilder requestBuilder = new app.hci.builder.HciRequestBuilder(app.util.AppUtils.getAppContext(),
                resources.getString(de.talnolor.common.R.string.haf_config_language_key3), HciSettings.getClient(), HciSettings.getAuth(), HciSettings.getExtension(context));
        try {
            HCIRequest request = requestBuilder.createRequest(parameters);
            HCIResult result = new HciClient(context).execute(contextHolder, request, listener);
            requestBuilder.resultHandler.handle(result, context);
            if (listener != null) {
                app.util.AppUtils.runOnUiThread(() -> listener.onComplete());
            }
        } catch (Throwable e) {
            if (listener != null) {
                String message = e.getMessage();
                notifyError(listener, AppUiKt.toRequestError(e, message == null ? "" : message, RequestError.RequestErrorType.UNKNOWN));
            }
        }
    }

    /** Parses a date and a time given as ddhhmmss, where dd counts extra days. */
    public static final MyCalendar parseHciDateTime(String date, String time) {
        MyCalendar calendar;
        try {
            Intrinsics.checkNotNull(time);
            int parseInt = Integer.parseInt(time);
            // Example: 1023045 is day 1, 02:30:45, which gives hours 1 * 24 + 2 = 26, minutes 30
            // and seconds 45.
            int hours = parseInt / 1000000 * 24 + parseInt / 10000 % 100;
            int minutes = parseInt / 100 % 100;
            int seconds = parseInt % 100;
            calendar = parseHciDate(date);
            calendar.set(Calendar.HOUR_OF_DAY, hours);
            calendar.set(Calendar.MINUTE, minutes);
            calendar.set(Calendar.SECOND, seconds);
            Intrinsics.checkNotNullExpressionValue(calendar, "getTALNOLORDateFormat()\n   \u2026Calendar.SECOND, seconds)");
        } catch (Exception e) {
            Log.i("HciUtils", String.valueOf(e.getClass()) + " on converting date '" + date + "', time '" + time + "'", e);
            calendar = new MyCalendar();
            calendar.setTimeInMillis(0L);
            Intrinsics.checkNotNullExpressionValue(calendar, "MyCalendar().setTimeInMillis(0)");
        }
        return calendar;
    }

    /**
     * False for a missing or null key. For String it is also false for an empty string; for any
     * other type only presence is checked.
     */
    public static boolean hasNonEmptyValue(Class<?> dataType, ReadableMap readableMap, String str) {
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

    /**
     * Asks whether to stop, or with replace whether to replace, the running navigation. Both the
     * yes and the no listener get the callback.
     */
    public static void showNavigationStopDialog(Context context, boolean replace, NavigationStopCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(de.talnolor.common.R.string.haf_navigation_stop_title);
        builder.setMessage(replace ? de.talnolor.common.R.string.haf_navigation_replace_message
                : de.talnolor.common.R.string.haf_navigation_stop_message);
        builder.setPositiveButton(de.talnolor.android.R.string.haf_yes, new StopNavigationConfirmListener(callback));
        builder.setNegativeButton(de.talnolor.android.R.string.haf_no, new StopNavigationCancelListener(callback));
        builder.show();
    }

    /**
     * Applies the optional durationMs, interpolation, propagation and delayMs. The interpolation
     * must be easeIn, easeOut, easeInOut or linear, or the method throws. An unknown propagation
     * side leaves setSide uncalled. Without a propagation key the transition's propagation is
     * cleared.
     */
    public static void applyAnimationOptions(Transition transition, ReadableMap readableMap) {
        if (readableMap.hasKey("durationMs")) {
            transition.setDuration(readableMap.getInt("durationMs"));
        }
        if (readableMap.hasKey("interpolation")) {
            String string = readableMap.getString("interpolation");
            if (string.equals("easeIn")) {
                transition.setInterpolator(new AccelerateInterpolator());
            } else if (string.equals("easeOut")) {
                transition.setInterpolator(new DecelerateInterpolator());
            } else if (string.equals("easeInOut")) {
                transition.setInterpolator(new AccelerateDecelerateInterpolator());
            } else {
                if (!string.equals("linear")) {
                    throw new JSApplicationIllegalArgumentException(StringOutlines.concat("Invalid interpolation type ", string));
                }
                transition.setInterpolator(new LinearInterpolator());
            }
        }
        if (readableMap.hasKey("propagation")) {
            String string2 = readableMap.getString("propagation");
            SidePropagation propagation = new ReverseSlideTransition();
            if ("top".equals(string2)) {
                propagation.setSide(80);
            } else if ("bottom".equals(string2)) {
                propagation.setSide(48);
            } else if ("left".equals(string2)) {
                propagation.setSide(5);
            } else if ("right".equals(string2)) {
                propagation.setSide(3);
            }
            transition.setPropagation(propagation);
        } else {
            transition.setPropagation(null);
        }
        if (readableMap.hasKey("delayMs")) {
            transition.setStartDelay(readableMap.getInt("delayMs"));
        }
    }

    /** Parses a time given as ddhhmmss into hhmm, where each extra day adds 2400. */
    public static final int parseHciTime(String time) {
        int isEmpty = time != null && time.length() != 0 ? 0 : 1;
        int hciTime = -1;
        if (isEmpty == 0) {
            try {
                int parseInt = Integer.parseInt(time);
                // Example: 1023045 gives 1 * 2400 + 2 * 100 + 30 = 2630, with the seconds dropped.
                // Null, empty or non-numeric input gives -1.
                hciTime = parseInt / 1000000 * 2400 + parseInt % 1000000 / 10000 * 100 + parseInt % 10000 / 100;
            } catch (Exception e) {
                Log.i("HciUtils", String.valueOf(e.getClass()) + " on converting time '" + time + "'", e);
            }
        }
        return hciTime;
    }

    /**
     * No auto-locate and no keeping of products.
     */
    public static void showLocationSearch(Activity activity, ScreenStack screenStack, PermissionCheckObservable permissionCheckObservable, app.search.support.board.WellaLinContext wellaLinContext, boolean startSearch) {
        showLocationSearch(activity, screenStack, permissionCheckObservable, wellaLinContext, startSearch, false, false);
    }

    /**
     * When the combined connection and departure screen is enabled and another action is current,
     * the search goes there, reusing the top screen if it already is one. Otherwise the station
     * table screen is reused or created. It optionally keeps its current products, gets the new
     * filter and is pushed, and with startSearch it also starts the location search.
     */
    public static void showLocationSearch(Activity activity, ScreenStack screenStack, PermissionCheckObservable permissionCheckObservable, app.search.support.board.WellaLinContext wellaLinContext, boolean startSearch, boolean autoLocate, boolean keepProducts) {
        Screen currentScreen = screenStack.getTopScreen(true);
        if (AppConfig.INSTANCE.isCombinedConnectionDepartureEnabled() && screenStack.getCurrentAction() != StationTable.INSTANCE) {
            CombinedConnectionDepartureScreen combinedConnectionDepartureScreen = currentScreen instanceof CombinedConnectionDepartureScreen ? (CombinedConnectionDepartureScreen) currentScreen : new CombinedConnectionDepartureScreen();
            screenStack.push(combinedConnectionDepartureScreen, CombinedConnectionDeparture.INSTANCE, 12);
            combinedConnectionDepartureScreen.searchStationTable(new app.search.support.board.WellaLinContext(wellaLinContext), permissionCheckObservable, startSearch, autoLocate, keepProducts);
            return;
        }
        WellaLinScreen wellaLinScreen = currentScreen instanceof WellaLinScreen ? (WellaLinScreen) currentScreen : new WellaLinScreen();
        ConnectionProductsFilter requestParams = new app.search.support.board.WellaLinContext(wellaLinContext);
        if (keepProducts) {
            requestParams.setProducts(wellaLinScreen.getWellaLinRequestParams().products, false);
        }
        wellaLinScreen.requestParams.setFilter(requestParams);
        if (startSearch) {
            if (app.util.AppUtils.isTablet(activity.getApplicationContext())) {
                screenStack.push(wellaLinScreen, StationTable.INSTANCE, 12);
            } else {
                screenStack.push(wellaLinScreen, StationTable.INSTANCE, 12);
            }
            wellaLinScreen.startLocationSearch(activity, screenStack, permissionCheckObservable, autoLocate, StationTable.INSTANCE);
        } else {
            screenStack.push(wellaLinScreen, StationTable.INSTANCE, 12);
        }
    }

    /**
     * True from a density of 2.0 upwards.
     */
    public static final boolean isHighDensityScreen(Context receiver) {
        Intrinsics.checkNotNullParameter(receiver, "context");
        Resources resources = receiver.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "context.resources");
        return resources.getDisplayMetrics().density >= 2.0f;
    }

    /**
     * Toggles the feed. An empty push id registers it and stores the new id; otherwise the
     * subscription is deleted and the id cleared. The channel is then saved in RssStore. Returns
     * null on success, the error text of a failed push call (with nothing saved), or the store
     * error text.
     */
    public static CharSequence saveRssFeed(NotificationData notificationData, Context context, boolean force) {
        boolean register = notificationData.getPushId().length() == 0;
        DefaultContextHolder contextHolder = new DefaultContextHolder(context);
        // Connect and read timeouts of 5 s apply to this push call.
        contextHolder.connectTimeout = 5000;
        contextHolder.readTimeout = 5000;
        try {
            if (register) {
                notificationData.pushId = registerRssFeed(context, contextHolder, PushRegistrationHandler.getInstance().getRegistrationToken(context), UrlBuilder.resolveUrl(context, notificationData.url), force);
            } else {
                Objects.requireNonNull(PushRegistrationHandler.getInstance());
                deletePushSubscription(context, contextHolder, HciSettings.getPushUserId(context), notificationData.getPushId());
                notificationData.pushId = "";
            }
        } catch (ErrorException | NetworkException | JSONException e) {
            return AppUiKt.getErrorText(context, e);
        }
        String error = null;
        try {
            new RssStore(context).saveChannel(notificationData);
        } catch (Exception e) {
            error = context.getString(de.talnolor.common.R.string.haf_error_rss_store_error, notificationData.name);
        }
        return error;
    }

    /**
     * Creates a push channel with this app's features, language and customer type. Checks run in
     * order: push setup (-4), HCI push (plain Exception), agreement (-7), then allowed
     * registration unless force is set (-3). Failures in the request come back wrapped.
     */
    public static app.model2.PushChannel createPushChannel(Context context, String channelId, String channelName, boolean force) throws Exception {
        if (!MainConfig.instance.hasPushFlags(Integer.MAX_VALUE)) {
            throw new ErrorException(-4, context.getResources().getString(de.talnolor.common.R.string.haf_error_push_not_set_up));
        }
        if (!MainConfig.instance.isPushHciEnabled()) {
            throw new Exception("Push channels only supported with HCI push");
        }
        if (needsUserAgreement(context)) {
            throw new ErrorException(-7, "createChannel called without user agreement.");
        }
        if (!shouldRegisterOnStart(context) && !force) {
            throw new ErrorException(-3, context.getString(de.talnolor.common.R.string.haf_error_push_reg_postponed));
        }
        try {
            HciPagedRequestFactory requestBuilder = HciSettings.createPushRequestBuilder(context);
            HCIRequest request = requestBuilder.createChannelRequest(channelId, channelName, getEnabledFeatureTypes(),
                    context.getString(de.talnolor.common.R.string.haf_config_language_key2), getPushCustomerType());
            HciClient client = new HciClient(context);
            return requestBuilder.resultParser.parseChannel(client.execute(new DefaultContextHolder(context), request, null));
        } catch (Exception e) {
            throw new Exception("Push channel creation failed", e);
        }
    }

    /**
     * Inverse of toGeoPoint: the longitude in E6 goes to x and the latitude to y.
     */
    public static final HCICoord toHci(GeoPoint point) {
        Intrinsics.checkNotNullParameter(point, "$this$toHci");
        HCICoord coord = new HCICoord();
        coord.setX(point.getLongitudeE6());
        coord.setY(point.getLatitudeE6());
        return coord;
    }

    /** Tells whether the given date is the date of any section of the connection. */
    public static boolean isOnConnectionDay(MyCalendar date, Connection connection) {
        // result starts true, so a null date or connection counts as a match.
        boolean result = true;
        if (date != null && connection != null) {
            int day = date.getDayCode();
            // With section dates on, a section's own date is used when it has one. Otherwise the
            // departure day from getSectionDate is used.
            boolean useSectionDates = connection.getOptions().useSectionDates;
            for (int index = 0; index < connection.getSectionCount(); index++) {
                TripSegment section = connection.getSection(index);
                if (section != null) {
                    if (useSectionDates && section.getDate() != null) {
                        if (section.getDate().getDayCode() == day) {
                            return true;
                        }
                    } else if (getSectionDate(section).getDayCode() == day) {
                        return true;
                    }
                }
            }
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

    /**
     * Creates an empty image-UUID.jpg file. With storageOptions.path it goes into that subfolder
     * of the public Pictures directory. Otherwise it goes into public Pictures when
     * useAppDirectory is false, else into the app's external Pictures directory. Returns null when
     * the file cannot be created.
     */
    public static File createImageFile(Context context, ReadableMap options, boolean useAppDirectory) {
        String fileName = "image-" + UUID.randomUUID().toString() + ".jpg";
        File directory;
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
            directory.mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    /**
     * The ISO date with its dashes removed gives yyyyMMdd.
     */
    public static final String getHCIDateFormat(MyCalendar calendar) {
        Intrinsics.checkNotNullParameter(calendar, "$this$getHCIDateFormat");
        String isoDate = calendar.getIsO8601Date();
        Intrinsics.checkNotNullExpressionValue(isoDate, "isO8601Date");
        return StringsKt.replace(isoDate, "-", "", false);
    }

    /**
     * Recognizes the same three spellings that replaceAllPlaceholders replaces.
     */
    public static final boolean containsPlaceholder(String url, String placeholder) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(placeholder, "placeholder");
        return StringsKt.contains(url, "$(" + placeholder + ")", false) || StringsKt.contains(url, "%(" + placeholder + ")", false)
                || StringsKt.contains(url, "{" + placeholder + "}", false);
    }

    /**
     * Starts the activity class loaded by name, with the START action. A missing class becomes a
     * RuntimeException.
     */
    public static void startArActivity(Context context) {
        Intent intent = new Intent("de.talnolor.j2me.ARActivity.START");
        try {
            intent.setClass(context, Class.forName("f.a.r.b"));
            context.startActivity(intent);
            return;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("ClassNotFound: de.talnolor.ar.ARActivity");
        }
    }

    /**
     * With no time and REQUEST_NOW_SETS_NOW_MODE off, the current time is fixed; otherwise time,
     * possibly null, is passed on. The screen is built with checkin true.
     */
    public static LocationScreen createLocationScreen(Context context, LocationScreen.Mode mode, Location location, MyCalendar time) {
        MyCalendar requestTime = time == null && !AppConfig.INSTANCE.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true) ? new MyCalendar() : time;
        return newLocationScreen(context, mode, new app.search.support.board.WellaLinContext(location, requestTime, true), true);
    }

    /** The location screen for a station board request, its tabs as the mode names them (buildLocationScreen). */
    public static LocationScreen newLocationScreen(Context context, LocationScreen.Mode mode, WellaLinContext request, boolean checkin) {
        StationBoardContext sbc = request instanceof StationBoardContext ? (StationBoardContext) request : new StationBoardContext(request);
        // The mode's first tab is selected. A mode without tabs leaves the choice to
        // buildLocationScreen.
        LocationScreen.Params params = mode != null && mode.tabs != null && mode.tabs.length > 0 ? new LocationScreen.Params(mode.tabs, mode.tabs[0]) : null;
        return buildLocationScreen(context, params, sbc, checkin);
    }

    /**
     * A location with a remote id is sent by that id and its key, and one with a country as the
     * wildcard station *. Any other is sent by name and type, with coordinates unless both are 0,
     * and with the station number unless it is 0. Types 1, 2, 3, 4, 8 and 9 map to S, A, P, C, HL
     * and MCP, and all others to ALL.
     */
    public static HCILocation toHciLocation(Location location) {
        if (location == null) {
            return null;
        }
        HCILocation hciLocation = new HCILocation();
        if (location.getRemoteId() != null) {
            hciLocation.setLid(location.getRemoteId());
            hciLocation.setEteId(location.createKey());
        } else if (location.getCountry() != null) {
            hciLocation.setName("*");
            hciLocation.setType(HCILocationType.S);
        } else {
            hciLocation.setName(location.getOriginalName());
            HCILocationType type = HCILocationType.ALL;
            int locationType = location.getType();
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
            if (location.getX() != 0 || location.getY() != 0) {
                HCICoord coord = new HCICoord();
                coord.setX(location.getX());
                coord.setY(location.getY());
                hciLocation.setCrd(coord);
            }
            if (location.getStationNumber() != 0) {
                hciLocation.setExtId(String.valueOf(location.getStationNumber()));
            }
        }
        return hciLocation;
    }

    /**
     * Date only, as yyyyMMdd.
     */
    public static final String formatForHci(MyCalendar calendar) {
        return toHciString(calendar, false);
    }

    /** HCI's form of a date, yyyyMMdd, followed by HHmmss when withTime is set. */
    public static String toHciString(MyCalendar calendar, boolean withTime) {
        return new SimpleDateFormat(withTime ? "yyyyMMddHHmmss" : "yyyyMMdd", Locale.ROOT).format(calendar.toDate());
    }

    /** The day of a section that carries no date of its own: the day of its departure. */
    public static MyCalendar getSectionDate(TripSegment section) {
        MyCalendar date = new MyCalendar();
        date.setTimeInMillis(new JourneyTime(section.getDeparture().getDepartureMinutes()).getMillis());
        return date;
    }

    /**
     * Mask 16 makes addHciMessagesDefault ignore the offset, so stop indices stay as the server
     * sent them.
     */
    public static final void addMessages(List<app.model2.Notice> messages, List<? extends HCIMessage> hciMessages, HCICommon common, boolean details, String source) {
        addHciMessagesDefault(messages, hciMessages, common, details, source, 0, 16, null);
    }
}
