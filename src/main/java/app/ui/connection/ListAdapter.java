package app.ui.connection;

import android.content.Context;

/**
 * Adapter whose rows are read from a message source (a location, connection or journey); setting
 * another source reloads them.
 */
public abstract class ListAdapter<T> extends BaseAdapter2 {
    public final Context context;
    public T messageSource;

    public ListAdapter(Context context, T messageSource) {
        this.context = context;
        this.messageSource = messageSource;
    }

    public void setQuery(T messageSource) {
        this.messageSource = messageSource;
        notifyChanged();
    }

    public void setMessageSource(T messageSource) {
        setQuery(messageSource);
    }
}
