/*
 * Forwards a Resource event's value to the wrapped observer only when consume for this observer's
 * scope returns one.
 */
package app.common.event;

import androidx.lifecycle.Observer;

import app.core.util.livedata.Resource;

/**
 * Hands each event's value once per scope to the wrapped observer.
 */
public class EventObserver<T> implements Observer<Resource<T>> {
    public final String scope;
    public final Observer<T> observer;

    public EventObserver(String scope, Observer<T> observer) {
        this.scope = scope;
        this.observer = observer;
    }

    @Override
    public void onChanged(Resource<T> event) {
        // A null event, or a null result from consume, forwards nothing.
        T value = event == null ? null : event.consume(scope);
        if (value != null) {
            observer.onChanged(value);
        }
    }
}
