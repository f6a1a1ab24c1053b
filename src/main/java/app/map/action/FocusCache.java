/*
 * Keeps one FocusState per key and publishes the whole map through LiveData whenever any entry
 * changes. getOrPut creates a state on first use with a NotifyOnChange callback bound to this
 * cache, so every later setter call on that state posts the map again. Observers receive the same
 * HashMap instance each time, not a snapshot.
 */
package app.map.action;

import androidx.lifecycle.MutableLiveData;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.map.focus.FocusState;
import app.map.model.FocusMode;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;



public final class FocusCache<T> {
    public final HashMap<T, FocusState> entries = new HashMap<T, FocusState>();
    public final MutableLiveData<HashMap<T, FocusState>> liveData = new MutableLiveData<HashMap<T, FocusState>>();

    // Applies the defaults selected by the mask; no listener is passed on.
    public static FocusState getOrPutDefault(FocusCache cache, Object key, FocusMode focusMode, Function1 listener, int mask) {
        // Bit 2 of the mask selects the default mode: with mask 2 any passed focusMode becomes
        // NONE, and with mask 0 it is kept.
        if ((mask & 2) != 0) {
            focusMode = FocusMode.NONE;
        }
        return cache.getOrPut(key, focusMode, null);
    }

    public final FocusState getOrPut(T key, FocusMode focusMode, Function1<? super FocusState, Unit> listener) {
        Intrinsics.checkNotNullParameter(focusMode, "focusMode");
        Map<T, FocusState> map = entries;
        FocusState state = map.get(key);
        if (state == null) {
            // The new state is stored before any setter runs, so the notifications fired below
            // already find it in the map.
            state = new FocusState(new NotifyOnChange());
            map.put(key, state);
        }
        FocusState focusState = state;
        String label = "getOrPut:(" + key + "()} -> " + focusState;
        // Each step below fires onChange and posts the map again; LiveData's postValue delivers
        // only the latest pending value to observers.
        focusState.invalidated = false;
        focusState.onChange.invoke();
        focusState.setVisible(true);
        focusState.setFocusMode(focusMode);
        // Only a weak reference is kept, so the caller must hold the listener elsewhere or it may
        // be collected.
        focusState.listenerRef = new WeakReference<Function1<FocusState, Unit>>((Function1) listener);
        liveData.postValue(entries);
        return state;
    }

    private final class NotifyOnChange extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            liveData.postValue(entries);
            return Unit.INSTANCE;
        }

        NotifyOnChange() {
            super(0);
        }
    }
}
