/*
 * Non-scrolling list that adds every adapter row as a child of a LinearLayout, in the order
 * header, rows or empty view, footer. changeObserver is registered on the adapter, so any reported
 * change calls rebuild, which drops all children and asks the adapter for fresh views. setAdapter
 * moves that registration from the old adapter to the new one, and setting the adapter or the
 * click listener rebuilds at once.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ui.connection.BaseAdapter2;

/**
 * A list that lays out all rows of its adapter at once (for use inside scrolling screens):
 * header, rows or the empty view, footer. Rows are built again whenever the adapter reports a
 * change.
 */
public class CustomListView extends LinearLayout {
    public BaseAdapter2 listAdapter;
    public OnItemClickListener onItemClickListener;
    /** Whether rows take their own width (height in a horizontal list) instead of the list's. */
    public boolean wrapContent;
    /**
     * Kept as one instance so unregisterObserver receives the same object that registerObserver
     * did; a new method reference would be a different object.
     */
    public final Runnable changeObserver = this::rebuild;

    public CustomListView(Context context) {
        this(context, null);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical is applied only when the layout gives no android:orientation, so a horizontal
        // set in XML stays.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "orientation") == null) {
            setOrientation(VERTICAL);
        }
    }

    public BaseAdapter2 getAdapter() {
        return listAdapter;
    }

    public void setAdapter(BaseAdapter2 adapter) {
        if (listAdapter != null) {
            listAdapter.unregisterObserver(changeObserver);
        }
        listAdapter = adapter;
        if (adapter != null) {
            adapter.registerObserver(changeObserver);
        }
        rebuild();
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        rebuild();
    }

    public void rebuild() {
        // Changes may be reported off the main thread, so the rebuild is then posted to the view's
        // queue, because views are only changed on the main thread.
        if (!android.os.Looper.getMainLooper().isCurrentThread()) {
            post(this::rebuild);
            return;
        }
        removeAllViews();
        if (listAdapter == null) {
            return;
        }
        addIfPresent(listAdapter.getHeaderView(this));
        int count = listAdapter.getCount();
        if (count == 0) {
            // The empty view appears only for zero rows; the header and footer are added either
            // way.
            addIfPresent(listAdapter.getEmptyView(this));
        }
        for (int i = 0; i < count; i++) {
            View row = listAdapter.getView(i, this);
            // Null rows are skipped but positions stay the adapter's indexes. If row 1 is null,
            // the next row added still reports position 2 when clicked.
            if (row == null) {
                continue;
            }
            if (onItemClickListener != null) {
                final int index = i;
                row.setOnClickListener(v -> onItemClickListener.onItemClick(this, v, index));
            }
            addIfPresent(row);
        }
        addIfPresent(listAdapter.getFooterView(this));
    }

    /** Builds the rows again (as rebuild). */
    public void refresh() {
        rebuild();
    }

    public void addIfPresent(View view) {
        if (view == null) {
            return;
        }
        // A view can have only one parent, so a header, footer or row already attached elsewhere
        // is detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        boolean vertical = getOrientation() == VERTICAL;
        // wrapContent decides only the cross-axis size; along the list's axis each child always
        // wraps its content.
        int across = wrapContent ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT;
        addView(view, vertical ? new LayoutParams(across, LayoutParams.WRAP_CONTENT)
                : new LayoutParams(LayoutParams.WRAP_CONTENT, across));
    }

    public interface OnItemClickListener {
        void onItemClick(ViewGroup parent, View view, int position);
    }
}
