/*
 * Runnable that sets a stored value on a MutableLiveData directly; LiveData requires setValue on
 * the main thread, so it must run there.
 */
package app.map.action;

import androidx.lifecycle.MutableLiveData;


public final class LiveDataSetTask implements Runnable {

    public final MutableLiveData liveData;
    public final Object value;

    @Override
    public final void run() {
        liveData.setValue(value);
    }

    public LiveDataSetTask(MutableLiveData liveData, Object value) {

        this.liveData = liveData;
        this.value = value;
    }
}
