/*
 * Observer that stores each emitted value as the SearchHintAdapter's hint text and redraws the
 * whole list; values must be a CharSequence or null.
 */
package app.screens;

import androidx.lifecycle.Observer;
import app.core.search.SearchHintAdapter;

public final class GlideListener implements Observer {
    public final SearchHintAdapter adapter;

    public GlideListener(SearchHintAdapter searchHintAdapter) {
        this.adapter = searchHintAdapter;
    }

    @Override
    public final void onChanged(Object obj) {
        SearchHintAdapter adapter = this.adapter;
        adapter.hintText = (CharSequence) obj;
        adapter.notifyDataSetChanged();
    }
}
