/*
 * Shows the history's entries as a scrolling column of text rows, one for each entry whose data is
 * a ConnectionProduct. onCreateView fills the rows from history.getItems() at once, then registers
 * showItems as an observer of the history's live data under the view's lifecycle owner, so each
 * update rebuilds the rows. Each row's tap passes its view and its HistoryItem to listener.
 */
package app.search.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import app.core.screen.BaseScreen;
import app.model2.history.HistoryItem;
import app.model2.history.HistoryList;
import app.request.connection.ConnectionProduct;
import app.search.list.item.ItemClickListener;
import app.search.support.ConnectionProductsFilter;
import de.talnolor.common.R;

/**
 * The requests searched before, latest first, as the history tab under the planner's form; a tap
 * hands the entry to the listener (HistoryConnectionSelectListener takes it into the planner).
 */
public class RequestHistoryScreen extends BaseScreen {
    public final HistoryList<ConnectionProductsFilter> history;
    public final ItemClickListener<ConnectionProductsFilter> listener;
    public LinearLayout list;

    public RequestHistoryScreen(HistoryList<ConnectionProductsFilter> history, ItemClickListener<ConnectionProductsFilter> listener) {
        this.history = history;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(requireContext());
        list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        showItems(history.getItems());
        history.getLiveData().observe(getViewLifecycleOwner(), this::showItems);
        return scroll;
    }

    public void showItems(List<HistoryItem<ConnectionProductsFilter>> items) {
        // The list is cleared first, so each call shows exactly the given items and never adds to
        // earlier rows.
        list.removeAllViews();
        for (HistoryItem<ConnectionProductsFilter> item : items) {
            // Entries holding any other kind of filter get no row.
            if (item.getData() instanceof ConnectionProduct) {
                ConnectionProduct request = (ConnectionProduct) item.getData();
                TextView row = new TextView(requireContext());
                // The start and target names fill the two placeholders of the row text.
                row.setText(getString(R.string.haf_history_request_item, request.start.getName(), request.target.getName()));
                row.setPadding(0, 16, 0, 16);
                row.setOnClickListener(v -> listener.handle(v, item));
                list.addView(row);
            }
        }
        // A count of 0 means no entry produced a row, which covers both an empty list and a list
        // with no ConnectionProduct entries. The single placeholder row gets no click listener.
        if (list.getChildCount() == 0) {
            TextView empty = new TextView(requireContext());
            empty.setText(R.string.haf_history_no_requests);
            list.addView(empty);
        }
    }
}
