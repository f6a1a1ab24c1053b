package app.push.items;

import app.base.AppConfig;
import app.core.ui.list.ItemAdapter;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A model for displaying and editing lists of subscription items
 *
 */
public final class PushGroup<T> extends ItemAdapter.Item {
    public String addButtonLabel;

    public ItemFactory<T> itemFactory;
    public Listener<? super T> listener;

    public List<SubscriptionItem<T>> items;

    /**
     * Items start empty and the entries get the add button and spacer, so the group renders before
     * any data arrives.
     */
    public PushGroup(String label, String addButtonLabel, ItemFactory<T> itemFactory, Listener<? super T> listener) {
        super(1, label);
        this.addButtonLabel = addButtonLabel;
        this.itemFactory = itemFactory;
        this.listener = listener;
        items = new ArrayList<>();

        // This must run after items is created, because updateItems reads it to find an expanded
        // item.
        updateItems(Collections.emptyList());
    }

    /**
     * calls {@link Listener#onSelectionChanged(List)} with the currently expanded items and collapses them
     */
    public void flushChanges() {
        // Items are collapsed before the listener is called, so the listener sees them with
        // expanded already false.
        List<SubscriptionItem> expanded = new ArrayList<>();
        for (ItemAdapter.Item e : items) {
            if (e instanceof SubscriptionItem) {
                SubscriptionItem item = (SubscriptionItem) e;
                if (item.expanded) {
                    item.expanded = false;
                    expanded.add(item);
                }
            }
        }
        listener.onSelectionChanged(expanded);
    }

    /**
     * Counts only subscription items, not the add button or spacer entries.
     */
    public int getCount() {
        return items.size();
    }

    public void updateItems(List<T> channels) {
        SubscriptionItem<T> expandedItem = null;

        // Only the first expanded item is kept; any others are collapsed by the rebuild.
        for (SubscriptionItem<T> item : items) {
            if (item.expanded) {
                // preserve the old, expanded item.
                expandedItem = item;
                break;
            }
        }
        items.clear();

        // create the new items
        for (int i = 0; i < channels.size(); i++) {
            SubscriptionItem<T> item = itemFactory.create(channels.get(i));
            item.section = new ItemCallback();
            item.actions = listener;
            // we want a divider for every item except the last one
            item.dividerVisible = i != channels.size() - 1;
            // expandedItem is null when nothing was expanded, so equalsWithoutId must return false
            // for null, as ReminderItem and PushItem do.
            if (item.isSameItem(expandedItem)) {
                // the new item matches the old, expanded item, so expand it again
                item.expanded = true;
            }
            items.add(item);
        }

        List<ItemAdapter.Item> allItems = new ArrayList<>(items);

        if (AppConfig.instance.getBoolean("PUSH_GROUPS_SHOW_ADD_BUTTON", true)) {
            allItems.add(new ButtonItem(3, addButtonLabel, new RetryClickListener(this)));
        }

        allItems.add(new ItemAdapter.Item(4, "spacer"));

        // items changes at once on the calling thread, while the displayed entries change later on
        // the UI thread.
        AppUtils.runOnUiThread(() -> setEntries(allItems));
    }


    /**
     * Every item's section change is reported as an update of the whole group.
     */
    public class ItemCallback implements SubscriptionItem.SectionListener {
        public final PushGroup<T> group = PushGroup.this;

        @Override
        public void onSectionChanged() {
            listener.onGroupUpdated(PushGroup.this);
        }
    }

    public interface Listener<T> extends SubscriptionItem.SubscriptionActions<T> {
        /**
         * Called with the items that were expanded when the changes were flushed.
         *
         * @param expanded a list of expanded {@link SubscriptionItem}
         */
        void onSelectionChanged(List<SubscriptionItem> expanded);

        void onAddRequested();

        /**
         * @param group the group of the updated item
         */
        void onGroupUpdated(PushGroup<?> group);
    }

}
