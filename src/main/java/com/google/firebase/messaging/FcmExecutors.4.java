package com.google.firebase.messaging;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaScannerConnection;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import androidx.lifecycle.MutableLiveData;
import com.facebook.react.bridge.ReadableArray;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.data.Platform;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIConSection;
import de.talnolor.hci.model.HCIGraph;
import de.talnolor.hci.model.HCIGraphNode;
import de.talnolor.hci.model.HCIJourneyStop;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceDays;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_LocDetails;
import de.talnolor.hci.model.HCIServiceResult_LocGraph;
import de.talnolor.hci.model.HCISubGraph;
import de.talnolor.hci.model.HCISubGraphNode;
import de.talnolor.hci.model.HCIView;
import de.talnolor.hci.model.HCIViewNode;
import de.talnolor.maps.flyout.Flyout;
import de.talnolor.maps.pojo.HaitiLayer;
import f.a.b0.o;
import f.a.b0.r_2;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import org.json.JSONException;
import org.json.JSONObject;

import shared.media.scan.ScanCompletedCallback;
import app.base.ErrorException;
import app.base.NetworkException;
import transit.app.common.debug.RuntimeInfoFormatter;
import transit.app.common.debug.RuntimeInfoGroup;
import transit.app.common.debug.RuntimeInfoItem;
import app.model2.Connection;
import app.model2.Itinerary;
import app.model2.JourneyTime;
import app.model2.LocalizedText;
import app.model2.OperatingDay;
import app.model2.Product;
import app.model2.Section;
import app.model2.Stop;
import app.model2.Trip2;
import app.model2.TripSegment;
import app.model2.Vehicle;
import transit.app.data.graph.NetworkGraph;
import transit.app.data.push.LineAboDetails;
import app.search.support.ResponseListener;
import transit.app.data.schedule.ServiceDaysOperatingDay;
import app.map.action.LiveDataPostTask;
import app.net.NetworkClient;
import transit.app.net.RequestMode;
import transit.app.net.SuspendCurrentPeriodTask;
import transit.app.net.SuspendTask;
import app.net.hci.HciClient;
import transit.app.request.base.HciRequestContext;
import transit.app.request.mapper.LocationMapper;
import transit.app.screen.debug.RuntimeInfoNode;
import app.ui.util.AppUiKt;
import transit.app.util.AppUtils;
import transit.app.util.live.Event;

/**
 * Static helpers with no shared state.
 */
public class FcmExecutors {

    public static o readJsonElement(f.a.b0.f0.a reader) {
        boolean empty = true;
        try {
            reader.g0();
            // empty stays true only when the first call throws, so an EOF after that is wrapped
            // like the other parse errors.
            empty = false;
            return f.a.b0.d0.y.m.P.a(reader);
        } catch (EOFException e) {
            // an empty input reads as the null element
            if (empty) {
                return f.a.b0.q_2.a;
            }
            throw new f.a.b0.x_2(e);
        } catch (f.a.b0.f0.d e2) {
            throw new f.a.b0.x_2(e2);
        } catch (IOException e3) {
            throw new f.a.b0.p(e3);
        } catch (NumberFormatException e4) {
            throw new f.a.b0.x_2(e4);
        }
    }

    public static final String withScale(String url, boolean retina) {
        // Retina tiles use scale 2 and others use scale 1.
        return replaceAllPlaceholders(url, "scale", retina ? "2" : "1");
    }

