package app.screens;

import app.core.search.SearchHintAdapter;

public final class GlideListener implements s.p.g0 {
    public final SearchHintAdapter adapter;

    public GlideListener(SearchHintAdapter searchHintAdapter) {
        this.adapter = searchHintAdapter;
    }

    /**
     * Takes obj as the new hint text; it must be a CharSequence or null.
     */
    @Override
    public final void a(Object obj) {
        SearchHintAdapter adapter = this.adapter;
        adapter.hintText = (CharSequence) obj;
        adapter.notifyDataSetChanged();
    }
}
