package com.google.firebase.messaging;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.transition.Fade;
import androidx.transition.Slide;
import androidx.transition.Visibility;
import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.PatternItem;
import com.swmansion.reanimated.transitions.Scale;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;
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
import app.base.NetworkException;
import app.base.ErrorException;
import app.base.HomeLocationManager;
import app.base.AppConfig;
import app.util.CommonUtils;
import app.map2.LineStyle;
import app.map.overlay3.TileLayerManager;
import app.net.NetworkClient;
import app.net.ContextHolder;
import app.net.LocationRequestType;
import app.net.hci.HciClient;
import app.net.hci.PushUtils;
import app.hci.request.HciRequestConfig;
import app.hci.request.PushRequestConfig;
import app.push.store.PushSubscriptions;
import app.model2.Notice;
import app.model2.JourneyTime;
import app.model2.Connection;
import app.model2.PushChannel;
import app.model2.talnolor.MessageMapper;
import app.model2.message.GenericMessage;
import app.model2.data.PlatformData;
import app.rss.v2.RssStore;
import app.search.support.ResponseListener;
import app.request.connection.ConnectionProduct;
import app.request.connection.BaseConnectionRequestService;
import app.request.connection.HciConnectionRequestService;
import app.request.connection.DualConnectionRequestService;
import app.request.connection.OfflineConnectionRequestService;
import app.request.wellalin.WellaLinContext;
import app.request.wellalin.WellaLinService;
import app.request.wellalin.HciWellaLinService;
import app.request.wellalin.OfflineWellaLinService;
import app.request.wellalin.CombinedWellaLinService;
import app.request.source.CompositeSource;
import app.request.source.Source;
import app.request.source.OfflineCompositeSource;
import app.request.source.OnlineCompositeSource;
import app.screen.BaseScreen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;
import org.json.JSONObject;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

// Static helpers for map styling, push subscriptions and channels, location requests,
// transitions, announcements and gzip handling.
public class FcmExecutors {

    public static final List<PatternItem> toStrokePattern(LineStyle $this$toStrokePattern) {
        Intrinsics.checkNotNullParameter($this$toStrokePattern, "$this$toStrokePattern");
        int ordinal = $this$toStrokePattern.ordinal();
        // Ordinal 1 gives dots with 10 px gaps, 2 gives 20 px dashes with 20 px gaps; any other
        // ordinal returns null, which leaves the Maps stroke solid.
        return ordinal != 1 ? ordinal != 2 ? null : CollectionsKt.<PatternItem>listOf(new PatternItem[]{new Dash(((float) 20)), new Gap(((float) 20))})
                : CollectionsKt.<PatternItem>listOf(new PatternItem[]{new Dot(), new Gap(((float) 10))});
    }

    public static final Bitmap addMarkerHalo(Context context, Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(bitmap, "original");
        TypedValue scaleFactor = new TypedValue();
        context.getResources().getValue(de.talnolor.mapcore.R.dimen.haf_livemap_marker_halo_scalefactor, scaleFactor, true);
        float width1 = (float) bitmap.getWidth();
        // The halo bitmap is the original scaled by the resource factor; a 40x40 marker with
        // factor 1.5 becomes 60x60, with a circle of radius 30 and the marker drawn at (10, 10).
        int width2 = (int) (scaleFactor.getFloat() * width1);
        int height = (int) (scaleFactor.getFloat() * ((float) bitmap.getHeight()));
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        int color = de.talnolor.mapcore.R.color.haf_livemap_marker_halo;
        // setColor also overwrites the alpha, so the alpha has to be set afterwards or it would be
        // lost.
        paint.setColor(context.getColor(color));
        paint.setAlpha(context.getResources().getInteger(de.talnolor.mapcore.R.integer.haf_livemap_marker_halo_alpha));
        Bitmap createBitmap = Bitmap.createBitmap(width2, height, Bitmap.Config.ARGB_8888);
        // Copying the density keeps the larger bitmap drawn at the same scale as the original.
        createBitmap.setDensity(bitmap.getDensity());
        Canvas canvas = new Canvas(createBitmap);
        // The circle is drawn before the marker so the marker stays on top of the halo.
        canvas.drawCircle(((float) width2) / 2.0f, ((float) height) / 2.0f, ((float) Math.min(width2, height)) / 2.0f, paint);
        float width3 = (float) width2;
        canvas.drawBitmap(bitmap, (width3 - ((float) bitmap.getWidth())) / 2.0f, (((float) height) - ((float) bitmap.getHeight())) / 2.0f, null);
        return createBitmap;
    }