    public static float getAverageTouchY(MotionEvent event, boolean average) {
        // The raw-minus-local difference of the primary pointer is applied to every pointer to
        // convert view y values to screen y values.
        float offset = event.getRawY() - event.getY();
        // Action 6 is ACTION_POINTER_UP. The lifting pointer is excluded, so the result follows
        // the fingers that stay down. In every other case actionIndex is -1 and no pointer is
        // skipped.
        int actionIndex = event.getActionMasked() == 6 ? event.getActionIndex() : -1;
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
            // Example: pointers at y 100, 200 and 300 with offset 50, where pointer 2 is lifting,
            // give (150 + 250) / 2 = 200. ACTION_POINTER_UP needs a second pointer, so count is at
            // least 1 there.
            return sum / count;
        }
        int last = event.getPointerCount() - 1;
        // Without averaging, the highest-index pointer is used, or the one below it when that
        // pointer is lifting.
        return event.getY(last == actionIndex ? last - 1 : last) + offset;
    }

    public static List<Itinerary> buildGraphs(List<HCIGraphNode> list, HCICommon common) {
        ArrayList<Itinerary> itineraries = new ArrayList<>();
        if (common != null) {
            List<HCIGraph> graphL = common.getGraphL();
            for (HCIGraphNode graphNode : list) {
                // graphX, subGraphX and viewX index into the shared lists of common. An index
                // outside those lists throws. A null common yields an empty list.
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
                        // View type ordinals 1, 2 and 3 map to stop kinds 0, 1 and 2. Every other
                        // ordinal maps to -1.
                        int type = view.getType().ordinal();
                        stops.add(new Stop(view.getId(), view.getIndex().intValue(), view.getName(), view.getTile(), type != 1 ? type != 2 ? type != 3 ? -1 : 2 : 1 : 0, index, index2));
                    }
                    sections.add(new Section(subGraph.getId(), subGraph.getIndex().intValue(), subGraph.getName(), stops, index));
                }
                itineraries.add(new Itinerary(graph.getId(), graph.getIndex().intValue(), graph.getName(), sections));
            }
        }
        return itineraries;
    }

    /**
     * The x, y and z placeholders are replaced in that order.
     */
    public static final String withTileCoords(String url, int x, int y, int z) {
        return replacePlaceholderWithInt(replacePlaceholderWithInt(replacePlaceholderWithInt(url, "x", x), "y", y), "z", z);
    }

    @Deprecated
    public static LocalizedText fetchLineAboDetails(Context context, NetworkClient networkClient, String userId, String subscriptionId) throws NetworkException, ErrorException, JSONException {
        if (!MainConfig.INSTANCE.isLinePushEnabled()) {
            throw new ErrorException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
        }
        if (needsUserAgreement(context)) {
            throw new ErrorException(-7, "getLineAboList called without user agreement.");
        }
        // The result of shouldRegisterOnStart is ignored here, unlike in updateSuspendStatus. The
        // HCI check comes after it.
        shouldRegisterOnStart(context);
        if (MainConfig.INSTANCE.isPushHciEnabled()) {
            throw new IllegalArgumentException("Use getSubscriptionDetails() to get HCI line push subscriptions.");
        }
        JSONObject request = new JSONObject();
        // An empty subscriptionId is left out of the request. A null one throws.
        if (subscriptionId.length() != 0) {
            request.put("subscriptionId", subscriptionId);
        }
        request.put("userId", userId);
        StringBuilder sb = new StringBuilder();
        sb.append(buildPushEndpoint("linefeeds/show").buildUrl());
        sb.append("?");
        // The JSON text itself follows "?" as the query string.
        sb.append(request.toString());
        return new LineAboDetails(postForJson(networkClient, sb.toString()));
    }

    public static String parseSubscriptionIdFromResponse(Context context, JSONObject response) {
        try {
            String resultCode = response.getString("resultCode").toUpperCase();
            char c = 65535;
            int hashCode = resultCode.hashCode();
            // This is a switch on the code string: 2524 and 66247144 are the String hash codes of
            // "OK" and "ERROR", and the equals calls guard against hash collisions. The value
            // 65535 means no match.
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
                throw null;
            } else {
                return response.getString("subscriptionId");
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public static final String fetchTileUrl(HaitiLayer layer, boolean retina) {
        String url = retina ? layer.getRetinaUrl() : layer.getUrl();
        if (url != null) {
            String resolved = resolvePlaceholders(url);
            if (resolved != null) {
                return resolved;
            }
        }
        // A missing URL and a URL whose placeholders cannot be resolved both give "".
        return "";
    }

    public static CharSequence getProductIconsText(Location location, int productMask) {
        String text = "";
        for (Product product : location.getProducts()) {
            // A product counts only if all of its class bits lie inside the mask. For example,
            // with mask 6, class 4 is kept and class 5 is dropped, since 5 & 6 = 4. Empty or null
            // labels are skipped.
            if ((product.getProductClass() & productMask) == product.getProductClass() && product.getIcon().getLabel() != null && product.getIcon().getLabel().length() > 0) {
                if (text.length() > 0) {
                    text = text + ", ";
                }
                text = text + product.getIcon().getLabel();
            }
        }
        return text;
    }

    public static String parseSubscriptionResponse(Context context, JSONObject response) {
        try {
            String resultCode = response.getString("resultCode").toUpperCase();
            char c = 65535;
            int hashCode = resultCode.hashCode();
            // This is the same string switch on "OK" and "ERROR" as in
            // parseSubscriptionIdFromResponse. Here every ERROR goes to handleServerError, with no
            // NO_SUCH_SUBSCRIPTION exception.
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
            throw rethrowUnchecked(thrown);
        }
    }

    public static void scanMediaFile(Context context, String path) {
        // A null context makes this a no-op rather than a crash.
        if (context == null) {
            return;
        }
        MediaScannerConnection.scanFile(context, new String[]{path}, null, new ScanCompletedCallback());
    }

    public static final <T> T getOrNull(List<? extends T> list, Integer index) {
        // A null list, null index or out-of-range index gives null, the same as a null element.
        if (list == null || index == null || index.intValue() < 0 || index.intValue() >= list.size()) {
            return null;
        }
        return list.get(index.intValue());
    }

    public static boolean loadLocationDetails(Context context, HCIRequest request, Location location, RequestMode mode, NetworkClient networkClient, ResponseListener listener, HciRequestContext requestContext, boolean fullDetails) {
        int ordinal = mode.ordinal();
        if (ordinal == 0) {
            LocationMapper locationMapper = requestContext.locationMapper;
            HCIResult result = new HciClient(context).execute(networkClient, request, listener);
            // The mapper is checked only after the request has run, so a null mapper fails after
            // the network call.
            Objects.requireNonNull(locationMapper);
            // Mode 0 loads details. A non-OK error is reported to the listener, but the method
            // still returns true. The location is filled only when exactly one location came back
            // and the error is OK or null. A null error is therefore both reported and filled.
            if (!(result == null || result.getSvcResL().size() == 0)) {
                HCIServiceResultFrame frame = (HCIServiceResultFrame) result.getSvcResL().get(0);
                if (frame.getErr() != HCIServiceError.OK) {
                    listener.onError(toErrorResult(result, frame.getErr()));
                }
                if (frame.getRes() != null) {
                    List<HCILocation> locL = ((HCIServiceResult_LocDetails) frame.getRes()).getLocL();
                    HCICommon common = ((HCIServiceResult_LocDetails) frame.getRes()).getCommon();
                    if (locL != null && locL.size() == 1 && (frame.getErr() == HCIServiceError.OK || frame.getErr() == null)) {
                        locationMapper.fillLocation(locL.get(0), common, location, fullDetails);
                    }
                }
            }
            return true;
        } else if (ordinal != 1) {
            // Modes other than 0 and 1 issue no request and return false.
            return false;
        } else {
            try {
                LocationMapper locationMapper = requestContext.locationMapper;
                HCIResult result = new HciClient(context).execute(networkClient, request, listener);
                Objects.requireNonNull(locationMapper);
                NetworkGraph networkGraph = null;
                if (!(result == null || result.getSvcResL().size() == 0)) {
                    HCIServiceResultFrame frame = (HCIServiceResultFrame) result.getSvcResL().get(0);
                    if (frame.getRes() instanceof HCIServiceResult_LocGraph) {
                        networkGraph = new NetworkGraph((HCIServiceResult_LocGraph) frame.getRes());
                    }
                }
                // Any result without a location graph sets the graph to null, replacing what the
                // location held before.
                location.setNetworkGraph(networkGraph);
            } catch (ParseException e) {
                // the location keeps its previous graph
            }
            return true;
        }
    }

    /**
     * Walks up the parents recursively and returns the nearest Flyout ancestor, or null when the
     * chain ends at a non-View parent.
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
            // The cancel text applies only to the side being described. The spaces are always
            // appended, so missing parts leave trailing blanks. A null journey gives "".
            sb.append((departure || !journey.getArrival().isArrivalCanceled()) && (!departure || !journey.getDeparture().isDepartureCanceled()) ? "" : context.getString(R.string.haf_descr_conn_connection_canceled));
            sb.append(" ");
            sb.append(platform != null ? AppUiKt.formatPlatform(context, platform, R.string.haf_share_platform_long) : "");
        }
        return sb.toString();
    }

    public static void updateSuspendStatus(Context context, NetworkClient networkClient, String userId, String subscriptionId, boolean suspend, boolean currentPeriodOnly) throws NetworkException, ErrorException, JSONException {
        // The checks run in a fixed order: push set up (-4), user agreement (-7), registration
        // (-3). Only then is the request sent.
        if (!MainConfig.INSTANCE.hasPushFlags(Integer.MAX_VALUE)) {
            throw new ErrorException(-4, context.getResources().getString(R.string.haf_error_push_not_set_up));
        } else if (needsUserAgreement(context)) {
            throw new ErrorException(-7, context.getResources().getString(R.string.haf_error_push_not_set_up));
        } else if (!shouldRegisterOnStart(context)) {
            throw new ErrorException(-3, context.getResources().getString(R.string.haf_error_push_not_set_up));
        } else if (MainConfig.INSTANCE.isPushHciEnabled()) {
            if (currentPeriodOnly) {
                if (!((Boolean) runWithRegistrationRetry(context, new SuspendCurrentPeriodTask(context, subscriptionId, userId, suspend, networkClient))).booleanValue()) {
                    throw new ErrorException(-6, context.getString(R.string.haf_error_push_snooze_today_failed));
                }
            } else if (!((Boolean) runWithRegistrationRetry(context, new SuspendTask(userId, context, suspend, networkClient))).booleanValue()) {
                throw new ErrorException(-6, context.getString(R.string.haf_error_push_global_pause_failed));
            }
        } else {
            JSONObject request = new JSONObject();
            request.put("userId", userId);
            if (subscriptionId.length() != 0) {
                request.put("subscriptionId", subscriptionId);
            }
            // With suspend set, currentPeriodOnly chooses SUSPEND_CURRENT_PERIOD over SUSPEND.
            // With suspend clear, it is ignored and RESUME is sent.
            request.put("command", suspend ? currentPeriodOnly ? "SUSPEND_CURRENT_PERIOD" : "SUSPEND" : "RESUME");
            StringBuilder sb = new StringBuilder();
            sb.append(buildPushEndpoint("subscriptions/status/change").buildUrl());
            sb.append("?");
            sb.append(request.toString());
            // The response is not inspected. Only the exceptions from postForJson signal failure.
            postForJson(networkClient, sb.toString());
        }
    }

    public static final RuntimeInfoNode.Group generateRuntimeInfoNode(Context context) {
        File dir;
        // The root is empty when shared_prefs is missing or is not a directory. Groups follow the
        // order returned by File.list, which is unspecified.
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
                        // The file name becomes the preference name: ".xml" is 4 characters, and
                        // the prefix is 23. For example, "haf_debug_runtime_info_net.xml" becomes
                        // the preferences "haf_debug_runtime_info_net" shown as group "net".
                        fileName = fileName.substring(0, fileName.length() - 4);
                    }
                    prefNames.add(fileName);
                }
                for (String prefName : prefNames) {
                    String groupName = prefName;
                    if (prefName.startsWith("haf_debug_runtime_info_")) {
                        groupName = prefName.substring(23);
                    }
                    RuntimeInfoNode.Group group = new RuntimeInfoGroup(groupName);
                    Map<String, ?> all = context.getSharedPreferences(prefName, 0).getAll();
                    for (Map.Entry<String, ?> entry : all.entrySet()) {
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        // A null preference value is shown as the text "null" rather than skipped.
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

    public static String getNavigationBannerText(Context context, Connection connection, int index, int stopOffset) {
        TripSegment segment = connection.getSegment(index);
        Resources resources = context.getResources();
        String name = segment.getArrival().getLocation().getName();
        if (segment instanceof Trip2) {
            // The remaining stop count excludes the offset, and one more stop when the offset is
            // 0. For example, a stop count of 5 gives 4 at offset 0 and 3 at offset 2.
            int stops = ((Trip2) segment).getStopCount() - stopOffset;
            if (stopOffset == 0) {
                stops--;
            }
            return resources.getQuantityString(R.plurals.haf_naivgation_banner_notification_journey, stops, Integer.valueOf(stops), name);
        }
        // A segment that is neither a Trip2 nor a Vehicle fails this cast.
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
                // A transfer banner is shown only for an inner segment whose next segment is a
                // Product with a line name. The first segment, the last segment and a missing name
                // all fall back to the walk text.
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

    public static final void postUnitEventNow(MutableLiveData<Event<Unit>> liveData) {
        postEventNow(liveData, Unit.INSTANCE);
    }

    public static final String getRuntimeInfoText(Context context) {
        List<RuntimeInfoNode.Group> children = generateRuntimeInfoNode(context).getChildren();
        return CollectionsKt.joinToString$default(children, "\n", null, null, 0, null, RuntimeInfoFormatter.formatNode, 30, null);
    }

    public static final OperatingDay toServiceDaysValidity(HCIServiceDays serviceDays, String beginFP, String endFP) {
        JourneyTime begin = parseTalnolorDate(beginFP);
        JourneyTime end = parseTalnolorDate(endFP);
        StringBuilder sb = new StringBuilder();
        String bitfield = null;
        if ((serviceDays != null ? serviceDays.getSDaysR() : null) != null) {
            sb.append(serviceDays.getSDaysR());
        }
        if ((serviceDays != null ? serviceDays.getSDaysI() : null) != null) {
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
                // toBinaryString drops leading zeros, so 3 gives "11". Padding to "0011" keeps
                // each digit at exactly four flags, most significant first.
                while (binary.length() < 4) {
                    binary.insert(0, "0");
                }
                for (int j = 3; j >= 0; j--) {
                    bits[(i * 4) + j] = binary.charAt(j);
                }
            }
            // The flags are cut to the inclusive day span. For example, "F0" gives "11110000", and
            // a begin day count of 10 with an end of 15 keeps "111100". If the hex string covers
            // fewer days than the span, substring throws. A non-hex character makes parseInt
            // throw.
            bitfield = new String(bits).substring(0, end.getDayCount() - begin.getDayCount() + 1);
        }
        String text = sb.toString();
        return new ServiceDaysOperatingDay(begin, end, bitfield, text);
    }

    public static final <T> void postEventNow(MutableLiveData<Event<T>> liveData, T value) {
        // The post is always routed through the main thread, whatever thread the caller is on.
        AppUtils.runOnMainThread(new LiveDataPostTask(liveData, value));
    }

    public static final <T> T getOrThrow(List<? extends T> list, Integer index) {
        T item = (T) getOrNull(list, index);
        if (item != null) {
            return item;
        }
        // Both an out-of-range index and a null element end here.
        throw new AssertionError("list item must not be null");
    }

    public static final String getPartialSearchContext(HCIConSection section, boolean departure) {
        // Returns null when the stop on the requested side is absent.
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

    public static int[] toIntArray(ReadableArray readableArray) {
        int[] values = new int[readableArray.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = readableArray.getInt(i);
        }
        return values;
    }

    public static boolean isFlagSet(r_2 json, String key) {
        if (json.i(key) == null || !json.n(key).g()) {
            return false;
        }
        return true;
    }
}
