/*
 * Base for list adapters that build each item view on demand and keep it in one array slot per
 * index; subclasses supply the count and the view for an index. setData must run before getView,
 * since it is what allocates the cache.
 */
package app.news.adapter;

import android.view.View;
import android.view.ViewGroup;

import app.ui.connection.BaseAdapter2;

public abstract class ViewCacheAdapter<T> extends BaseAdapter2 {
    // Item views are created once per index and reused until the data changes
    public View[] viewCache;
    public T data;

    @Override
    public View getView(int index, ViewGroup viewGroup) {
        if(viewCache[index] != null) {
            return viewCache[index];
        }

        viewCache[index] = createItemView(index);
        return viewCache[index];
    }

    @Override
    public View createView(ViewGroup viewGroup) {
        return null;
    }

    public void setData(T data) {
        this.data = data;
        // Sized from the new data's count, e.g. three channels give three empty slots;
        // notifyChanged comes after, so the list asks for views only once the cache matches.
        this.viewCache = new View[getItemCount()];
        notifyChanged();
    }

    public abstract View createItemView(int index);
}