    public static final String formatHciTime(JourneyTime $this$formatHciTime, boolean leaveSecondsOut) {
        Intrinsics.checkNotNullParameter($this$formatHciTime, "$this$getHCITimeFormat");
        int hour = $this$formatHciTime.getField(11);
        int minute = $this$formatHciTime.getField(12);
        int second = !leaveSecondsOut ? $this$formatHciTime.getField(13) : 0;
        // Locale.US keeps the digits ASCII on every device; hour 9, minute 5, second 7 gives
        // "090507", and "090500" when seconds are left out.
        String format = String.format(Locale.US, "%02d%02d%02d", Arrays.copyOf(new Object[]{Integer.valueOf(hour), Integer.valueOf(minute), Integer.valueOf(second)}, 3));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(locale, format, *args)");
        return format;
    }

    public static int parseHoursFromTime(String time) {
        String[] val = CommonUtils.splitString(time, ":");
        // The minutes never add a whole hour while below 60, so the result is just the hour part;
        // "13:45" gives 825 / 60 = 13. The input needs at least two numeric parts.
        return ((Integer.parseInt(val[0]) * 60) + Integer.parseInt(val[1])) / 60;
    }

    public static final void trackMapDisplayed(MapMode mode, TileLayerManager tileLayerManager) {
        Intrinsics.checkNotNullParameter(mode, "mode");
        // The system modes are checked first and in this order; a null flag counts as false.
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
            // The id is lower-cased with the device's default locale before it is sent.
            String lowerCase = id.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "(this as java.lang.String).toLowerCase(locale)");
            Webbug.trackEvent("mobilitymap-displayed", new Webbug.KeyValue("type", lowerCase));
        }
    }

    public static BaseConnectionRequestService createProvider(Context ctx, ConnectionProduct productFilter) {
        HciConnectionRequestService online;
        OfflineConnectionRequestService offline;

        if (MainConfig.instance.getSearchMethod() != MainConfig.SearchMethod.OFFLINE) {
            online = new HciConnectionRequestService(ctx, productFilter);
        } else {
            online = null;
        }
        if (MainConfig.instance.getSearchMethod() != MainConfig.SearchMethod.ONLINE) {
            // The offline setup is checked before the offline service is built, and only when
            // offline search may be used.
            MainConfig.instance.checkOfflineSetup();
            offline = new OfflineConnectionRequestService(ctx, productFilter);
        } else {
            offline = null;
        }
        // Ordinal 0 returns the online, 1 the offline and 2 the dual service; any other ordinal
        // returns null.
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
        // With bit 0 set the passed flag is overridden and seconds are always dropped; with it
        // clear the passed flag decides.
        if ((mask & 1) != 0) {
            leaveSecondsOut = true;
        }

        return formatHciTime(time, leaveSecondsOut);
    }

    public static String formatHour(int i) {
        // Only whole hours are formatted, so the minutes always come out as 00; 25 gives "01:00".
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

    public static String unsubscribePush(Context ctx, NetworkClient con, String userId, String subscriptionId, int serverType) {
        try {
            // The checks run in this order, so the error code is -4 when push is not configured,
            // -7 when agreement is missing, and -3 when registration is not allowed.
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
                    PushRequestConfig conf = PushUtils.createPagedRequestConfig(ctx);
                    req = conf.createUnsubscribeRequest(userId, subscriptionId);
                    HciClient hciCon = new HciClient(ctx);
                    return conf.resultParser.parseUnsubscribeResult(hciCon.execute(con, req, null));
                } else {
                    JSONObject response2;
                    // && binds tighter than ||, so this means type 3, or type -1 with push flag 2
                    // set; -1 runs every configured delete, not just one.
                    if (serverType == 3 || serverType == -1 && MainConfig.instance.hasPushFlags(2)) {
                        params = new JSONObject();
                        // "" + turns a null id into the text "null", while the line-feed request
                        // below passes the id unchanged.
                        params.put("subscriptionId", "" + subscriptionId);
                        params.put("userId", userId);
                        urlString = buildPushEndpoint("cbundles/delete").buildUrl() + "?" + params.toString();
                        response2 = postForJson(con, urlString);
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
                    // Without HCI push the given id is returned whatever the servers answer; a
                    // failing response only matters if parseSubscriptionIdFromResponse throws.
                    return subscriptionId;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }


    public static CompositeSource createCompositeSource(Context ctx, Source... sources) {
        // The offline mode is read once here, so a later mode change does not affect the returned
        // source.
        return HomeLocationManager.getInstance().isOfflineMode() ? new OfflineCompositeSource(ctx, sources) : new OnlineCompositeSource(ctx, sources);
    }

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
        // A view that is not a BaseScreen ends the walk with false, as does reaching one of the
        // living top-level views; only a chain that runs out into null counts as abandoned.
        while (currentView instanceof BaseScreen && !possibleParents.contains(currentView)) {
            BaseScreen screen = (BaseScreen) currentView;
            Fragment parentFragment = screen.getParentFragment();
            // The parent fragment takes precedence; the host is used only for screens without one.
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

    public static boolean sendLocationRequest(Context ctx, Location requestLocation, LocationRequestType type, NetworkClient con, ResponseListener receiver, boolean updateHomeLocations) {
        if (requestLocation != null && !HomeLocationManager.getInstance().isOfflineMode() && MainConfig.instance.isHciEnabled()) {
            try {
                HciRequestConfig conf = PushUtils.createResourceRequestConfig(ctx);
                HCIRequest req = buildLocationRequest(requestLocation, conf, type);
                return loadLocationDetails(ctx, req, requestLocation, type, con, receiver, conf, updateHomeLocations);
            } catch (Throwable e) {
                // Network errors on a cancelled connection are dropped silently; every other error
                // goes to the receiver on the main thread, and the method still returns false.
                if (!(e instanceof NetworkException) || !((ContextHolder) con).isCanceled()) {
                    if (receiver != null) {
                        runOnMainThread(receiver, CommonUtils.errorResult(e));
                    }
                }
            }
        }
        return false;
    }

    public static WellaLinService createHandler(Context ctx, WellaLinContext context) {
        HciWellaLinService online = null;
        OfflineWellaLinService offline = null;

        // Online also needs HCI enabled here, so the combined service can be built with a null
        // online part.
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


    public static HCIRequest buildLocationRequest(Location requestLocation, HciRequestConfig conf, LocationRequestType type) {
        HCIRequest request;
        int i = type.ordinal();
        // Ordinal 0 builds a location details request and 1 a location graph request; any other
        // type gives a null request.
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
            // Tariff data is requested unless the property is exactly "OFF"; a missing property
            // also requests it.
            boolean getTariff = !"OFF".equals(AppConfig.instance.properties.get("LOCATIONINFO_TARIFF_LIST_MODE", null));
            detailsRequest.setGetTariff(getTariff);
            request = conf.createRequest(detailsRequest, HCIServiceMethod.LOC_DETAILS);
        }
        return request;
    }


    public static boolean isPushEnabled(Context context) {
        // Short-circuit order: line push alone enables push without looking at stored
        // subscriptions or RSS.
        return MainConfig.instance.isLinePushEnabled() || !PushSubscriptions.getSubscriptions().isEmpty() || RssStore.hasSubscriptions(context);
    }

    public static PushChannel updateChannel(Context ctx, String userId, PushChannel channel, boolean ignoreRegistrationPostponed) throws Exception {
        if (MainConfig.instance.hasPushFlags(Integer.MAX_VALUE)) {
            if (MainConfig.instance.isPushHciEnabled()) {
                if (needsUserAgreement(ctx)) {
                    throw new ErrorException(-7, "updateChannel called without user agreement.");
                } else if (shouldRegisterOnStart(ctx) || ignoreRegistrationPostponed) {
                    channel.setFeatureTypes(getEnabledFeatureTypes());
                    PushChannel.PushChannelAttribute.Type PUSHCHANNEL_ATTRIBUTE_TYPE_CUSTOMER_TYPE = PushChannel.PushChannelAttribute.Type.CUSTOMER_TYPE;
                    List<PushChannel.PushChannelAttribute> attributes = channel.getAttributes();
                    Iterator<PushChannel.PushChannelAttribute> it = attributes.iterator();
                    PushChannel.PushChannelAttribute attr = null;
                    while (it.hasNext()) {
                        PushChannel.PushChannelAttribute el = it.next();
                        if (el.type == PUSHCHANNEL_ATTRIBUTE_TYPE_CUSTOMER_TYPE) {
                            attr = el;
                            break;
                        }
                    }
                    // Only the first CUSTOMER_TYPE attribute is found and removed, so duplicates
                    // already in the list are kept; the list from getAttributes must be mutable.
                    if (attr != null) {
                        attributes.remove(attr);
                    }
                    String type = getPushCustomerType();
                    // An empty customer type leaves the channel without that attribute rather than
                    // sending an empty value.
                    if (!TextUtils.isEmpty(type)) {
                        attributes.add(new PushChannel.PushChannelAttribute(PUSHCHANNEL_ATTRIBUTE_TYPE_CUSTOMER_TYPE, type));
                    }
                    channel.setAttributes(attributes);
                    channel.setLanguage(ctx.getString(de.talnolor.common.R.string.haf_config_language_key2));
                    try {
                        PushRequestConfig conf = PushUtils.createPagedRequestConfig(ctx);
                        HCIRequest req = conf.createChannelUpdateRequest(userId, channel);
                        HciClient hciCon = new HciClient(ctx);
                        return conf.resultParser.parseChannelResult(hciCon.execute(new ContextHolder(ctx), req, null));
                    } catch (Exception e) {
                        // Any failure while building, sending or parsing the request is wrapped,
                        // with the cause kept.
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

    public static Visibility createTransition(String transitionType) {
        // A null or "none" type means no transition; any other unknown name throws.
        if (transitionType != null && !"none".equals(transitionType)) {
            if ("fade".equals(transitionType)) {
                // 3 is Fade.IN | Fade.OUT, so the view fades both ways.
                return new Fade(3);
            }
            if ("scale".equals(transitionType)) {
                return new Scale();
            }
            if ("slide-top".equals(transitionType)) {
                // The slide edges use Gravity values: 48 TOP, 80 BOTTOM, 5 RIGHT, 3 LEFT.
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

    public static List<Notice> buildAnnouncements(PlatformData platform, int train, int wagon) {
        List<Notice> notices = new ArrayList<>(16);

        // For a single wagon the end is wagon + 1, so the loop below runs exactly once for that
        // wagon.
        int rawEnd = wagon + 1;
        int i;

        // wagon -1 stands for the whole train and covers all of its wagons
        if (wagon == -1) {
            // For the whole train the loop end comes from the train's record, train * 12 + 80, and
            // serves as the exclusive upper bound for wagon indices.
            rawEnd = platform.readUnsignedShort(train * 12 + 74 + 6);
            i = 0;
        } else {
            i = wagon;
        }

        while (i < rawEnd) {
            Hashtable<String, String> announcements = platform.getAnnouncementTable(train, i);
            int announceIndex = 0;

            // Keys are numbered from 0 and read until the first missing "AnnounceType." index, so
            // a gap hides every later announcement; a null table yields none.
            while (announcements != null && announcements.containsKey("AnnounceType." + announceIndex)) {
                String announcement = announcements.get("Announcement." + announceIndex);
                String rawAnnounceType = announcements.get("AnnounceType." + announceIndex);

                // quality texts are only taken for a single wagon, all other texts only for the whole train
                if ("QualityText".equals(rawAnnounceType) ^ wagon == -1) {
                    GenericMessage message = new GenericMessage();
                    // The id is only the key name, so announcements from different wagons can
                    // share an id.
                    message.id = "AnnounceType." + announceIndex;
                    message.text = announcement;
                    message.type = rawAnnounceType;
                    notices.add(message);
                }

                ++announceIndex;
            }

            ++i;
        }

        int entry = platform.getMessageTableOffset();
        if (entry != 0) {
            // The head entry for a train sits in a table of 16-bit offsets, two bytes per train,
            // starting 2 bytes past the table offset; train 3 reads from offset + 8.
            entry = platform.readUnsignedShort(train * 2 + (entry + 2));
        }

        // message entries form a linked list; each entry holds the offset of the next one at +16
        while (entry != 0) {
            int entryWagon = platform.readUnsignedShort(entry + 2);
            // 65535 marks an entry for the whole train and is mapped to -1, so it matches only
            // when the caller asked for wagon -1.
            if (entryWagon == 65535) {
                entryWagon = -1;
            }

            if (entryWagon == wagon) {
                String id = platform.getString(platform.readUnsignedShort(entry + 10));
                String text = platform.getString(platform.readUnsignedShort(entry + 12));
                String longText = platform.getString(platform.readUnsignedShort(entry + 14));
                String messageType = platform.getString(platform.readUnsignedShort(entry + 0));
                String priorityText = (String) platform.getMessageAttributes(entry).get("Priority");

                // Priority stays 0 when the attribute is missing or not an integer, because
                // parseInt's exception is swallowed.
                int priority = 0;
                try {
                    priority = Integer.parseInt(priorityText);
                } catch (Exception e) {}

                // Only bit 0 of the word at +4 sets the flag; other bits in that word are ignored.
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

    public static boolean hasDeparted(Connection connection) {
        JourneyTime min = new JourneyTime(connection.getDate().getDay(), connection.getDeparture().getDepartureTime());
        JourneyTime journeyTime = new JourneyTime();
        // Equal minutes also count as departed.
        return journeyTime.getMinutes() >= min.getMinutes();
    }

    public static String encodeActiveDays(boolean[] activeTimes) {
        StringBuffer buffer = new StringBuffer();
        // The array holds 7 days of 24 hourly flags, so it needs at least 168 entries; the result
        // is always 7 characters.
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

    public static byte[] gunzip(byte[] gzipped) {
        GZIPInputStream gin=null;
        ByteArrayOutputStream bout;

        try {
            bout=new ByteArrayOutputStream();
            // Empty or corrupt input raises an IOException such as EOFException, which reaches the
            // caller as IllegalStateException.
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
                // Errors while closing are ignored so they cannot replace the result or the
                // original exception.
                try { gin.close(); } catch(Throwable ignored) {}
            }
        }
    }

}
