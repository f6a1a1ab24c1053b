/*
 * List adapter base whose rows are notices fetched through a pluggable ItemSource for the current
 * message source. setQuery swaps the source object and reloads. reload replaces items and then
 * calls onItemsChanged so subclasses can refresh. The count, query and reload methods are
 * synchronized on the instance, so a count cannot interleave with a reload.
 */
package app.ui.connection;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.model2.MessageSource;
import app.model2.Notice;

public abstract class ItemListProvider<T extends MessageSource> extends ListAdapter<T> {
    /**
     * Empty until the first reload; the constructor does not fetch, so getItemCount is 0 before
     * setQuery.
     */
    public List<Notice> items = new ArrayList();
    public ItemSource source;

    public interface ItemSource {
        List<Notice> fetch(MessageSource messageSource);
    }

    public abstract void onItemsChanged();

    public ItemListProvider(Context context, T t, ItemSource itemSource) {
        super(context, t);
        this.source = itemSource;
    }

    @Override
    public synchronized int getItemCount() {
        return this.items.size();
    }

    @Override
    public synchronized void setQuery(T t) {
        this.messageSource = t;
        reload();
    }

    public synchronized void reload() {
        this.items = this.source.fetch(this.messageSource);
        onItemsChanged();
    }
}
