/*
 * Flattens the drawer entries into rows: each entry, followed by its children when it is an
 * expanded ExpandableEntry, with a parallel list that marks which rows are children. setEntries
 * rebuilds both lists and lets DiffUtil compare the old and new rows to send fine-grained updates.
 * A view type combines the layout kind with a child offset, so one number picks both the layout
 * and the holder class. Binding fills the title, icon, badge, expand toggle and click listener
 * according to the interfaces each entry implements, and activates the row whose tag equals
 * selectedTag.
 */
package de.talnolor.app.menu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.menu.drawer.ChildDrawerItemViewHolder;
import app.menu.drawer.DiffCallback;
import app.menu.drawer.DrawerItemViewHolder;
import app.menu.drawer.ExpandableClickListener;
import app.menu.drawer.LayoutId;
import app.menu.drawer.MenuEntryClickListener;
import de.talnolor.app.menu.entries.ClickableMenuEntry;
import de.talnolor.app.menu.entries.DividerLineEntry;
import de.talnolor.app.menu.entries.ExpandableEntry;
import de.talnolor.app.menu.entries.HeadlineEntry;
import de.talnolor.app.menu.entries.IconizedMenuEntry;
import de.talnolor.app.menu.entries.MarkerEntry;
import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.app.menu.entries.TextualMenuEntry;

/**
 * The rows of the side drawer: its entries in order, with the children of expanded entries below
 * them. The row of the selected entry is shown activated.
 */
public class TalnolorDrawerAdapter extends RecyclerView.Adapter<DrawerItemViewHolder> {

    /** Told when the user taps a clickable entry. */
    public interface EntryClickListener {
        void onEntryClicked(Context context, ClickableMenuEntry entry);
    }

    /**
     * Offset added to a layout's ordinal for child rows; decoding with viewType % CHILD holds only
     * while LayoutId has fewer than 100 values.
     */
    public static final int CHILD = 100;

    public final EntryClickListener entryClickListener;
    public List<NavigationMenuEntry> entries = new ArrayList<>();
    public final List<NavigationMenuEntry> rows = new ArrayList<>();
    /**
     * Same length as rows; true where the row at that index is a child of an entry above it.
     */
    public final List<Boolean> childRows = new ArrayList<>();
    public String selectedTag;

    public TalnolorDrawerAdapter(EntryClickListener entryClickListener) {
        this.entryClickListener = entryClickListener;
    }

    public List<NavigationMenuEntry> getEntries() {
        // Returns a copy, so callers cannot change the adapter's list.
        return new ArrayList<>(entries);
    }

    public void setEntries(List<NavigationMenuEntry> newEntries) {
        // The old rows are copied before the lists are cleared, because DiffUtil needs both the
        // old and the new rows.
        List<NavigationMenuEntry> oldRows = new ArrayList<>(rows);
        entries = new ArrayList<>(newEntries);
        rows.clear();
        childRows.clear();
        for (NavigationMenuEntry entry : entries) {
            rows.add(entry);
            childRows.add(false);
            // Children are flattened one level only; a collapsed entry contributes just itself.
            if (entry instanceof ExpandableEntry && ((ExpandableEntry) entry).isExpanded()) {
                for (NavigationMenuEntry child : ((ExpandableEntry) entry).getChildren()) {
                    rows.add(child);
                    childRows.add(true);
                }
            }
        }
        // DiffUtil compares the rows by DiffCallback's rules and sends inserts, removals and
        // changes instead of a full refresh.
        DiffUtil.calculateDiff(new DiffCallback(oldRows, new ArrayList<>(rows))).dispatchUpdatesTo(this);
    }

    public void setSelectedTag(String tag) {
        selectedTag = tag;
        // Rebinds every row, because the previously and newly selected rows are not tracked.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        NavigationMenuEntry entry = rows.get(position);
        LayoutId layout = entry instanceof HeadlineEntry ? LayoutId.LAYOUT_ID_HEADLINE
                : entry instanceof DividerLineEntry ? LayoutId.LAYOUT_ID_DIVIDER
                : entry instanceof ExpandableEntry ? LayoutId.LAYOUT_ID_EXPANDABLE
                : LayoutId.LAYOUT_ID_ITEM;
        // Example: a child row whose LayoutId ordinal is 3 gets type 103; onCreateViewHolder reads
        // 103 % 100 = 3 for the layout and 103 >= 100 for the child holder. Headline is tested
        // before divider, divider before expandable, and any other entry is a plain item.
        return layout.ordinal() + (childRows.get(position) ? CHILD : 0);
    }

    @Override
    public DrawerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutRes = LayoutId.values()[viewType % CHILD].layoutRes;
        return viewType >= CHILD ? new ChildDrawerItemViewHolder(this, parent, layoutRes)
                : new DrawerItemViewHolder(this, parent, layoutRes);
    }

    @Override
    public void onBindViewHolder(DrawerItemViewHolder holder, int position) {
        NavigationMenuEntry entry = rows.get(position);
        Context context = holder.itemView.getContext();
        if (entry instanceof DividerLineEntry) {
            // A divider takes only its colour tint and returns before background, selection and
            // click handling.
            holder.itemView.setBackgroundTintList(((DividerLineEntry) entry).color);
            return;
        }
        holder.itemView.setBackground(entry.getBackground(context));
        // The selected row is found by tag equality; a null selectedTag activates no row.
        holder.itemView.setActivated(entry.getTag().equals(selectedTag));
        if (entry instanceof TextualMenuEntry && holder.titleView != null) {
            holder.titleView.setText(((TextualMenuEntry) entry).getTitle(context));
            holder.titleView.setTextColor(((TextualMenuEntry) entry).getTitleTextColor(context));
        }
        if (entry instanceof IconizedMenuEntry && holder.iconView != null) {
            holder.iconView.setImageDrawable(holder.createIcon(context, (IconizedMenuEntry) entry));
        }
        if (holder.badgeView != null) {
            // The badge shows only for MarkerEntry rows whose state is not BADGE_NONE.
            holder.badgeView.setVisibility(entry instanceof MarkerEntry && ((MarkerEntry) entry).hasBadge()
                    ? View.VISIBLE : View.GONE);
        }
        // Listeners hold the adapter weakly, so a row's listener does not keep the adapter alive.
        WeakReference<TalnolorDrawerAdapter> ref = new WeakReference<>(this);
        if (entry instanceof ExpandableEntry && holder.toggleView != null) {
            holder.toggleView.setImageDrawable(((ExpandableEntry) entry).getExpandIndicator(context));
            holder.toggleView.setOnClickListener(new ExpandableClickListener(ref, (ExpandableEntry) entry));
        }
        if (entry instanceof ClickableMenuEntry && ((ClickableMenuEntry) entry).isClickable()) {
            holder.itemView.setOnClickListener(new MenuEntryClickListener(ref, (ClickableMenuEntry) entry));
        } else {
            // Holders are recycled, so without this a row that cannot be clicked could keep the
            // listener of an earlier entry.
            holder.itemView.setOnClickListener(null);
        }
    }
}
