/*
 * Runs on the cache's executor to turn one list snapshot into a new item-to-overlay map, reusing
 * overlays for items already held and creating the rest. It diffs the new map against the old one
 * and refreshes new overlays that are Refreshable. If the cache is still observing, it stores the
 * map and posts an ItemsNotifier with the changes.
 */
package f.a.i.mapoverlay;

import app.map.hint.AbstractMapOverlay;
import app.map.hint.Refreshable;
import app.ui.util.AppUiKt;
import app.util.AppUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class ItemsUpdateTask<T> implements Runnable {

    public final ItemMapCache.ItemsObserver<T> observer;
    public final List<T> items;

    public ItemsUpdateTask(ItemMapCache.ItemsObserver<T> observer, List<T> items) {
        this.observer = observer;
        this.items = items;
    }


    @Override
    public void run() {
        var owner = observer.owner;

        var newItems = items;
        var context = observer.context;
        var onItemsRemoved = observer.onItemsRemoved;
        var onItemsAdded = observer.onItemsAdded;

        // Initial capacity is never below 16.
        var newMap = new LinkedHashMap<T, AbstractMapOverlay>(Math.max(16, AppUiKt.tableCapacity(AppUiKt.collectionSizeOrDefault(newItems, 10))));
        // Duplicate items collapse to one entry at the first position; when such an item is new,
        // createMapItem runs once per occurrence and the last overlay is kept.
        for (var item : newItems) {
            var mapItem = owner.items.get(item);
            if (mapItem == null)
                mapItem = owner.createMapItem(item, context);
            newMap.put(item, mapItem);
        }

        // Example: old keys {A,B} and list [B,C] give B its old overlay and C a new one. This map
        // holds A, which was dropped, and the next holds C, which is new. onItemsRemoved later
        // receives A's overlay and onItemsAdded receives C's.
        var added = filterKeys(owner.items, k -> !newMap.containsKey(k));
        var removed = filterKeys(newMap, k -> !owner.items.containsKey(k));

        // Only the freshly created overlays are refreshed; reused ones are not.
        for (var removedValue : removed.values()) {
            var refreshable = removedValue instanceof Refreshable ? (Refreshable) removedValue : null;
            if (refreshable != null)
                refreshable.refresh();
        }

        // After clear(), both the rebuilt map and the notifications are discarded. The owner's lock
        // keeps clear() from running between the check and the store.
        synchronized (owner) {
            if (owner.observing) {
                owner.items = newMap;
                AppUtils.post(new ItemsNotifier(onItemsRemoved, added, onItemsAdded, removed));
            }
        }
    }

    /**
     * Copies matching entries into a new LinkedHashMap in the source's iteration order and leaves
     * the source map unchanged.
     */
    private static <K, V> Map<K, V> filterKeys(Map<K, ? extends V> map, Predicate<? super K> predicate) {
        Map<K, V> result = new LinkedHashMap<>();
        for (Map.Entry<K, ? extends V> entry : map.entrySet()) {
            if (predicate.test(entry.getKey()))
                result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }
}
