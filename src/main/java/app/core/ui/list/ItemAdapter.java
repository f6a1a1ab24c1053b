// RecyclerView adapter over a tree of Items: each item is a row followed by its sub-items; changes are diffed in.
package app.core.ui.list;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.connection.AdapterOffsetListUpdateCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** The rows shown now, in order. */
    public List<Item> items = new ArrayList<>();
    public Item root;
    public boolean showRoot;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public abstract boolean areItemsTheSame(Item item, Item item2);

    public abstract boolean areContentsTheSame(Item item, Item item2);

    /** Shows the root's sub-items (and the root itself when showRoot) and follows their changes. */
    public void setItems(Item root, boolean showRoot) {
        if (this.root != null) {
            this.root.adapter = null;
        }
        this.root = root;
        this.showRoot = showRoot;
        if (root != null) {
            root.adapter = this;
        }
        refresh();
    }

    /** Rebuilds the rows from the tree and tells the RecyclerView what moved; runs on the UI thread. */
    public void refresh() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(this::refresh);
            return;
        }
        List<Item> newItems = new ArrayList<>();
        if (root != null) {
            if (showRoot) {
                newItems.add(root);
            }
            root.flatten(newItems);
        }
        List<Item> oldItems = items;
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPos, int newPos) {
                return ItemAdapter.this.areItemsTheSame(oldItems.get(oldPos), newItems.get(newPos));
            }

            @Override
            public boolean areContentsTheSame(int oldPos, int newPos) {
                // a row whose item is a new object is bound again (in place, by the payload), so its holder holds the listed item
                return oldItems.get(oldPos) == newItems.get(newPos) && ItemAdapter.this.areContentsTheSame(oldItems.get(oldPos), newItems.get(newPos));
            }

            @Override
            public Object getChangePayload(int oldPos, int newPos) {
                return ItemAdapter.this.areContentsTheSame(oldItems.get(oldPos), newItems.get(newPos)) ? newItems.get(newPos) : null;
            }
        });
        items = newItems;
        diff.dispatchUpdatesTo(new AdapterOffsetListUpdateCallback(this, 0));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.item = items.get(position);
            itemHolder.bind(itemHolder.item);
        }
    }

    /** A row of a given view type holding its data, and optionally the sub-items shown after it. */
    public static class Item {
        public final int type;
        public final Object data;
        public List<Item> children;
        public Item parent;
        public ItemAdapter adapter;

        public Item(int type, Object data) {
            this.type = type;
            this.data = data;
        }

        public List<Item> getItems() {
            return children != null ? children : Collections.emptyList();
        }

        /** Replaces the sub-items. */
        public void setEntries(List<? extends Item> entries) {
            synchronized (this) {
                children = new ArrayList<>(entries);
                for (Item entry : children) {
                    entry.parent = this;
                }
            }
            notifyChanged();
        }

        /** Puts the sub-item at index, moving it there if it is already one. */
        public void add(Item item, int index) {
            synchronized (this) {
                if (children == null) {
                    children = new ArrayList<>();
                }
                children.remove(item);
                children.add(Math.min(index, children.size()), item);
                item.parent = this;
            }
            notifyChanged();
        }

        /** Tells the adapter showing this item's tree to rebuild its rows. */
        public void notifyChanged() {
            for (Item i = this; i != null; i = i.parent) {
                if (i.adapter != null) {
                    i.adapter.refresh();
                    return;
                }
            }
        }

        void flatten(List<Item> out) {
            List<Item> copy;
            synchronized (this) {
                if (children == null) {
                    return;
                }
                copy = new ArrayList<>(children);
            }
            for (Item child : copy) {
                out.add(child);
                child.flatten(out);
            }
        }
    }

    /** Holder of one row; bind shows the item. */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public Item item;

        public ItemViewHolder(View view) {
            super(view);
        }

        public Item getItem() {
            return item;
        }

        public void bind(Item item) {
        }
    }

    /** Adapter whose rows all inflate one layout; bind fills the row at a position. */
    public abstract static class Binder extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final int layoutId;

        public Binder(int layoutId) {
            this.layoutId = layoutId;
        }

        public abstract void bind(View view, int position);

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bind(holder.itemView, position);
        }
    }
}
