package app.core.stationtable.board;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import app.model2.ConnectionView2;
import app.model2.Leg;
import app.model2.LoadState;
import app.model2.Resource;
import app.model2.Stop2;
import app.nav.JourneyNavigator;

/**
 * The board list: one row per departure or arrival with its time, line and direction, of the
 * products picked in the screen's filter bar; a spinner while the board loads, and the error's
 * text when it failed.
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
        }
        return scroll;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        list = null;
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
            Integer filter = locationScreen != null && locationScreen.settings != null ? locationScreen.settings.productFilter.filter.getValue() : null;
            for (int i = 0; i < board.size(); i++) {
                if (filter == null || filter == 0 || (board.get(i).getProductMask() & filter) != 0) {
                    list.addView(createRow(board.get(i)));
                }
            }
        }
        if (resource.status == LoadState.ERROR && resource.message != null) {
            addText(resource.message);
        } else if (resource.status == LoadState.LOADING && (board == null || board.size() == 0)) {
            list.addView(new ProgressBar(requireContext()));
        }
    }

    public View createRow(Leg leg) {
        TextView row = new TextView(requireContext());
        Stop2 stop = leg.getOrigin();
        int time = stop != null ? Math.max(stop.getDepartureHourMinute(), stop.getArrivalHourMinute()) : -1;
        StringBuilder text = new StringBuilder();
        if (time >= 0) {
            text.append(String.format("%02d:%02d  ", time / 100 % 24, time % 100));
        }
        text.append(leg.getName());
        if (leg.getDirection() != null) {
            text.append("  ").append(leg.getDirection());
        }
        row.setText(text);
        row.setPadding(0, 12, 0, 12);
        // a tap shows the journey's stops over the board
        row.setOnClickListener(v -> new JourneyNavigator(hostContext.getViewNavigation()).onJourneySelected(leg, stop));
        return row;
    }

    public void addText(CharSequence text) {
        TextView view = new TextView(requireContext());
        view.setText(text);
        list.addView(view);
    }
}
