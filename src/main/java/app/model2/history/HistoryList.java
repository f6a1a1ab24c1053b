package app.model2.history;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import java.util.ArrayList;
import java.util.List;

/**
 * A history of values, most recently used first. Values are matched with equals.
 */
public class HistoryList<T> {

    protected final List<HistoryItem<T>> items = new ArrayList<>();
    private final MutableLiveData<List<HistoryItem<T>>> live = new MutableLiveData<>(new ArrayList<>());

    /** The entries, updated on every change. */
    public LiveData<List<HistoryItem<T>>> getLiveData() {
        return live;
    }

    /** Tells the observers of getLiveData that the entries changed. */
    public synchronized void changed() {
        live.postValue(new ArrayList<>(items));
    }

    public synchronized HistoryItem<T> find(T data) {
        return findItem(data);
    }

    public synchronized HistoryItem<T> findItem(Object data) {
        for (HistoryItem<T> item : items) {
            if (item.getData() == null ? data == null : item.getData().equals(data)) {
                return item;
            }
        }
        return null;
    }

    public synchronized boolean contains(Object data) {
        return findItem(data) != null;
    }

    /** Adds the value, or moves its existing entry to the top. */
    public synchronized HistoryItem<T> add(T data) {
        HistoryItem<T> item = findItem(data);
        if (item != null) {
            items.remove(item);
            item.touch();
        } else {
            item = createItem(data);
        }
        items.add(0, item);
        changed();
        return item;
    }

    protected HistoryItem<T> createItem(T data) {
        return new HistoryItem<>(data);
    }

    public synchronized boolean remove(Object data) {
        HistoryItem<T> item = findItem(data);
        boolean removed = item != null && items.remove(item);
        if (removed) {
            changed();
        }
        return removed;
    }

    public synchronized List<HistoryItem<T>> getItems() {
        return new ArrayList<>(items);
    }

    public synchronized int size() {
        return items.size();
    }
}
