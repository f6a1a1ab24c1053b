package app.search.list.item;

import android.view.View;

import app.model2.history.HistoryItem;

/**
 * Told when an entry of a history or favourites list is tapped, with the tapped view and its entry.
 */
public interface ItemClickListener<T> {
    void handle(View view, HistoryItem<T> historyItem);
}
