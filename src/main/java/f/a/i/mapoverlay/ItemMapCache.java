/*
 * Keeps a map from each item of a LiveData list to the map overlay built for it, and reports
 * overlays that appear or disappear through two callbacks. attach() registers an ItemsObserver on
 * getLiveData() when shouldObserve() allows it. Each list change is handed to the single-thread
 * executor as an ItemsUpdateTask, which rebuilds the map. clear() stops observing and reports
 * every held overlay as removed. The observing flag and the items map are shared with the update
 * task under this object's lock.
 */
package f.a.i.mapoverlay;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.map2.MapCallbacks;
import app.map.hint.AbstractMapOverlay;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

public abstract class ItemMapCache<T> implements PermissionRequester {

    public final MapCallbacks mapLoadingCallback;
    /**
     * Has one worker thread, so update tasks run one at a time in the order list changes arrive,
     * and each diffs against the map stored by the previous task.
     */
    public final ExecutorService executor;

    /**
     * Is replaced whole and never changed in place: an update task stores a fresh map and clear()
     * stores an empty one.
     */
    public Map<T, ? extends AbstractMapOverlay> items = MapsKt.emptyMap();
    public Function1<? super Set<? extends AbstractMapOverlay>, Unit> onItemsRemoved;
    /**
     * The update task reads this under the lock, and false makes a task that is already running
     * drop its result.
     */
    public boolean observing;
    public Observer<List<T>> listObserver;

    public ItemMapCache(MapCallbacks mapLoadingCallback) {
        this.mapLoadingCallback = mapLoadingCallback;
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public synchronized void clear() {
        // Is cleared first, so a queued or running task that takes the lock afterwards discards
        // its map instead of putting overlays back.
        observing = false;
        // Every overlay still held is reported as removed before the map is emptied.
        if (onItemsRemoved != null)
            onItemsRemoved.invoke(CollectionsKt.toSet(items.values()));
        if (listObserver != null)
            getLiveData().removeObserver(listObserver);
        items = MapsKt.emptyMap();
    }

    @Override
    public void attach(
            Context context,
            LifecycleOwner lifecycleOwner,
            Function1<? super Set<? extends AbstractMapOverlay>, Unit> onItemsAdded,
            Function1<? super Set<? extends AbstractMapOverlay>, Unit> onItemsRemoved
    ) {
        // The flag and the removal callback are set even when shouldObserve() returns false, so a
        // later clear() still sends its removal report.
        observing = true;
        this.onItemsRemoved = onItemsRemoved;
        if (!shouldObserve())
            return;

        var observer = new ItemsObserver<>(this, context, onItemsRemoved, onItemsAdded);
        // LiveData.observe must be called on the main thread; the observer follows the owner's
        // lifecycle and, once active, receives the current list if one is set.
        getLiveData().observe(lifecycleOwner, observer);

        listObserver = observer;
    }

    public abstract boolean shouldObserve();

    public abstract LiveData<List<T>> getLiveData();

    public abstract AbstractMapOverlay createMapItem(T item, Context context);


    /**
     * Carries the context and both callbacks from attach() so each task can build overlays and
     * report changes.
     */
    static final class ItemsObserver<T> implements Observer<List<T>> {

        final ItemMapCache<T> owner;
        final Context context;
        final Function1<? super Set<? extends AbstractMapOverlay>, Unit> onItemsRemoved;
        final Function1<? super Set<? extends AbstractMapOverlay>, Unit> onItemsAdded;

        ItemsObserver(
                ItemMapCache<T> owner,
                Context context,
                Function1<? super Set<? extends AbstractMapOverlay>, Unit> onItemsRemoved,
                Function1<? super Set<? extends AbstractMapOverlay>, Unit> onItemsAdded
        ) {
            this.owner = owner;
            this.context = context;
            this.onItemsRemoved = onItemsRemoved;
            this.onItemsAdded = onItemsAdded;
        }

        // Rebuilds the overlay map off the main thread on the owner's single-thread executor.
        @Override
        public void onChanged(List<T> historyItems) {
            owner.executor.submit(new ItemsUpdateTask<>(this, historyItems));
        }
    }
}
