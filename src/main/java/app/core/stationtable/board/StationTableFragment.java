package app.core.stationtable.board;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.model2.ConnectionView2;
import app.model2.Leg;
import app.model2.LoadState;
import app.model2.Resource;
import app.nav.JourneyNavigator;
import app.stationtable.board.LoaderFactory;
import app.stationtable.board.StationFeed;
import app.stationtable.board.StationPrefs;
import de.talnolor.common.R;
import de.talnolor.location.stationtable.view.StationTableEntryGroupedCompactView;

/**
 * The board list: one entry per departure or arrival (per line and direction when the settings
 * group them), with times or the minutes until them, of the products picked in the screen's
 * filter bar; a spinner while the board loads, the error's text when it failed, and on a location
 * screen buttons for the earlier and the later board.
 */
public class StationTableFragment extends BaseStationTableFragment {
    public LinearLayout list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(requireContext());
        list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        if (boardData != null) {
            boardData.observe(getViewLifecycleOwner(), this::showBoard);
            if (locationScreen != null && locationScreen.settings != null) {
                locationScreen.settings.productFilter.filter.observe(getViewLifecycleOwner(), mask -> showBoard(boardData.getValue()));
            }
            StationPrefs prefs = prefs();
            if (prefs != null) {
                prefs.countdown.observe(getViewLifecycleOwner(), countdown -> showBoard(boardData.getValue()));
                prefs.grouped.observe(getViewLifecycleOwner(), grouped -> showBoard(boardData.getValue()));
            }
        }
        return scroll;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        list = null;
    }

    /** The feed of this board, which pages it; on a location screen, that of its direction. */
    public StationFeed feed() {
        return locationScreen != null && locationScreen.settings != null
                ? locationScreen.settings.feedFor(boardData == locationScreen.settings.departures) : null;
    }

    public StationPrefs prefs() {
        return feed() != null ? feed().holder.prefs : null;
    }

    public void showBoard(Resource<ConnectionView2> resource) {
        if (list == null) {
            return;
        }
        list.removeAllViews();
        if (resource == null) {
            return;
        }
        ConnectionView2 board = resource.data;
        if (board != null) {
            if (locationScreen != null) {
                addPageButton(R.string.haf_stationtable_earlier, -LoaderFactory.DURATION_MINUTES);
            }
            Integer filter = locationScreen != null && locationScreen.settings != null ? locationScreen.settings.productFilter.filter.getValue() : null;
            StationPrefs prefs = prefs();
            boolean grouped = prefs != null && Boolean.TRUE.equals(prefs.grouped.getValue());
            // in time order each leg is an entry; grouped, the legs of a line and direction are
            Map<String, List<Leg>> entries = new LinkedHashMap<>();
            for (int i = 0; i < board.size(); i++) {
                Leg leg = board.get(i);
                if (filter == null || filter == 0 || (leg.getProductMask() & filter) != 0) {
                    String key = grouped ? leg.getName() + "\n" + leg.getDirection() : String.valueOf(i);
                    entries.computeIfAbsent(key, k -> new ArrayList<>()).add(leg);
                }
            }
            for (List<Leg> legs : entries.values()) {
                list.addView(createRow(legs, prefs != null && Boolean.TRUE.equals(prefs.countdown.getValue())));
            }
            if (locationScreen != null) {
                addPageButton(R.string.haf_stationtable_later, LoaderFactory.DURATION_MINUTES);
            }
        }
        if (resource.status == LoadState.ERROR && resource.message != null) {
            addText(resource.message);
        } else if (resource.status == LoadState.LOADING && (board == null || board.size() == 0)) {
            list.addView(new ProgressBar(requireContext()));
        }
    }

    public View createRow(List<Leg> legs, boolean countdown) {
        StationTableEntryGroupedCompactView row = new StationTableEntryGroupedCompactView(requireContext(), null);
        row.setEntries(legs, countdown);
        row.setPadding(0, 12, 0, 12);
        // a tap shows the journey's stops over the board
        row.setOnClickListener(v -> new JourneyNavigator(hostContext.getViewNavigation()).onJourneySelected(legs.get(0), legs.get(0).getOrigin()));
        return row;
    }

    /** A button that asks for the board the minutes later (earlier when negative). */
    public void addPageButton(int text, int minutes) {
        Button button = new Button(requireContext());
        button.setText(text);
        button.setOnClickListener(v -> {
            StationFeed feed = feed();
            if (feed != null) {
                feed.page(minutes);
            }
        });
        list.addView(button);
    }

    public void addText(CharSequence text) {
        TextView view = new TextView(requireContext());
        view.setText(text);
        list.addView(view);
    }
}
