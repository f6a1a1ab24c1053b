/*
 * Waits for the first event whose consume for this scope returns a value, then detaches from the
 * LiveData and forwards that value once. A null event or a null consume result keeps it observing.
 */
package app.common.event;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.core.util.livedata.Resource;

/**
 * Hands the next event's value (once per scope) to the wrapped observer, then stops observing.
 */
public class NextEventObserver<T> implements Observer<Resource<T>> {
    public final LiveData<Resource<T>> liveData;
    public final String scope;
    public final Observer<T> observer;

    public NextEventObserver(LiveData<Resource<T>> liveData, String scope, Observer<T> observer) {
        this.liveData = liveData;
        this.scope = scope;
        this.observer = observer;
    }

    @Override
    public void onChanged(Resource<T> event) {
        T value = event == null ? null : event.consume(scope);
        if (value != null) {
            // Removal comes before forwarding, so this observer is detached even if the wrapped
            // observer sets new data.
            liveData.removeObserver(this);
            observer.onChanged(value);
        }
    }
}
