/*
 * Keeps an optional empty view, and the list's own visibility, in step with whether the adapter
 * has items. An observer on the current adapter recomputes both after full changes, inserts and
 * removals, and setAdapter moves that observer from the old adapter to the new one. Each setter
 * stores its flag and recomputes at once, so the setters may be called in any order.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that shows an empty view while its adapter has no items (and, if asked, hides
 * itself meanwhile); the empty view can be switched off, e.g. while the list loads.
 */
public class RecyclerViewWithEmptyView extends RecyclerView {
    public View emptyView;
    public boolean hideRecyclerViewWhenEmpty = true;
    public boolean emptyViewEnabled = true;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public RecyclerViewWithEmptyView(Context context) {
        super(context);
    }

    public RecyclerViewWithEmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewWithEmptyView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            // Unregistering from the replaced adapter keeps its later changes from toggling this
            // view's visibility.
            old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        // Also runs for a null adapter, which counts as empty.
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    public void setHideRecyclerViewWhenEmpty(boolean hide) {
        this.hideRecyclerViewWhenEmpty = hide;
        updateEmptyView();
    }

    public void setEmptyViewEnabled(boolean enabled) {
        this.emptyViewEnabled = enabled;
        updateEmptyView();
    }

    public void updateEmptyView() {
        Adapter adapter = getAdapter();
        // Only the item count matters; a missing adapter and zero items are treated alike.
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        if (emptyView != null) {
            emptyView.setVisibility(empty && emptyViewEnabled ? VISIBLE : GONE);
        }
        // The list hides only when all four conditions hold, so without an empty view it never
        // leaves a blank area. Example: empty, hiding on, empty view set but disabled gives list
        // VISIBLE and empty view GONE.
        setVisibility(empty && hideRecyclerViewWhenEmpty && emptyView != null && emptyViewEnabled ? GONE : VISIBLE);
    }

    /** Binds the rows again from the adapter. */
    public void refresh() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }
}
