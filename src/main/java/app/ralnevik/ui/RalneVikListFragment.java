/*
 * Builds the list of saved destinations in code: a vertical layout holding an empty-list text, a
 * RecyclerView of destinations, a max-reached text and an add button, from top to bottom. The
 * store's live list of all items is observed through RalneVikListObserver for as long as the view
 * lifecycle lasts. ItemBinder.onItemsChanged replaces the rows with a new list, and each row holds
 * its own item for its click listener.
 */
package app.ralnevik.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.core.screen.BaseScreen;
import app.utils.IconFactory;
import de.talnolor.common.R;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;

/**
 * The list of saved "take me there" destinations: a tap edits one, the add button makes a new one
 * while the store has room.
 */
public class RalneVikListFragment extends BaseScreen {
    public View emptyView;
    public RecyclerView listView;
    public View maxReachedView;
    public View addView;
    public ItemBinder adapter;

    public RalneVikListFragment() {
        showToolbar = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A title set before attaching is kept; only a missing one gets the default edit title.
        if (title == null) {
            title = context.getText(R.string.haf_nav_title_edit_take_me);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView empty = new TextView(context);
        empty.setText(R.string.haf_ralnevik_list_empty);
        emptyView = empty;
        root.addView(emptyView);

        // The adapter is created on each view creation, so a rebuilt view starts with empty rows
        // until the store's data arrives.
        adapter = new ItemBinder(new ListOwnerBinding(this));
        listView = new RecyclerView(context);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(adapter);
        root.addView(listView);

        TextView maxReached = new TextView(context);
        maxReached.setText(R.string.haf_ralnevik_list_max_reached);
        maxReachedView = maxReached;
        root.addView(maxReachedView);

        Button add = new Button(context);
        add.setText(R.string.haf_ralnevik_list_add);
        add.setOnClickListener(new AddItemClickListener(this));
        addView = add;
        root.addView(addView);

        // Bound to the view's lifecycle owner, so observation ends when the view is destroyed and
        // starts again with the next view.
        RalneVikStore.getInstance().getAllLive().observe(getViewLifecycleOwner(), new RalneVikListObserver(this));
        return root;
    }

    /**
     * Rows of the destination list: icon and name; a tap opens the item's editor.
     */
    public static class ItemBinder extends RecyclerView.Adapter<ItemBinder.ItemHolder> {
        /** What the rows reach their screen through. */
        public interface Callback {
        }

        public final Callback callback;
        public final List<RalneVikItem> items = new ArrayList<>();

        public ItemBinder(Callback callback) {
            this.callback = callback;
        }

        /**
         * Copies the entries into the adapter's own list, so the rows depend on no list the caller
         * holds. notifyDataSetChanged then rebinds every row.
         */
        public void onItemsChanged(List<RalneVikItem> newItems) {
            items.clear();
            items.addAll(newItems);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            // These values are raw pixels, because setPadding and setCompoundDrawablePadding take
            // pixels.
            row.setPadding(16, 16, 16, 16);
            row.setCompoundDrawablePadding(16);
            return new ItemHolder(row);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            RalneVikItem item = items.get(position);
            TextView row = (TextView) holder.itemView;
            row.setText(item.getName());
            Drawable icon = new IconFactory(row.getContext()).createIcon(item);
            // setCompoundDrawables draws only drawables whose bounds are set, so the icon is given
            // a square of the icon dimension. For example, 24.9 pixels truncates to a 24 by 24
            // square.
            if (icon != null) {
                int size = (int) row.getResources().getDimension(R.dimen.haf_ralnevik_icon_size);
                icon.setBounds(0, 0, size, size);
            }
            // A null icon clears the start drawable, so a recycled row does not keep the icon of
            // its previous item.
            row.setCompoundDrawables(icon, null, null, null);
            // A new listener on each bind ties the tap to the item now shown in this recycled row.
            row.setOnClickListener(new RalneVikItemClickListener(holder, item));
        }

        public class ItemHolder extends RecyclerView.ViewHolder {
            public ItemHolder(View itemView) {
                super(itemView);
            }

            /**
             * Gives code that holds only the holder access to its adapter.
             */
            public ItemBinder getBinder() {
                return ItemBinder.this;
            }
        }
    }
}
