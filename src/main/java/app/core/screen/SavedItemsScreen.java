/*
 * Base for screens that list saved items. A subclass supplies a LiveData of the items and one row
 * view per item. The screen rebuilds a vertical list inside a scroll view each time that data
 * changes.
 */
package app.core.screen;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * A list of saved items from their source, one row each, or a text where there are none
 * (favourite locations, saved trips).
 */
public abstract class SavedItemsScreen<T> extends BaseScreen {
    public LinearLayout list;
    private final int titleRes;
    private final int emptyRes;

    protected SavedItemsScreen(int titleRes, int emptyRes) {
        this.titleRes = titleRes;
        this.emptyRes = emptyRes;
        showToolbar = true;
    }

    protected abstract LiveData<List<T>> items(Context context);

    protected abstract View row(T item);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A title set before attaching is kept; only an unset title is taken from titleRes.
        if (title == null) {
            title = context.getText(titleRes);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(requireContext());
        list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        // Each emission replaces every row, and tying the observer to the view's lifecycle stops
        // updates once the view is gone.
        items(requireContext()).observe(getViewLifecycleOwner(), this::showItems);
        return scroll;
    }

    public void showItems(List<T> items) {
        list.removeAllViews();
        for (T item : items) {
            list.addView(row(item));
        }
        // With no items, the emptyRes text stands where the rows would be, so zero saved trips
        // show one line of text.
        if (items.isEmpty()) {
            TextView empty = new TextView(requireContext());
            empty.setText(emptyRes);
            list.addView(empty);
        }
    }
}
