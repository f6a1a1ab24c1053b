/*
 * Lets the user choose a departure and an arrival stop on one journey, then builds
 * push-subscription details for that section. The constructor copies each stop's location,
 * departure time and arrival time into three arrays that share the same index. departureIndex and
 * arrivalIndex point into those arrays, and the click listeners wired in onCreateView receive this
 * screen. submitSubscription reads both indices and builds the details in one of two ways: through
 * SubscriptionBuilder, or as a filled JSON template plus a checksum. It then applies the default
 * lead time, delay and monitor flags and opens PushSubscribeScreen.
 */
package app.push.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.base.AppConfig;
import app.base.ScreenStack;
import app.util.AppUtils;
import app.model2.ItemList;
import app.model2.Journey;
import app.model2.JourneyTime;
import app.model2.NotificationDetails;
import app.model2.OperatingDay;
import app.model2.RouteSet;
import app.model2.Stop2;
import app.model2.notify.BasicNotificationDetails;
import app.request.connection.ConnectionProduct;
import app.model2.subscription.SubscriptionBuilder;
import app.net.hci.PushUtils;

import app.core.screen.BaseScreen;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location;
import de.talnolor.ui.view.ComplexButton;

import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AboBoardingSelectionFragment extends BaseScreen {
    public Button abooButton;
    /**
     * Index into locations, departureStops and arrivalStops for the chosen arrival stop; the
     * constructor sets it to the last stop when given a negative value.
     */
    public int arrivalIndex;
    public ComplexButton arrivalButton;
    public final Journey connection;
    /**
     * Departure time of each stop, in route order; the constructor fills one entry per stop of the
     * route.
     */
    public final JourneyTime[] departureStops;
    public int departureIndex;
    public ComplexButton departureButton;
    /**
     * Location of each stop, with the same indexing as departureStops and arrivalStops, so one
     * index selects all three for the same stop.
     */
    public final Location[] locations;
    /**
     * Arrival time of each stop, or null where the route reports a negative arrival time for that
     * stop.
     */
    public final JourneyTime[] arrivalStops;
    /**
     * This field and the button fields are assigned in onCreateView and stay null until it runs.
     */
    public TextView trainNameView;

    @Override
    public boolean isModal() {
        return true;
    }

    /**
     * Reads the current departureIndex and arrivalIndex, builds a NotificationDetails in one of
     * two ways, applies the resource defaults to it, and opens PushSubscribeScreen. Both indices
     * must be valid positions in the stop arrays. z and stack go to the PushNavigationCallback
     * unchanged.
     */
    public final void submitSubscription(ScreenStack stack, boolean z) {
        Context context = getContext();
        Journey journey = this.connection;
        Location[] locationArr = this.locations;
        int i = this.departureIndex;
        int i2 = this.arrivalIndex;
        JourneyTime[] journeyTimeArr = this.departureStops;
        JourneyTime[] journeyTimeArr2 = this.arrivalStops;
        NotificationDetails details;
        // The app config decides which way the details are built: SubscriptionBuilder here, or the
        // template-and-checksum path in the else branch.
        if (AppConfig.instance2.useNewPushApi()) {
            SubscriptionBuilder builder = new SubscriptionBuilder();
            // Every direct assignment to builder.data in this branch comes right after an
            // ensureMutable call.
            builder.ensureMutable();
            builder.data.journey = journey;
            builder.setStartLocation(locationArr[i]);
            builder.setStartTime(journeyTimeArr[i]);
            // A stop without an arrival time has a null entry in arrivalStops, so its departure
            // time is used as the end time instead.
            if (journeyTimeArr2[i2] != null) {
                builder.setEndTime(journeyTimeArr2[i2]);
            } else {
                builder.setEndTime(journeyTimeArr[i2]);
            }
            builder.setEndLocation(locationArr[i2]);
            builder.ensureMutable();
            builder.data.status = "ACTIVE";
            List<String> channelIds = PushUtils.getStoredChannelIds(context);
            builder.ensureMutable();
            builder.data.channelIds = channelIds;
            details = builder.build();
        } else {
            // The type is fixed to ANYDAY, so the test against NOTRAINNAME below always passes and
            // the train name is always part of the checksum.
            TalnolorDataTypes.ConnectionChecksumType type = TalnolorDataTypes.ConnectionChecksumType.ANYDAY;
            RouteSet route = journey.getRouteSet();
            String json = "";
            String checksum;
            // A missing route or a route with no stops gives an empty checksum string.
            if (route != null && route.getStopCount() != 0) {
                // Checksum over departure/arrival minutes, station numbers and train name
                int day = route.getDate().getDay();
                int dayOffset = type == type ? 0 : day;
                int departure = route.getStop(i).getDepartureTime();
                // The time is read as hours*100+minutes and turned into minutes since midnight,
                // e.g. 1345 gives 13*60 + 45 = 825.
                int departureHours = departure / 100 * 60;
                int departureMinutes = departure % 100 + departureHours;
                int dayMinutes = dayOffset * 1440;
                long value = departureMinutes + dayMinutes + 0L;
                int arrival = route.getStop(i2).getArrivalTime();
                int arrivalHours = arrival / 100 * 60;
                // Swaps the two 16-bit halves of value and adds the arrival minutes. E.g. value
                // 825 (0x339) becomes 0x03390000; adding an arrival of 1420 (860 minutes, 0x35C)
                // gives 0x0339035C.
                long mixed = ((value & 0xffff0000L) >> 16) + ((value & 0xffffL) << 16) + (arrival % 100 + arrivalHours + dayMinutes);
                // Swaps the two bytes inside each 16-bit half, so 0x0339035C becomes 0x39035C03,
                // and then adds both stations' numbers.
                long sum = ((mixed & 0xff000000L) >> 8) + ((mixed & 0xff0000L) << 8) + ((mixed & 0xff00L) >> 8)
                        + ((mixed & 0xffL) << 8) + route.getStop(i).getLocation().getStationNumber() + route.getStop(i2).getLocation().getStationNumber();
                if (type != TalnolorDataTypes.ConnectionChecksumType.NOTRAINNAME) {
                    String name = journey.getName();
                    int weight = 1;
                    // Adds each non-space character of the train name times its position among the
                    // non-space characters, so the weights run 1, 2, 3 and spaces neither add to
                    // the sum nor raise the weight.
                    for (int c = 0; c < name.length(); c++) {
                        if (name.charAt(c) != ' ') {
                            sum += (long) (name.charAt(c) * weight);
                            weight++;
                        }
                    }
                }
                String hex = Integer.toHexString((int) (0xffffffffL & sum));
                // Keeps the low 32 bits, left-pads the hex to eight digits, uppercases it and
                // appends "_3"; e.g. hex "5c03" becomes "00005C03_3".
                checksum = ("00000000".substring(0, 8 - hex.length()) + hex).toUpperCase(Locale.ROOT) + "_3";
            } else {
                checksum = "";
            }
            // The request runs from the chosen departure location to the chosen arrival location,
            // with the departure time treated as a departure.
            ConnectionProduct request = new ConnectionProduct(locationArr[i], locationArr[i2], journeyTimeArr[i]);
            request.timeIsDeparture = true;
            RouteSet route2 = journey.getRouteSet();
            if (route2 != null && route2.getStopCount() != 0) {
                // Fill the subscription JSON templates with the selected section
                Hashtable<String, String> templates = AppUtils.loadJsonResources(context, "haf_json");
                String subscriptionTemplate = templates.get("SUBSCRIPTION");
                String connectionTemplate = templates.get("CONNECTION");
                String sectionTemplate = templates.get("CONNSECTION");
                try {
                    JSONObject root = (JSONObject) new JSONTokener(subscriptionTemplate).nextValue();
                    JSONObject subscriptionJson = root.getJSONObject("subscription");
                    JSONArray sections = new JSONArray();
                    JSONObject section = (JSONObject) new JSONTokener(sectionTemplate).nextValue();
                    String category = journey.getCategory();
                    // A null or empty category is sent as "xxx".
                    section.put("c", category == null || category.length() == 0 ? "xxx" : category);
                    section.put("tna", journey.getName());
                    String number = journey.getTrainNumber();
                    // The number falls back from the train number to the line name, and when both
                    // are empty or null the journey name is used instead.
                    if ("".equals(number) || number == null) {
                        number = journey.getLineName();
                    }
                    section.put("nr", "".equals(number) || number == null ? journey.getName() : number);
                    section.put("ss", route2.getStop(i).getLocation().getStationNumber());
                    section.put("ssName", route2.getStop(i).getLocation().getName());
                    section.put("st", JourneyTime.of(route2.getDate().getDay(), route2.getStop(i).getDepartureTime()).format(true));
                    section.put("ds", route2.getStop(i2).getLocation().getStationNumber());
                    section.put("dsName", route2.getStop(i2).getLocation().getName());
                    int arrival = route2.getStop(i2).getArrivalTime();
                    // A negative arrival time at the destination stop means there is none, so that
                    // stop's departure time is used for "dt".
                    int destinationTime = arrival < 0 ? route2.getStop(i2).getDepartureTime() : arrival;
                    section.put("dt", JourneyTime.of(route2.getDate().getDay(), destinationTime).format(true));
                    sections.put(section);
                    JSONObject connectionJson = (JSONObject) new JSONTokener(connectionTemplate).nextValue();
                    subscriptionJson.put("connection", connectionJson);
                    connectionJson.accumulate("consections", sections);
                    // get throws JSONException when the connection template has no serviceDays;
                    // the catch below absorbs it and json stays empty.
                    JSONObject serviceDays = (JSONObject) connectionJson.get("serviceDays");
                    // Only the first operating-day entry of the route feeds selectable, selected,
                    // begin and end.
                    if (route2.getOperatingDays() != null && route2.getOperatingDays().size() > 0) {
                        OperatingDay item = route2.getOperatingDays().get(0).getItem();
                        String selectable = item.getSelectableDays();
                        serviceDays.put("selectable", selectable);
                        int length;
                        if (selectable != null) {
                            length = selectable.length();
                        } else {
                            length = 0;
                        }
                        char[] selected = new char[length];
                        int beginDay = item.getBegin().getDay();
                        // selected has the same length as selectable, with '1' only at the route
                        // day's offset from the begin day. E.g. length 5, route day 12 and begin
                        // day 10 give "00100"; an offset outside the string gives all zeros.
                        int dayIndex = route2.getDate().getDay() - beginDay;
                        for (int d = 0; d < length; d++) {
                            selected[d] = d == dayIndex ? '1' : '0';
                        }
                        serviceDays.put("selected", new String(selected));
                        serviceDays.put("begin", item.getBegin().toDateString());
                        serviceDays.put("end", item.getEnd().toDateString());
                    }
                    // json is only set when the whole template fill succeeds; any JSONException
                    // leaves it as the empty string assigned above.
                    json = root.toString();
                } catch (JSONException e) {
                }
            }
            String text;
            // Puts each operating day on its own line, prefixed with its key label and ": " when
            // that label is non-empty. text stays null when there is no route, no operating days,
            // or nothing was appended.
            if (journey.getRouteSet() != null) {
                ItemList<OperatingDay> days = journey.getRouteSet().getOperatingDays();
                if (days != null && days.size() != 0) {
                    StringBuilder builder = new StringBuilder();
                    for (int d = 0; d < days.size(); d++) {
                        if (d > 0) {
                            builder.append("\n");
                        }
                        String label = AppUtils.getKeyLabel(context, days.get(d).getKey(), journey.getRouteSet());
                        if (!label.isEmpty()) {
                            builder.append(label);
                            builder.append(": ");
                            builder.append(days.get(d).getItem().getDescription());
                        } else {
                            builder.append(days.get(d).getItem().getDescription());
                        }
                    }
                    if (builder.length() != 0) {
                        text = builder.toString();
                    } else {
                        text = null;
                    }
                } else {
                    text = null;
                }
            } else {
                text = null;
            }
            // The status is "ACTIVE", the same status the builder path sets.
            details = new BasicNotificationDetails("ACTIVE", json, request, text, checksum);
        }
        // These defaults are applied to the details from either path and override any lead time,
        // delay or monitor flags set before.
        details.setLeadTimeMinutes(context.getResources().getInteger(de.talnolor.common.R.integer.haf_push_lead_time_minutes_default));
        details.setDelayMinutes(context.getResources().getInteger(de.talnolor.common.R.integer.haf_push_delay_minutes_default));
        details.setMonitorFlags(context.getResources().getString(de.talnolor.common.R.string.haf_push_monitorflags_flags_journey_default));
        PushNavigationCallback pushNavigationCallback = new PushNavigationCallback(z, stack);
        // PushSubscribeScreen gets the new details with the flag set to true, and the callback
        // carries z and the stack.
        stack.navigate(new PushSubscribeScreen(details, true, pushNavigationCallback), null, 7);
    }

    /**
     * i is the preselected arrival stop index, where a negative value means the last stop. The
     * departure stop always starts at the first stop.
     */
    public AboBoardingSelectionFragment(Journey connection2, int i) {
        int i2;
        this.connection = connection2;
        RouteSet route = connection2.getRouteSet();
        if (route != null) {
            i2 = route.getStopCount();
        } else {
            i2 = 0;
        }
        this.locations = new Location[i2];
        this.departureStops = new JourneyTime[i2];
        this.arrivalStops = new JourneyTime[i2];
        // With no route the stop count is 0, so the loop never reads route and all three arrays
        // are empty.
        for (int i3 = 0; i3 < i2; i3++) {
            Stop2 stop = route.getStop(i3);
            this.locations[i3] = stop.getLocation();
            this.departureStops[i3] = JourneyTime.of(route.getDate().getDay(), stop.getDepartureTime());
            int arrival = stop.getArrivalTime();
            // A negative arrival time is stored as null so that submitSubscription can fall back
            // to the departure time.
            this.arrivalStops[i3] = arrival >= 0 ? JourneyTime.of(route.getDate().getDay(), arrival) : null;
        }
        this.departureIndex = 0;
        // E.g. a route with 6 stops and i = -1 gives arrivalIndex 5.
        this.arrivalIndex = i < 0 ? this.locations.length - 1 : i;
        setTitle(de.talnolor.common.R.string.haf_deprecated_aboboarding);
        retainState = true;
    }

    /**
     * Needs onCreateView to have run so that both buttons exist. It also needs both indices to be
     * in range of locations.
     */
    public final void refreshStopSummaries() {
        this.departureButton.setSummaryText(this.locations[this.departureIndex].getName());
        this.arrivalButton.setSummaryText(this.locations[this.arrivalIndex].getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_abo_boarding_selection, container, false);
        this.trainNameView = (TextView) viewGroup.findViewById(de.talnolor.common.R.id.abo_train_name);
        this.abooButton = (Button) viewGroup.findViewById(de.talnolor.common.R.id.abo_button);
        this.departureButton = (ComplexButton) viewGroup.findViewById(de.talnolor.common.R.id.abo_ab_button);
        this.arrivalButton = (ComplexButton) viewGroup.findViewById(de.talnolor.common.R.id.abo_an_button);
        // When the PUSH_ABO_BOARDING_NO_START option is on, the departure button is disabled, so
        // the departure stays at the first stop.
        if (AppConfig.instance2.getBooleanOption("PUSH_ABO_BOARDING_NO_START", false)) {
            ComplexButton complexButton = this.departureButton;
            complexButton.setEnabled(false);
        }
        TextView textView = this.trainNameView;
        textView.setText(this.connection.getName());
        // Called only after the button lookups above, because it writes to both stop buttons.
        refreshStopSummaries();
        ComplexButton complexButton2 = this.departureButton;
        // Each listener receives this screen so it can read and change the indices and the views.
        complexButton2.setOnClickListener(new LocationChoiceClickListener(this));
        ComplexButton complexButton3 = this.arrivalButton;
        complexButton3.setOnClickListener(new ShowTargetDialogListener(this));
        Button button = this.abooButton;
        button.setOnClickListener(new ShowSelectionClickListener(this));
        return viewGroup;
    }
}
