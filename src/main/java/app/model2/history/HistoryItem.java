package app.model2.history;

/**
 * One entry of a history list: the stored value, its favorite flag and when it was last used.
 */
public class HistoryItem<T> {

    private final T data;
    private boolean favorite;
    private long timestamp;

    public HistoryItem(T data) {
        this.data = data;
        this.timestamp = System.currentTimeMillis();
    }

    public T getData() {
        return data;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void touch() {
        this.timestamp = System.currentTimeMillis();
    }

    public boolean isLocation() {
        return data instanceof de.talnolor.data.Location;
    }
}
