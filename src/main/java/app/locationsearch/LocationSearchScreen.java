/*
 * Builds its own view: a single-line input over a scrolling list that is rebuilt on every edit.
 * Each edit trims the text and, from two characters on, fetches matching locations on a new
 * background thread. The answer is shown on the UI thread only if the text has not changed in the
 * meantime. The list starts with the fixed rows the configuration allows, followed by the server's
 * matches. A tap on any row hands its location to the result target and closes the screen.
 */
package app.locationsearch;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import app.core.model.request.location.LocationRequest;
import app.core.screen.BaseScreen;
import app.net.ContextHolder;
import app.net.NetworkClient;
import app.screens.CalendarEventsFragment;
import app.ui.util.AppUiKt;
import app.util.AppUtils;

import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.messaging.FcmExecutors;

/**
 * Lets the user pick a location: a text field whose input is matched against the server's
 * locations as it is typed, the current position when the configuration offers it, and the
 * input itself when unresolved input is allowed. The pick goes to the caller's request key as
 * "LocationSearch.ResultLocation" with the caller's value as "LocationSearch.ResultId", and the
 * screen closes.
 */
public class LocationSearchScreen extends BaseScreen {
    public static final String ARG_CONFIGURATION = "LocationSearchScreen.LocationSearchConfiguration";
    public static final String ARG_RESULT = "LocationSearch.LocationResult";
    /**
     * Keys of the result bundle: the picked location as a string, and the caller's value as an int
     * when it was an Integer, otherwise as a string.
     */
    public static final String RESULT_LOCATION = "LocationSearch.ResultLocation";
    public static final String RESULT_ID = "LocationSearch.ResultId";
    /** Texts shorter than this are not searched. */
    public static final int MIN_INPUT = 2;

    public LocationSearchConfiguration configuration = new LocationSearchConfiguration();
    /**
     * Stays null when the arguments carry no result target; a pick then sends nothing and only
     * closes the screen.
     */
    public LocationSearchResult result;
    public EditText input;
    public LinearLayout list;
    /** The text of the search running now; answers to older texts are dropped. */
    public volatile String currentQuery;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            Serializable config = args.getSerializable(ARG_CONFIGURATION);
            // An argument of another type is ignored and the default configuration stays in use.
            if (config instanceof LocationSearchConfiguration) {
                configuration = (LocationSearchConfiguration) config;
            }
            Serializable target = args.getSerializable(ARG_RESULT);
            if (target instanceof LocationSearchResult) {
                result = (LocationSearchResult) target;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(context);
        input.setSingleLine(true);
        input.setHint(configuration.hint);
        // The initial text is set before the text watcher is added, so setting it does not start a
        // search.
        input.setText(configuration.getInitialText());
        root.addView(input);
        ScrollView scroll = new ScrollView(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        root.addView(scroll);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
        // This explicit first search is needed for that reason; it fills the list for the initial
        // text right away.
        search(input.getText().toString());
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the views cleared, a background answer that arrives after the view is gone finds a
        // null list in showResults and is dropped.
        input = null;
        list = null;
    }

    /** Matches the text in the background; a short text shows only the fixed entries. */
    public void search(String text) {
        String query = text.trim();
        // Recorded before the length check, so shortening the text also voids any search still
        // running for a longer one.
        currentQuery = query;
        if (query.length() < MIN_INPUT) {
            showResults(query, null);
            return;
        }
        Context context = requireContext().getApplicationContext();
        new Thread(() -> {
            List<Location> locations = FcmExecutors.fetchLocationsForRequests(context, new ContextHolder(context), null,
                    new LocationRequest(new Location(query), 0));
            AppUtils.runOnUiThread(() -> {
                // For example, typing "Ber" and then "Berl" starts two fetches; if the answer for
                // "Ber" comes last, currentQuery is already "Berl" and that answer is dropped.
                if (query.equals(currentQuery)) {
                    showResults(query, locations);
                }
            });
        }).start();
    }

    public void showResults(String query, List<Location> locations) {
        if (list == null) {
            return;
        }
        list.removeAllViews();
        // Row order is the current position, the calendar, the raw input, the matches, and then a
        // no-result note when the server answered with none.
        if (configuration.isCurrentPositionShown()) {
            addRow(AppUiKt.getCurrentPositionLocation(requireContext()));
        }
        // The calendar row appears only while the text is shorter than two characters, such as an
        // empty text or a single letter.
        if (configuration.showCalendar && query.length() < MIN_INPUT) {
            addCalendarRow();
        }
        // This row needs only a non-empty text, so a single character can already be taken as
        // typed.
        if (configuration.allowUnresolvedInput && !TextUtils.isEmpty(query)) {
            addRow(new Location(query));
        }
        // A null list means no fetch was made because the text was short, so no no-result note
        // appears.
        if (locations != null) {
            for (Location location : locations) {
                addRow(location);
            }
            if (locations.isEmpty()) {
                // the server knows no location of that name
                TextView none = new TextView(requireContext());
                none.setText(R.string.haf_no_result);
                list.addView(none);
            }
        }
    }

    public void addRow(Location location) {
        TextView row = new TextView(requireContext());
        row.setText(location.getName());
        row.setPadding(0, 16, 0, 16);
        row.setOnClickListener(v -> select(location));
        list.addView(row);
    }

    /**
     * Today's and tomorrow's calendar events with a place, in place of this search: the event
     * picked goes to the same caller.
     */
    public void addCalendarRow() {
        TextView row = new TextView(requireContext());
        row.setText(R.string.haf_locsearch_calendar);
        row.setPadding(0, 16, 0, 16);
        row.setOnClickListener(v -> {
            CalendarEventsFragment calendar = new CalendarEventsFragment();
            // Passing this screen's arguments on gives the calendar the same configuration and
            // result target.
            calendar.setArguments(getArguments());
            ScreenNavigation navigation = getScreenNavigation();
            close();
            navigation.pushScreen(calendar, 7);
        });
        list.addView(row);
    }

    /** Hands the picked location to the caller and closes the search. */
    public void select(Location location) {
        if (result != null) {
            Bundle bundle = new Bundle();
            bundle.putString(RESULT_LOCATION, location.getLocationAsString());
            // An Integer payload such as a field id of 3 goes in with putInt, any other non-null
            // payload goes in as its toString, and a null payload leaves the id out.
            if (result.payload instanceof Integer) {
                bundle.putInt(RESULT_ID, (Integer) result.payload);
            } else if (result.payload != null) {
                bundle.putString(RESULT_ID, result.payload.toString());
            }
            FragmentResultManager.INSTANCE.setResult(result.requestKey, bundle);
        }
        close();
    }
}
