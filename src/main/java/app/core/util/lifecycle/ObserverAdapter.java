package app.core.util.lifecycle;

import androidx.lifecycle.Observer;

/**
 * Observer of a typed LiveData that hands each value on to an untyped observer.
 */
public class ObserverAdapter<T> implements Observer<T> {
    public final Observer<Object> delegate;

    @SuppressWarnings("unchecked")
    public ObserverAdapter(Observer<?> delegate) {
        this.delegate = (Observer<Object>) delegate;
    }

    @Override
    public void onChanged(T value) {
        delegate.onChanged(value);
    }
}
