package app.core.data.rss;

import androidx.lifecycle.MutableLiveData;

/**
 * A source of news data that loads in the background into the given live data and then reports
 * to a ResultListener on the main thread.
 */
public interface RssDataSource<T> {
    /**
     * Receives the end of a load: a null title on success, otherwise the error text to show and
     * the id of the channel it concerns, if any.
     */
    interface ResultListener {
        void onResult(CharSequence title, String message);
    }

    void load(MutableLiveData<T> data, ResultListener listener);
}
