package base.app.mapview.data;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import de.talnolor.messaging.FcmExecutors;

import app.map.model.FocusMode;
import base.app.mapview.handle.MapDataHandle;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The items of one kind that are on the map, each with its handle, as live data in the order
 * they were added.
 */
public class MapDataList<T> {

    private final Map<T, MapDataHandle> items = new LinkedHashMap<>();
    private final MutableLiveData<Map<T, MapDataHandle>> data = new MutableLiveData<>();

    public LiveData<Map<T, MapDataHandle>> getData() {
        return data;
    }

    public MapDataHandle add(T item, FocusMode focusMode) {
        return add(item, focusMode, null);
    }

    /**
     * Puts the item on the map (replacing an equal one); the callback gets the new handle.
     */
    public MapDataHandle add(T item, FocusMode focusMode, Function1<? super MapDataHandle, Unit> callback) {
        final MapDataHandle[] handle = new MapDataHandle[1];
        handle[0] = new MapDataHandle(focusMode, this::publish, () -> {
            synchronized (items) {
                if (items.get(item) == handle[0])
                    items.remove(item);
            }
            publish();
        });
        synchronized (items) {
            MapDataHandle old = items.put(item, handle[0]);
            if (old != null)
                old.removed = true;
        }
        publish();
        if (callback != null)
            callback.invoke(handle[0]);
        return handle[0];
    }

    private void publish() {
        Map<T, MapDataHandle> copy;
        synchronized (items) {
            copy = Collections.unmodifiableMap(new LinkedHashMap<>(items));
        }
        FcmExecutors.postLiveValue(data, copy);
    }
}
