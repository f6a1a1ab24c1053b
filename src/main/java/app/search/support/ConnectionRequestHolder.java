package app.search.support;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import app.request.connection.ConnectionProduct;
import app.search.support.board.WellaLinContext;

/**
 * Holds the request a form edits; observers see every request set. Several callers name the
 * same get and set differently.
 */
public class ConnectionRequestHolder<T> extends MutableLiveData<T> {
    public ConnectionRequestHolder() {
    }

    public ConnectionRequestHolder(T request) {
        super(request);
    }

    /** Sets the request at once on the main thread, else posts it there. */
    public void setRequest(T request) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(request);
        } else {
            postValue(request);
        }
    }

    public T getRequest() {
        return getValue();
    }

    public T get() {
        return getValue();
    }

    public void set(T request) {
        setRequest(request);
    }

    /** A copy of the request, to change without touching the held one. */
    @SuppressWarnings("unchecked")
    public T copy() {
        T request = getValue();
        if (request instanceof ConnectionProduct) {
            return (T) new ConnectionProduct((ConnectionProduct) request);
        } else if (request instanceof WellaLinContext) {
            return (T) new WellaLinContext((WellaLinContext) request);
        }
        return request;
    }

    public ConnectionProductsFilter getFilter() {
        return (ConnectionProductsFilter) getValue();
    }

    @SuppressWarnings("unchecked")
    public void setFilter(ConnectionProductsFilter filter) {
        setRequest((T) filter);
    }

    /** A copy of the request's params, to edit and hand back with setRequestParams. */
    public ConnectionProductsFilter getRequestParams() {
        return (ConnectionProductsFilter) copy();
    }

    public void setRequestParams(ConnectionProductsFilter params) {
        setFilter(params);
    }
}
